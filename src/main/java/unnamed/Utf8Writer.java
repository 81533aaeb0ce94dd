package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Writes text as UTF-8 into a buffer's bytes.
 */
public class Utf8Writer {

	/**
	 * Writes text into dest from offset and returns the number of bytes written.
	 */
	static int write(byte[] dest, int offset, CharSequence text, int guard) {
		byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
		// dest needs room from offset for every encoded byte, or arraycopy throws. A character
		// such as é takes two bytes.
		System.arraycopy(bytes, 0, dest, offset, bytes.length);
		return bytes.length;
	}
}
