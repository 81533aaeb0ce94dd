package unnamed;

/**
 * The script ops 4100 to 4199, on dialogs.
 */
public class DialogOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every op in the range gives the same answer; context is neither read nor changed.
		return 2;
	}
}
