package unnamed;

/**
 * Turns a name into the key it is compared by.
 */
public class TextEncoder {
	static byte[][][] encodedBytes;

	/**
	 * Leading and trailing blanks are cut; what is left must be 1 to the type's limit long. Letters
	 * and digits are kept lower-cased, spaces, underscores, hyphens and no-break spaces become
	 * '_', anything else is dropped. Returns null when the name doesn't fit or nothing is kept.
	 */
	static String normalize(String text, EncodingType type, byte guard) {
		if (text == null) {
			return null;
		}
		int start = 0;
		int end = text.length();
		// Only the space and the no-break space count as blanks; a tab is neither trimmed nor
		// kept.
		while (start < end && isBlank(text.charAt(start))) {
			++start;
		}
		while (end > start && isBlank(text.charAt(end - 1))) {
			--end;
		}
		int length = end - start;
		// The limit is checked before characters are dropped, so the key can come out shorter.
		if (length < 1 || length > SharedHandle.sizeOf(type, (byte) 3)) {
			return null;
		}
		StringBuilder key = new StringBuilder(length);
		for (int i = start; i < end; ++i) {
			char c = text.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				key.append(Character.toLowerCase(c));
			} else if (isBlank(c) || c == '_' || c == '-') {
				key.append('_');
			}
		}
		return key.length() == 0 ? null : key.toString();
	}

	static boolean isBlank(char c) {
		return c == ' ' || c == '\u00a0';
	}
}
