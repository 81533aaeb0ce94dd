/*
 * Tests SceneTile, a world-map region that builds map icons from the locs in landscape records.
 * The static block writes one source region group and stores it in an archive, and also builds a
 * font. Before each test, definitions() registers BANK with map element 7 and loads elements 7 and
 * 8; restore puts HostTable.hosts back afterwards. A region is fed either a whole Landscape or a
 * set of chunk RecordHeaders together with icons given from outside. loadLandscape then reads the
 * locs and turns those whose definition has an element into MapIcons at absolute tiles, and it
 * lays out labels only when fonts are given.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldMapRegionTest {

	static final int BANK = 40001;
	static final int TREE = 40002;

	static CacheData records;
	static ResourceArchive maps;
	static HashMap<LoginHandler, Font> fonts = new HashMap<>();

	GraphicsHost[] elements;

	static {
		// Source region group 3: on plane 0 a tree and the bank at (10, 20), on plane 1 the bank
		// again there and at (13, 42).
		AbstractBuffer out = new AbstractBuffer(20000);
		// The group is written plane by plane, then x, then y. Each tile starts with 0 when it is
		// empty, or with 4 followed by a loc count and, for each loc, its int id and one more
		// byte.
		for (int plane = 0; plane < 4; plane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					int[] locs = plane == 0 && x == 10 && y == 20 ? new int[] {TREE, BANK}
							: plane == 1 && (x == 10 && y == 20 || x == 13 && y == 42) ? new int[] {BANK} : new int[0];
					out.writeByte(locs.length == 0 ? 0 : 4, 0);
					if (locs.length != 0) {
						out.writeByte(locs.length, 0);
						for (int loc : locs) {
							out.writeIntBe(loc);
							out.writeByte(10 << 2, 0);
						}
					}
				}
			}
		}
		// Group 3 holds the written locs and group 4 holds a single byte; storeFed turns these
		// records into the archive that most tests load from.
		records = new CacheData().file(3, 0, Arrays.copyOf(out.data, out.getPosition())).file(4, 0, new byte[1]);
		maps = records.storeFed(19);

		// Every glyph is 6 wide and 10 high, so a four-letter label such as "Bank" comes out 24
		// wide.
		byte[] advances = new byte[256];
		Arrays.fill(advances, (byte) 6);
		int[] heights = new int[256];
		Arrays.fill(heights, 10);
		Font font = new Font(advances, new int[256], new int[256], new int[256], heights, new int[] {0}, new byte[256][0]);
		fonts.put(LoginHandler.DEFAULT, font);
	}

	@BeforeEach
	void definitions() {
		AmbientDefinition bank = new AmbientDefinition();
		// Only BANK gets a map element; TREE keeps a default definition and so yields no icon.
		bank.setMapIconId(7);
		AmbientDefinition.objectCache.put(bank, BANK);
		AmbientDefinition.objectCache.put(new AmbientDefinition(), TREE);
		// The current hosts are kept here and put back in restore, so the elements loaded for one
		// test do not remain for the others.
		this.elements = HostTable.hosts;
		// Element 7 is labelled "Bank" in the middle size; element 8 is hidden.
		SpriteUtil.loadSprites(new CacheData().file(35, 7, element(3, "Bank", 6, 1)).file(35, 8, element(7)).storeFed(CacheStores.CONFIG), null, -1634997918);
	}

	@AfterEach
	void restore() {
		HostTable.hosts = this.elements;
	}

	/**
	 * Each Integer is written as one byte and each String as a C string, and a final 0 ends the
	 * element's opcode list.
	 */
	static byte[] element(Object... opcodes) {
		AbstractBuffer out = new AbstractBuffer(64);
		for (Object value : opcodes) {
			if (value instanceof String) {
				out.writeCString((String) value);
			} else {
				out.writeByte((Integer) value, 0);
			}
		}
		out.writeByte(0, 0);
		return Arrays.copyOf(out.data, out.getPosition());
	}

	/**
	 * Icons are keyed by region-local tile on plane 0, whatever plane the icon itself is on.
	 */
	static MapIcon icon(SceneTile region, int x, int y) {
		return (MapIcon) region.getIcons().get(new MathUtil(0, x, y));
	}

	@Test
	void aRegionFromOneLandscapeGetsAnIconPerTileOfItsLocs() {
		SceneTile region = new SceneTile(50, 51, 0, fonts);
		region.setLandscape(new Landscape(3, 40, 45, 0), new LinkedList<>());

		assertTrue(region.loadLandscape(maps, 270388781));

		// There are three locs with elements, but the two at (10, 20) share one tile, which leaves
		// two icons.
		assertEquals(2, region.getIcons().size());
		// The lower plane's loc wins the tile; the tree has no map element.
		MapIcon bank = icon(region, 10, 20);
		// 50 * 64 + 10 = 3210 and 51 * 64 + 20 = 3284: region-local tiles are offset by the
		// region's first tile.
		assertEquals(new MathUtil(0, 50 * 64 + 10, 51 * 64 + 20), bank.position);
		assertEquals(7, bank.getElementId(0));
		LoginWidget label = bank.getLabel(0);
		assertEquals("Bank", label.text);
		// 24 is four characters at an advance of 6.
		assertEquals(24, label.width * -951665473);
		assertEquals(5, label.height * 30964813);
		// The bank at (13, 42) exists only on plane 1, so its icon keeps plane 1 even though its
		// key is on plane 0.
		assertEquals(new MathUtil(1, 50 * 64 + 13, 51 * 64 + 42), icon(region, 13, 42).position);
	}

	@Test
	void aRegionIsNotReadyUntilItsRecordArrives() {
		// The archive starts with only the index, so record group 3 is missing.
		ResourceArchive archive = new ResourceArchive(null, null, new BlockStore(), 20, false, false, false, false, false);
		ResourceArchive.storeBlockStatic(archive, 0, records.index(), true, false, (byte) 41);
		SceneTile region = new SceneTile(50, 51, 0, null);
		region.setLandscape(new Landscape(3, 40, 45, 0), new LinkedList<>());

		// A missing record makes loadLandscape return false and add no icons, and the region can
		// be loaded again later.
		assertFalse(region.loadLandscape(archive, 270388781));
		assertTrue(region.getIcons().isEmpty());

		byte[] packed = records.packedGroup(3);
		ResourceArchive.storeBlockStatic(archive, 3, Arrays.copyOf(packed, packed.length + 4), false, true, (byte) 41);
		assertTrue(region.loadLandscape(archive, 270388781));
		assertEquals(2, region.getIcons().size());
	}

	@Test
	void aRegionFromChunksShowsEachChunkWhereItIsPlaced() {
		SceneTile region = new SceneTile(50, 51, 0, null);
		HashSet<RecordHeader> chunks = new HashSet<>();
		// Source chunk (1, 2) shown as chunk (5, 6), source chunk (1, 5) as chunk (0, 0), and a
		// chunk of the region to the west.
		chunks.add(new RecordHeader(3, 40, 45, 0, 1, 2, 50, 51, 5, 6));
		// Source chunk (1, 5) holds the plane 1 bank at (13, 42), offset 5, 2, which lands at 5, 2
		// when shown as chunk (0, 0).
		chunks.add(new RecordHeader(3, 40, 45, 0, 1, 5, 50, 51, 0, 0));
		chunks.add(new RecordHeader(3, 40, 45, 0, 1, 2, 49, 51, 5, 6));
		SceneTile.addRegionsFromSet(region, chunks, new LinkedList<>());

		// The chunk placed in region 49, 51 is not kept, so only two of the three headers remain.
		assertEquals(2, region.regions.size());
		assertTrue(region.loadLandscape(maps, 270388781));

		assertEquals(2, region.getIcons().size());
		assertEquals(new MathUtil(0, 50 * 64 + 42, 51 * 64 + 52), icon(region, 42, 52).position);
		assertEquals(new MathUtil(1, 50 * 64 + 5, 51 * 64 + 2), icon(region, 5, 2).position);
		// Without fonts no label is made.
		assertNull(icon(region, 42, 52).getLabel(0));
	}

	@Test
	void iconsGivenFromOutsideAreKeptWhenInTheRegionAndShown() {
		SceneTile region = new SceneTile(50, 51, 0, fonts);
		List<StaticMapIcon> given = new LinkedList<>();
		// Region 50, 51 spans tiles 3200..3263 by 3264..3327. 3205, 3270 lies inside it and uses
		// the shown element 7, 3270 lies east of it, and 3206 uses element 8, which is hidden.
		given.add(new StaticMapIcon(null, new MathUtil(0, 3205, 3270), 7, null));
		given.add(new StaticMapIcon(null, new MathUtil(0, 3270, 3270), 7, null));
		given.add(new StaticMapIcon(null, new MathUtil(0, 3206, 3270), 8, null));
		region.setLandscape(new Landscape(3, 40, 45, 0), given);
		region.loadLandscape(maps, 270388781);

		List<MapIcon> all = region.getAllIcons((byte) 0);
		// The one kept given icon and the two icons from the landscape make three, and the given
		// icon comes first.
		assertEquals(3, all.size());
		MapIcon kept = all.get(0);
		assertEquals(new MathUtil(0, 3205, 3270), kept.position);
		assertEquals("Bank", kept.getLabel(0).text);
	}
}
