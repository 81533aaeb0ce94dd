package unnamed;

import java.nio.charset.Charset;

/**
 * Encodes strings as the single-byte windows-1252 text of C strings in buffers; a character with
 * no byte becomes '?'.
 */
public class StringCodec {

	static final Charset CHARSET = Charset.forName("windows-1252");

	/**
	 * Writes text[start, end) into dest from offset and returns the number of bytes written.
	 */
	static int encode(String text, int start, int end, byte[] dest, int offset, byte guard) {
		// Each char gives at most one byte. An unmappable char is replaced, not thrown on.
		byte[] bytes = text.substring(start, end).getBytes(CHARSET);
		// This throws IndexOutOfBoundsException when dest has no room from offset.
		System.arraycopy(bytes, 0, dest, offset, bytes.length);
		return bytes.length;
	}
}
