/*
 * Declares the key-event callbacks and carries two static helpers: one copies each field of one
 * Transform2 into another, the other scales an input's depth by a constant.
 */
package unnamed;

/**
 * Receives key presses, releases, typed characters and focus changes by key code; each returns
 * whether the event was taken.
 */
public interface KeyHandler {
	public static void copyTransform(Transform2 dst, Transform2 src) {
		if (dst == null) {
			dst.copyFrom(dst);
		} else {
			// Multiplying by 1 leaves each value unchanged; src must be non-null since every field
			// is read from it.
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

	boolean markReleased(int key);

	boolean releaseKeyCode(int key);

	boolean typeCharacter(char c, int index);

	boolean setFocusLost(boolean value, int code);

	boolean releaseKey(int key);

	boolean typeChar(char code);

	boolean keyReleased(int key, int modifiers);

	boolean pressKey(int key);

	boolean pressKeyCode(int key);

	boolean keyPressed(int key, byte modifiers);

	boolean setPaused(boolean value);

	boolean setActive(boolean value);
}
