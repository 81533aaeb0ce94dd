package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The client against the server stand-in, both in-process: the stand-in on free ports with its
 * folder in the test's, and the client on the login screen with the chosen world pointed at it
 * (test archives give the login block its CRCs). init() then starts the client's cache and frame
 * as client.init does, over a home in the test's folder whose archives are fetched from the
 * stand-in; login() also logs in by typing and runs the cycle until the stand-in's world has
 * arrived. heard keeps every client message the stand-in has read, decoded, in order (its sessions
 * keep only the last, which a keep-alive soon replaces). close() puts back the holders all this
 * changes.
 */
final class LoginFixture {

	/**
	 * Every non-final static field of these classes is saved here and put back by close(). A class
	 * whose statics the client run changes must be listed, or later tests inherit its state.
	 */
	static final String[] CHANGED = ("client ClientSettings Constants LoginFields PasswordSetting PortConfig PortHolder TileRenderer WorldList "
			+ "WorldEntry WorldListFetch LoginAssets AuthToken ServerConnection SoundUtil CacheStores ArchiveDefaults ClanChannelImpl PendingQueue Npc "
			+ "SpriteArchive Archives IndexComparator GroundItem Writer Record Defaults DefinitionLoader ObjectDefinition2 CacheIndex GameArchives "
			+ "ItemConstants TransformFactory ModelArchives PacketBuilder OptionBlock ScriptDecoder ArchiveStore ObjectDefinition3 RandomFactory NameNode "
			+ "GraphicsHost HostTable NetworkIo CacheRegistry AmbientDefinition FirstSetting SecondSetting ThirdSetting FourthSetting FifthSetting "
			+ "SixthSetting SeventhSetting EighthSetting NinthSetting TenthSetting TwelfthSetting ThirteenthSetting FourteenthSetting FifteenthSetting "
			+ "SixteenthSetting LocalPlayerHolder UrlConfigLoader Navigator InterfaceRoot Varps ScriptContext Hub Fonts Renderer FrameDrawer "
			+ "ClientConstants MarkerSprites HintIcons PlayerLayer Blitter ZoneData TextEncoder ChatMessages VarCache UnicodeCharChecker ChunkData "
			+ "MouseHandler Registry MonotonicClock")
			.split(" ");

	final Map<Field, Object> saved = new HashMap<>();
	/**
	 * Appending from the reader hooks while a test iterates over the list does not throw.
	 */
	final List<GameServer.Message> heard = new CopyOnWriteArrayList<>();
	/**
	 * Taken before the client replaces any entry; close() copies it back element by element.
	 */
	final ArchiveLoader[] archives = client.archives.clone();
	/**
	 * Read before init() moves the home into the test's folder.
	 */
	final String userHome = System.getProperty("user.home");
	final Path dir;
	final GameServer server;
	final HostFixture host;

