package unnamed;

/**
 * The flag bit (bit 19) of a packed render key.
 */
public class KeyBits {
	/**
	 * True for a non-zero key whose bit 19 (0x80000) is set.
	 */
	static boolean isFlagged(long key) {
		// Unsigned shift, one bit: key 0x80000 is flagged, 0x40000 is not.
		return key != 0L && (key >>> 19 & 0x1L) != 0L;
	}
}
