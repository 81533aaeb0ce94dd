package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.runelite.api.coords.LocalPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client started as the README says, logged in to the server stand-in: the world the stand-in
 * sends reaches the host through the first commit's readers (the map square's locs placed, drawn
 * and heard), and the mouse and keys, taken by the cycle, send a walk along the route, an NPC's
 * and a loc's menu entry, public chat, a friend added and a component's op, which the stand-in
 * reads as the client wrote them and answers.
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
		assertEquals(GameServer.SONG, ((QueueNode) CombatOps.pendingRequests.peek()).groupId * -814300461);
		assertEquals(GameServer.INTERFACE, InterfaceRoot.id * -1733482315);
		assertEquals("Press", CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | GameServer.PRESS, 0).options[0]);
		assertTrue(Fonts.fromCache);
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

	/**
	 * The tile of the top-level view that is dx, dy tiles from the spawn.
	 */
	int[] fromSpawn(int dx, int dy) {
		return new int[] {GameServer.SPAWN_X + dx - this.host.getWorldView(-1).getBaseX(), GameServer.SPAWN_Y + dy - this.host.getWorldView(-1).getBaseY()};
	}

	/**
	 * Right-clicks the screen point once its menu has the option, and chooses the option from the
	 * menu opened.
	 */
	void choose(int[] point, String option) throws InterruptedException {
		GameInputTest.move(point);
		this.fixture.cycleUntil(() -> GameInputTest.options().contains(option));
		GameInputTest.click(point, MouseEvent.BUTTON3);
		this.fixture.cycleUntil(() -> client.menuOpen);
		Menu menu = client.menu;
		int row = GameInputTest.options().indexOf(option);
		GameInputTest.click(new int[] {menu.x + 2, menu.y + Menu.HEADER + row * Menu.ROW + 2}, MouseEvent.BUTTON1);
	}

	@Test
	void aClickOnTheFountainBeyondTheWallWalksThePlayerRoundTheWallToItsSide() throws Exception {
		this.fixture.login("Alice", "secret");
		int[] fountain = fromSpawn(4, 6);
		int[] ground = GameInputTest.tile(fountain[0], fountain[1]);
		// A cycle draws a frame with the mouse there, so that the menu is built from what is under it.
		GameInputTest.move(ground);
		ClientHolder.client.cycle();
		this.fixture.cycleUntil(() -> GameInputTest.options().indexOf(Strings.positionText) == 0);
		GameInputTest.click(ground, MouseEvent.BUTTON1);

		// The fountain blocks its tile: the walk goes to the reachable tile beside it that the
		// route reaches first, south of it, and the flag stands there.
		heard(ClientPacket.CLAN_SETTINGS, GameServer.SPAWN_X + 4, GameServer.SPAWN_Y + 5);
		assertEquals(fountain[0], client.destX * 1381533635);
		assertEquals(fountain[1] - 1, client.destY * -483562085);
		// The wall runs 3 tiles either side of the spawn, two tiles north: the player's way passes
		// the tile beyond its east end.
		Player me = LocalPlayerHolder.localPlayer;
		Set<List<Integer>> passed = new HashSet<>();
		this.fixture.cycleUntil(() -> {
			passed.add(List.of(me.stepX[0], me.stepY[0]));
			return me.stepX[0] == fountain[0] && me.stepY[0] == fountain[1] - 1;
		});
		int[] end = fromSpawn(4, 2);
		assertTrue(passed.contains(List.of(end[0], end[1])), passed.toString());
	}

	@Test
	void anNpcsMenuEntryChosenFromTheOpenMenuReachesTheStandIn() throws Exception {
		this.fixture.login("Alice", "secret");
		GameServer.Npc npc = this.fixture.server.npc;
		choose(GameInputTest.actor(npc.x - this.host.getWorldView(-1).getBaseX(), npc.y - this.host.getWorldView(-1).getBaseY()), "Talk-to");
		heard(PacketType.MENU_ACTION, GameInput.NPC_FIRST);
	}

	@Test
	void aLocsOpChosenFromTheOpenMenuReachesTheStandIn() throws Exception {
		this.fixture.login("Alice", "secret");
		int[] crate = fromSpawn(-1, 1);
		choose(GameInputTest.actor(crate[0], crate[1]), "Search");
		heard(PacketType.MENU_ACTION, GameInput.LOC_OPS[0]);
	}

	@Test
	void theWallIsOnTheMinimapAndTheFountainInTheEffectsMix() throws Exception {
		this.fixture.login("Alice", "secret");
		// The wall runs along the north side of the tiles two north of the player's: 4 pixels a
		// tile, a line 10 pixels above the player's dot.
		int middleX = FrameDrawer.MINIMAP_X + FrameDrawer.MINIMAP_SIZE / 2;
		int middleY = FrameDrawer.MINIMAP_Y + FrameDrawer.MINIMAP_SIZE / 2;
		this.fixture.cycleUntil(() -> FrameDrawerTest.pixel(middleX, middleY) == 0xffffff);
		int wall = FrameDrawerTest.pixel(middleX, middleY - 10);
		assertTrue(wall >> 16 >= 228 && (wall >> 8 & 255) >= 228 && (wall & 255) >= 228, Integer.toHexString(wall));

		AmbientSoundArea fountain = (AmbientSoundArea) AuthToken.getList(AuthToken.mainView, 0).first();
		this.fixture.cycleUntil(() -> fountain.primarySound != null && AmbientSoundAreaTest.mixed(fountain.primarySound));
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
