package unnamed;

/**
 * The port the game connection tries first, stored encoded.
 */
public class PortConfig {
	/**
	 * Read it back through its multiplier, not as it is.
	 */
	static int primaryPort;
}
