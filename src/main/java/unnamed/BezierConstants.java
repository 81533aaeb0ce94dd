package unnamed;

/**
 * The margin the curve fitting keeps its parameters inside a range by, and the chunk x of the map
 * load in progress.
 */
public class BezierConstants {
	/**
	 * This is the float machine epsilon, 2^-23.
	 */
	static final float TOLERANCE = 1.1920929E-7F;

	/**
	 * Chunk x of the map being loaded, stored encoded (read as level * 1603097057).
	 */
	static int level;
}
