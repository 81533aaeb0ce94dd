package unnamed;

/**
 * The character test of a text field's filter mode 2: ASCII letters only.
 */
public class DigitCharChecker {

	static boolean isAllowedChar(char c, byte guard) {
		// Digits, spaces and letters outside ASCII are all rejected.
		return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}
}
