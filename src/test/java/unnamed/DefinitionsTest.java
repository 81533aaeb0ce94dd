/*
 * Builds an in-memory config archive whose files are opcode streams and installs it as both
 * Archives.configArchive and Writer.cacheArchive for each test. Group 6 holds object definitions,
 * group 11 param definitions, group 72 world entity configs and group 38 database rows. The tests
 * load each kind through its own loader, check the decoded fields, and check that a second load
 * returns the cached instance. Other tests build separate archives for textures and sprites, and
 * the host fixture records events such as PostObjectComposition.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.ObjectComposition;
import net.runelite.api.WorldEntityConfig;
import net.runelite.api.events.PostObjectComposition;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Definitions decoded from the config archive's opcode streams and cached per id.
 */
class DefinitionsTest {

	HostFixture host;
	/**
	 * The archives in place before the test, written back in restore.
	 */
	ArchiveLoader previousConfig;
	ArchiveLoader previousParams;

	@BeforeEach
	void install() throws ReflectiveOperationException {
		this.host = new HostFixture();
		this.previousConfig = Archives.configArchive;
		this.previousParams = Writer.cacheArchive;
		CacheData config = new CacheData()
				.file(6, 9001, GameServer.bytes(buf -> {
					buf.writeByte(1, 0);
					buf.writeByte(1, 0);
					buf.writeShortBe(17);
					buf.writeByte(10, 0);
					buf.writeByte(2, 0);
					buf.writeString("Crate", 0);
					// Opcodes 14 and 15 carry the sizes 2 and 3.
					buf.writeByte(14, 0);
					buf.writeByte(2, 0);
					buf.writeByte(15, 0);
					buf.writeByte(3, 0);
					buf.writeByte(30, 0);
					buf.writeString("Open", 0);
					// The action text "hidden" goes into slot 1, which reads back as null.
					buf.writeByte(31, 0);
					buf.writeString("hidden", 0);
					// Opcode 249 holds a count of two params, each with a type byte (0 for int, 1
					// for string), a 3-byte id and its value: 9101 gets 77 and 9102 gets "lid".
					buf.writeByte(249, 0);
					buf.writeByte(2, 0);
					buf.writeByte(0, 0);
					buf.writeMediumBe(9101);
					buf.writeIntBe(77);
					buf.writeByte(1, 0);
					buf.writeMediumBe(9102);
					buf.writeString("lid", 0);
					buf.writeByte(0, 0);
				}))
				.file(11, 9101, param('i', 5, null))
				.file(11, 9102, param('s', 0, "none"))
				.file(11, 9103, param('i', 300, null))
				.file(72, 9003, GameServer.bytes(buf -> {
					// Opcodes 6 to 9 give bounds x, y, width and height of 4 to 7, and opcode 20
					// gives category 12.
					buf.writeByte(6, 0);
					buf.writeShortBe(4);
					buf.writeByte(7, 0);
					buf.writeShortBe(5);
					buf.writeByte(8, 0);
					buf.writeShortBe(6);
					buf.writeByte(9, 0);
					buf.writeShortBe(7);
					buf.writeByte(20, 0);
					buf.writeShortBe(12);
					buf.writeByte(0, 0);
				}))
				.file(72, 9201, new byte[] {26, 0, 60, 0})
				.file(72, 9202, new byte[] {26, 0, 61, 0})
				.file(38, 9004, GameServer.bytes(buf -> {
					// Opcode 3 lists columns until 255: column 1 has types 0 and 2, then two rows
					// of an int and a string, read back as 42, "x", -3, "y". The bytes after
					// opcode 4 carry the table id checked below.
					buf.writeByte(3, 0);
					buf.writeByte(2, 0);
					buf.writeByte(1, 0);
					buf.writeByte(2, 0);
					buf.writeByte(0, 0);
					buf.writeByte(2, 0);
					buf.writeIntBe(2);
					buf.writeIntBe(42);
					buf.writeString("x", 0);
					buf.writeIntBe(-3);
					buf.writeString("y", 0);
					buf.writeByte(255, 0);
					buf.writeByte(4, 0);
					buf.writeByte(0x85, 0);
					buf.writeByte(0x02, 0);
					buf.writeByte(0, 0);
				}));
		Archives.configArchive = config.storeFed(30);
		Writer.cacheArchive = Archives.configArchive;
	}

	@AfterEach
	void restore() {
		Archives.configArchive = this.previousConfig;
		Writer.cacheArchive = this.previousParams;
		this.host.close();
	}

