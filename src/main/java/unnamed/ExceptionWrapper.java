/*
 * Turns caught runtime failures into ReportedException objects that carry a trail of call-site
 * tags, so each catch block rethrows one shared exception instead of nesting a new one.
 */
package unnamed;

public class ExceptionWrapper {

	ExceptionWrapper() throws Throwable {
		throw new Error();
	}

	public static int compare(AccessComparator comparator, Object first, Object second) {
		return comparator == null ? comparator.compareSelf(first, first) : AccessComparator.compareEntries(comparator, (CacheEntry) first, (CacheEntry) second, (byte) 94);
	}

	static Lookup[] cacheArray;
	static EncodingType instance;
	static final int MAX_DEPTH = 12;

	/**
	 * Reuses a ReportedException rather than nesting it. A tag ending in "()" is skipped; any
	 * other tag is appended, after a space if the message already has text.
	 */
	public static ReportedException wrapException(Throwable throwable, String message) {
		ReportedException ex;

		if (throwable instanceof ReportedException) {
			ex = (ReportedException) throwable;
		} else {
			ex = new ReportedException(throwable, "");
		}

		if (!message.endsWith("()")) {
			if (ex.message.length() != 0) {
				ex.message = ex.message + " ";
			}

			ex.message = ex.message + message;
		}

		return ex;
	}
}
