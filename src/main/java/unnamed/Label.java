package unnamed;

/**
 * A text label, such as a content type.
 */
public class Label {
	/**
	 * Set once at construction; the text never changes.
	 */
	final String text;

	Label(String text) {
		this.text = text;
	}
}
