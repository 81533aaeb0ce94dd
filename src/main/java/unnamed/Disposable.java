package unnamed;

/**
 * Something that holds resources to let go of.
 */
public interface Disposable {
	/**
	 * Nothing here fixes whether a second call is allowed.
	 */
	void dispose();
}
