package unnamed;

public class PathCost {

	/**
	 * Ground height at a point of the view (128 units per tile), interpolated between the four
	 * corners of its tile. Where the tile above is a bridge, the level above is used. Points
	 * outside the view give 0.
	 */
	static int getHeightAt(AuthToken view, int x, int y, int plane, int guard) {
		int tileX = x >> 7;
		int tileY = y >> 7;
		if (tileX < 0 || tileY < 0 || tileX >= view.sizeX * 690289157 || tileY >= view.sizeY * 2136348891) {
			return 0;
		}
		int level = plane;
		// A bridge flag on level 1 moves the height lookup one level up; plane 3 stays where it
		// is, as no level lies above it.
		if (level < 3 && (view.tileFlags[1][tileX][tileY] & 2) == 2) {
			++level;
		}
		int[][] heights = view.tileHeights[level];
		int fracX = x & 127;
		int fracY = y & 127;
		// Example: fracX 32 weighs the west corner by 96/128 and the east corner by 32/128.
		int near = heights[tileX][tileY] * (128 - fracX) + heights[tileX + 1][tileY] * fracX >> 7;
		int far = heights[tileX][tileY + 1] * (128 - fracX) + heights[tileX + 1][tileY + 1] * fracX >> 7;
		return near * (128 - fracY) + far * fracY >> 7;
	}
}
