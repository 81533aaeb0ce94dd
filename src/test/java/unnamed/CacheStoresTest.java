/*
 * Tests the cache start. CacheStores.open makes a cache folder under user.home and builds archives
 * over it. The client cycle stays in game state 0 until every archive's index and the needed
 * config groups are stored, then moves to state 10. Each test points user.home at a temporary
 * folder. install saves every static non-final field of the listed classes, and restore puts them
 * back along with the client's archives, state and input listeners. Archives are fed by calling
 * storeBlock directly, as no server listens on the chosen port.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start's cache: the folder opened under the home folder, the archives made over it, and the
 * cycle's wait for them before the login screen.
 */
class CacheStoresTest {

	/**
	 * The classes whose static fields the start sets, saved before each test and put back after.
	 */
	static final String[] SET_BY_THE_START = ("CacheStores ArchiveDefaults ClanChannelImpl PendingQueue SoundUtil Constants Npc "
			+ "SpriteArchive Archives IndexComparator GroundItem Writer Record Defaults DefinitionLoader ObjectDefinition2 "
			+ "CacheIndex GameArchives ItemConstants TransformFactory ModelArchives PacketBuilder OptionBlock ScriptDecoder "
			+ "LoginAssets ArchiveStore ObjectDefinition3 RandomFactory NameNode GraphicsHost HostTable NetworkIo CacheRegistry "
			+ "AmbientDefinition FirstSetting SecondSetting ThirdSetting FourthSetting FifthSetting SixthSetting SeventhSetting "
			+ "EighthSetting NinthSetting TenthSetting TwelfthSetting ThirteenthSetting FourteenthSetting FifteenthSetting "
			+ "SixteenthSetting PasswordSetting PortConfig PortHolder Hub").split(" ");

	@TempDir
	Path home;
	/**
	 * Each static field of SET_BY_THE_START, with the value it held before the test; install fills
	 * it.
	 */
	final Map<Field, Object> saved = new HashMap<>();
	/**
	 * A copy, since restore writes back into the client's own array.
	 */
	final ArchiveLoader[] archives = client.archives.clone();
	final int gameState = client.gameState;
	final KeyQueue keyboard = client.keyboard;
	final WheelListener wheel = client.wheelListener;
	final String userHome = System.getProperty("user.home");
	HostFixture host;

