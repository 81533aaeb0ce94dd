package unnamed;

/**
 * A cache the map loader keeps; it is only ever dropped with the map-load grids.
 */
public class SceneCache {
	/**
	 * Untyped; readers cast it back to what the loader stored.
	 */
	static Object cacheRef;
}
