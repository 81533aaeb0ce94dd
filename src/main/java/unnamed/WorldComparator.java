package unnamed;

/**
 * Orders PlayerEntry objects by world number, ascending or descending; ties go to the next
 * comparator in the chain.
 */
public class WorldComparator extends ComparatorHolder {
	final boolean ascending;

	WorldComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object a, Object b) {
		PlayerEntry left = (PlayerEntry) a;
		PlayerEntry right = (PlayerEntry) b;
		int leftKey = PlayerEntry.worldOf(left, (byte) 0);
		int rightKey = PlayerEntry.worldOf(right, (byte) 0);
		if (leftKey != rightKey) {
			// Integer.compare cannot overflow as a subtraction could; descending swaps the
			// arguments. Worlds 301 and 302 ascending give a negative result.
			return this.ascending ? Integer.compare(leftKey, rightKey) : Integer.compare(rightKey, leftKey);
		}
		// Only equal worlds reach the rest of the chain.
		return this.compareSecondary(left, right, 0);
	}
}
