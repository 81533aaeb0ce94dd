package unnamed;

/**
 * The tag that makes the text after it take a colour (0xRRGGBB).
 */
public class ColorTags {

	static String tag(int colour, byte guard) {
		// No zero padding: 0x0000ff gives <col=ff>.
		return "<col=" + Integer.toHexString(colour) + ">";
	}
}
