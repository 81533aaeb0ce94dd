package unnamed;

/**
 * The sixteen directions markers are drawn in, 128 of the 2048 angle units apart.
 */
public class Directions {

	/**
	 * The direction nearest to angle (0..2047), 0 to 15.
	 */
	static int directionIndex(int angle, byte guard) {
		// Adding 64, half a step, rounds to the nearest direction. For example, 2000 gives 16, and
		// 16 & 15 wraps to 0.
		return (angle + 64) / 128 & 15;
	}
}
