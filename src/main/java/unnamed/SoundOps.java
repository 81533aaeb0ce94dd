package unnamed;

/**
 * The music player that the sound script ops drive, and those ops, 3400 to 3499.
 */
public class SoundOps {
	static ArrayUtil player;

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// All arguments are ignored, so every op in this range is reported as not supported.
		return 2;
	}
}
