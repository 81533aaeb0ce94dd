package unnamed;

/**
 * A layer a provider hands out, and the script ops 3300 to 3399, on players.
 */
public class PlayerOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// The same result comes back for every id, context and flag.
		return 2;
	}
}
