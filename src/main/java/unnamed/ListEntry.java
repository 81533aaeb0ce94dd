package unnamed;

/**
 * An entry of a sorted list: an id at a position with a label, plus the count, order and flag bits
 * IntHashTable.compareItems sorts by.
 */
public class ListEntry {

	String label;
	MathUtil position;
	/**
	 * Stored multiplied by -1665114183, read multiplied by 672790153.
	 */
	int id;
	/**
	 * Read multiplied by 1855698949.
	 */
	int count;
	/**
	 * Read multiplied by 27213729.
	 */
	int order;
	/**
	 * Bits 0 to 3 are the four flags tested below; no other bit is read here.
	 */
	int flags;
	Object data;

	ListEntry(String label, MathUtil position, int id, Object data) {
		this.label = label;
		this.position = position;
		this.id = id * -1665114183;
		this.data = data;
	}

	/**
	 * Bit 0; the others test bits 1, 2 and 3.
	 */
	boolean hasFirstFlag(byte guard) {
		return (flags & 1) != 0;
	}

	static boolean hasSecondFlag(ListEntry entry, short guard) {
		return (entry.flags & 2) != 0;
	}

	boolean hasThirdFlag(int guard) {
		return (flags & 4) != 0;
	}

	boolean hasFourthFlag(int guard) {
		return (flags & 8) != 0;
	}
}
