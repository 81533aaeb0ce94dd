package unnamed;

/**
 * A block of bytes queued for an owner: ValueHolder2.processQueue reads the range (offset and
 * length, stored encoded) for the owner, and has the owner refresh when the block changed it.
 */
public class QueuedMessage {
	byte[] data;
	// Read as offset * -1719348607 and length * 1480905763.
	int offset;
	int length;
	Target owner;

	/**
	 * What a queued block is read for.
	 */
	interface Target {
		void invalidate(int guard);
	}

	boolean isEmpty(short guard) {
		// Only the data and the decoded length are checked; the offset is not.
		return this.data == null || this.length * 1480905763 <= 0;
	}

	void reset() {
		this.data = null;
		// Zero needs no encoding: 0 times any factor reads back as 0.
		this.offset = 0;
		this.length = 0;
	}
}
