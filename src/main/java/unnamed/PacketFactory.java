package unnamed;

/**
 * Vertical alignment of a map element's sprite against its position (MIDDLE, TOP or BOTTOM; value
 * is read as value * 1958491635).
 */
public class PacketFactory {

	static final PacketFactory MIDDLE = new PacketFactory(0);
	static final PacketFactory TOP = new PacketFactory(1);
	static final PacketFactory BOTTOM = new PacketFactory(2);

	final int value;

	PacketFactory(int value) {
		// Stored scaled; forValue reads it back through 1958491635.
		this.value = value * 1331784507;
	}

	/**
	 * The alignment with this value, MIDDLE for unknown values.
	 */
	static PacketFactory forValue(int value) {
		for (PacketFactory alignment : new PacketFactory[] {MIDDLE, TOP, BOTTOM}) {
			// Compares the field as the class comment reads it, against the plain value.
			if (alignment.value * 1958491635 == value) {
				return alignment;
			}
		}
		return MIDDLE;
	}
}
