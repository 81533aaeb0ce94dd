package unnamed;

/**
 * Names of the directories searched for the cache, tried in order.
 */
public class CacheDirNames {

	/**
	 * Null until assigned; the order of the entries is the search order.
	 */
	static String[] dirNames;
}
