package unnamed;

/**
 * A palette-indexed sprite: a sub-image of subWidth by subHeight indices placed at (offsetX,
 * offsetY) inside the full width by height. Index 0 is transparent.
 */
public class Lookup {

	int width;
	int height;
	int offsetX;
	int offsetY;
	int subWidth;
	int subHeight;
	int[] palette;
	byte[] pixels;

	/**
	 * Grows the sub-image to the full size, filling the margins with index 0.
	 */
	public static void normalize(Lookup image) {
		// Already full size: nothing to grow, and pixels keep their array.
		if (image.subWidth == image.width && image.subHeight == image.height) {
			return;
		}
		// A fresh array is all zero, so every pixel outside the copied rows is index 0,
		// transparent.
		byte[] full = new byte[image.width * image.height];
		for (int y = 0; y < image.subHeight; ++y) {
			// Row y of the sub-image starts at y * subWidth and lands at row y + offsetY, column
			// offsetX; with width 10 and offset (2, 1), row 0 lands at 12.
			System.arraycopy(image.pixels, y * image.subWidth, full, (y + image.offsetY) * image.width + image.offsetX, image.subWidth);
		}
		image.pixels = full;
		image.subWidth = image.width;
		image.subHeight = image.height;
		image.offsetX = 0;
		image.offsetY = 0;
	}
}
