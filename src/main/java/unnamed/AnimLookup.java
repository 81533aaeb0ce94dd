package unnamed;

/**
 * The animation a world entity is spawned with.
 */
public class AnimLookup {

	/**
	 * The sequence with this id, or null for -1.
	 */
	static PathNode get(int id, int guard) {
		return id == -1 ? null : SpotDefinitionLoader.lookup(id, -822478762);
	}
}
