package unnamed;

/**
 * The cosine of the camera yaw.
 */
public class CameraYaw {
	static int yawCosine;
}
