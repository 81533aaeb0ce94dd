package unnamed;

/**
 * Writes chat text the way the server reads it, and runs the script ops numbered 7100 to 7199.
 */
public class FriendOps {

	/**
	 * The text's length (one byte below 128, else a short plus 32768), then its characters as the
	 * chat prefix code; returns the bytes written.
	 */
	static int writeText(AbstractBuffer buffer, String text, byte guard) {
		int start = buffer.position * 1342780201;
		byte[] chars = new byte[text.length()];
		int length = StringCodec.encode(text, 0, text.length(), chars, 0, (byte) 1);
		int position = start;
		// Lengths up to 127 take one byte with its top bit clear. Longer ones take a big-endian
		// short with 32768 added, so the top bit is set: 200 is written as 0x80, 0xC8.
		if (length < 128) {
			buffer.data[position++] = (byte) length;
		} else {
			buffer.data[position++] = (byte) (length + 32768 >> 8);
			buffer.data[position++] = (byte) (length + 32768);
		}
		// The position moves by the count the encoder returns, not by length.
		position += Navigator.decoder.encode(chars, 0, length, buffer.data, position);
		buffer.position = position * -962389735;
		// The count includes the one or two length bytes.
		return position - start;
	}

	/**
	 * No op of this range is defined, so none is handled: 2 tells the caller to look further.
	 */
	static int handleOp(int opcode, ScriptContext context, boolean flag, byte guard) {
		return 2;
	}
}