	LoginFixture(Path dir) throws Exception {
		// Saving comes first, so close() restores the values from before any change below.
		for (String name : CHANGED) {
			for (Field field : Class.forName("unnamed." + name).getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					this.saved.put(field, field.get(null));
				}
			}
		}
		this.dir = dir;
		// Cache reads and writes that an earlier test left queued for files since closed.
		synchronized (RequestQueue.requests) {
			RequestQueue.requests.clear();
		}
		// Port 0 lets the system pick free ports.
		this.server = new GameServer(dir.resolve("server").toFile(), "localhost", 0, 7, new URL("http://localhost:0/worldlist.ws"));
		// A copy, since reader(...) replaces entries of the same map inside the loop. Each hook
		// calls the original reader, then records its type and decoded values.
		for (GameServer.Reader reader : List.copyOf(this.server.readers.values())) {
			this.server.reader(reader.type(), (session, message) -> {
				List<Object> values = reader.read().read(session, message);
				this.heard.add(new GameServer.Message(reader.type(), values));
				return values;
			});
		}
		this.server.start();
		this.host = new HostFixture();
		// The client's cycle runs on the test's thread.
		ClientHolder.client.thread = Thread.currentThread();
		client.keyboard = new KeyQueue();
		client.wheelListener = new WheelListener();
		client.viewManager = new WorldViewManager();
		client.clanChannels = new ClanChannelImpl[3];
		Varps.values = new int[Varps.values.length];
		Registry.table = new NodeHashTable(1024);
		Registry.resources = new IntrusiveList();
		Registry.cache = new HashMap<>();
		Constants.settings = new NameTable();
		SoundUtil.sharedPool = new BlockStore();
		ClientSettings.rsaModulus = this.server.modulus;
		ArchiveLoader archive = new ResourceArchive(null, null, new BlockStore(), 40, false, false, false, false, false);
		FirstSetting.current = SecondSetting.current = ThirdSetting.current = FourthSetting.current = FifthSetting.current = archive;
		SixthSetting.current = SeventhSetting.current = EighthSetting.current = NinthSetting.current = TenthSetting.current = archive;
		TwelfthSetting.current = ThirteenthSetting.current = FourteenthSetting.current = FifteenthSetting.current = SixteenthSetting.current = archive;
		// Empty fields, so typing starts from nothing.
		LoginFields.username = LoginFields.password = "";
		LoginFields.passwordFocused = false;
		// An earlier test's frame may have left it set; no frame of this game has shown the scene yet.
		ClientPacket.mouseInViewport = false;
		PasswordSetting.worldAddress = "localhost";
		// After start(), since only then is the port known.
		this.pointAt(this.server.port());
		Navigator.setState(10, (byte) 4);
	}

	/**
	 * The chosen world's ports (KeyConstants.selectWorld gives fixed ones) moved to a free one.
	 */
	void pointAt(int port) {
		// Both fields are stored in the multiplied form their readers decode, as gameState is in
		// state().
		PortConfig.primaryPort = port * 1180040241;
		PortHolder.secondaryPort = port * 60696765 * 1384991069;
	}

	static void type(String text) {
		for (char c : text.toCharArray()) {
			client.keyboard.typeCharacter(c, 0);
		}
	}

	static int state() {
		return client.gameState * 258007965;
	}

	void cycleUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 5000 && !condition.getAsBoolean(); ++i) {
			ClientHolder.client.cycle();
			Thread.sleep(1L);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Starts the client as init does, without its window: the cache folder opened in the test's
	 * home (its archives loaded from the stand-in over the cache connection), the music player (on
	 * a channel without a line, which mixes when the test ticks it), the lists, the chat code and
	 * the frame; returns on the login screen.
	 */
	void init() throws Exception {
		// The cache folder is created in the test's folder rather than the real home; close()
		// restores the property.
		System.setProperty("user.home", Files.createDirectories(this.dir.resolve("home")).toString());
		NetworkIo.cache = new ObjectCache(64);
		CacheRegistry.cache = new ObjectCache(64);
		AmbientDefinition.objectCache = new ObjectCache(64);
		AmbientDefinition.modelCache = new ObjectCache(64);
		AmbientDefinition.renderCache = new ObjectCache(64);
		// Only after the home is moved, since the cache folder is opened there.
		CacheStores.open();
		SoundChannel music = new SoundChannel();
		// Blocks of 512, as the music test renders them.
		music.buffer = new int[512];
		SoundOps.player = new ArrayUtil(music);
		music.stream = SoundOps.player;
		CombatOps.handlers.add(SoundOps.player);
		UrlConfigLoader.sharedInstance = new FriendsIgnoreManager(EncodingType.DEFAULT);
		Navigator.decoder = Navigator.identity();
		Hub.active = new CanvasBuffer(FrameDrawer.WIDTH, FrameDrawer.HEIGHT, null);
		FrameDrawer.init();
		// Loading restarts from state 0 and runs until the login screen (10).
		Navigator.setState(0, (byte) 4);
		this.cycleUntil(() -> state() == 10);
	}

	/**
	 * Starts the client, types the name and password, and runs the cycle until the game has the
	 * local player and the root interface; the stand-in's player.
	 */
	GameServer.Player login(String name, String password) throws Exception {
		this.init();
		// Tab moves from the name to the password and newline submits.
		type(name + "\t" + password + "\n");
		this.cycleUntil(() -> state() == 30 && LocalPlayerHolder.localPlayer != null && CacheIndex.widgetCache.entries[GameServer.INTERFACE] != null);
		return Arrays.stream(this.server.players).filter(player -> player != null && player.name.equals(name)).findFirst().get();
	}

	void close() throws Exception {
		this.server.stop();
		if (client.packetWriter.stream != null) {
			client.packetWriter.stream.close();
		}
		CacheStores.close();
		NameEntry2.flushPending((byte) 0);
		System.setProperty("user.home", this.userHome);
		this.host.close();
		for (Map.Entry<Field, Object> entry : this.saved.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
		// Written back into the same array, not by swapping the field.
		System.arraycopy(this.archives, 0, client.archives, 0, this.archives.length);
		// State below sits in objects or instance fields that the saved statics do not cover, so
		// it is reset by hand.
		client.playerList.activeCount = 0;
		client.playerList.idleCount = 0;
		client.menu.reset(0);
		GameInput.keys.setMenu(null, (byte) 1);
		CacheIndex.widgetCache.entries[GameServer.INTERFACE] = null;
		CombatOps.pendingRequests.clear();
		CombatOps.activeRequests.clear();
		CombatOps.handlers.clear();
		SoundOps.player = null;
		ScriptContext.clearCache();
		for (LinkedNode stream = SoundSystem.mixer.streams.first(); stream != null; stream = SoundSystem.mixer.streams.next()) {
			stream.unlink();
		}
	}
}
