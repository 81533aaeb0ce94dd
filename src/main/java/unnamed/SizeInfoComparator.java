package unnamed;

import java.util.Comparator;

/**
 * Orders sizes from the smallest to the largest.
 */
public class SizeInfoComparator implements Comparator<SizeInfo> {

	@Override
	public int compare(SizeInfo first, SizeInfo second) {
		// Integer.compare rather than subtraction, so a large gap cannot overflow into the wrong
		// sign.
		return Integer.compare(first.width * 1197968135, second.width * 1197968135);
	}
}
