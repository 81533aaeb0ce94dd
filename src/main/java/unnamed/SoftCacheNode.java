package unnamed;

import java.lang.ref.SoftReference;

/**
 * Cache node holding its value through a SoftReference, so the collector may take it when memory
 * runs short; the cache then drops the node.
 */
public class SoftCacheNode extends CacheNode {

	SoftReference reference;

	SoftCacheNode(Object obj, int size) {
		super(size);
		reference = new SoftReference(obj);
	}

	@Override
	Object getValue() {
		// Every getter here may return null once the collector has cleared the value,
		// getStrongValue included. Callers must check.
		return reference.get();
	}

	@Override
	Object getStrongValue() {
		return reference.get();
	}

	@Override
	boolean isSoftReference() {
		return true;
	}

	@Override
	Object getCachedValue() {
		return reference.get();
	}

	@Override
	Object getRawValue() {
		return reference.get();
	}

	@Override
	boolean isPinned() {
		// Never pinned, so the cache may always drop it.
		return false;
	}

	/**
	 * True once the collector has cleared the value.
	 */
	@Override
	boolean isQueued() {
		// refersTo(null) checks without making the value strongly reachable again.
		return reference.refersTo(null);
	}
}
