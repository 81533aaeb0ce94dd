package unnamed;

/**
 * The script ops 1400 to 1499 and 2400 to 2499, on strings.
 */
public class StringOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every id gets 2, so no string op ever runs here.
		return 2;
	}
}
