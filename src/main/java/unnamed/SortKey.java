package unnamed;

/**
 * An event of a trade offer as the trade history lists it: its age, the offer, and the name of
 * the offered item. The history sorts by each of these.
 */
public class SortKey {
	// Read as sortValue * 8299867576851235309L.
	long sortValue;
	final Offer entry;
	final String name;

	SortKey(long age, Offer entry, String name) {
		this.sortValue = age * 4678180145398973413L;
		this.entry = entry;
		this.name = name;
	}

	String getName(byte guard) {
		return this.name;
	}

	/**
	 * A byte array of length capacity for a buffer: a new zeroed one when safe, otherwise a spare
	 * one from ByteSource's pool when there is one (it keeps its old contents).
	 */
	static byte[] allocate(int capacity, boolean safe, byte guard) {
		// A pooled array may hold stale bytes, so callers must write before they read.
		return safe ? new byte[capacity] : Registry.allocate(capacity, guard);
	}

	/**
	 * The offer an event is about; the history sorts by its quantity or price, whichever
	 * sortOrder holds.
	 */
	static final class Offer {
		// Read as sortOrder * 1811219511.
		int sortOrder;

		Offer(int sortOrder) {
			this.sortOrder = sortOrder * -364514937;
		}
	}
}
