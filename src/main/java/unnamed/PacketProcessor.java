package unnamed;

/**
 * The character designer: the kit chosen for each of the 7 body parts, the colour of each of the
 * 5 colourable parts, and the body type (0 or 1). The player steps through them and submits them
 * in one packet.
 */
public class PacketProcessor {
	static final int PART_COUNT = 7;
	static final int COLOR_COUNT = 5;
	// The number of choices each colourable part has.
	static final int COLOR_CHOICES = 32;
	final int[] parts = new int[PART_COUNT];
	final int[] colors = new int[COLOR_COUNT];
	int mode;
	// Raised on each change, so that the preview knows to rebuild the model.
	int revision;

	/**
	 * Moves a part to its next kit, or its previous one; kits are numbered from 0 up.
	 */
	void stepPart(int part, boolean forward, byte guard) {
		int kit = parts[part] + (forward ? 1 : -1);
		// Going back stops at kit 0; going forward has no upper bound here.
		parts[part] = kit < 0 ? 0 : kit;
		++revision;
	}

	/**
	 * Moves a part's colour to the next or previous one, wrapping around.
	 */
	void stepColor(int part, boolean forward, int guard) {
		// Adding COLOR_CHOICES - 1 steps back one without going negative: colour 0 becomes 31.
		colors[part] = (colors[part] + (forward ? 1 : COLOR_CHOICES - 1)) % COLOR_CHOICES;
		++revision;
	}

	void selectMode(int mode, int guard) {
		// Selecting the current mode leaves revision alone, so the preview is not rebuilt.
		if (this.mode != mode) {
			this.mode = mode;
			++revision;
		}
	}

	/**
	 * Writes the body type, the 7 kits and the 5 colours, a byte each.
	 */
	static void writeTo(PacketProcessor designer, AbstractBuffer buffer, byte guard) {
		// One byte for the body type, 7 for kits and 5 for colours: 13 bytes, the length of
		// SUBMIT.
		buffer.writeByte(designer.mode, 0);
		for (int part = 0; part < PART_COUNT; part++) {
			buffer.writeByte(designer.parts[part], 0);
		}
		for (int part = 0; part < COLOR_COUNT; part++) {
			buffer.writeByte(designer.colors[part], 0);
		}
	}

	/**
	 * Reads a queued message of the type for its owner: 1 when the message carried data, which the
	 * owner must then be refreshed with, 0 when it was empty.
	 */
	static int process(Object owner, int type, AbstractBuffer buffer, byte guard) {
		// Any unread bytes left in the buffer count as data.
		return buffer.position * 1342780201 < buffer.data.length ? 1 : 0;
	}
}
