package unnamed;

/**
 * How a bounded ExpiringCache orders entries for eviction: mode 0 by use count, mode 1 by last
 * access.
 */
public class EvictionPolicy {

	/**
	 * Read multiplied by -1298201199.
	 */
	int mode;
}
