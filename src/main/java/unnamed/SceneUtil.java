package unnamed;

import java.util.LinkedHashSet;

/**
 * The cosine table (2048 units per turn, scaled by 65536), and the tiles whose ground items
 * changed since the scene last rebuilt their piles.
 */
public class SceneUtil {
	static final int[] angleTable = new int[2048];
	static final LinkedHashSet<Integer> changedTiles = new LinkedHashSet<>();

	static {
		for (int angle = 0; angle < 2048; angle++) {
			angleTable[angle] = (int) (65536.0 * Math.cos(angle * Math.PI / 1024.0));
		}
	}

	/**
	 * Marks the tile (level in bits 28-29, x in 14-27, y in 0-13) for its item pile to be
	 * rebuilt.
	 */
	static void notifyTileChanged(int level, int x, int y, int guard) {
		synchronized (changedTiles) {
			changedTiles.add(level << 28 | x << 14 | y);
		}
	}
}
