package unnamed;

/**
 * The kind of account names are given for; it sets how long a name may be.
 */
public class EncodingType {
	static final EncodingType DEFAULT = new EncodingType(0);
	static final EncodingType LONG_NAMES = new EncodingType(2);
	// Read as typeId * 1873847283.
	final int typeId;

	EncodingType(int typeId) {
		// Stored encoded, so read it back through the multiplier noted above, never directly.
		this.typeId = typeId * 1095085371;
	}
}
