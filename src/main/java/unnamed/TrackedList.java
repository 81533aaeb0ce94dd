package unnamed;

import java.util.HashSet;

/**
 * A set of ids with a flag telling that it changed since last sent.
 */
public class TrackedList {

	final HashSet items = new HashSet();
	boolean dirty;

	/**
	 * Drops the id and marks the set changed.
	 */
	void refresh(int id) {
		// An id that is absent still marks the set changed.
		this.items.remove(id);
		this.markDirty(0);
	}

	void markDirty(int guard) {
		this.dirty = true;
	}
}
