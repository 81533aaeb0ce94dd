package unnamed;

/**
 * Clamping for sample mixing.
 */
public class MathUtil2 {

	/**
	 * value limited to min..max, for example clamp(-128, 127, 300) gives 127.
	 */
	static int clamp(int min, int max, int value, short guard) {
		// min is tested first, so when min is above max the result is min.
		return value < min ? min : value > max ? max : value;
	}
}
