package unnamed;

/**
 * Ground colours of one world-map region, from the region's shade image: 64 by 64 pixels, row by
 * row from the north edge down. Without an image every tile is black.
 */
public class ShadeInfo {

	final int[] colors;

	ShadeInfo() {
		// A zeroed array, so every tile is 0 (black).
		this(new int[64 * 64]);
	}

	ShadeInfo(int[] colors) {
		this.colors = colors;
	}

	/**
	 * The colour of tile (x, y), y counting up from the south edge.
	 */
	int getColor(int x, int y, int guard) {
		// Image rows run north to south while y counts up, so y 0 is row 63. Tile (5, 0) is index
		// 63 * 64 + 5 = 4037.
		return this.colors[(63 - y) * 64 + x];
	}
}
