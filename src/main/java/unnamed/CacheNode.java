package unnamed;

/**
 * An ObjectCache entry: linked in the cache's hash table by key and in its use-order list through
 * the dual links. size counts against the cache's capacity; age counts the soften passes since the
 * last hit.
 */
public abstract class CacheNode extends LinkedNode {

	int size;
	long age;

	CacheNode(int size) {
		this.size = size;
	}

	abstract Object getValue();

	/**
	 * The value, or null once a soft entry's value has been collected.
	 */
	abstract Object getStrongValue();

	abstract boolean isSoftReference();

	abstract Object getCachedValue();

	abstract Object getRawValue();

	abstract boolean isPinned();

	abstract boolean isQueued();
}
