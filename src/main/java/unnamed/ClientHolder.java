package unnamed;

/**
 * Holds the running client for the code that reaches it statically, and a few values kept beside
 * it: the per-archive data cache, and the viewport's upper y bound.
 */
public class ClientHolder {
	/**
	 * Static, so every holder sees the same client.
	 */
	public static client client;
	// One array of files per registered archive, in the order of its ids.
	static byte[][][] cachedData;
	// Read as maxY * 1132419157.
	static int maxY;

	/**
	 * The double result is narrowed to float; PI radians gives 180.0.
	 */
	static float toDegrees(float radians, byte guard) {
		return (float) Math.toDegrees(radians);
	}
}
