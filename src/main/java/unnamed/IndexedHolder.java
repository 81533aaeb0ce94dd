package unnamed;

/**
 * Points at an entry by its index.
 */
public class IndexedHolder {

	/**
	 * The entry pointed at: its index is read as index * -63052439.
	 */
	static class Target {
		int index;
	}

	Target target;

	/**
	 * Fails when the holder points at nothing.
	 */
	void check() {
		// Throws instead of returning, so callers can use target after this.
		if (target == null) {
			throw new IllegalStateException();
		}
	}
}
