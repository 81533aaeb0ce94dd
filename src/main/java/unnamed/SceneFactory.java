package unnamed;

/**
 * The tile grid of the scene being built, per plane.
 */
public class SceneFactory {
	/**
	 * Indexed by plane first; one static grid for the whole client.
	 */
	static byte[][][] sceneGrid;
}
