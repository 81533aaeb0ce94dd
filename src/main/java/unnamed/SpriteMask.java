package unnamed;

/**
 * The shape a component's sprite is drawn into: for each row, where the shape starts and how wide
 * it is. width and height are stored encoded.
 */
public class SpriteMask {
	int width;
	int height;
	int[] xStarts;
	int[] xWidths;

	/**
	 * True when (x, y), relative to the mask's top-left corner, lies inside the shape.
	 */
	static boolean contains(SpriteMask mask, int x, int y, int guard) {
		if (y < 0 || y >= mask.height * -170473585) {
			return false;
		}
		return x >= mask.xStarts[y] && x < mask.xStarts[y] + mask.xWidths[y];
	}
}
