package unnamed;

/**
 * The camera's scene x position.
 */
public class CameraX {
	/**
	 * Static, so there is one camera x for the whole client.
	 */
	static int value;
}
