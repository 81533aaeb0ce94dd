package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sun.misc.Unsafe;

class ClientUpdaterTest {

	/**
	 * The one shape that all four entity readers are called through.
	 */
	interface Reader {
		void read(AuthToken scene, BitBuffer buffer, int protocol);
	}

	final ArchiveLoader previousArchive = GameArchives.archive;
	AuthToken scene;

	@BeforeEach
	void setUp() throws Exception {
		PlayerListTest.startClient();
		scene = AuthToken.mainView;
	}

	@AfterEach
	void tearDown() {
		PlayerListTest.stopClient();
		GameArchives.archive = previousArchive;
	}

	/**
	 * Reads the bytes as one world entity packet of the given protocol, as long as the packet.
	 */
	void read(Reader reader, int protocol, int... bytes) {
		BitBuffer buffer = new BitBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			buffer.data[i] = (byte) bytes[i];
		}
		// The packet length tells the reader where these bytes end.
		client.packetWriter.packetLength = bytes.length * 251416759;
		reader.read(scene, buffer, protocol);
	}

	@Test
	void entitiesAreSpawnedKeptAndDropped() {
		ObjectDefinition config = new ObjectDefinition();
		// Config 9301 is cached so the spawn finds it without an archive.
		ObjectDefinition.definitionCache.put(config, 9301);
		// All four readers must read the same bytes the same way.
		for (Reader reader : new Reader[] {ClientUpdater::readNpcUpdates, ClientUpdater::readEntityUpdates, ClientUpdater::readSceneEntityUpdates,
				(view, buffer, protocol) -> NpcOverrideData.applyUpdate(view, buffer, protocol, 0)}) {
			client.viewManager = new WorldViewManager();
			scene = client.viewManager.createMainViewAt(104, 104, 4);
			// None kept; a spawn of entity 3 with a 16 by 16 view, config 9301 (0x2455, its low
			// byte plus 128) and an unchanged model.
			read(reader, 7, 0, 0, 3, 0x22, 0, 0, 0x24, 0xd5, 0);
			WorldEntity entity = (WorldEntity) scene.worldEntities.getLink(3);
			assertSame(config, entity.definition);
			assertSame(entity.worldView, AuthToken.forId(3));
			assertEquals(16, entity.worldView.getSizeX());
			assertEquals(1, scene.entityIndices.count((short) 0));

			// Other protocols read nothing; then it is kept without a new model, with a hitmark.
			read(reader, 5, 2);
			read(reader, 7, 1, 1, 0x1, 9);
			assertEquals(9, entity.value);
			assertEquals(1, scene.entityIndices.count((short) 0));

			// More kept entries than are tracked.
			assertThrows(RuntimeException.class, () -> read(reader, 7, 2));

			// Dropped: its view goes too.
			read(reader, 7, 0);
			assertNull(AuthToken.forId(3));
			assertEquals(0, scene.entityIndices.count((short) 0));

			// Protocol 6 gives the view size as two bytes and the config (none: -1) before the model.
			read(reader, 6, 0, 0, 4, 3, 2, 0xff, 0xff, 0, 0, 0);
			assertEquals(24, ((WorldEntity) scene.worldEntities.getLink(4)).worldView.getSizeX());
			assertNull(((WorldEntity) scene.worldEntities.getLink(4)).definition);
		}
	}

	/**
	 * A chunk turned a quarter takes its locs round with it: a 2 by 1 object turned once itself, at
	 * (1, 2) of its source chunk, ends turned twice on the tiles that (1, 2) and (1, 3) turn to, and
	 * blocks them; a loc of another chunk stays out.
	 */
	@Test
	void aTurnedChunksLocsAreTurnedWithIt() {
		AmbientDefinition wide = new AmbientDefinition();
		wide.sizeX = 2 * 1320853163;
		// 9401 is 2 tiles wide; 9402 keeps the default size.
		AmbientDefinition.objectCache.put(wide, 9401);
		AmbientDefinition.objectCache.put(new AmbientDefinition(), 9402);
		scene.scene = new Position(104, 104);
		// 9401 sits at (9, 18), tile (1, 2) of the source chunk at (8, 16); 9402 at (0, 0) is in
		// another chunk.
		byte[] locs = GameServer.locs(new int[][] {{9401, 10, 1, 8 + 1, 16 + 2}, {9402, 0, 0, 0, 0}});

		// The target chunk starts at (40, 48), so the turned tile (2, 6) lands on (42, 54).
		ClientUpdater.placeLocs(scene, locs, 0, 40, 48, 0, 8, 16, 1);
		// Turned clockwise, (1, 2) goes to (2, 6) and (1, 3) to (3, 6).
		assertEquals(9401, Tile.getId(scene.scene.tags[0][42][54][Position.OBJECT]));
		// Bits 6 and up hold the turn: once for the object plus once for the chunk makes 2, over
		// type 10.
		assertEquals((byte) (2 << 6 | 10), scene.scene.metas[0][42][54][Position.OBJECT]);
		// Only one tag is set, so the loc from the other chunk was not placed.
		assertEquals(1, Arrays.stream(scene.scene.tags[0]).flatMap(Arrays::stream).flatMapToLong(Arrays::stream).filter(tag -> tag != 0L).count());
		int[][] flags = scene.maps[0].getFlags();
		// Flags are indexed one past the tile; bit 256 marks the two blocked tiles and not the one
		// beside them.
		assertEquals(256, flags[42 + 1][54 + 1] & 256);
		assertEquals(256, flags[43 + 1][54 + 1] & 256);
		assertEquals(0, flags[42 + 1][55 + 1] & 256);
	}

	@Test
	void regionLoadingQueuesEachRegionsArchivesOnce() throws Exception {
		client.playerList.activeCount = 0;
		// An archive holding only the group names of one region, made without its cache on disk.
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		GameArchives.archive = (ArchiveLoader) ((Unsafe) unsafe.get(null)).allocateInstance(ResourceArchive.class);
		GameArchives.archive.table = new HashMap();
		GameArchives.archive.table.put(ArchiveLoader.hashName("m50_53"), 4);
		GameArchives.archive.table.put(ArchiveLoader.hashName("l50_53"), 5);
		// Groups 4 and 5 each count one file; the first four count none.
		GameArchives.archive.groupFileCounts = new int[] {0, 0, 0, 0, 1, 1};

		// Origin (3200, 3400), one loc; two chunks of region (50, 53) on level 0, none elsewhere.
		int first = 400 << 14 | 424 << 3;
		// 400 >> 3 = 50 and 424 >> 3 = 53 (likewise 401 and 425), so both chunks are in region
		// (50, 53).
		int second = 401 << 14 | 425 << 3;
		GameServer.Bits bits = new GameServer.Bits().put(16, 3200).put(16, 3400).put(16, 1);
		bits.put(1, 1).put(26, first).put(1, 1).put(26, second);
		// 4 levels of 13 by 13 cells; only the first two cells hold a chunk, each marked by a 1
		// bit before its 26 bits.
		for (int cell = 2; cell < 4 * 13 * 13; cell++) {
			bits.put(1, 0);
		}
		// The four 32-bit values start on a byte boundary; the test expects them in objectLocs[0].
		bits.align();
		for (int value = 1; value <= 4; value++) {
			bits.put(32, value);
		}
		ClientUpdater.loadMapRegions(scene, bits.buffer(), (byte) 0);
		assertEquals(3200, scene.getBaseX());
		assertEquals(3400, scene.getBaseY());
		// Cells without a chunk read -1.
		assertEquals(second, client.planeFlags[0][0][1]);
		assertEquals(-1, client.planeFlags[1][0][0]);
		assertArrayEquals(new int[] {1, 2, 3, 4}, client.objectLocs[0]);
		// The region id is 50 << 8 | 53 = 12853, listed once for both chunks.
		assertArrayEquals(new int[] {50 << 8 | 53}, VarCache.indexIds);
		// Map group 4 and loc group 5 are each queued once, though two chunks fall in the region.
		assertArrayEquals(new int[] {4}, ScriptContext.scratchInts);
		assertArrayEquals(new int[] {5}, UnicodeCharChecker.levelIndexes);
		assertTrue(client.ready);
	}
}
