package unnamed;

/**
 * Whether text is an integer in a radix.
 */
public class NumberParser {
	/**
	 * True when text is one or more digits of the radix, with a leading '+' or '-' allowed when
	 * signed is set, and its value fits in an int.
	 */
	static boolean isNumber(CharSequence text, int radix, boolean signed, byte guard) {
		int length = text.length();
		int start = 0;
		if (signed && length > 0 && (text.charAt(0) == '-' || text.charAt(0) == '+')) {
			start = 1;
		}
		// Empty text, or a lone sign, is not a number.
		if (start >= length) {
			return false;
		}
		long value = 0L;
		for (int index = start; index < length; index++) {
			int digit = Character.digit(text.charAt(index), radix);
			if (digit < 0) {
				return false;
			}
			value = value * radix + digit;
			// Stopping here keeps the long from overflowing on long digit runs. 2147483648 itself
			// is let through so that "-2147483648" can pass.
			if (value > 2147483648L) {
				return false;
			}
		}
		// 2147483648 fits only as a negative: "-2147483648" is true, while "2147483648" and
		// "+2147483648" are false.
		return value <= Integer.MAX_VALUE || start == 1 && text.charAt(0) == '-';
	}
}
