package unnamed;

/**
 * A definition of the config archive's group 3, kept as read since no field of it is used by
 * name, and cached by id. Also the script ops 1000 to 1099 and 2000 to 2099.
 */
public class MiscOps extends BaseDefinition {
	static final ObjectCache cache = new ObjectCache(64);
	byte[] data;

	/**
	 * Keeps the definition's bytes from the buffer's position to its end.
	 */
	static void decode(MiscOps definition, AbstractBuffer buffer, byte guard) {
		// Copies from the decoded position to the end of the backing array.
		int start = buffer.position * 1342780201;
		definition.data = new byte[buffer.data.length - start];
		System.arraycopy(buffer.data, start, definition.data, 0, definition.data.length);
	}

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Gives 2 for every id of both ranges.
		return 2;
	}
}
