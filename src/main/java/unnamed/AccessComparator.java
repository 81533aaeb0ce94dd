package unnamed;

import java.util.Comparator;

/**
 * Orders cache entries by weight, lower first.
 */
final class AccessComparator implements Comparator {

	@Override
	public int compare(Object first, Object second) {
		return compareEntries(this, (CacheEntry) first, (CacheEntry) second, (byte) 0);
	}

	int compareSelf(Object first, Object second) {
		return compare(first, second);
	}

	static int compareEntries(AccessComparator comparator, CacheEntry first, CacheEntry second, byte guard) {
		return first.compareWeightPlain(second);
	}
}
