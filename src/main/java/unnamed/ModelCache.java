package unnamed;

/**
 * The models built for the items of container slots, keyed by TextOps.packKey(container, slot,
 * item).
 */
public class ModelCache {

	static ModelCache models = new ModelCache(50);

	final ObjectCache cache;

	ModelCache(int capacity) {
		this.cache = new ObjectCache(capacity);
	}

	Object get(long key) {
		return this.cache.get(key);
	}

	/**
	 * Drops every model, as when the client resets its state.
	 */
	void clear(int guard) {
		this.cache.clear();
	}
}
