package unnamed;

/**
 * Entity tags: the long a drawn entity is registered under for mouse picking.
 */
public class TagUtil {

	/**
	 * A tag of 0 names no entity, so its model is not picked.
	 */
	static boolean isValid(long tag) {
		// Any non-zero value counts, negative tags included.
		return tag != 0L;
	}
}
