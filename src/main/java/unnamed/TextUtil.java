/*
 * Text helpers and a holder for an entry table, an entry queue and a text editor. getText returns
 * an empty string for an entry with no name. isAlphanumeric accepts only ASCII digits and letters,
 * and getParentId follows one link back in a registry list.
 */
package unnamed;

public class TextUtil {
	EntryQueue entryQueue;
	public TextEditor editor = new TextEditor();
	public Object[] array2d;
	public Object[] array1d1;
	public Object[] array1d0;
	public Object[] array1d3;
	EntryTable entryTable;
	public static final int BUFFER_SIZE = 4096;

	public static String getText(NameEntry entry) {
		return entry.name == null ? "" : NameNode.originalText(entry.name, (byte) -73);
	}

	/**
	 * The entry table is built around ExceptionWrapper.instance when each TextUtil is created.
	 */
	TextUtil() {
		this.entryTable = new EntryTable(ExceptionWrapper.instance);
		this.entryQueue = new EntryQueue();
	}

	/**
	 * Checks the digit, upper-case and lower-case ranges in turn. '_' (95) is above 'Z' and below
	 * 'a', so it falls through to false. A guard of zero or less throws once a character reaches
	 * the later checks.
	 */
	public static boolean isAlphanumeric(char character, byte guard) {
		try {
			if (character >= '0') {
				if (character <= '9') {
					return true;
				}

				if (guard <= 0) {
					throw new IllegalStateException();
				}
			}

			if (character >= 'A') {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				if (character <= 'Z') {
					return true;
				}

				if (guard <= 0) {
					throw new IllegalStateException();
				}
			}

			if (character >= 'a' && character <= 'z') {
				if (guard <= 0) {
					throw new IllegalStateException();
				}

				return true;
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ox.ab(" + ')');
		}
	}

	/**
	 * Returns -1 when id has no message, or when the message's prev link is the sentinel of
	 * Registry.resources. Otherwise it returns the previous message's id, rescaled.
	 */
	static int getParentId(int id, int guard) {
		try {
			ChatMessage message = (ChatMessage) Registry.table.get(id);
			if (message == null) {
				if (guard >= 1669668711) {
					throw new IllegalStateException();
				} else {
					return -1;
				}
			} else {
				return Registry.resources.sentinel == ((BaseDefinition) message).prev ? -1 : -644506093
						* ((ChatMessage) ((BaseDefinition) message).prev).messageId;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ox.as(" + ')');
		}
	}

	/**
	 * Bytes the name takes as a null-terminated string.
	 */
	static int byteLength(String name, int guard) {
		// "abc" gives 4.
		return name.length() + 1;
	}
}
