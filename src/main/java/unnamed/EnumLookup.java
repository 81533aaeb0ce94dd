package unnamed;

/**
 * Finds the constant with a given id among the listed ones; an enum's id is its ordinal.
 */
public class EnumLookup {
	/**
	 * The listed constant whose ordinal is id, or null when none is.
	 */
	static Object byOrdinal(Enum<?>[] values, int id, int guard) {
		// An id that no entry has, including a negative one, gives null; a null array throws.
		for (Enum<?> value : values) {
			if (value.ordinal() == id) {
				return value;
			}
		}
		return null;
	}
}
