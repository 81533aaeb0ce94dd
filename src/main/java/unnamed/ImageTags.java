package unnamed;

/**
 * The tag that shows an icon in text.
 */
public class ImageTags {

	/**
	 * Icon 5 gives "<img=5>", the form Interface.normalizeName strips.
	 */
	static String forIcon(int icon, byte guard) {
		return "<img=" + icon + ">";
	}
}
