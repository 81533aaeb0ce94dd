package unnamed;

/**
 * The cosine of the camera pitch.
 */
public class CameraPitch {
	static int pitchCosine;
}
