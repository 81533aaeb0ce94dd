package unnamed;

/**
 * The cosine table (2048 units per turn, scaled by 65536), and the rebuild of a tile's item pile.
 */
public class SceneUtil {
	static final int[] angleTable = new int[2048];

	static {
		for (int angle = 0; angle < 2048; angle++) {
			// Index 0 is 65536, 512 is about 0 and 1024 is -65536; the cast truncates toward zero.
			angleTable[angle] = (int) (65536.0 * Math.cos(angle * Math.PI / 1024.0));
		}
	}

	/**
	 * Rebuilds the item pile the top-level view shows on the tile, once its items changed.
	 */
	static void notifyTileChanged(int level, int x, int y, int guard) {
		ItemPlacer.spawnGroundItems(AuthToken.mainView, level, x, y, 166023597);
	}
}
