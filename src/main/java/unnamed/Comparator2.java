package unnamed;

/**
 * Orders PlayerEntry objects with those on the client's own world first, ascending or descending;
 * ties go to the next comparator in the chain.
 */
public class Comparator2 extends ComparatorHolder {
	final boolean ascending;

	Comparator2(boolean ascending) {
		this.ascending = ascending;
	}

	int compareEntries(PlayerEntry left, PlayerEntry right, int guard) {
		// Decoded once per comparison; own-world entries key 0 and the others key 1.
		int world = client.currentWorld * -684416369;
		int leftKey = PlayerEntry.worldOf(left, (byte) 0) == world ? 0 : 1;
		int rightKey = PlayerEntry.worldOf(right, (byte) 0) == world ? 0 : 1;
		if (leftKey != rightKey) {
			// Ascending puts own-world entries first; descending puts them last.
			return this.ascending ? leftKey - rightKey : rightKey - leftKey;
		}
		return this.compareSecondary(left, right, guard);
	}

	@Override
	public int compare(Object a, Object b) {
		return this.compareEntries((PlayerEntry) a, (PlayerEntry) b, 0);
	}
}
