package unnamed;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their Float values, largest first.
 */
public class SortHelper implements Comparator {

	int compareEntries(Map.Entry left, Map.Entry right, byte guard) {
		// Comparing right to left gives largest first. Float.compareTo ranks NaN above every
		// number, so NaN values come first. Values must be Floats.
		return ((Float) right.getValue()).compareTo((Float) left.getValue());
	}

	@Override
	public int compare(Object left, Object right) {
		return this.compareEntries((Map.Entry) left, (Map.Entry) right, (byte) 4);
	}
}
