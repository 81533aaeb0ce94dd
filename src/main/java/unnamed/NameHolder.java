package unnamed;

/**
 * A display name that is checked before it is used.
 */
public class NameHolder {
	String name;

	/**
	 * Fails when no name is held.
	 */
	void check() {
		// Null means no name is held, so getName never returns null.
		if (this.name == null) {
			throw new IllegalStateException();
		}
	}

	String getName(int guard) {
		this.check();
		return this.name;
	}
}
