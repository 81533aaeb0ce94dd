package unnamed;

/**
 * The groups of the world map archive that a map is loaded from: its composite map, its composite
 * textures, and its details.
 */
public class ResourceGroup {
	/**
	 * Each name must match the group's name in the world map archive exactly.
	 */
	static final ResourceGroup PRIMARY = new ResourceGroup("compositemap");
	static final ResourceGroup SECONDARY = new ResourceGroup("compositetexture");
	static final ResourceGroup TERTIARY = new ResourceGroup("details");
	final String name;

	ResourceGroup(String name) {
		this.name = name;
	}
}
