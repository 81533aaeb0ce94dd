package unnamed;

/**
 * Formatting of numbers shown in interface text.
 */
public class NodeObject {

	/**
	 * The number as text; 999999999 and above, too large to show, is "*".
	 */
	static String formatValue(int value, int guard) {
		// 999999998 still shows as digits, and negative values always do.
		return value < 999999999 ? Integer.toString(value) : "*";
	}
}
