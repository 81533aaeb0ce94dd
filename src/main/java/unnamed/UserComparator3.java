package unnamed;

/**
 * The sine of the camera pitch.
 */
public class UserComparator3 {
	static int pitchSine;
}
