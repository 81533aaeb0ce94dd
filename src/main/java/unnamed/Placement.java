package unnamed;

/**
 * How items lie on the ground: along the slope of their tile.
 */
public class Placement {

	/**
	 * The upward normal of tile (x, y) on plane of the view, from the heights of its corners
	 * (heights grow downwards, so flat ground gives (0, -1, 0)).
	 */
	static Vector3 positionAt(AuthToken view, int x, int y, int plane, int guard) {
		int[][] heights = view.tileHeights[plane];
		int southWest = heights[x][y];
		int southEast = heights[x + 1][y];
		int northWest = heights[x][y + 1];
		int northEast = heights[x + 1][y + 1];
		// Half the rise across each axis, from both edges. Corners sw 0, se 8, nw 0, ne 8 give
		// slopeX 8 and slopeY 0.
		float slopeX = (southEast + northEast - southWest - northWest) / 2.0F;
		float slopeY = (northWest + northEast - southWest - southEast) / 2.0F;
		Vector3 normal = Vector3.create(slopeX, -128.0F, slopeY);
		Vector3.normalize(normal, 0);
		return normal;
	}
}
