package unnamed;

/**
 * Decodes the single-byte windows-1252 text of C strings in buffers.
 */
public class StringDecoder {

	static String decode(byte[] data, int start, int length, int guard) {
		// start and length must lie within data, or the String constructor throws.
		return new String(data, start, length, StringCodec.CHARSET);
	}
}
