package unnamed;

/**
 * The script ops 1100 to 1199 and 2100 to 2199, on params.
 */
public class ParamOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every op id gets the same answer, and context is not touched.
		return 2;
	}
}
