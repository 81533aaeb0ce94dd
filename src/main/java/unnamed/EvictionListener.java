package unnamed;

/**
 * Told of each value ObjectCache evicts to make room.
 */
public interface EvictionListener {

	/**
	 * Called once for each value the cache removes to make room, with that value itself.
	 */
	void onEvict(Object value);
}
