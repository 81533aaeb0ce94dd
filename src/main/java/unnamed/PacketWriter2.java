package unnamed;

/**
 * Writes settings entries into a buffer in the layout their readers take: an optional long
 * (a single 255 byte when absent, -1), then a nullable string (a single 0 byte when null), and for
 * name records a rank as an unsigned short.
 */
public class PacketWriter2 {
	final AbstractBuffer buffer;

	PacketWriter2(AbstractBuffer buffer) {
		this.buffer = buffer;
	}

	void writeInt(int value, int guard) {
		buffer.writeIntBe(value);
	}

	void writeLongString(long value, String text, int unused, int guard) {
		writeOptionalLong(value);
		writeNullableString(text);
	}

	void writeNameRecord(long value, String name, int rank, int guard) {
		writeOptionalLong(value);
		writeNullableString(name);
		buffer.writeShortBe(rank);
	}

	private void writeOptionalLong(long value) {
		// -1 is written as the single byte 255, so a reader can tell absence from the first byte.
		if (value == -1L) {
			buffer.writeByte(255, 0);
		} else {
			buffer.writeLong(value);
		}
	}

	private void writeNullableString(String text) {
		if (text == null) {
			buffer.writeByte(0, 0);
		} else {
			buffer.writeCString(text);
		}
	}
}
