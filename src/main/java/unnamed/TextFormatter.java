package unnamed;

/**
 * Makes text that came from a player safe to draw: its angle brackets are written as the lt and gt
 * tags, so they cannot start a tag of their own.
 */
public class TextFormatter {

	static String format(String text) {
		// A null text throws NullPointerException. "a<b>" becomes "a<lt>b<gt>".
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '<') {
				out.append("<lt>");
			} else if (c == '>') {
				out.append("<gt>");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
