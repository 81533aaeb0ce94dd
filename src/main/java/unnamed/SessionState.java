package unnamed;

/**
 * A map scene: the small picture the world map draws for scenery, stretched over the tiles the
 * object covers. Its transparent pixels (0) leave the map showing through.
 */
public class SessionState extends Sprite {

	SessionState(int[] pixels, int width, int height) {
		super(pixels, width, height);
	}

	void drawScaled(int x, int y, int width, int height) {
		// An empty target draws nothing.
		if (width <= 0 || height <= 0) {
			return;
		}
		for (int row = 0; row < height; row++) {
			// Nearest-neighbour sampling. A 4-pixel-wide picture drawn 8 wide reads source column
			// 5 * 4 / 8 = 2 for column 5.
			int sourceY = row * this.height / height;
			for (int column = 0; column < width; column++) {
				int color = this.pixels[sourceY * this.width + column * this.width / width];
				if (color != 0) {
					Blitter.fillRect(x + column, y + row, 1, 1, color);
				}
			}
		}
	}

	/**
	 * Forgets the world map's rendered regions, so that they are drawn again from the map data.
	 */
	static void reset(byte guard) {
		SceneTile.spriteCache.clear();
	}
}
