package unnamed;

/**
 * Something that takes a name: named is set once a name has been given, and stays clear for a
 * name that was only reported as missing.
 */
public class NamedTarget {

	String name;
	boolean named;

	/**
	 * Keeps a name that could not be resolved, without marking the target named.
	 */
	void reportMissing(String name) {
		this.name = name;
		// named is cleared even after a real name, which this name now replaces.
		this.named = false;
	}
}
