package unnamed;

/**
 * The scene's cache of built models, dropped whenever the scene is.
 */
public class SceneCaches {

	/**
	 * Built with a size of 64 and kept for the life of the class.
	 */
	static final ObjectCache entries = new ObjectCache(64);
}
