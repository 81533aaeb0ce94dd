package unnamed;

/**
 * The camera's scene y position (height).
 */
public class InputFile {
	/**
	 * Zero until the camera is placed.
	 */
	static int cameraY;
}
