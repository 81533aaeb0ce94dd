package unnamed;

/**
 * Holds the smallest y of the viewport bounds, as ScriptOps.setViewportBounds stores it.
 */
public class BoundsMinY {

	/**
	 * Stored multiplied by -1147158005, read multiplied by -1944503901.
	 */
	static int minY;
}
