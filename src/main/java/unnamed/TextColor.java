package unnamed;

/**
 * The text tag that colours what follows it in a menu or chat line.
 */
public class TextColor {
	/**
	 * The tag for an RGB colour, for example 0xffff00 gives "<col=ffff00>".
	 */
	static String tag(int rgb, byte guard) {
		// toHexString adds no leading zeros, so 0x0000ff gives "<col=ff>".
		return "<col=" + Integer.toHexString(rgb) + ">";
	}
}
