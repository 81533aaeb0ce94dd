package unnamed;

/**
 * A version number (major.minor.patch), and the loading of fonts: glyph sprites from one archive,
 * metrics from the same group and file of another.
 */
public class ResourceLoader {

	int major;
	int minor;
	int patch;

	void applyVersion(String version) {
		GzipDecompressor.parseVersion(this, version);
	}

	/**
	 * The font, or null while its sprites or metrics are not loaded.
	 */
	static Font load(ArchiveLoader sprites, ArchiveLoader metrics, int group, int file, int guard) {
		// The metrics are read only once the sprites are in.
		if (!Clock.loadSpriteData(sprites, group, file, 1528923095)) {
			return null;
		}
		byte[] data = ArchiveLoader.readFile(metrics, group, file, guard);
		if (data == null) {
			return null;
		}
		// Takes the shared arrays loadSpriteData just filled, so nothing may load other sprites in
		// between.
		Font font = new Font(data, SpriteData.offsetsX, SpriteData.offsetsY, SpriteData.subWidths, PaletteData.subHeights, Palette.entry, SpriteData.pixels);
		// Runs only after the font has taken the shared sprite arrays.
		KeyComparator.clearCaches(1786963897);
		return font;
	}
}
