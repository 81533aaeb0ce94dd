package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.runelite.api.events.WorldListLoad;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client against the server stand-in, in-process on free ports: the world list, the login
 * screen, the login exchange and the cache connection, each run from the client's cycle.
 */
class ServerConnectionTest {

	// The holders these tests change, restored after each.
	static final Class<?>[] CHANGED = {client.class, ClientSettings.class, Constants.class, LoginFields.class, PasswordSetting.class, PortConfig.class,
			PortHolder.class, TileRenderer.class, WorldList.class, WorldEntry.class, WorldListFetch.class, LoginAssets.class, AuthToken.class,
			ServerConnection.class, SoundUtil.class, FirstSetting.class, SecondSetting.class, ThirdSetting.class, FourthSetting.class, FifthSetting.class,
			SixthSetting.class, SeventhSetting.class, EighthSetting.class, NinthSetting.class, TenthSetting.class, TwelfthSetting.class,
			ThirteenthSetting.class, FourteenthSetting.class, FifteenthSetting.class, SixteenthSetting.class};

	@TempDir
	Path dir;
	final Map<Field, Object> saved = new HashMap<>();
	final ArchiveLoader[] archives = client.archives.clone();
	HostFixture host;
	GameServer server;

	@BeforeEach
	void start() throws Exception {
		for (Class<?> type : CHANGED) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					this.saved.put(field, field.get(null));
				}
			}
		}
		this.server = new GameServer(this.dir.resolve("server").toFile(), "localhost", 0, 7, new URL("http://localhost:0/worldlist.ws"));
		this.server.start();
		this.host = new HostFixture();
		client.keyboard = new KeyQueue();
		client.wheelListener = new WheelListener();
		client.viewManager = new WorldViewManager();
		Constants.settings = new NameTable();
		SoundUtil.sharedPool = new BlockStore();
		ClientSettings.rsaModulus = this.server.modulus;
		// The archives whose CRCs the login block carries.
		ArchiveLoader archive = new ResourceArchive(null, null, new BlockStore(), 40, false, false, false, false, false);
		FirstSetting.current = SecondSetting.current = ThirdSetting.current = FourthSetting.current = FifthSetting.current = archive;
		SixthSetting.current = SeventhSetting.current = EighthSetting.current = NinthSetting.current = TenthSetting.current = archive;
		TwelfthSetting.current = ThirteenthSetting.current = FourteenthSetting.current = FifteenthSetting.current = SixteenthSetting.current = archive;
		LoginFields.username = LoginFields.password = "";
		LoginFields.passwordFocused = false;
		PasswordSetting.passwordText = "localhost";
		this.pointAt(this.server.port());
		Navigator.setState(10, (byte) 4);
	}

	@AfterEach
	void stop() throws Exception {
		this.server.stop();
		if (client.packetWriter.stream != null) {
			client.packetWriter.stream.close();
		}
		this.host.close();
		for (Map.Entry<Field, Object> entry : this.saved.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
		System.arraycopy(this.archives, 0, client.archives, 0, this.archives.length);
	}

	/**
	 * The chosen world's ports (KeyConstants.readUpdate gives fixed ones) moved to a free one.
	 */
	void pointAt(int port) {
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

	@Test
	void theWorldListIsFetchedAgainAfterAFailureAndNamesTheWorld() throws Exception {
		PasswordSetting.passwordText = null;
		ClientSettings.worldListUrl = "http://localhost:1/worldlist.ws";
		this.cycleUntil(() -> ServerConnection.retryWait > 0);
		ClientSettings.worldListUrl = this.server.worldListUrl();
		for (int i = 0; i < 10; ++i) {
			ClientHolder.client.cycle();
			assertNull(WorldListFetch.request);
		}
		this.cycleUntil(() -> !this.host.events(WorldListLoad.class).isEmpty());

		assertEquals(1, ClientHolder.client.getWorldList().length);
		assertEquals(7, ClientHolder.client.getWorldList()[0].getId());
		assertEquals("localhost", PasswordSetting.passwordText);
		assertEquals(7, client.selectedWorld * -684416369);
		assertEquals(443, PortConfig.primaryPort * 1115938001);
		assertEquals(43594, PortHolder.secondaryPort * 1161003673);
	}

	@Test
	void aLoginTypedIntoTheFieldsReachesTheGameUntilTheConnectionIsLost() throws Exception {
		type("Alicee\b\tsecret\n");
		this.cycleUntil(() -> state() == 30);

		assertEquals("Alice", LoginFields.username);
		assertEquals("secret", LoginFields.password);
		GameServer.Player player = this.server.players[1];
		assertEquals("Alice", player.name);
		assertEquals(player.index, client.localPlayerIndex * 1648241705);
		assertSame(AuthToken.mainView, client.viewManager.getMainView());
		// Both ciphers agree with the server's: its reader gets the keep-alive, and the next key
		// of the client's incoming cipher is the next of the server's outgoing one.
		this.cycleUntil(() -> player.session.last == PacketType.KEEP_ALIVE);
		assertEquals(IsaacCipher.peekKey(player.session.out.cipher, 0), IsaacCipher.peekKey(client.packetWriter.packetBuffer.cipher, 0));

		this.server.stop();
		this.cycleUntil(() -> state() == 10);
		assertNull(client.packetWriter.stream);
		assertEquals(Strings.first, LoginFields.session);
	}

	@Test
	void anEmptyPasswordIsRefusedByTheClientsOwnCheck() throws Exception {
		type("Alice\n");
		ClientHolder.client.cycle();

		assertEquals(10, state());
		assertEquals(Strings.passwordEmptyLine2, LoginFields.session);
		assertNull(client.packetWriter.stream);
		assertNull(this.server.players[1]);
	}

	@Test
	void aRefusedLoginShowsTheServersReply() throws Exception {
		ClientSettings.rsaModulus = RsaKeys.MODULUS;
		type("Alice\tsecret\n");
		this.cycleUntil(() -> GameServer.BAD_BLOCK.equals(LoginFields.session));

		assertEquals(10, state());
		assertNull(client.packetWriter.stream);
	}

	@Test
	void aWrongReplyCodeKeepsTheLoginScreen() throws Exception {
		try (ServerSocket wrong = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			Thread answer = new Thread(() -> {
				try (Socket socket = wrong.accept()) {
					socket.getOutputStream().write(new byte[] {99, 0, 1});
					socket.getInputStream().read(new byte[1000]);
				} catch (Exception e) {
				}
			});
			answer.start();
			this.pointAt(wrong.getLocalPort());
			type("Alice\tsecret\n");
			this.cycleUntil(() -> ServerConnection.BAD_REPLY.equals(LoginFields.session));

			assertEquals(10, state());
			assertNull(client.packetWriter.stream);
		}
	}

	@Test
	void aGroupTheArchiveLacksIsFetchedOverTheCacheConnectionAndStored() throws Exception {
		File folder = this.dir.resolve("client").toFile();
		folder.mkdirs();
		BufferedFile data = new BufferedFile(new FileAccess(new File(folder, "main_file_cache.dat2"), "rw", 1048576L), 5200, 0);
		Source2 indexes = new Source2(255, data, new BufferedFile(new FileAccess(new File(folder, "main_file_cache.idx255"), "rw", 1048576L), 6000, 0), 1000000);
		Source2 models = new Source2(CacheStores.MODELS, data, new BufferedFile(new FileAccess(new File(folder, "main_file_cache.idx7"), "rw", 1048576L), 6000, 0), 1000000);
		SoundUtil.sharedPool = new BlockStore();
		ResourceArchive archive = new ResourceArchive(models, indexes, SoundUtil.sharedPool, CacheStores.MODELS, false, false, false, false, false);
		archive.setRequestIndex(0, 0);
		this.cycleUntil(() -> archive.groupCrcs != null);
		this.cycleUntil(() -> ArchiveLoader.readFile(archive, GameServer.NPC_MODEL, 0, 0) != null);

		assertArrayEquals(GameServer.model(), ArchiveLoader.readFile(archive, GameServer.NPC_MODEL, 0, 0));
		this.cycleUntil(() -> models.read(GameServer.NPC_MODEL, 0) != null);
		byte[] container = this.server.group(CacheStores.MODELS, GameServer.NPC_MODEL);
		assertArrayEquals(container, Arrays.copyOf(models.read(GameServer.NPC_MODEL, 0), container.length));
		assertArrayEquals(this.server.group(255, CacheStores.MODELS), indexes.read(CacheStores.MODELS, 0));
	}
}
