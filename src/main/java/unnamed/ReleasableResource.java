package unnamed;

/**
 * A resource that must be released once it is no longer used.
 */
public interface ReleasableResource {

	/**
	 * Call after the last use of the resource.
	 */
	void release();
}
