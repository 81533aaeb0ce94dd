package unnamed;

/**
 * The script ops 5400 to 5599, on locations.
 */
public class LocationOps {

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// Pops nothing from the stacks, whatever the id.
		return 2;
	}
}
