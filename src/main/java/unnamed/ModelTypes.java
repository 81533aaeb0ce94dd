package unnamed;

/**
 * The interaction shapes world entity configs choose from, the script ops 6700 to 6799, and the
 * anchor angle camera values wrap towards (stored as value * 1587303199).
 */
public class ModelTypes {

	static int anchorX;

	static ShapeType[] forType(byte guard) {
		// A new array is built on every call, so a caller may change its copy.
		return new ShapeType[] { ShapeType.NONE, ShapeType.EXAMINE, ShapeType.DEFAULT_SHAPE };
	}

	/**
	 * The ops of this family are not run here; the op is reported as missing.
	 */
	static int handleOp(int opcode, ScriptContext context, boolean flag, int guard) {
		// 2 is the result that reports the op as missing.
		return 2;
	}
}
