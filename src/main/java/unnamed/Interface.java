package unnamed;

/**
 * Names as scripts and chat lines give them, and the properties of the current session.
 */
public class Interface {
	static final HashUtil3 active = new HashUtil3();

	static HashUtil3 current(byte guard) {
		return active;
	}

	/**
	 * Drops the icon tags (<img=N>) a name may carry, so it can be compared with a plain name.
	 */
	static String normalizeName(String name, byte guard) {
		try {
			if (name == null) {
				return null;
			}
			StringBuilder out = new StringBuilder(name.length());
			int i = 0;
			while (i < name.length()) {
				int end;
				// An "<img=" with no closing '>' is kept as plain text.
				if (name.startsWith("<img=", i) && (end = name.indexOf('>', i)) != -1) {
					// Skips the whole tag: "a<img=3>b" becomes "ab".
					i = end + 1;
				} else {
					out.append(name.charAt(i++));
				}
			}
			return out.toString();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "if.nn(" + ')');
		}
	}
}
