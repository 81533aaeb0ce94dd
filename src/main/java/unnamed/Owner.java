package unnamed;

/**
 * What a settings entry belongs to. Also holds whether the menu leaves out the actions that need
 * a selected item or spell.
 */
public class Owner {
	static boolean actionsSuppressed;

	/**
	 * Brings the menu back to its normal actions after the client was reset.
	 */
	static void refresh(int guard) {
		actionsSuppressed = false;
		// Suppression is cleared first, so the reset menu offers the full set of actions.
		client.menu.reset(guard);
		client.needsRedraw = true;
	}
}
