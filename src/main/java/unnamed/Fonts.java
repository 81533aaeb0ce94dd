package unnamed;

/**
 * The font text is drawn in: the cache's font once loaded (its glyphs the sprite group named
 * NAME, its metrics the same group and file of the font metrics archive), until then a plain
 * one.
 */
public class Fonts {
	static final String NAME = "font";
	static final ResourceRef REF = new ResourceRef(NAME);
	static Font font;
	static boolean fromCache;

	/**
	 * Takes the cache's font once its glyphs and metrics have loaded; the plain font stands in
	 * until then.
	 */
	static void load() {
		ArchiveLoader glyphs = client.archives[CacheStores.SPRITES];
		ArchiveLoader metrics = client.archives[CacheStores.FONT_METRICS];
		if (!fromCache && glyphs != null && metrics != null) {
			Font loaded = (Font) new ResourceMapper(glyphs, metrics).resolveBatch(new ResourceRef[] {REF}).get(REF);
			fromCache = loaded != null;
			font = fromCache ? loaded : font;
		}
		if (font == null) {
			font = Font.plain();
		}
	}
}