	@BeforeEach
	void install() throws ReflectiveOperationException {
		for (String name : SET_BY_THE_START) {
			for (Field field : Class.forName("unnamed." + name).getDeclaredFields()) {
				// Only fields that can be reassigned need saving, so final ones are skipped.
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					this.saved.put(field, field.get(null));
				}
			}
		}
		// Cache reads and writes that an earlier test left queued for files since closed.
		synchronized (RequestQueue.requests) {
			RequestQueue.requests.clear();
		}
		this.host = new HostFixture();
		client.keyboard = new KeyQueue();
		client.wheelListener = new WheelListener();
		Constants.settings = new NameTable();
		NetworkIo.cache = new ObjectCache(64);
		CacheRegistry.cache = new ObjectCache(64);
		AmbientDefinition.objectCache = new ObjectCache(64);
		Navigator.setState(0, (byte) 4);
		// A world is chosen, on a port where no server listens: the archives wait for what the
		// tests hand them.
		PasswordSetting.worldAddress = "localhost";
		PortConfig.primaryPort = 1 * 1180040241;
		PortHolder.secondaryPort = 1 * 60696765 * 1384991069;
		// The start takes its cache folder from user.home, so this keeps the folder inside the
		// temporary one.
		System.setProperty("user.home", this.home.toString());
		NameEntry2.flushPending((byte) 0);
	}

	@AfterEach
	void restore() throws ReflectiveOperationException {
		// Closing comes before the fields are put back, so it acts on the archives this test
		// opened.
		CacheStores.close();
		NameEntry2.flushPending((byte) 0);
		System.setProperty("user.home", this.userHome);
		for (Map.Entry<Field, Object> entry : this.saved.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
		// Written back element by element into the existing array rather than replacing it.
		System.arraycopy(this.archives, 0, client.archives, 0, this.archives.length);
		client.gameState = this.gameState;
		client.keyboard = this.keyboard;
		client.wheelListener = this.wheel;
		this.host.close();
	}

	static ResourceArchive archive(int id) {
		return (ResourceArchive) client.archives[id];
	}

	/**
	 * Runs the cycle until the game leaves state 0, for at most five seconds; the state reached.
	 */
	static int cycleWhileLoading() throws InterruptedException {
		// At most 500 cycles 10 ms apart, about five seconds; a returned 0 means loading never
		// finished.
		for (int i = 0; i < 500 && client.gameState * 258007965 == 0; ++i) {
			ClientHolder.client.cycle();
			Thread.sleep(10L);
		}
		return client.gameState * 258007965;
	}

	@Test
	void theStartReadsTheCacheFolderThroughTheArchivesItMakes() throws Exception {
		// A first open and close creates the folder, so the test can write a cache into it and
		// then open again.
		CacheStores.open();
		CacheStores.close();
		NameEntry2.flushPending((byte) 0);
		File folder = PendingQueue.activeDirectory;
		assertTrue(folder.toPath().startsWith(this.home));
		// Writes the indexes and groups of CacheData.small in the cache's file layout.
		GameServer.writeCache(folder, CacheData.small());

		CacheStores.open();
		assertEquals(folder, PendingQueue.activeDirectory);
		// 10 is the state reached once loading is done; the lookups below then decode their
		// definitions from the written files.
		assertEquals(10, cycleWhileLoading());

		CacheRegistry item = CacheLookup.loadDefinition(5, 0);
		assertEquals("Coin", item.name);
		assertEquals("", item.description);
		NetworkIo npc = ClanMember.loadDefinition(8, 0);
		assertEquals("Guard", npc.name);
		assertEquals(2, npc.size);
		AmbientDefinition object = AmbientDefinition.load(7);
		assertEquals("Crate", object.name);
		assertEquals(2, object.getSizeXAlt());
		assertEquals(3, ModelData3.load(TransformFactory.modelArchive, npc.models[0], 0).vertexCount);
		int square = ArchiveLoader.getGroupId(GameArchives.archive, "m50_50", 0);
		// The terrain file comes back whole: 4 * 64 * 64 * 2 = 32768 bytes.
		assertEquals(CacheData.mapSquare().length, ArchiveLoader.readFile(GameArchives.archive, square, 0, 0).length);
		assertEquals(1, HostTable.hosts.length);
		// Every archive and setting the start fills in must be set, not only the ones read above.
		for (Object holder : new Object[] {Npc.groupArchive, SpriteArchive.baseArchive, Archives.configArchive, IndexComparator.sharedConfig,
				RandomFactory.archive, GroundItem.fileStore, Writer.cacheArchive, Record.archive, Defaults.archive, DefinitionLoader.archive,
				ObjectDefinition2.archive, CacheIndex.soundArchive, GameArchives.archive, ItemConstants.DEFAULT_KIND, TransformFactory.auxArchive,
				ModelArchives.models, GraphicsHost.archive, PacketBuilder.archive, OptionBlock.cache, ScriptDecoder.archive, LoginAssets.assetArchive,
				ArchiveStore.scriptLoader, ObjectDefinition3.cacheModels, client.archives[CacheStores.SKELETONS], client.archives[CacheStores.SPRITES],
				client.archives[CacheStores.KEYFRAMES], FirstSetting.current, SecondSetting.current, ThirdSetting.current, FourthSetting.current,
				FifthSetting.current, SixthSetting.current, SeventhSetting.current, EighthSetting.current, NinthSetting.current,
				TenthSetting.current, TwelfthSetting.current, ThirteenthSetting.current, FourteenthSetting.current,
				FifteenthSetting.current, SixteenthSetting.current}) {
			assertNotNull(holder);
		}
		assertTrue(this.host.errors.isEmpty());
	}

	@Test
	void anEmptyFolderAsksForTheIndexesAndTheLoginWaitsForThem() throws Exception {
		CacheStores.open();
		// Opening creates index files 0 to 22 even when they are empty, and idx255, where the
		// archives' own indexes are kept.
		for (int id = 0; id < 23; ++id) {
			assertTrue(new File(PendingQueue.activeDirectory, "main_file_cache.idx" + id).exists());
		}
		assertTrue(new File(PendingQueue.activeDirectory, "main_file_cache.idx255").exists());
		for (int id : CacheStores.IDS) {
			// Each archive asks urgently for its index, its id as a group under 255, and has
			// nothing ready yet.
			assertTrue(SoundUtil.sharedPool.urgent.containsKey(BlockStore.key(255, id)));
			assertNull(archive(id).ready);
		}
		assertNull(ArchiveLoader.readFile(archive(CacheStores.CONFIG), 10, 5, 0));
		// Without indexes, the cycle keeps the game in state 0.
		ClientHolder.client.cycle();
		assertEquals(0, client.gameState * 258007965);

		for (int id : CacheStores.IDS) {
			archive(id).storeBlock(0, (id == CacheStores.CONFIG ? CacheData.config() : new CacheData()).index(), true, false, (byte) 41);
		}
		// Storing an index starts prefetching that archive's groups; the wait polls for 35, the
		// highest of config's three groups, for up to five seconds.
		for (int i = 0; i < 500 && !SoundUtil.sharedPool.prefetch.containsKey(BlockStore.key(CacheStores.CONFIG, 35)); ++i) {
			Thread.sleep(10L);
		}
		assertTrue(archive(CacheStores.CONFIG).isLoaded());
		assertTrue(SoundUtil.sharedPool.prefetch.containsKey(BlockStore.key(CacheStores.CONFIG, 3)));
		ClientHolder.client.cycle();
		// Indexes alone are not enough: the game stays in state 0 until the config groups arrive.
		assertEquals(0, client.gameState * 258007965);

		for (int group : new int[] {3, 19, 35}) {
			byte[] packed = CacheData.config().packedGroup(group);
			// Each packed group is stored with four extra bytes at its end, the same shape
			// storeFed gives it.
			archive(CacheStores.CONFIG).storeBlock(group, Arrays.copyOf(packed, packed.length + 4), false, true, (byte) 41);
		}
		assertEquals(10, cycleWhileLoading());
		// The start hands the config archive itself to RandomFactory, not another archive.
		assertSame(client.archives[CacheStores.CONFIG], RandomFactory.archive);

		CacheStores.close();
		// After closing, the cache files are opened again through fresh handles, and the config
		// index is read straight from disk to show that it was written.
		BufferedFile data = new BufferedFile(new FileAccess(new File(PendingQueue.activeDirectory, "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
		BufferedFile indexes = new BufferedFile(new FileAccess(new File(PendingQueue.activeDirectory, "main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
		assertArrayEquals(CacheData.config().index(), new Source2(255, data, indexes, 1000000).read(CacheStores.CONFIG, 0));
		data.flush((short) 0);
		indexes.flush((short) 0);
	}

	@Test
	void aFolderThatCannotBeOpenedLeavesTheArchivesWaitingForTheServer() throws Exception {
		File file = this.home.resolve("file").toFile();
		assertTrue(file.createNewFile());
		// user.home now names a plain file, so no cache folder can be made beneath it.
		System.setProperty("user.home", file.getPath());
		CacheStores.open();
		// The failure is reported once to the host, and open returns instead of throwing.
		assertEquals(1, this.host.errors.size());
		for (int id : CacheStores.IDS) {
			// No archive gets a local source, yet each still asks for its index, so loading can go
			// on from the server alone.
			assertNull(archive(id).secondarySource);
			assertTrue(SoundUtil.sharedPool.urgent.containsKey(BlockStore.key(255, id)));
		}
	}
}
