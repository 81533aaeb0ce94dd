package unnamed;

/**
 * Orders PlayerEntry objects online first (a non-zero world), ascending or descending; ties go to
 * the next comparator in the chain.
 */
public class PriorityComparator extends ComparatorHolder {
	final boolean ascending;

	PriorityComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object a, Object b) {
		PlayerEntry left = (PlayerEntry) a;
		PlayerEntry right = (PlayerEntry) b;
		// The key is 0 for online and 1 for offline, so ascending order puts online entries first.
		int leftKey = PlayerEntry.worldOf(left, (byte) 0) != 0 ? 0 : 1;
		int rightKey = PlayerEntry.worldOf(right, (byte) 0) != 0 ? 0 : 1;
		if (leftKey != rightKey) {
			// Descending order swaps the arguments rather than negating the result.
			return this.ascending ? Integer.compare(leftKey, rightKey) : Integer.compare(rightKey, leftKey);
		}
		return this.compareSecondary(left, right, 0);
	}
}
