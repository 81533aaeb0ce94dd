package unnamed;

/**
 * The quick-chat word table: chat messages made of word ids carry indexes into ids.
 */
public class ChatWords {
	/**
	 * Starts as an empty array, not null, so its length is 0 until replaced.
	 */
	static int[] ids = new int[0];
}
