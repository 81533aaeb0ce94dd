package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client started as the README says, logged in to the server stand-in: the world the stand-in
 * sends reaches the host through the first commit's readers, and the players' updates that follow
 * every tick carry a walk and public chat back.
 */
class GameWorldTest {

	@TempDir
	Path dir;
	LoginFixture fixture;
	client host;

	@BeforeEach
	void start() throws Exception {
		this.fixture = new LoginFixture(this.dir);
		this.host = ClientHolder.client;
	}

	@AfterEach
	void stop() throws Exception {
		this.fixture.close();
	}

	static int local(int tile, int base) {
		return (tile - base) * 128 + 64;
	}

	@Test
	void afterLoginTheHostSeesTheStandInsWorld() throws Exception {
		GameServer.Player player = this.fixture.login("Alice", "secret");

		int baseX = this.host.getWorldView(-1).getBaseX();
		int baseY = this.host.getWorldView(-1).getBaseY();
		LocalPoint at = this.host.getLocalPlayerLocation();
		assertEquals(local(GameServer.SPAWN_X, baseX), at.getX());
		assertEquals(local(GameServer.SPAWN_Y, baseY), at.getY());
		assertEquals(player.index, LocalPlayerHolder.localPlayer.index * 320285063);
		assertEquals("Alice", LocalPlayerHolder.localPlayer.name);
		Player other = AuthToken.mainView.getPlayer(this.fixture.server.players.length - 1);
		assertEquals(GameServer.OTHER, other.name);
		assertEquals(local(GameServer.SPAWN_X - 2, baseX), other.getX());
		Npc npc = (Npc) this.host.getWorldView(-1).npcs().byIndex(this.fixture.server.npc.index);
		assertEquals("Guard", npc.getDisplayName((byte) 0));
		assertNotNull(this.host.getFriendContainer().findByName(GameServer.OTHER));
		assertNotNull(this.host.getClanChannel().findMember("Alice"));
		assertEquals(GameServer.SONG, ((QueueNode) CombatOps.pendingRequests.peek()).groupId * -814300461);
		assertEquals(GameServer.INTERFACE, InterfaceRoot.id * -1733482315);
		assertEquals("Press", CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | GameServer.PRESS, 0).options[0]);
		assertTrue(Fonts.fromCache);
		assertEquals(List.of(), this.fixture.host.errors);
	}

	@Test
	void aWalkPublicChatAndAFriendAddedComeBack() throws Exception {
		this.fixture.login("Alice", "secret");
		Player me = LocalPlayerHolder.localPlayer;
		client.setDestination(me.stepX[0] + 2, me.stepY[0] - 1, 0, 0);
		client.packetWriter.send(ChatMessageEncoder.buildChatMessage(0, "hello world", null, 0), (byte) 0);
		this.fixture.cycleUntil(() -> "Hello world".equals(me.chatText));
		int baseX = this.host.getWorldView(-1).getBaseX();
		this.fixture.cycleUntil(() -> me.stepX[0] == GameServer.SPAWN_X - baseX + 2);
		assertEquals(GameServer.SPAWN_Y - this.host.getWorldView(-1).getBaseY() - 1, me.stepY[0]);

		// The ADD component's op runs its script once the script has come from the cache.
		this.fixture.cycleUntil(() -> ArchiveLoader.readFile(ArchiveStore.scriptLoader, GameServer.FRIEND_SCRIPT, 0, 0) != null);
		ModelSet.sendModelEvent(1, GameServer.INTERFACE << 16 | GameServer.ADD, -1, -1, "Add friend", (byte) 0);
		this.fixture.cycleUntil(() -> this.host.getFriendContainer().findByName(GameServer.ADDED) != null);
		assertEquals(List.of(), this.fixture.host.errors);
	}
}
