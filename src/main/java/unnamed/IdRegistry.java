package unnamed;

/**
 * The archive ids the client was started with, in the order given.
 */
public class IdRegistry {

	/**
	 * Null until assigned; ids keep the order they were given at start-up.
	 */
	static int[] registeredIds;
}
