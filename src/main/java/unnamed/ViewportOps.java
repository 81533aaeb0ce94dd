package unnamed;

/**
 * The script ops 8000 to 8099, on the viewport.
 */
public class ViewportOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every id gives 2; context and flag are never used.
		return 2;
	}
}
