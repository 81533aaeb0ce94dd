package unnamed;

/**
 * Whether a loc can be shown yet.
 */
public class LocLoader {

	/**
	 * True once every model loc id is built from in the given shape type has been loaded.
	 */
	static boolean isLoaded(int id, int type, int guard) {
		// Loads the definition, then asks whether the models for that type are in.
		return AmbientDefinition.isModelTypeReady(AmbientDefinition.load(id), type, guard);
	}
}
