package unnamed;

/**
 * The camera's position on z, read as value * -549199925.
 */
public class CameraZ {
	/**
	 * Static, so there is one camera z value for the whole client.
	 */
	static int value;
}
