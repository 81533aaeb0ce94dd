package unnamed;

/**
 * The sine of an angle in 2048 units per turn, the window mode (1 for the fixed 765 by 503
 * window), and the list of square sizes.
 */
public class TrigUtil {
	static int mode = 1;

	static float sine(int angle, byte guard) {
		// This is the unscaled float form of the table sine: angle 512 gives 1.0.
		return (float) Math.sin((angle & 2047) * Math.PI / 1024.0);
	}

	static int getMode(int guard) {
		return mode;
	}

	static SizeInfo[] allSizes(int guard) {
		// A new array is built on every call, so callers may change it.
		return new SizeInfo[] {SizeInfo.SIZE_8, SizeInfo.SIZE_16, SizeInfo.SIZE_32, SizeInfo.SIZE_48, SizeInfo.SIZE_64, SizeInfo.SIZE_96, SizeInfo.SIZE_128};
	}
}
