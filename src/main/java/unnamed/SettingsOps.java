package unnamed;

/**
 * Setting a named preference, the windows-1252 byte of a character, and the script ops 4300 to
 * 5099.
 */
public class SettingsOps {
	// The characters of bytes 128 to 159 in windows-1252; a 0 marks a byte with no character.
	private static final char[] EXTRA_CHARS = {
		'\u20ac', 0, '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021',
		'\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', 0, '\u017d', 0,
		0, '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014',
		'\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', 0, '\u017e', '\u0178'
	};

	/**
	 * The windows-1252 byte of the character, or '?' for one it cannot encode.
	 */
	static byte charToByte(char c, int guard) {
		// Characters 1 to 127 and 160 to 255 are the same bytes in windows-1252. For example, 'é'
		// (233) gives byte 233, which is -23 as a Java byte. Character 0 falls through to '?'.
		if (c > 0 && c < 128 || c >= 160 && c <= 255) {
			return (byte) c;
		}
		for (int i = 0; i < EXTRA_CHARS.length; i++) {
			if (EXTRA_CHARS[i] == c && c != 0) {
				return (byte) (128 + i);
			}
		}
		return (byte) '?';
	}

	/**
	 * Turns on the preference of that name, and saves the preferences.
	 */
	static void setSetting(String name, int guard) {
		// With no settings loaded, nothing is set or saved.
		if (Constants.settings != null) {
			Constants.settings.putSetting(name, 1);
			ProjectionMath.markChanged(guard);
		}
	}

	/**
	 * These ops are not part of this client: 2 tells the interpreter so.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, int guard) {
		// The answer is 2 for every id.
		return 2;
	}
}
