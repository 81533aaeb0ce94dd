package unnamed;

/**
 * Characters stored as one windows-1252 byte.
 */
public class CharDecoder {

	/**
	 * The characters of bytes 0x80 to 0x9F; the rest of the range maps straight to Latin-1.
	 */
	static final char[] HIGH = { '\u20ac', '\0', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\0', '\u017d', '\0', '\0', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\0', '\u017e', '\u0178' };

	/**
	 * Throws on 0 and on the unassigned bytes.
	 */
	static char decode(byte value, int guard) {
		// The mask is needed because byte is signed: (byte) 0x80 is -128 but becomes 128.
		int code = value & 255;
		if (code == 0) {
			throw new IllegalArgumentException("Non cp1252 character 0x" + Integer.toString(code, 16) + " provided");
		}
		// Only 0x80 to 0x9F go through the table; an entry of 0 marks an unassigned byte.
		if (code >= 128 && code < 160) {
			char c = HIGH[code - 128];
			if (c == 0) {
				throw new IllegalArgumentException("Non cp1252 character 0x" + Integer.toString(code, 16) + " provided");
			}
			return c;
		}
		// Bytes 0x01 to 0x7F and 0xA0 to 0xFF map to the same Latin-1 char.
		return (char) code;
	}
}
