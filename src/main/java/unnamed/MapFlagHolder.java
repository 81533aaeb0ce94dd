/*
 * Holds a shared three-level byte array of map flags.
 */
package unnamed;

public class MapFlagHolder {
	public static final int NONE = -1;
	public static final int INVALID = -2;
	static byte[][][] mapFlags;

	MapFlagHolder() throws Throwable {
		throw new Error();
	}
}
