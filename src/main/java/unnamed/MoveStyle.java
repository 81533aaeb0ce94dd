package unnamed;

/**
 * How an actor covers a step: standing, crawling, walking or running, or placed on the tile at
 * once. The sync packets name the first four by id.
 */
public class MoveStyle implements ValueProvider {

	static final MoveStyle DEFAULT = new MoveStyle(0);
	static final MoveStyle WALK = new MoveStyle(1);
	static final MoveStyle RUN = new MoveStyle(2);
	static final MoveStyle SLOW = new MoveStyle(3);
	/**
	 * 127 lies outside the ids 0 to 3 that the sync packets name, so this style is never one of
	 * theirs.
	 */
	static final MoveStyle instant = new MoveStyle(127);

	final int id;

	MoveStyle(int id) {
		this.id = id;
	}

	@Override
	public int computeValue(int guard) {
		return this.id;
	}

	@Override
	public int getSize() {
		return this.id;
	}

	/**
	 * The script that handles an event of type on the given target: the one made for the target
	 * itself, else the one for its child component (when child is not -1), else the type's default
	 * script. A script's id is its target shifted left by 8 plus the event type, with target -1 for
	 * the default.
	 */
	static ScriptContext lookupContext(int type, int id, int child, int guard) {
		// The target's own script comes first: target 5 with type 2 gives id (5 << 8) + 2 = 1282.
		ScriptContext context = ScriptContext.loadScript((id << 8) + type);
		if (context == null && child != -1) {
			context = ScriptContext.loadScript((child << 8) + type);
		}
		if (context == null) {
			// Defaults sit at negative ids: for type 3 this is -256 + 3 = -253.
			context = ScriptContext.loadScript((-1 << 8) + type);
		}
		return context;
	}
}
