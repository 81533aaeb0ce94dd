package unnamed;

public interface KeyHandler {
	/**
	 * Copies every field of src into dst; src is left unchanged, and multiplying by 1 leaves each
	 * value as it is.
	 */
	public static void copyTransform(Transform2 dst, Transform2 src) {
		if (dst == null) {
			dst.copyFrom(dst);
		} else {
			dst.originX = src.originX * 1;
			dst.mode = src.mode;
			dst.originY = 1 * src.originY;
			dst.scaleX = 1 * src.scaleX;
			dst.scaleY = src.scaleY * 1;
			dst.rotation = src.rotation * 1;
			dst.shear = src.shear * 1;
			dst.flags = src.flags;
		}
	}

	static int readDepth(InputData input) {
		return -441186596 * input.depth;
	}

	boolean isSlotEmpty(int slot);

	boolean isSlotReady(int slot);

	boolean matchesKey(char key, int code);

	boolean acceptsFlag(boolean flag, int value);

	boolean isIndexValid(int index);

	boolean isPrintable(char key);

	boolean isRangeValid(int start, int end);

	boolean isLocked(int value);

	boolean isFull(int value);

	boolean isVisibleAt(int position, byte check);

	boolean isEnabledState(boolean flag);

	boolean isDirtyState(boolean flag);
}
