package unnamed;

/**
 * Sorts strings in place, carrying a parallel short array along.
 */
public class Sorter {
	/**
	 * Quicksorts names from index low to high (both inclusive) and moves values the same way.
	 */
	static void sort(String[] names, short[] values, int low, int high, byte guard) {
		if (low >= high) {
			return;
		}
		// The middle element is the pivot, parked at high during partitioning. For low 0 and high
		// 5, middle is 2.
		int middle = (low + high) / 2;
		String pivot = names[middle];
		names[middle] = names[high];
		names[high] = pivot;
		short pivotValue = values[middle];
		values[middle] = values[high];
		values[high] = pivotValue;
		int store = low;
		for (int index = low; index < high; index++) {
			// Strictly smaller names go left; names equal to the pivot stay right of store. Every
			// names entry in the range must be non-null.
			if (names[index].compareTo(pivot) < 0) {
				String name = names[index];
				names[index] = names[store];
				names[store] = name;
				short value = values[index];
				values[index] = values[store];
				values[store] = value;
				store++;
			}
		}
		// The pivot lands at store, with smaller names before it and the rest after.
		names[high] = names[store];
		names[store] = pivot;
		values[high] = values[store];
		values[store] = pivotValue;
		// values is swapped in step with names, so it must cover the same range.
		sort(names, values, low, store - 1, guard);
		sort(names, values, store + 1, high, guard);
	}
}
