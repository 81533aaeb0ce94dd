/*
 * Before each test the client's packet writer is connected over loopback to a ServerSocket, both
 * ciphers are keyed from SEED, and the state is set to 30. Messages then go out through send,
 * framed by GameServer.message with this side's cipher. The previous* fields capture shared static
 * state when the test instance is built, and tearDown puts each value back, along with the player
 * list, clan channel, and caches the tests may fill. cycleUntil runs the client cycle every 5 ms
 * and fails the test after five seconds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import net.runelite.api.coords.LocalPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The server's messages, written as the server writes them onto a socket, read by the client's
 * cycle and handed to their readers.
 */
class ServerMessagesTest {

	/**
	 * The same seed keys the client's incoming cipher and keys, so message opcodes encrypted here
	 * decode correctly on the client.
	 */
	static final int[] SEED = {11, 22, 33, 44};
	/**
	 * JUnit builds a new instance for each test by default, so these fields read the values in
	 * place just before setUp changes them.
	 */
	final int previousState = client.gameState;
	final Navigator previousCode = Navigator.decoder;
	final FriendsIgnoreManager previousLists = UrlConfigLoader.sharedInstance;
	final NameTable previousSettings = Constants.settings;
	final ArchiveLoader previousMaps = GameArchives.archive;
	final ArchiveLoader previousConfig = IndexComparator.sharedConfig;
	final KeyQueue previousKeyboard = client.keyboard;
	final WheelListener previousWheel = client.wheelListener;
	ServerSocket server;
	Socket peer;
	/**
	 * This cipher advances with every send; since it is new for each test, it stays in step with
	 * the client's freshly keyed buffer.
	 */
	IsaacCipher keys = new IsaacCipher(SEED);
	client host;

