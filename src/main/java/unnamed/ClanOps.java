package unnamed;

/**
 * The script ops 4200 to 4299, on clan channels.
 */
public class ClanOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every op in the range gets 2, whatever its id.
		return 2;
	}
}
