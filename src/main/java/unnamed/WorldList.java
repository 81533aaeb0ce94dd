package unnamed;

/**
 * The world list last loaded, in its current sort order; null until one has been loaded.
 */
public class WorldList {
	/**
	 * Null before the first load, so callers must test it before indexing.
	 */
	static WorldEntry[] worlds;
}
