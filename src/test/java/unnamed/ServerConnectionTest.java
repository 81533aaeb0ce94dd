/*
 * Each test gets a LoginFixture in its own temporary directory, which brings the host and the
 * server with it; stop closes the fixture. The tests act on the client only by running its cycle,
 * mostly through fixture.cycleUntil, so fetches, retries, login steps and disconnects happen as
 * the cycle reaches them. Login progress is read through LoginFixture.state(): the tests expect 30
 * once the player is in game and 10 back on the login screen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.Arrays;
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

	@TempDir
	Path dir;
	LoginFixture fixture;
	HostFixture host;
	GameServer server;

	@BeforeEach
	void start() throws Exception {
		this.fixture = new LoginFixture(this.dir);
		this.host = this.fixture.host;
		this.server = this.fixture.server;
	}

	@AfterEach
	void stop() throws Exception {
		this.fixture.close();
	}

	@Test
	void theWorldListIsFetchedAgainAfterAFailureAndNamesTheWorld() throws Exception {
		// Port 1 on localhost normally has nothing listening, so the first fetch fails and sets a
		// retry wait.
		PasswordSetting.worldAddress = null;
		ClientSettings.worldListUrl = "http://localhost:1/worldlist.ws";
		this.fixture.cycleUntil(() -> ServerConnection.retryWait > 0);
		// The server is pointed to while the wait runs; for the next ten cycles no request is
		// made, so the wait is honoured.
		ClientSettings.worldListUrl = this.server.worldListUrl();
		for (int i = 0; i < 10; ++i) {
			ClientHolder.client.cycle();
			assertNull(WorldListFetch.request);
		}
		this.fixture.cycleUntil(() -> !this.host.events(WorldListLoad.class).isEmpty());

		assertEquals(1, ClientHolder.client.getWorldList().length);
		assertEquals(7, ClientHolder.client.getWorldList()[0].getId());
		assertEquals("localhost", PasswordSetting.worldAddress);
		// World and ports are read through their multipliers: world 7, with 443 as the primary
		// port and 43594 as the secondary.
		assertEquals(7, client.selectedWorld * -684416369);
		assertEquals(443, PortConfig.primaryPort * 1115938001);
		assertEquals(43594, PortHolder.secondaryPort * 1161003673);
	}

	@Test
	void aLoginTypedIntoTheFieldsReachesTheGameUntilTheConnectionIsLost() throws Exception {
		this.fixture.init();
		// The extra "e" is erased by the backspace, tab moves to the password field, and the
		// newline submits.
		LoginFixture.type("Alicee\b\tsecret\n");
		this.fixture.cycleUntil(() -> LoginFixture.state() == 30);

		assertEquals("Alice", LoginFields.username);
		assertEquals("secret", LoginFields.password);
		GameServer.Player player = this.server.players[1];
		assertEquals("Alice", player.name);
		assertEquals(player.index, client.localPlayerIndex * 1648241705);
		assertSame(AuthToken.mainView, client.viewManager.getMainView());
		// Both ciphers agree with the server's: its reader gets the keep-alive, and the next key
		// of the client's incoming cipher is the next of the server's outgoing one.
		this.fixture.cycleUntil(() -> player.session.last != null && player.session.last.type() == PacketType.KEEP_ALIVE);
		// Checks the other direction: the next key the client expects equals the next key the
		// server will send with.
		assertEquals(IsaacCipher.peekKey(player.session.out.cipher, 0), IsaacCipher.peekKey(client.packetWriter.packetBuffer.cipher, 0));

		// Once the server stops, the client must drop its stream and return to the login screen
		// showing Strings.first.
		this.server.stop();
		this.fixture.cycleUntil(() -> LoginFixture.state() == 10);
		assertNull(client.packetWriter.stream);
		assertEquals(Strings.first, LoginFields.session);
	}

	@Test
	void anEmptyPasswordIsRefusedByTheClientsOwnCheck() throws Exception {
		// No tab and no password: the client refuses on its own, so no stream opens and the server
		// never sees a player 1.
		LoginFixture.type("Alice\n");
		ClientHolder.client.cycle();

		assertEquals(10, LoginFixture.state());
		assertEquals(Strings.passwordEmptyLine2, LoginFields.session);
		assertNull(client.packetWriter.stream);
		assertNull(this.server.players[1]);
	}

	@Test
	void aRefusedLoginShowsTheServersReply() throws Exception {
		// With this modulus set, the login reaches the server, which answers with BAD_BLOCK; the
		// client shows that reply and closes the stream.
		ClientSettings.rsaModulus = RsaKeys.MODULUS;
		LoginFixture.type("Alice\tsecret\n");
		this.fixture.cycleUntil(() -> GameServer.BAD_BLOCK.equals(LoginFields.session));

		assertEquals(10, LoginFixture.state());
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
			// The client is sent to this socket instead of the game server.
			this.fixture.pointAt(wrong.getLocalPort());
			LoginFixture.type("Alice\tsecret\n");
			this.fixture.cycleUntil(() -> ServerConnection.BAD_REPLY.equals(LoginFields.session));

			assertEquals(10, LoginFixture.state());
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
		// The local stores start empty, so the index and then the model group must both come over
		// the cache connection: first wait for groupCrcs, then for the file.
		archive.setRequestIndex(0, 0);
		this.fixture.cycleUntil(() -> archive.groupCrcs != null);
		this.fixture.cycleUntil(() -> ArchiveLoader.readFile(archive, GameServer.NPC_MODEL, 0, 0) != null);

		assertArrayEquals(GameServer.model(), ArchiveLoader.readFile(archive, GameServer.NPC_MODEL, 0, 0));
		// The disk write follows the read, so this waits again until the group shows up in the
		// local store.
		this.fixture.cycleUntil(() -> models.read(GameServer.NPC_MODEL, 0) != null);
		byte[] container = this.server.group(CacheStores.MODELS, GameServer.NPC_MODEL);
		// Only the container's length is compared, since the stored copy can be longer than the
		// container.
		assertArrayEquals(container, Arrays.copyOf(models.read(GameServer.NPC_MODEL, 0), container.length));
		// The archive's index is kept in store 255 under the models archive id.
		assertArrayEquals(this.server.group(255, CacheStores.MODELS), indexes.read(CacheStores.MODELS, 0));
	}
}
