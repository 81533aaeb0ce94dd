package unnamed;

/**
 * Angles in 2048 units per turn.
 */
public class Angles {

	/**
	 * The angle of the offset (first, second), measured from the second axis towards the first,
	 * wrapped into 0..2047.
	 */
	static int fromDelta(int first, int second, int guard) {
		// atan2 gives -pi to pi, which maps to -1024 to 1024. & 2047 wraps negatives, so -512
		// becomes 1536.
		return (int) (Math.atan2(first, second) * 1024.0 / Math.PI) & 2047;
	}
}
