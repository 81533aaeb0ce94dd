package unnamed;

/**
 * Set while a player sync packet is being read.
 */
public class SyncFlags {
	/**
	 * Nothing in this class sets it; the flag starts false.
	 */
	static boolean syncing;
}
