/*
 * A cache node that keeps a strong reference to its value. Every accessor returns that same
 * object, and the node never reports being soft, pinned or queued, so the value stays until the
 * node is removed.
 */
package unnamed;

public class StrongCacheNode extends CacheNode {

	@Override
	Object getValue() {
		return value;
	}

	@Override
	Object getStrongValue() {
		return value;
	}

	@Override
	boolean isSoftReference() {
		return false;
	}

	@Override
	Object getCachedValue() {
		return value;
	}

	@Override
	Object getRawValue() {
		return value;
	}

	/**
	 * The size is passed on to CacheNode, while the value is kept directly.
	 */
	StrongCacheNode(Object obj, int size) {
		super(size);
		value = obj;
	}

	@Override
	boolean isPinned() {
		return false;
	}

	@Override
	boolean isQueued() {
		return false;
	}

	Object value;
}
