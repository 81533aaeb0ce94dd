package unnamed;

/**
 * The sprite masks of components, cached by sprite id.
 */
public class MaskCache {
	/**
	 * One cache of capacity 8, shared by every component.
	 */
	static final ObjectCache shared = new ObjectCache(8);
}
