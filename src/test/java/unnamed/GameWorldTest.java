package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client started as the README says, logged in to the server stand-in: the world the stand-in
 * sends reaches the host through the first commit's readers, and the mouse and keys, taken by the
 * cycle, send a walk, an NPC's menu entry, public chat, a friend added and a component's op, which
 * the stand-in reads as the client wrote them and answers.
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
		List<String> errors = this.fixture.host.errors;
		this.fixture.close();
		assertEquals(List.of(), errors);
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
		assertNotNull(this.host.getIgnoreContainer().findByName(GameServer.IGNORED));
		assertNotNull(this.host.getClanChannel().findMember("Alice"));
		assertEquals(GameServer.INTERFACE, InterfaceRoot.id * -1733482315);
		assertEquals("Press", CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | GameServer.PRESS, 0).options[0]);
		assertTrue(Fonts.fromCache);
	}

	/**
	 * The song the stand-in names on login is loaded from its cache with the patch it plays on and
	 * that patch's sample, bound to the music player and started at the request's volume: the
	 * player holds it, and its channel's mix is not silent.
	 */
	@Test
	void theSongTheStandInNamesPlays() throws Exception {
		this.fixture.login("Alice", "secret");
		ArrayUtil player = SoundOps.player;
		this.fixture.cycleUntil(player::isRunning);

		QueueNode song = (QueueNode) CombatOps.activeRequests.get(0);
		assertEquals(GameServer.SONG, song.groupId * -814300461);
		assertSame(player, song.handler);
		assertEquals(song.volume, player.getStatus((byte) 0));
		this.fixture.cycleUntil(() -> {
			player.channel.stop((short) 0);
			return Arrays.stream(player.channel.buffer).anyMatch(sample -> sample != 0);
		});
	}

	/**
	 * Runs the cycle until the stand-in has read a message of the kind whose values begin with
	 * values.
	 */
	void heard(PacketType type, Object... values) throws InterruptedException {
		this.fixture.cycleUntil(() -> this.fixture.heard.stream().anyMatch(message -> message.type() == type && message.values().size() >= values.length
				&& message.values().subList(0, values.length).equals(List.of(values))));
	}

	/**
	 * Left-clicks a component of the stand-in's interface once the group of its script has come
	 * from the stand-in's cache (a script is fetched when first run, and that run does nothing).
	 */
	void press(int component, int script) throws InterruptedException {
		this.fixture.cycleUntil(() -> ArchiveLoader.readFile(ArchiveStore.scriptLoader, script, 0, 0) != null);
		ActorEntity pressed = CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | component, 0);
		GameInputTest.click(new int[] {client.viewX * 1711904427 + pressed.x * -278344495 + 5, client.viewY * -1983286311 + pressed.y * 1344029017 + 5},
				MouseEvent.BUTTON1);
	}

	@Test
	void aClickOnTheGroundWalksThePlayerThere() throws Exception {
		this.fixture.login("Alice", "secret");
		int x = GameServer.SPAWN_X - this.host.getWorldView(-1).getBaseX() - 1;
		int y = GameServer.SPAWN_Y - this.host.getWorldView(-1).getBaseY() + 1;
		int[] ground = GameInputTest.tile(x, y);
		GameInputTest.move(ground);
		this.fixture.cycleUntil(() -> GameInputTest.options().equals(List.of(Strings.positionText)));
		GameInputTest.click(ground, MouseEvent.BUTTON1);

		heard(ClientPacket.CLAN_SETTINGS, GameServer.SPAWN_X - 1, GameServer.SPAWN_Y + 1);
		Player me = LocalPlayerHolder.localPlayer;
		this.fixture.cycleUntil(() -> me.stepX[0] == x && me.stepY[0] == y);
	}

	@Test
	void anNpcsMenuEntryChosenFromTheOpenMenuReachesTheStandIn() throws Exception {
		this.fixture.login("Alice", "secret");
		GameServer.Npc npc = this.fixture.server.npc;
		int[] guard = GameInputTest.actor(npc.x - this.host.getWorldView(-1).getBaseX(), npc.y - this.host.getWorldView(-1).getBaseY());
		GameInputTest.move(guard);
		this.fixture.cycleUntil(() -> GameInputTest.options().contains("Talk-to"));
		GameInputTest.click(guard, MouseEvent.BUTTON3);
		this.fixture.cycleUntil(() -> client.menuOpen);

		Menu menu = client.menu;
		int row = GameInputTest.options().indexOf("Talk-to");
		GameInputTest.click(new int[] {menu.x + 2, menu.y + Menu.HEADER + row * Menu.ROW + 2}, MouseEvent.BUTTON1);
		heard(PacketType.MENU_ACTION, GameInput.NPC_FIRST);
	}

	@Test
	void aTypedChatLineComesBackOverThePlayersHead() throws Exception {
		this.fixture.login("Alice", "secret");
		GameInputTest.type("hello world", GameInput.ENTER);

		heard(ClientPacket.CHAT_MESSAGE, 0, 0, 0, "hello world");
		Player me = LocalPlayerHolder.localPlayer;
		this.fixture.cycleUntil(() -> "Hello world".equals(me.chatText));
	}

	@Test
	void aFriendAddedFromTheInterfaceIsInTheFriendsList() throws Exception {
		this.fixture.login("Alice", "secret");
		press(GameServer.ADD, GameServer.FRIEND_SCRIPT);

		heard(PacketType.FRIEND_REQUEST, GameServer.ADDED);
		this.fixture.cycleUntil(() -> this.host.getFriendContainer().findByName(GameServer.ADDED) != null);
	}

	@Test
	void aClickOnTheInterfaceRunsItsScriptFromTheCacheAndSendsItsOp() throws Exception {
		this.fixture.login("Alice", "secret");
		press(GameServer.PRESS, GameServer.PRESS_SCRIPT);

		heard(PacketType.ACTION, GameServer.INTERFACE << 16 | GameServer.PRESS, 65535, 65535, 1);
		assertEquals(1, Varps.values[5]);
		assertEquals("Bye", CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | GameServer.PRESS, 0).options[0]);
	}
}
