package unnamed;

/**
 * Integer helpers of the Vorbis decoder.
 */
public class IntMath {

	/**
	 * The number of bits needed to write value: 0 for 0 (or below), 1 for 1, 3 for 4 to 7.
	 */
	static int bitLength(int value, int guard) {
		// Example: 5 is binary 101 with 29 leading zeros, so 32 - 29 = 3.
		return value <= 0 ? 0 : 32 - Integer.numberOfLeadingZeros(value);
	}
}
