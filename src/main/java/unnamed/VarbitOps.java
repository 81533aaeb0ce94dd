package unnamed;

/**
 * The script ops 3700 to 3799, on varbits.
 */
public class VarbitOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every id gives 2; context and flag are never used.
		return 2;
	}
}