	/**
	 * Builds a param definition stream with opcode 1 and the type char, opcode 2 and the default
	 * int, then opcode 5 and a string only when name is given, and ends with 0.
	 */
	static byte[] param(char type, int value, String name) {
		return GameServer.bytes(buf -> {
			buf.writeByte(1, 0);
			buf.writeByte(type, 0);
			buf.writeByte(2, 0);
			buf.writeIntBe(value);
			if (name != null) {
				buf.writeByte(5, 0);
				buf.writeString(name, 0);
			}
			buf.writeByte(0, 0);
		});
	}

	@Test
	void placeableObjectsAreDecodedCachedAndShownToTheHost() {
		ObjectComposition crate = AmbientDefinition.load(9001);
		assertEquals(9001, crate.getId());
		assertEquals("Crate", crate.getName());
		assertArrayEquals(new String[] {"Open", null, null, null, null}, crate.getActions());
		assertEquals(2, crate.getSizeX());
		assertEquals(3, crate.getSizeY());
		assertEquals(77, crate.getIntValue(9101));
		assertEquals("lid", crate.getStringValue(9102));
		// The second load returns the cached object, and the host saw exactly one
		// PostObjectComposition for it, so a cache hit posts no new event.
		assertSame(crate, AmbientDefinition.load(9001));
		assertEquals(1, this.host.events(PostObjectComposition.class).stream().filter(e -> e.getObjectComposition() == crate).count());

		// No stream exists for 9002, yet load still returns a default object with size 1 and
		// caches it.
		ObjectComposition missing = AmbientDefinition.load(9002);
		assertEquals(1, missing.getSizeX());
		assertSame(missing, AmbientDefinition.load(9002));
	}

	@Test
	void paramsFallBackToTheirDefinitionAndKeepTheirType() {
		ObjectComposition crate = AmbientDefinition.load(9006);
		// 9006 has no stream, so 9103 is not set on it and the read falls back to the definition's
		// default of 300.
		assertEquals(300, crate.getIntValue(9103));
		assertThrows(IllegalArgumentException.class, () -> crate.getStringValue(9103));
		crate.setValue(9103, 9);
		assertEquals(9, crate.getIntValue(9103));
		// A value must match the param's declared type: 9103 holds ints and 9102 holds strings.
		assertThrows(IllegalArgumentException.class, () -> crate.setValue(9103, "nine"));
		assertThrows(IllegalArgumentException.class, () -> crate.setValue(9102, 1));
		assertSame(Writer.getDefinition(9103), Writer.getDefinition(9103));
	}

	@Test
	void worldEntityConfigsAreDecodedAndCached() {
		WorldEntityConfig config = ObjectDefinition.lookupDef(9003);
		assertEquals(9003, config.getId());
		assertEquals(4, config.getBoundsX());
		assertEquals(5, config.getBoundsY());
		assertEquals(6, config.getBoundsWidth());
		assertEquals(7, config.getBoundsHeight());
		assertEquals(12, config.getCategory());
		assertSame(config, ObjectDefinition.lookupDef(9003));
	}

	@Test
	void databaseRowsHoldTypedColumnsAndAreCached() {
		Table row = Table.loadTable(9004);
		assertEquals(261, row.getTableID());
		assertArrayEquals(new Object[] {42, "x", -3, "y"}, row.getArrayFor(1));
		// The row's column 1 keeps its type list, 0 and 2, as read from the stream.
		assertArrayEquals(new int[] {0, 2}, row.intArrays[1]);
		assertNull(row.getArrayFor(0));
		assertSame(row, Table.loadTable(9004));

		// A row with no stream gets table id -1 and is cached like any other.
		Table empty = Table.loadTable(9005);
		assertEquals(-1, empty.getTableID());
		assertNull(empty.getArrayFor(0));
		assertSame(empty, Table.loadTable(9005));
	}

	@Test
	void optionBlocksReadTheirFlagsAndEntries() {
		OptionBlock block = new OptionBlock();
		assertTrue(block.isOptionSet(4));
		// 0b00101 sets bits 0 and 2 and leaves bit 1 clear.
		OptionBlock.setFlags(block, 0b00101);
		assertTrue(block.isOptionSet(0));
		assertFalse(block.isOptionSet(1));
		assertTrue(block.isOptionSet(2));
		assertTrue(block.isOptionSet(5));
		assertTrue(block.isOptionSet(-1));

		block.setEntries(new String[] {"Use", null});
		assertEquals("Use", block.getEntry(0));
		assertNull(block.getEntry(1));
		// Indexes outside the entry array, such as 2 and -1, give null just as a null entry does.
		assertNull(block.getEntry(2));
		assertNull(block.getEntry(-1));
	}

