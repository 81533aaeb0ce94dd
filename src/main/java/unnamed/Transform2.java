package unnamed;

/**
 * A 2D transform of a component's image: origin, scale, rotation and shear, with a mode and flags.
 * Also flips a sprite upside down, and holds the lower-cased OS name.
 */
public class Transform2 {

	static String osNameLower;

	int originX;
	int originY;
	int scaleX;
	int scaleY;
	int rotation;
	int shear;
	int mode;
	int flags;

	/**
	 * Every instance field is copied; the static osNameLower is left as it is.
	 */
	void copyFrom(Transform2 src) {
		this.originX = src.originX;
		this.originY = src.originY;
		this.scaleX = src.scaleX;
		this.scaleY = src.scaleY;
		this.rotation = src.rotation;
		this.shear = src.shear;
		this.mode = src.mode;
		this.flags = src.flags;
	}

	/**
	 * Flips the sprite upside down, its offset within the full height included.
	 */
	static void applyTo(Sprite sprite) {
		int[] flipped = new int[sprite.width * sprite.height];
		int i = 0;
		// Rows are copied in reverse order, while pixels within a row keep their order.
		for (int y = sprite.height - 1; y >= 0; --y) {
			for (int x = 0; x < sprite.width; ++x) {
				flipped[i++] = sprite.pixels[x + y * sprite.width];
			}
		}
		sprite.pixels = flipped;
		// The bottom margin becomes the top one: maxHeight 20, height 10 and offsetY 3 give 7.
		sprite.offsetY = sprite.maxHeight - sprite.height - sprite.offsetY;
	}
}
