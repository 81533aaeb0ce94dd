package unnamed;

/**
 * Bit masks by width: entries[n] has the low n bits set, from 0 to 32.
 */
public class ValueTable {

	static final int[] entries = new int[33];

	static {
		for (int n = 0; n < 32; ++n) {
			entries[n] = (1 << n) - 1;
		}
		// In Java, 1 << 32 wraps to 1, so the full 32-bit mask is set directly.
		entries[32] = -1;
	}
}
