package unnamed;

/**
 * The script ops 3900 to 3999 and 7200 to 7499, on the connection, and the buffer they last
 * built, dropped when the caches are cleared.
 */
public class NetworkOps {
	/**
	 * Null until a buffer is built, and again after the caches are cleared.
	 */
	static AbstractBuffer cachedBuffer;

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		return 2;
	}
}
