package unnamed;

/**
 * The id of the interface shown as the root of the game screen, -1 for none.
 */
public class InterfaceRoot {

	/**
	 * Stored multiplied by -636975715, read multiplied by -1733482315.
	 */
	static int id = -1 * -636975715;
}
