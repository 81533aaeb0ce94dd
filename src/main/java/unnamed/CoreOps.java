package unnamed;

/**
 * The script ops below 1000 that the interpreter hands out.
 */
public class CoreOps {
	/**
	 * No op below 1000 is held outside the interpreter loop, so each is reported as not handled
	 * (2), the dispatcher's answer for an id it has no handler for.
	 */
	static int handleOp(int opcode, ScriptContext context, boolean alternate, byte guard) {
		// Every opcode gets 2, including negative ones.
		return 2;
	}
}
