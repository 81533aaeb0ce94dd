package unnamed;

/**
 * A resource that counts its parts once it is ready.
 */
public abstract class CountedResource {
	/**
	 * Meaningful only after ensureReady.
	 */
	int count;

	abstract void ensureReady();
}