	@Test
	void intRangeTablesMatchInclusiveRanges() {
		SpriteMask mask = new SpriteMask(3, 20, new int[] {5, 0, -1}, new int[] {10, 3, 0}, 0);
		assertTrue(SpriteMask.contains(mask, 10, 0, -1455555169));
		assertTrue(SpriteMask.contains(mask, 15, 0, -1455555169));
		assertFalse(SpriteMask.contains(mask, 16, 0, -1455555169));
		assertFalse(SpriteMask.contains(mask, 9, 0, -1455555169));
		// Entry 1 includes 3 but not 4, so its upper end is inclusive; index 3 lies past the three
		// entries and gives false.
		assertTrue(mask.isInRange(3, 1));
		assertFalse(mask.isInRange(4, 1));
		assertFalse(mask.isInRange(0, 2));
		assertFalse(mask.isInRange(10, 3));
		assertFalse(SpriteMask.contains(mask, 10, -1, -1455555169));
	}

	/**
	 * A sprite file of one size by size image whose rows take palette colours 1, 2, 1, 2, ...
	 */
	static byte[] stripes(int size) {
		return GameServer.bytes(buf -> {
			buf.writeByte(0, 0);
			for (int p = 0; p < size * size; ++p) {
				// p / size % 2 colours whole rows alternately: with size 2, pixels 0 and 1 take
				// index 1 and pixels 2 and 3 take index 2.
				buf.writeByte(1 + p / size % 2, 0);
			}
			// Palette colours 1 and 2, which the pixel assertions compare against.
			buf.writeMediumBe(0x102030);
			buf.writeMediumBe(0x405060);
			buf.writeShortBe(size);
			buf.writeShortBe(size);
			buf.writeByte(2, 0);
			buf.writeShortBe(0);
			buf.writeShortBe(0);
			buf.writeShortBe(size);
			buf.writeShortBe(size);
			buf.writeShortBe(1);
		});
	}

	@Test
	void paletteTexturesLoadAtTheirSizeAndScroll() {
		CacheData textures = new CacheData()
				.file(0, 0, new byte[] {0, 60, 0, 0, 0, 0, 0})
				.file(0, 1, new byte[] {0, 50, 0, 7, 1, 2, 1})
				.file(50, 0, stripes(64));
		ArchiveLoader archive = textures.storeFed(31);
		TextureDefinition texture = new TextureLoader(archive).get(1);
		assertTrue(texture.opaque);

		// At size 64 the image is unscaled: pixel 0 in row 0 has colour 1, and pixel 64, the start
		// of row 1, has colour 2.
		assertTrue(texture.loadPixels(1.0D, 64, archive));
		assertEquals(0x102030, texture.getPixels()[0]);
		assertEquals(0x405060, texture.getPixels()[64]);
		// Scrolling by one row swaps the stripes, so pixel 4095 in odd row 63 changes from colour
		// 2 to colour 1.
		texture.animate(1);
		assertEquals(0x405060, texture.getPixels()[0]);
		assertEquals(0x102030, texture.getPixels()[4095]);

		// At 128 each source row fills two rows of 128, so row 1 still has colour 1, row 2 has
		// colour 2, and there are 16384 pixels.
		assertTrue(texture.loadPixels(1.0D, 128, archive));
		assertEquals(16384, texture.getPixels().length);
		assertEquals(0x102030, texture.getPixels()[128 + 5]);
		assertEquals(0x405060, texture.getPixels()[2 * 128 + 5]);
		assertThrows(RuntimeException.class, () -> texture.loadPixels(1.0D, 32, archive));
		// Texture 0 has no image in this archive, so loading reports false.
		assertFalse(new TextureLoader(archive).get(0).loadPixels(1.0D, 64, archive));
	}

	@Test
	void loadedSpritesAreKeptAndFailedLoadsRetried() {
		ArchiveLoader previous = OptionBlock.cache;
		try {
			// The sprite archive is swapped for this test and restored in finally, even when an
			// assertion fails.
			OptionBlock.cache = new CacheData().file(60, 0, stripes(2)).storeFed(34);
			ObjectDefinition entity = ObjectDefinition.lookupDef(9201);
			Sprite icon = entity.loadModel((byte) 123);
			assertArrayEquals(new int[] {0x102030, 0x102030, 0x405060, 0x405060}, icon.pixels);
			// 9202's group 61 is absent from this archive, so there is no sprite.
			assertNull(ObjectDefinition.lookupDef(9202).loadModel((byte) 123));

			OptionBlock.cache = new CacheData().file(61, 0, stripes(2)).storeFed(34);
			// With group 60 now gone, 9201 still returns the same sprite, which shows that a
			// loaded sprite is kept.
			assertSame(icon, entity.loadModel((byte) 123));
			// 9202 failed before and is tried again, now finding group 61 with its width of 2.
			assertEquals(2, ObjectDefinition.lookupDef(9202).loadModel((byte) 123).width);
		} finally {
			OptionBlock.cache = previous;
		}
	}
}
