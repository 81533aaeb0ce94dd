package unnamed;

/**
 * The world list request in progress, or null when none is.
 */
public class WorldListFetch {
	/**
	 * Null also means there is nothing to poll, so test it before use.
	 */
	static UrlResource request;
}
