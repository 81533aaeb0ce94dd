/*
 * Stand-in for the renderer's indexed sprites: each pixel is an index into the sprite's palette
 * (0 is transparent), drawn simply, one pixel at a time, into the 2D target raster of Sprite
 * within its clip rectangle.
 */
package unnamed;

public class IndexedSprite {
	byte[] pixels;
	int[] palette;
	int width;
	int height;

	void drawAt(int x, int y) {
		for (int row = 0; row < this.height; row++) {
			int ty = y + row;
			if (ty < Sprite.clipTop || ty >= Sprite.clipBottom) {
				continue;
			}
			for (int col = 0; col < this.width; col++) {
				int tx = x + col;
				if (tx < Sprite.clipLeft || tx >= Sprite.clipRight) {
					continue;
				}
				int index = this.pixels[row * this.width + col] & 0xff;
				if (index != 0) {
					Sprite.raster[ty * Sprite.rasterWidth + tx] = this.palette[index];
				}
			}
		}
	}
}
