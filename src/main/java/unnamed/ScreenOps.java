package unnamed;

/**
 * A screen with the count of its draws still pending (read as pending * -1977096065), and the
 * script ops 5700 to 6299, on the screen.
 */
public class ScreenOps {
	int pending;

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every id gets 2, whatever the context.
		return 2;
	}
}
