package unnamed;

/**
 * An entry shown under a label.
 */
public class LabeledEntry {

	/**
	 * Null until set; validate throws while it is.
	 */
	String label;

	/**
	 * An entry must have its label before it is shown.
	 */
	void validate() {
		if (this.label == null) {
			throw new IllegalStateException();
		}
	}
}
