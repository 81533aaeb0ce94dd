package unnamed;

/**
 * Told when a text field's content, or its selection, has changed.
 */
public interface ChangeListener {

	/**
	 * Called with no sender, so a listener must already know its own field.
	 */
	void onChange(int guard);
}
