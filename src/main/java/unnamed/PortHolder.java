package unnamed;

/**
 * The port the game connection falls back to, stored encoded.
 */
public class PortHolder {
	/**
	 * Read it back through its multiplier, not as it is.
	 */
	static int secondaryPort;
}
