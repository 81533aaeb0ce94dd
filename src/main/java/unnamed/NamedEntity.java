package unnamed;

/**
 * Something known by several names.
 */
public class NamedEntity {
	String[] names;

	/**
	 * This is the array itself, not a copy; it is null until names is set.
	 */
	String[] fetchNames() {
		return this.names;
	}
}
