/*
 * Holds size constants and two helpers. allKinds returns a new array of the five SizeKind values
 * from SMALL to GIANT.
 */
package unnamed;

public class SizeConstants {
	public static final int SIZE_SMALL = 3;
	public static final int SIZE_MEDIUM = 4;
	public static final int SIZE_LARGE = 6;
	public static final int SIZE_HUGE = 9;
	public static final int SIZE_GIANT = 13;
	public static final int SIZE_MAX = 44;

	static SizeKind[] allKinds(int unused) {
		try {
			return new SizeKind[]{SizeKind.SMALL, SizeKind.MEDIUM, SizeKind.LARGE, SizeKind.HUGE, SizeKind.GIANT};
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pi.ac(" + ')');
		}
	}

	/**
	 * When ascending, compares the first entry's normalized name node against the second's.
	 * Otherwise the arguments are swapped, so the sign flips for the same pair.
	 */
	public static int compareWith(TcOrderComparator comparator, NameEntry first, NameEntry second) {
		return comparator == null ? comparator.compareSecondary(first, first) : (comparator.ascending ? first.getNameNode(1779235631).compareNormalized(second.getNameNode(1722225057), -1148683436) : second.getNameNode(2069350398).compareNormalized(first.getNameNode(2089672937), -1807437372));
	}

	SizeConstants() throws Throwable {
		throw new Error();
	}
}
