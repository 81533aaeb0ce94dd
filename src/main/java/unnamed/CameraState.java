package unnamed;

/**
 * The camera's position on the ground's second axis, in fine units (128 per tile), stored so that
 * reads multiply it by 1065097567.
 */
public class CameraState {
	/**
	 * Static, so there is one camera y for the whole client.
	 */
	static int cameraY;
}
