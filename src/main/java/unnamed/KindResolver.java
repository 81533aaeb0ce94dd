package unnamed;

public class KindResolver {

	/**
	 * The value a new element of that kind holds: 0, 0L or the empty string. Null stays null.
	 */
	static Object resolve(ArrayKind kind, byte guard) {
		if (kind == null) {
			return null;
		}
		if (kind == ArrayKind.INT) {
			return 0;
		}
		if (kind == ArrayKind.LONG) {
			return 0L;
		}
		// Any kind other than INT and LONG yields the empty string.
		return "";
	}
}
