package unnamed;

/**
 * The cached scene's y values, kept with the other cached scene arrays (see StateSnapshot).
 */
public class WorldState {

	/**
	 * Static and shared, so it should be replaced together with the other cached scene arrays to
	 * stay in step.
	 */
	static int[] cachedYValues;
}
