package unnamed;

/**
 * The id of the interface shown as the root of the game screen, -1 for none.
 */
public class InterfaceRoot {

	/**
	 * Stored multiplied by -636975715, read multiplied by -1733482315.
	 */
	static int id = -1 * -636975715;

	/**
	 * Makes the interface the root of the game screen; it is shown once its components have
	 * loaded from the cache. The text field that took the keys, if any, lets them go.
	 */
	static void open(int interfaceId) {
		// Keyboard focus is released before the switch, so no text field keeps typing.
		GameInput.keys.setMenu(null, (byte) 1);
		// The two multipliers undo each other, so draw reads back interfaceId.
		id = interfaceId * -636975715;
		CacheIndex.widgetCache.load(interfaceId, 0);
	}

	/**
	 * Draws the root interface over the game view, when it has loaded.
	 */
	static void draw() {
		int root = id * -1733482315;
		if (CacheIndex.widgetCache.contains(root, 0)) {
			// Nothing is drawn until the load started by open has finished.
			LayoutManager.draw(CacheIndex.widgetCache.entries[root], -1, client.viewX * 1711904427, client.viewY * -1983286311);
		}
	}
}
