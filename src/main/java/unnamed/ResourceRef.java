package unnamed;

/**
 * A font asked for by name; the name is looked up as a group of the sprite archive.
 */
public class ResourceRef {

	/**
	 * Looked up exactly as given.
	 */
	final String name;

	ResourceRef(String name) {
		this.name = name;
	}
}
