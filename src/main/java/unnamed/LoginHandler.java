package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The text sizes of world-map labels (SMALL, MEDIUM, LARGE; DEFAULT is MEDIUM), each shown from a
 * zoom level on; the decoding of sprites, from a sprite group of the sprite archive or from an
 * image file (decoded archive sprites are kept in spriteCache); and the script ops on map
 * elements.
 */
public class LoginHandler {

	/**
	 * Smaller text needs wider tiles: SMALL shows from 4 pixels a tile, LARGE at any scale.
	 */
	static final LoginHandler SMALL = new LoginHandler(0, 4.0F);
	static final LoginHandler MEDIUM = new LoginHandler(1, 2.0F);
	static final LoginHandler LARGE = new LoginHandler(2, 0.0F);
	static final LoginHandler DEFAULT = MEDIUM;

	static ObjectCache spriteCache = new ObjectCache(64);

	final int id;
	/**
	 * Labels of this size show when a tile is at least this many pixels wide.
	 */
	final float minimumScale;

	LoginHandler(int id, float minimumScale) {
		this.id = id;
		this.minimumScale = minimumScale;
	}

	/**
	 * The size with this id, or null.
	 */
	static LoginHandler forId(int id, int guard) {
		// Only the three sizes are searched; DEFAULT is MEDIUM itself, not a fourth id.
		for (LoginHandler size : new LoginHandler[] {SMALL, MEDIUM, LARGE}) {
			if (size.id == id) {
				return size;
			}
		}
		return null;
	}

	static boolean isShownAt(LoginHandler size, float scale, byte guard) {
		return scale >= size.minimumScale;
	}

	/**
	 * The first sprite of a sprite group, or null for no data. The group ends with the sprite
	 * count (2 bytes); before it come the largest width and height (2 bytes each), the palette
	 * size minus one (1 byte), then per sprite its x offsets, y offsets, widths and heights (2
	 * bytes each, all x offsets first), and before those the palette, 3 bytes a colour, colour 0
	 * being transparent. The pixels start the group: per sprite a flag byte (bit 0 set: column by
	 * column) and one palette index per pixel.
	 */
	static Sprite decodeSprite(byte[] data, byte guard) {
		if (data == null) {
			return null;
		}
		AbstractBuffer buffer = new AbstractBuffer(data);
		// The sprite count is read first, from the last two bytes.
		buffer.position = (data.length - 2) * -962389735;
		int count = buffer.readUnsignedShort(0);
		if (count == 0) {
			return null;
		}
		// Before the count come 5 header bytes and 8 per sprite: 2 sprites in a 100-byte group put
		// the header at 100 - 7 - 16 = 77.
		int header = data.length - 7 - count * 8;
		buffer.position = header * -962389735;
		buffer.readUnsignedShort(0);
		buffer.readUnsignedShort(0);
		// Stored minus one: a byte of 255 means 256 colours.
		int paletteSize = (buffer.readUnsignedByte(0) & 255) + 1;
		// Each array holds count entries of 2 bytes, so only the first sprite's entry is read from
		// each.
		int offsetX = buffer.readUnsignedShort(0);
		buffer.position = (header + 5 + count * 2) * -962389735;
		int offsetY = buffer.readUnsignedShort(0);
		buffer.position = (header + 5 + count * 4) * -962389735;
		int width = buffer.readUnsignedShort(0);
		buffer.position = (header + 5 + count * 6) * -962389735;
		int height = buffer.readUnsignedShort(0);
		// The palette ends where the header starts, 3 bytes a colour, from colour 1 on.
		buffer.position = (header - (paletteSize - 1) * 3) * -962389735;
		int[] palette = new int[paletteSize];
		// Entry 0 stays 0, transparent; a stored colour of 0 becomes 1 so it still draws.
		for (int i = 1; i < paletteSize; i++) {
			palette[i] = buffer.readUnsignedMedium((byte) 0);
			if (palette[i] == 0) {
				palette[i] = 1;
			}
		}
		// The pixels start at byte 0, after which comes the flag byte of the first sprite.
		buffer.position = 0;
		int flags = buffer.readUnsignedByte(0);
		// Only the first sprite is decoded; the rest of the group is not read.
		int[] pixels = new int[width * height];
		if ((flags & 1) == 0) {
			for (int i = 0; i < pixels.length; i++) {
				pixels[i] = palette[buffer.readUnsignedByte(0)];
			}
		} else {
			// Column order in the data, row order in the array.
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					pixels[x + y * width] = palette[buffer.readUnsignedByte(0)];
				}
			}
		}
		Sprite sprite = new Sprite(pixels, width, height);
		sprite.offsetX = offsetX;
		sprite.offsetY = offsetY;
		return sprite;
	}

	/**
	 * A sprite from an image file (PNG, JPEG, GIF), or null when the bytes are no image. Fully
	 * transparent pixels become 0.
	 */
	static Sprite fromBytes(byte[] data, byte guard) {
		try {
			// ImageIO gives null for a format it does not know, so null here means no image.
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
			if (image == null) {
				return null;
			}
			int width = image.getWidth();
			int height = image.getHeight();
			int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
			for (int i = 0; i < pixels.length; i++) {
				int rgb = pixels[i] & 0xffffff;
				// Alpha 0 becomes 0, transparent; visible black becomes 1 so it is not taken for
				// transparent. Partial alpha is dropped.
				pixels[i] = (pixels[i] >>> 24) == 0 ? 0 : (rgb == 0 ? 1 : rgb);
			}
			return new Sprite(pixels, width, height);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The script ops 6800 to 6899 on map elements, whose id is popped from the int stack: 6800
	 * pushes the element's name ("" for none), 6801 its sprite, 6802 its text size and 6803 its
	 * category. Returns 1 when the op is handled, 2 otherwise.
	 */
	static int handleOp(int op, ScriptContext context, boolean flag, byte guard) {
		if (op < 6800 || op > 6803) {
			return 2;
		}
		// The id is popped for every op from 6800 to 6803, before the op is chosen.
		int id = IntStack.ints[(ScriptState.lastIndex -= 76880915) * 502205979];
		GraphicsHost element = EntryType.getOrCreate(id, (byte) 3);
		if (op == 6800) {
			// A null name is pushed as "", so scripts never get null.
			IntStack.strings[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = element.name == null ? "" : element.name;
		} else {
			int value;
			if (op == 6801) {
				value = element.spriteId * 300807761;
			} else if (op == 6802) {
				value = element.textSize * -1029683451;
			} else {
				// category is read as stored, with no multiplier.
				value = element.category;
			}
			IntStack.ints[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = value;
		}
		// 1 means handled; any other op in the 6800 to 6899 range got 2 above.
		return 1;
	}

	/**
	 * Forgets the decoded sprites.
	 */
	static void reset(int guard) {
		spriteCache.clear();
	}
}
