package unnamed;

/**
 * The camera's scene z position.
 */
public class CameraPositionZ {
	/**
	 * Static, so there is one camera z for the whole client.
	 */
	static int cameraZ;
}
