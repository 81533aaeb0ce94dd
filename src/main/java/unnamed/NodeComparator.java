package unnamed;

/**
 * Orders PlayerEntry objects by the order they were listed (index), ascending or descending; ties
 * go to the next comparator in the chain.
 */
public class NodeComparator extends ComparatorHolder {
	final boolean ascending;

	NodeComparator(boolean ascending) {
		this.ascending = ascending;
	}

	@Override
	public int compare(Object a, Object b) {
		PlayerEntry left = (PlayerEntry) a;
		PlayerEntry right = (PlayerEntry) b;
		int leftKey = left.index;
		int rightKey = right.index;
		if (leftKey != rightKey) {
			// Swapping the arguments gives descending order, and Integer.compare cannot overflow
			// the way subtracting large indexes can.
			return this.ascending ? Integer.compare(leftKey, rightKey) : Integer.compare(rightKey, leftKey);
		}
		return this.compareSecondary(left, right, 0);
	}
}
