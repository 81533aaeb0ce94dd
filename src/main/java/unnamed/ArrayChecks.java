package unnamed;

/**
 * Checks on the arrays scripts use.
 */
public class ArrayChecks {

	/**
	 * An index outside the array's used slots fails the script.
	 */
	static void checkIndex(PackedArray array, int index, int guard) {
		// Negative indexes fail too. The upper bound is the size, exclusive.
		if (index < 0 || index >= array.getSize(-226974897)) {
			throw new RuntimeException();
		}
	}
}
