package unnamed;

/**
 * A varbit: bits startBit to endBit of player variable baseVar. Also the x of the point the
 * camera looks at (focusX, stored as value * -1092574241).
 */
public class Overlay extends BaseDefinition {

	static final ObjectCache cache = new ObjectCache(64);
	static int focusX;

	int baseVar;
	int startBit;
	int endBit;

	/**
	 * Opcode 1 gives the variable (two bytes) and the two bit positions; 0 ends.
	 */
	void decodeFrom(AbstractBuffer buffer, int guard) {
		// An opcode other than 0 or 1 reads no further bytes, so only these two may appear in the
		// data.
		while (true) {
			int opcode = buffer.readUnsignedByte(1);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				this.baseVar = buffer.readUnsignedShort(1);
				this.startBit = buffer.readUnsignedByte(1);
				this.endBit = buffer.readUnsignedByte(1);
			}
		}
	}
}
