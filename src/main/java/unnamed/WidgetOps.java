package unnamed;

/**
 * Script ops 2600 to 2699, which read more of a component given by id; the directories searched
 * for the cache; and the projection the last bounding-box pick was made with.
 */
public class WidgetOps {

	static String[] searchRoots;
	static Mat4 projectionView;
	static int projectionCenterX;
	static int projectionCenterY;
	static int projectionZoom;

	/**
	 * 2601 pushes the component's vertical scroll, 2602 its text, 2603 its scroll width. Returns 1
	 * when the op ran and 2 for an op this family does not have.
	 */
	static int handleOp(int opcode, ScriptContext context, boolean flag, byte guard) {
		// 2600 and any op above 2603 land here as not handled.
		if (opcode < 2601 || opcode > 2603) {
			return 2;
		}
		// Pops the component id from the int stack.
		ActorEntity component = CacheIndex.widgetCache.get(IntStack.values[(ScriptState.lastIndex -= 76880915) * 502205979], 0);
		if (opcode == 2602) {
			// A null label is pushed as "", so the string stack never holds null.
			IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = component.label == null ? "" : component.label;
		} else {
			// The push goes into the slot the id was popped from, so the stack ends at the height
			// it had.
			IntStack.values[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = opcode == 2601 ? component.scrollY * -1117844689 : component.width * 627778459;
		}
		return 1;
	}

	/**
	 * Records the view matrix, screen centre and zoom that model picking projects with.
	 */
	static void setupProjection(Mat4 view, int centerX, int centerY, int zoom, int guard) {
		// Kept until the next call; picks made in between all use these values.
		projectionView = view;
		projectionCenterX = centerX;
		projectionCenterY = centerY;
		projectionZoom = zoom;
	}
}
