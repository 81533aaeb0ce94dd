package unnamed;

/**
 * Sorting of names that carry their list positions along.
 */
public class GameWorld {

	/**
	 * Sorts names[low..high] in place, case-insensitively, and applies the same moves to
	 * indices, so that indices[i] still goes with names[i].
	 */
	static void sortIndices(String[] names, int[] indices, int low, int high, byte guard) {
		// Bounds are inclusive. A range of zero or one name is left as it is.
		if (low >= high) {
			return;
		}
		String pivot = names[(low + high) >>> 1];
		int i = low;
		int j = high;
		while (i <= j) {
			// Both scans stop at a name equal to the pivot, so they cannot run past the range. A
			// null name throws.
			while (names[i].compareToIgnoreCase(pivot) < 0) {
				i++;
			}
			while (names[j].compareToIgnoreCase(pivot) > 0) {
				j--;
			}
			if (i <= j) {
				String name = names[i];
				names[i] = names[j];
				names[j] = name;
				int index = indices[i];
				indices[i] = indices[j];
				indices[j] = index;
				i++;
				j--;
			}
		}
		// After the loop j < i, so the two halves do not overlap.
		sortIndices(names, indices, low, j, guard);
		sortIndices(names, indices, i, high, guard);
	}
}
