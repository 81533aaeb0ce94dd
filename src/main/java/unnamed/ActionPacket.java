package unnamed;

/**
 * An event that runs a script: the script's arguments, the component it came from and the one it
 * targets, and the values that placeholder arguments stand for (mouse x and y, op, index, key,
 * char and the op's base text). Int fields hold their values multiplied by the constants their
 * readers undo.
 */
public class ActionPacket {
	Object[] args;
	ActorEntity source;
	InputTarget target;
	int valueX;
	int valueY;
	int opValue;
	int indexValue;
	int keyValue;
	int charValue;
	String opBase;
	int startOffset;

	void setTarget(InputTarget target, int guard) {
		this.target = target;
	}

	void setArguments(Object[] args, int guard) {
		this.args = args;
	}
}
