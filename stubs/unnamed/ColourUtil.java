/*
 * Stand-in for the client's tile-shape painter of the world map: fills a tile with the overlay
 * colour inside the overlay's shape and the ground colour outside it, drawn plainly into the
 * blitter's target. A colour of 0 leaves those pixels as they are.
 */
package unnamed;

public class ColourUtil {

	/**
	 * Shapes as functions of the position (u, v) inside the tile, both from 0 to 1, with v growing
	 * downwards; the rotation turns the shape by quarter turns.
	 */
	static boolean insideShape(int shape, int rotation, float u, float v) {
		for (int turn = 0; turn < (rotation & 3); turn++) {
			float turned = v;
			v = 1.0F - u;
			u = turned;
		}
		switch (shape) {
			case 1:
				return u + (1.0F - v) < 1.0F;
			case 2:
				return u + (1.0F - v) < 0.5F;
			case 3:
				return u + (1.0F - v) < 1.5F;
			case 4:
				return u < 0.5F;
			case 5:
				return u < 0.5F && v >= 0.5F;
			case 6:
				return u < 0.5F || v >= 0.5F;
			case 7:
				return u < 0.5F && v < 0.5F || u >= 0.5F && v >= 0.5F;
			default:
				return true;
		}
	}

	void drawMaskedSprite(int x, int y, int groundColor, int overlayColor, int width, int height, int shape, int rotation, int guard) {
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				boolean inside = insideShape(shape, rotation, (column + 0.5F) / width, (row + 0.5F) / height);
				int color = inside ? overlayColor : groundColor;
				if (color != 0) {
					Blitter.fillRect(x + column, y + row, 1, 1, color);
				}
			}
		}
	}
}
