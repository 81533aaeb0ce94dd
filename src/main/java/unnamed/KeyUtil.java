package unnamed;

/**
 * Keys of the client script index.
 */
public class KeyUtil {

	/**
	 * The key a script is filed under when it serves every type of its id: type -2, that is
	 * id + (-2 << 8).
	 */
	static int scrambleKey(int id, int guard) {
		// -2 << 8 is -512, so id 5 gives key -507.
		return id + (-2 << 8);
	}
}
