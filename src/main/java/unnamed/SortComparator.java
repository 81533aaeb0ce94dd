package unnamed;

/**
 * Orders PlayerEntry objects renamed first (a previous name is known), ascending or descending;
 * ties go to the next comparator in the chain.
 */
public class SortComparator extends ComparatorHolder {
	final boolean ascending;

	SortComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object a, Object b) {
		PlayerEntry left = (PlayerEntry) a;
		PlayerEntry right = (PlayerEntry) b;
		// Renamed entries get key 0 and others 1, so ascending puts renamed first and descending
		// puts them last.
		int leftKey = left.prevName != null ? 0 : 1;
		int rightKey = right.prevName != null ? 0 : 1;
		if (leftKey != rightKey) {
			return this.ascending ? Integer.compare(leftKey, rightKey) : Integer.compare(rightKey, leftKey);
		}
		return this.compareSecondary(left, right, 0);
	}
}
