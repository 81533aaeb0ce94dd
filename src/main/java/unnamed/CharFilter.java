package unnamed;

/**
 * Which characters can be typed into a text field, and the string table a filter reads its texts
 * from. Also holds the archive the filter texts load from.
 */
public class CharFilter {
	static ArchiveLoader source;
	NodeHashTable table;

	/**
	 * Printable ASCII, Latin-1 from the no-break space up, and the printable windows-1252 extras.
	 */
	static boolean isTypable(char c, int guard) {
		// Space through tilde, then no-break space through 0xFF.
		if (c >= ' ' && c <= '~' || c >= '\u00a0' && c <= '\u00ff') {
			return true;
		}
		// These are exactly the nonzero HIGH entries, so each one decodes back from a single byte.
		return "\u20ac\u201a\u0192\u201e\u2026\u2020\u2021\u02c6\u2030\u0160\u2039\u0152\u017d\u2018\u2019\u201c\u201d\u2022\u2013\u2014\u02dc\u2122\u0161\u203a\u0153\u017e\u0178".indexOf(c) >= 0;
	}
}
