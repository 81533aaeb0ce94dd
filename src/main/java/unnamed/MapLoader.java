package unnamed;

/**
 * The live scene's tile heights, [x][y], as the map loader last left them; a client reset forgets
 * them.
 */
public class MapLoader {

	static int[][] liveHeights;

	void reset(int guard) {
		// Dropped rather than cleared, so readers after a reset must handle null.
		liveHeights = null;
	}
}
