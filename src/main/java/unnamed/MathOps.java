package unnamed;

/**
 * The script ops 1600 to 1699, on numbers.
 */
public class MathOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Gives 2 for every id in the range, whatever the context holds.
		return 2;
	}
}
