package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Where the cache lives: the user's home directory, the cache files opened there, and the file
 * holding the persistent locations; the id of each archive in it; and the start's opening of the
 * archives, its wait for them to load and its closing of the files.
 */
public class CacheStores {

	static final int ANIMATIONS = 0;
	static final int SKELETONS = 1;
	static final int CONFIG = 2;
	static final int INTERFACES = 3;
	static final int SOUNDS = 4;
	static final int MAPS = 5;
	static final int MUSIC = 6;
	static final int MODELS = 7;
	static final int SPRITES = 8;
	static final int TEXTURES = 9;
	static final int SCRIPTS = 12;
	static final int FONT_METRICS = 13;
	static final int SAMPLES = 14;
	static final int PATCHES = 15;
	static final int KEYFRAMES = 22;
	/**
	 * The archives the start makes: 11 is the jingles' (BitReader.resourceArchive), the one archive
	 * that no other reader takes.
	 */
	static final int[] IDS = {ANIMATIONS, SKELETONS, CONFIG, INTERFACES, SOUNDS, MAPS, MUSIC, MODELS, SPRITES, TEXTURES, 11, SCRIPTS, FONT_METRICS, SAMPLES, PATCHES, KEYFRAMES};

	static String userHome;
	static File cacheFile;
	static BufferedFile randomStore;
	static BufferedFile mainDataStore;
	static BufferedFile mainIndexStore;

	/**
	 * Opens the cache folder, makes the archives, each taking its index from the folder (or asking
	 * the server for it when the folder has none), and hands each holder its archive. A folder that
	 * can't be opened is reported, and the archives then wait for the server.
	 */
	static void open() {
		try {
			NpcOverrideData.initCacheDirectory(ClientSettings.cacheNamespace, null, ClientSettings.cacheVariant, 0, 23, -1240420169);
		} catch (IOException | RuntimeException e) {
			Clock.logClientError("cache folder", e, (short) 0);
			mainDataStore = null;
			// With no index blocks, each archive below gets a CRC and version of 0.
			ArchiveDefaults.defaultBlocks = null;
		}
		SoundUtil.sharedPool = new BlockStore();
		for (int id : IDS) {
			// CONFIG and SCRIPTS are the only archives made with the fourth flag set, and the two
			// that loaded() needs complete.
			ResourceArchive archive = ParticleTimer.buildArchive(id, false, false, id == CONFIG || id == SCRIPTS, false, (byte) 0);
			byte[] entry = ArchiveDefaults.defaultBlocks == null ? null : ArchiveDefaults.defaultBlocks.read(id, 0);
			AbstractBuffer index = entry == null ? null : new AbstractBuffer(PathFinder.decompressBytes(entry, 0));
			// The CRC covers the packed entry, before decompression. A version is read only when
			// the format byte is at least 6; otherwise it is 0.
			archive.setRequestIndex(entry == null ? 0 : AbstractBuffer.crc32(entry, entry.length), index != null && index.readUnsignedByte(0) >= 6 ? index.readInt(0) : 0);
		}
		ArchiveLoader[] archives = client.archives;
		// Read only after every archive is made above; the holders share these same instances.
		Npc.groupArchive = FirstSetting.current = archives[ANIMATIONS];
		SpriteArchive.baseArchive = SecondSetting.current = archives[SKELETONS];
		Archives.configArchive = IndexComparator.sharedConfig = GroundItem.fileStore = Writer.cacheArchive = archives[CONFIG];
		Record.archive = Defaults.archive = DefinitionLoader.archive = ObjectDefinition2.archive = ThirdSetting.current = archives[CONFIG];
		FourthSetting.current = archives[INTERFACES];
		CacheIndex.soundArchive = FifthSetting.current = archives[SOUNDS];
		GameArchives.archive = SixthSetting.current = archives[MAPS];
		ItemConstants.DEFAULT_KIND = SeventhSetting.current = archives[MUSIC];
		TransformFactory.modelArchive = TransformFactory.auxArchive = ModelArchives.models = EighthSetting.current = archives[MODELS];
		PacketBuilder.archive = OptionBlock.cache = ScriptDecoder.archive = NinthSetting.current = archives[SPRITES];
		// Archive 11 below is likewise cast to ResourceArchive.
		LoginAssets.assetArchive = (ResourceArchive) archives[SPRITES];
		TenthSetting.current = archives[TEXTURES];
		TwelfthSetting.current = BitReader.resourceArchive = (ResourceArchive) archives[11];
		ArchiveStore.scriptLoader = ThirteenthSetting.current = archives[SCRIPTS];
		ObjectDefinition3.cacheModels = FourteenthSetting.current = archives[FONT_METRICS];
		FifteenthSetting.current = archives[SAMPLES];
		SixteenthSetting.current = archives[PATCHES];
	}

	/**
	 * True once every archive the start made has its index and has checked its groups on disk, and
	 * the config and script archives hold all their groups.
	 */
	static boolean loaded() {
		for (int id : IDS) {
			if (!((ResourceArchive) client.archives[id]).isLoaded()) {
				return false;
			}
		}
		// Other archives may still fetch groups after loading ends.
		return ((ResourceArchive) client.archives[CONFIG]).computeProgress((byte) 17) == 100
				&& ((ResourceArchive) client.archives[SCRIPTS]).computeProgress((byte) 17) == 100;
	}

	/**
	 * Saves the client variables, writes out the cache writes still queued, waiting at most five
	 * seconds for them, and closes the cache files.
	 */
	static void close() {
		if (Hub.clientVars != null) {
			Hub.clientVars.save(0);
		}
		// pollHead leaves the head queued until Bridge serves it, so this waits for the queue to
		// empty: 500 rounds of 10 ms is 5 seconds at most.
		for (int i = 0; i < 500; ++i) {
			synchronized (RequestQueue.requests) {
				if (RequestQueue.requests.pollHead() == null) {
					break;
				}
			}
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				// An interrupt ends the wait and goes on to close, possibly with writes still
				// queued.
				break;
			}
		}
		// Runs whether or not the queue emptied.
		NpcOverrideData.flush(0);
	}
}
