package unnamed;

/**
 * Static holder only; regionId must be written and read with its multiplier.
 */
public class SceneConstants {

	/**
	 * Region of the scene being loaded, stored as value * 1403951685.
	 */
	static int regionId;
}
