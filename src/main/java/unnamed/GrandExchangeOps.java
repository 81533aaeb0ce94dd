package unnamed;

/**
 * The script ops 7500 to 7599, of the grand exchange.
 */
public class GrandExchangeOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Always 2, whatever the op. Nothing is taken from or pushed onto the context.
		return 2;
	}
}
