package unnamed;

/**
 * The sprites of the last decoded sprite file: the full size shared by all of them, and per
 * sprite its offset, size and palette-indexed pixels. The palette goes to Palette.entry and the
 * heights to PaletteData.subHeights. width is stored as value * -1782208217, height as value *
 * -220477135.
 */
public class SpriteData {

	static int count;
	static int width;
	static int height;
	static int[] offsetsX;
	static int[] offsetsY;
	static int[] subWidths;
	static byte[][] pixels;

	/**
	 * Reads a sprite file. Its trailer, read backwards from the end, holds the sprite count (last
	 * two bytes), the full width and height, the palette size less one, the offsets and sizes of
	 * every sprite, and before that the palette (three bytes per colour, colour 0 transparent). The
	 * pixels come first: per sprite a flags byte (bit 0: stored column by column) and one palette
	 * index per pixel.
	 */
	static void decode(byte[] data) {
		AbstractBuffer buffer = new AbstractBuffer(data);
		// The trailer is read from the end of the data, and the last two bytes hold the sprite
		// count.
		buffer.setPosition(data.length - 2);
		count = buffer.readUnsignedShort(1);
		offsetsX = new int[count];
		offsetsY = new int[count];
		subWidths = new int[count];
		PaletteData.subHeights = new int[count];
		pixels = new byte[count][];
		// Before the count, the trailer holds 7 bytes plus 8 per sprite: width and height (2
		// each), palette size (1), then four 2-byte arrays. For example, 3 sprites start 31 bytes
		// before the end.
		buffer.setPosition(data.length - 7 - count * 8);
		width = buffer.readUnsignedShort(1) * -1782208217;
		height = buffer.readUnsignedShort(1) * -220477135;
		// The size is stored less one, so a stored 0 means a palette holding only the transparent
		// colour.
		int paletteSize = (buffer.readUnsignedByte(1) & 255) + 1;
		for (int i = 0; i < count; ++i) {
			offsetsX[i] = buffer.readUnsignedShort(1);
		}
		for (int i = 0; i < count; ++i) {
			offsetsY[i] = buffer.readUnsignedShort(1);
		}
		for (int i = 0; i < count; ++i) {
			subWidths[i] = buffer.readUnsignedShort(1);
		}
		for (int i = 0; i < count; ++i) {
			PaletteData.subHeights[i] = buffer.readUnsignedShort(1);
		}
		// The palette lies just before the trailer at 3 bytes per colour. Colour 0 is not stored.
		buffer.setPosition(data.length - 7 - count * 8 - (paletteSize - 1) * 3);
		Palette.entry = new int[paletteSize];
		for (int i = 1; i < paletteSize; ++i) {
			int colour = buffer.readUnsignedMedium((byte) 0);
			// A stored 0 becomes 1, so a black entry is not taken as transparent.
			Palette.entry[i] = colour == 0 ? 1 : colour;
		}
		buffer.setPosition(0);
		for (int i = 0; i < count; ++i) {
			int w = subWidths[i];
			int h = PaletteData.subHeights[i];
			byte[] indices = new byte[w * h];
			pixels[i] = indices;
			int flags = buffer.readUnsignedByte(1);
			if ((flags & 1) == 0) {
				for (int p = 0; p < indices.length; ++p) {
					indices[p] = (byte) buffer.readUnsignedByte(1);
				}
			} else {
				for (int x = 0; x < w; ++x) {
					for (int y = 0; y < h; ++y) {
						// Column-by-column data is written into row-major order here.
						indices[x + y * w] = (byte) buffer.readUnsignedByte(1);
					}
				}
			}
		}
	}

	/**
	 * One sprite per image of the last decoded sprite file, its palette indices turned into
	 * colours; the decoded data is dropped afterwards.
	 */
	static Sprite[] getModels(int guard) {
		Sprite[] sprites = new Sprite[count];
		for (int i = 0; i < count; ++i) {
			Sprite sprite = sprites[i] = new Sprite();
			// width and height are stored encoded, and these factors read them back.
			sprite.maxWidth = -95603049 * width;
			sprite.maxHeight = height * -159584303;
			sprite.offsetX = offsetsX[i];
			sprite.offsetY = offsetsY[i];
			sprite.width = subWidths[i];
			sprite.height = PaletteData.subHeights[i];
			byte[] indices = pixels[i];
			sprite.pixels = new int[sprite.width * sprite.height];
			for (int p = 0; p < sprite.pixels.length; ++p) {
				sprite.pixels[p] = Palette.entry[indices[p] & 255];
			}
		}
		// The decoded data is dropped here, so each decode is followed by one getModels.
		KeyComparator.clearCaches(814602571);
		return sprites;
	}
}
