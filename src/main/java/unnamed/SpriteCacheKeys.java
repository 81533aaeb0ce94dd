package unnamed;

/**
 * Keys of the world map's sprite cache: the region (x, y) and the tile size in pixels, one byte
 * each for x and y.
 */
public class SpriteCacheKeys {

	static long pack(int x, int y, int size, int guard) {
		return size << 16 | x << 8 | y;
	}
}
