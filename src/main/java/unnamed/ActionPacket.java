package unnamed;

import net.runelite.api.ScriptEvent;

/**
 * An event that runs a script: the script's arguments, the component it came from and the one it
 * targets, and the values that placeholder arguments stand for (mouse x and y, op, index, key,
 * char and the op's base text). Int fields hold their values multiplied by the constants their
 * readers undo; type, the kind of event, is read as type * -1880280285.
 */
public class ActionPacket implements ScriptEvent {
	/**
	 * The script id (or a host callback) first, then the script's arguments.
	 */
	Object[] args;
	int type;
	ActorEntity source;
	ActorEntity target;
	int valueX;
	int valueY;
	int opValue;
	int indexValue;
	int keyValue;
	int charValue;
	String opBase;
	int startOffset;

	/**
	 * This returns the array itself, not a copy, so changes a caller makes to it show here.
	 */
	@Override
	public Object[] getArguments() {
		return this.args;
	}

	/**
	 * guard is not read. Only the field is set, here and in setArguments.
	 */
	void setTarget(ActorEntity target, int guard) {
		this.target = target;
	}

	void setArguments(Object[] args, int guard) {
		this.args = args;
	}
}