	@BeforeEach
	void setUp() throws Exception {
		PlayerListTest.startClient();
		host = ClientHolder.client;
		client.keyboard = new KeyQueue();
		client.wheelListener = new WheelListener();
		Constants.settings = new NameTable();
		UrlConfigLoader.sharedInstance = new FriendsIgnoreManager(EncodingType.DEFAULT);
		Navigator.decoder = Navigator.identity();
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The connection is made before accept; a backlog of 1 lets it wait until accept below
		// picks it up.
		client.packetWriter.stream = Locator.createStream(new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort()), 40000, 5000);
		client.packetWriter.packetBuffer.setKeys(SEED);
		peer = server.accept();
		// The player list starts empty so that player updates begin from a known state.
		client.playerList.activeCount = 0;
		Navigator.setState(30, (byte) 4);
	}

	@AfterEach
	void tearDown() throws Exception {
		// The client drops its connection before the sockets under it are closed.
		ClientDropper.drop(0);
		peer.close();
		server.close();
		PlayerListTest.stopClient();
		client.gameState = previousState;
		client.playerList.activeCount = 0;
		client.playerList.idleCount = 0;
		client.clanChannels[0] = null;
		client.ready = false;
		client.keyboard = previousKeyboard;
		client.wheelListener = previousWheel;
		Navigator.decoder = previousCode;
		UrlConfigLoader.sharedInstance = previousLists;
		Constants.settings = previousSettings;
		GameArchives.archive = previousMaps;
		IndexComparator.sharedConfig = previousConfig;
		NetworkIo.cache.clear();
		CombatOps.pendingRequests.clear();
	}

	void send(PacketType type, byte[] payload) throws Exception {
		OutputStream out = peer.getOutputStream();
		out.write(GameServer.message(keys, type, payload));
		out.flush();
	}

	void cycleUntil(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(5)) {
			ClientHolder.client.cycle();
			if (done.getAsBoolean()) {
				return;
			}
		}
		fail("not reached in time");
	}

	@Test
	void theMapIsBuiltAroundTheLocalPlayer() throws Exception {
		// Map file m50_50 is region (50, 50), which starts at 50 * 64 = 3200 in both x and y,
		// matching the scene base.
		GameArchives.archive = new CacheData().named(0, "m50_50", GameServer.flatRegion(5)).storeFed(CacheStores.MAPS);
		// The player at 3222, 3223 in a scene based at 3200 stands on local tile 22, 23, which is
		// 22 * 128 + 64 in local units.
		send(ServerPacket.MAP_REGIONS, GameServer.mapRegions(3200, 3200));
		send(ServerPacket.PLAYER_INIT, GameServer.playerInit(3222, 3223));
		// The local player and every other player stay as they are.
		send(ServerPacket.PLAYER_UPDATE, new GameServer.Bits().put(1, 0).put(2, 0).align().put(1, 0).put(2, 3).put(11, 2045).bytes());
		// The state is read through its multiplier; waiting until it has left 25 and a local
		// player exists means the map is loaded.
		cycleUntil(() -> client.gameState * 258007965 != 25 && LocalPlayerHolder.localPlayer != null);

		assertEquals(30, host.getGameState());
		assertEquals(3200, host.getWorldView(-1).getBaseX());
		LocalPoint at = host.getLocalPlayerLocation();
		assertEquals(22 * 128 + 64, at.getX());
		assertEquals(23 * 128 + 64, at.getY());
		// Region (50, 50) holds the scene's first 64 tiles; the others are not in the archive.
		assertEquals(-40, host.getWorldView(-1).getTileHeights()[0][10][10]);
		assertEquals(0, host.getWorldView(-1).getTileHeights()[0][70][10]);
	}

	@Test
	void anNpcTakesItsDefinitionFromTheCache() throws Exception {
		byte[] guard = GameServer.bytes(out -> {
			// Definition bytes: a 2, the name as a C string, then a 0; the check below reads
			// "Guard" back as the display name.
			out.writeByte(2, 0);
			out.putCString("Guard", 0);
			out.writeByte(0, 0);
		});
		// File 4 of group 9 is the definition for the npc id 4 given in the update.
		IndexComparator.sharedConfig = new CacheData().file(9, 4, guard).storeFed(CacheStores.CONFIG);
		send(ServerPacket.PLAYER_INIT, GameServer.playerInit(22, 23));
		send(ServerPacket.NPC_UPDATE, GameServer.npcAdded(5, 4, 2, -1));
		cycleUntil(() -> host.getWorldView(-1).npcs().byIndex(5) != null);

		Npc npc = (Npc) host.getWorldView(-1).npcs().byIndex(5);
		assertEquals("Guard", npc.getDisplayName((byte) 0));
		// The player stands at 22, 23, and the npc is added with offsets 2 and -1, so its first
		// step is 24, 22.
		assertEquals(24, npc.stepX[0]);
		assertEquals(22, npc.stepY[0]);
	}

	@Test
	void listsAndChannelReachTheHost() throws Exception {
		send(ServerPacket.FRIENDS, GameServer.bytes(out -> GameServer.friend(out, "Alice", "", 0, 0)));
		send(ServerPacket.IGNORES, GameServer.bytes(out -> GameServer.ignore(out, "Eve")));
		send(ServerPacket.CLAN_CHANNEL, GameServer.bytes(out -> {
			out.writeByte(0, 0);
			GameServer.writeChannel(out, 0, 0, "Alice", 0, 1);
		}));
		// The channel message was sent last; since the stream keeps order, the friend and ignore
		// messages have been read by the time it arrives.
		cycleUntil(() -> host.getClanChannel() != null);

		assertNotNull(host.getFriendContainer().findByName("Alice"));
		assertNotNull(host.getIgnoreContainer().findByName("Eve"));
		assertEquals("Clan", host.getClanChannel().getName());
		assertEquals(30, host.getGameState());
	}

	@Test
	void anUnknownOpcodeEndsTheConnection() throws Exception {
		// An opcode equal to TYPES.length is one past the last known message type.
		send(new PacketType(ServerPacket.TYPES.length, 0), new byte[0]);
		cycleUntil(() -> client.packetWriter.stream == null);
		assertEquals(40, host.getGameState());
	}

	@Test
	void aMessageShorterThanItsReaderEndsTheConnection() throws Exception {
		byte[] friend = GameServer.bytes(out -> GameServer.friend(out, "Alice", "", 0, 0));
		// Only the first 3 bytes of a friend record go out, so the reader runs short; the client
		// ends the connection and leaves no packet current.
		send(ServerPacket.FRIENDS, Arrays.copyOf(friend, 3));
		cycleUntil(() -> client.packetWriter.stream == null);
		assertEquals(40, host.getGameState());
		assertNull(client.packetWriter.current);
	}
}
