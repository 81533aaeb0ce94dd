package unnamed;

/**
 * The palette of the last decoded sprite file (see SpriteData), and the start of a walk over the
 * world list.
 */
public class Palette {

	static int[] entry;

	/**
	 * Restarts the world list walk and returns its first world, or null when the list is empty.
	 */
	static WorldEntry getFirstWorld(int guard) {
		// The cursor is shared, so any walk already in progress also starts over.
		WorldEntry.cursor = 0;
		return WorldEntry.nextWorld();
	}
}
