package unnamed;

import java.util.HashMap;

/**
 * Finds a group id in an archive's table of group name hashes.
 */
public class TextSearcher {

	/**
	 * The group stored under hash, or -1 when there is none.
	 */
	static int lookup(HashMap table, int hash, int guard) {
		// The map is raw, so hash is boxed to an Integer key, and a stored value must be an
		// Integer.
		Integer group = (Integer) table.get(hash);
		return group == null ? -1 : group;
	}
}
