package unnamed;

/**
 * Holds only the static yaw, shared by the whole client.
 */
public class CameraOrientation {

	/**
	 * Camera yaw, 0 to 2047, stored as value * 1587303199.
	 */
	static int yaw;
}
