package unnamed;

/**
 * The key of a resource to load: its code (read as rawCode * 1208291811), a group in the high 16
 * bits and a file in the low 16, the names that must be resolved before it can load, and the
 * loader that loads it. A disabled key is not loaded. Also the script ops 3000 to 3199.
 */
public class ResourceKey {

	/**
	 * Loads the file of a group.
	 */
	interface Loader {
		MathUtil load(int group, int file, int guard);
	}

	int rawCode;
	NameResolver key;
	NameResolver reference;
	Loader loader;
	boolean disabled;

	int getKeyPart(int guard) {
		// >>> keeps the group within 0 to 65535 even when the top bit is set. Example: code
		// 0x00030007 is group 3, file 7.
		return rawCode * 1208291811 >>> 16;
	}

	int getKeyIndex(int guard) {
		return rawCode * 1208291811 & 0xFFFF;
	}

	/**
	 * Enables the key again.
	 */
	void refresh() {
		disabled = false;
	}

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Every id gets 2, whatever the context.
		return 2;
	}
}
