package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.runelite.api.Friend;
import net.runelite.api.coords.LocalPoint;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The client started as the README says, logged in to the server stand-in: the world the stand-in
 * sends reaches the host through the client's readers (the map square's locs placed, drawn
 * and heard), and the mouse and keys, taken by the cycle, send a walk along the route, an NPC's
 * and a loc's menu entry, public chat, a friend added and a component's op, which the stand-in
 * reads as the client wrote them and answers; on its interface they scroll a layer and place a
 * text field's caret, and a client variable that a script writes is read back after a restart;
 * the host reads the game view as the viewport. Its item on the ground, its hint arrow and a
 * friend's login and logout reach the scene, the minimap and the chat lines. The actors are drawn
 * posed at the frames of their sequences.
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
		// Taken before close, and asserted after it, so a failed assertion still leaves the
		// fixture closed.
		List<String> errors = this.fixture.host.errors;
		this.fixture.close();
		assertEquals(List.of(), errors);
	}

	static int local(int tile, int base) {
		// Tile minus base, in 128-unit tiles, plus 64 for the middle. For example, tile 3205 with
		// base 3200 gives 704.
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
		// Waits until a mix of the channel leaves a non-zero sample.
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
		// Matches on a prefix of the values. With no values, any message of the type matches; a
		// message with fewer values than asked never matches.
		this.fixture.cycleUntil(() -> this.fixture.heard.stream().anyMatch(message -> message.type() == type && message.values().size() >= values.length
				&& message.values().subList(0, values.length).equals(List.of(values))));
	}

	/**
	 * Left-clicks a component of the stand-in's interface once.
	 */
	static void press(int component) {
		// A component's id is the interface id shifted 16 bits, joined with the child: interface
		// 3, child 2 gives 196610.
		ActorEntity pressed = CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | component, 0);
		// Five pixels in from the component's top-left corner.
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
		// Waits until the hover has put the option in the menu, since a right click opens what the
		// menu holds then.
		this.fixture.cycleUntil(() -> GameInputTest.options().contains(option));
		GameInputTest.click(point, MouseEvent.BUTTON3);
		this.fixture.cycleUntil(() -> client.menuOpen);
		Menu menu = client.menu;
		int row = GameInputTest.options().indexOf(option);
		// Row 0 is the top entry, just under the header; +2 lands inside the row.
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
		// Waits until the walk is the top entry, so the left click walks.
		this.fixture.cycleUntil(() -> GameInputTest.options().indexOf(Strings.positionText) == 0);
		GameInputTest.click(ground, MouseEvent.BUTTON1);

		// The fountain blocks its tile: the walk goes to the reachable tile beside it that the
		// route reaches first, south of it, and the flag stands there.
		heard(ClientPacket.WALK, GameServer.SPAWN_X + 4, GameServer.SPAWN_Y + 5);
		assertEquals(fountain[0], client.destX * 1381533635);
		// One tile south of the fountain.
		assertEquals(fountain[1] - 1, client.destY * -483562085);
		// The wall runs 3 tiles either side of the spawn, two tiles north: the player's way passes
		// the tile beyond its east end.
		Player me = LocalPlayerHolder.localPlayer;
		Set<List<Integer>> passed = new HashSet<>();
		// A one-element array, since the lambda cannot assign a captured local.
		boolean[] walking = new boolean[1];
		this.fixture.cycleUntil(() -> {
			passed.add(List.of(me.stepX[0], me.stepY[0]));
			// Stays true once a walking pose has been seen on any cycle.
			walking[0] |= me.pose.getState((short) 0) == GameServer.WALK;
			return me.stepX[0] == fountain[0] && me.stepY[0] == fountain[1] - 1;
		});
		int[] end = fromSpawn(4, 2);
		assertTrue(passed.contains(List.of(end[0], end[1])), passed.toString());
		assertTrue(walking[0]);
	}

	/**
	 * The apex of the triangle the actor is drawn with (the vertex its frames move), as posed now.
	 */
	static float[] apex(LoadState actor, Packet model) {
		Packet posed = actor.posed(model);
		// Vertex 2 is the apex.
		return new float[] {posed.vertexX[2], posed.vertexY[2]};
	}

	@Test
	void theGuardSwaysAndTalkingToItFromTheMenuPlaysTheSequenceTheStandInSendsOnce() throws Exception {
		this.fixture.login("Alice", "secret");
		GameServer.Npc npc = this.fixture.server.npc;
		Npc guard = (Npc) this.host.getWorldView(-1).npcs().byIndex(npc.index);
		// Waits for the first frame's pose and then the second, so the guard is seen to move.
		this.fixture.cycleUntil(() -> guard.getModel() != null && apex(guard, guard.getModel())[0] == GameServer.FRAME_MOVES[0][0]);
		this.fixture.cycleUntil(() -> apex(guard, guard.getModel())[0] == GameServer.FRAME_MOVES[1][0]);

		// Low on its triangle, where the sway moves it least.
		int x = npc.x - this.host.getWorldView(-1).getBaseX();
		int y = npc.y - this.host.getWorldView(-1).getBaseY();
		choose(GameInputTest.screenAt(x * 128 + 64, PathCost.getHeightAt(AuthToken.mainView, x * 128 + 64, y * 128 + 64, 0, 0) - 20, y * 128 + 64), "Talk-to");
		heard(PacketType.MENU_ACTION, GameInput.NPC_FIRST);

		Player me = LocalPlayerHolder.localPlayer;
		this.fixture.cycleUntil(() -> me.movement.getState((short) 0) == GameServer.TALK && me.getModel() != null
				&& apex(me, me.getModel())[1] == -60 + GameServer.FRAME_MOVES[4][1]);
		// The talk sequence ends, so it played once, and the pose is back to idle.
		this.fixture.cycleUntil(() -> me.movement.getState((short) 0) == -1);
		assertEquals(GameServer.IDLE, me.pose.getState((short) 0));
	}

	@Test
	void aLocsOpChosenFromTheOpenMenuReachesTheStandIn() throws Exception {
		this.fixture.login("Alice", "secret");
		// One tile west and one north of the spawn.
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
		// The player's white dot marks a drawn minimap.
		this.fixture.cycleUntil(() -> FrameDrawerTest.pixel(middleX, middleY) == 0xffffff);
		int wall = FrameDrawerTest.pixel(middleX, middleY - 10);
		// Every channel at least 228, near white.
		assertTrue(wall >> 16 >= 228 && (wall >> 8 & 255) >= 228 && (wall & 255) >= 228, Integer.toHexString(wall));

		// The player walks to the fountain's south side (4 east, 5 north on the minimap) while a
		// block is filled from the effects mix each cycle, as the sound engine does, and stays there.
		int[] side = fromSpawn(4, 5);
		// 16 pixels east is 4 tiles; 20 pixels up is 5 tiles north.
		int[] point = {middleX + 16, middleY - 20};
		GameInputTest.move(point);
		GameInputTest.click(point, MouseEvent.BUTTON1);
		Player me = LocalPlayerHolder.localPlayer;
		int[] block = new int[512];
		int[] stood = new int[1];
		this.fixture.cycleUntil(() -> {
			Arrays.fill(block, 0);
			SoundSystem.mixer.fill(block, 0, block.length);
			stood[0] += me.stepX[0] == side[0] && me.stepY[0] == side[1] ? 1 : 0;
			// Fifty cycles stood on the tile, so the mix is sampled while the player stays there.
			return stood[0] >= 50;
		});
		assertTrue(Arrays.stream(block).anyMatch(sample -> sample != 0));
	}

	@Test
	void aTypedChatLineComesBackOverThePlayersHead() throws Exception {
		this.fixture.login("Alice", "secret");
		GameInputTest.type("hello world", GameInput.ENTER);

		heard(ClientPacket.CHAT_MESSAGE, 0, 0, 0, "hello world");
		Player me = LocalPlayerHolder.localPlayer;
		// The line comes back with its first letter capitalised.
		this.fixture.cycleUntil(() -> "Hello world".equals(me.chatText));
	}

	@Test
	void aFriendAddedFromTheInterfaceIsInTheFriendsList() throws Exception {
		this.fixture.login("Alice", "secret");
		press(GameServer.ADD);

		heard(PacketType.FRIEND_REQUEST, GameServer.ADDED);
		this.fixture.cycleUntil(() -> this.host.getFriendContainer().findByName(GameServer.ADDED) != null);
	}

	@Test
	void aClickOnTheInterfaceRunsItsScriptFromTheCacheAndSendsItsOp() throws Exception {
		this.fixture.login("Alice", "secret");
		press(GameServer.PRESS);

		heard(PacketType.ACTION, GameServer.INTERFACE << 16 | GameServer.PRESS, 65535, 65535, 1);
		assertEquals(1, Varps.values[5]);
		assertEquals("Bye", CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | GameServer.PRESS, 0).options[0]);
	}

	static ActorEntity component(int child) {
		return CacheIndex.widgetCache.get(GameServer.INTERFACE << 16 | child, 0);
	}

	static int scrollY() {
		return component(GameServer.SCROLL).scrollY * -1117844689;
	}

	/**
	 * The left button pressed (and held) at the point.
	 */
	static void press(int[] point) {
		GameInputTest.move(point);
		MouseHandler.instance.mousePressed(new MouseEvent(GameInputTest.SOURCE, MouseEvent.MOUSE_PRESSED, 2L, InputEvent.BUTTON1_DOWN_MASK, point[0], point[1], 1,
				false, MouseEvent.BUTTON1));
	}

	static void release(int[] point) {
		MouseHandler.instance.mouseReleased(new MouseEvent(GameInputTest.SOURCE, MouseEvent.MOUSE_RELEASED, 3L, 0, point[0], point[1], 1, false, MouseEvent.BUTTON1));
	}

	static void wheel(int[] point) {
		client.wheelListener.mouseWheelMoved(new MouseWheelEvent(GameInputTest.SOURCE, MouseEvent.MOUSE_WHEEL, 0L, 0, point[0], point[1], 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
	}

	@Test
	void theWheelAndTheScrollbarScrollTheLayer() throws Exception {
		this.fixture.login("Alice", "secret");
		ActorEntity layer = component(GameServer.SCROLL);
		int left = client.viewX * 1711904427 + layer.x * -278344495;
		int top = client.viewY * -1983286311 + layer.y * 1344029017;
		// Scrolled to the end: content height (20 per line) less the visible height. For example,
		// 10 lines in a 100-high layer give 100.
		int end = GameServer.LINES * 20 - layer.getHeight();
		// Eight pixels right of the layer, 17 above its bottom.
		int[] track = {left + layer.getWidth() + 8, top + layer.getHeight() - 17};
		int[] arrow = {track[0], top + 2};
		GameInputTest.move(new int[] {left + 5, top + 5});
		wheel(new int[] {left + 5, top + 5});
		this.fixture.cycleUntil(() -> scrollY() == 45);
		// The line scrolled up past the mouse is not under it any more; the third line is.
		this.fixture.cycleUntil(() -> GameInput.addEntries(CacheIndex.widgetCache.entries[GameServer.INTERFACE], -1, 0, 0, false) == component(GameServer.LINE + 2));

		// Held on the track's bottom, the thumb goes to the end, and the wheel goes no further.
		press(track);
		this.fixture.cycleUntil(() -> scrollY() == end);
		release(track);
		wheel(track);
		// Waits until the wheel's turn has been consumed, so the check below follows it.
		this.fixture.cycleUntil(() -> client.mouseWheelRotation == 0);
		assertEquals(end, scrollY());
		// Held on the top arrow, it goes back up to the start.
		press(arrow);
		this.fixture.cycleUntil(() -> scrollY() == 0);
		release(arrow);
	}

	@Test
	void aClickInTheTextFieldPlacesTheCaretThere() throws Exception {
		this.fixture.login("Alice", "secret");
		ActorEntity field = component(GameServer.FIELD);
		int left = client.viewX * 1711904427 + field.x * -278344495;
		int top = client.viewY * -1983286311 + field.y * 1344029017;
		GameInputTest.click(new int[] {left + 2, top + 5}, MouseEvent.BUTTON1);
		this.fixture.cycleUntil(() -> GameInput.keys.menu == field);
		LoginFixture.type("hello world");
		this.fixture.cycleUntil(() -> "hello world".equals(field.textField.textBuffer.getContent((byte) 0)));

		// Just past the width of "hello", so the caret goes after its fifth letter.
		GameInputTest.click(new int[] {left + Fonts.font.stringWidth("hello") + 1, top + 5}, MouseEvent.BUTTON1);
		this.fixture.cycleUntil(() -> field.textField.cursor * -1796706371 == 5);
		LoginFixture.type(",");
		this.fixture.cycleUntil(() -> "hello, world".equals(field.textField.textBuffer.getContent((byte) 0)));
		// The keys went to the field, not to the chat line; an interface opened lets them go.
		assertEquals("", client.statusMessage);
		// Opening an interface takes the key focus off the field.
		InterfaceRoot.open(GameServer.INTERFACE);
		assertNull(GameInput.keys.menu);
		assertFalse(field.textField.isFocused(0));
	}

	@Test
	void aClientVariableAScriptWritesIsReadBackAfterARestart() throws Exception {
		this.fixture.login("Alice", "secret");
		press(GameServer.REMEMBER);
		this.fixture.cycleUntil(() -> Hub.clientVars.getInt(GameServer.VARC, 0) == 1);

		// The window closes, and the client starts again over the same home.
		this.fixture.close();
		this.fixture = new LoginFixture(this.dir);
		this.fixture.login("Alice", "secret");
		press(GameServer.RECALL);
		this.fixture.cycleUntil(() -> GameServer.RECALLED.equals(component(GameServer.RECALL).options[0]));
	}

	@Test
	void theHostsViewportGettersGiveTheGameView() throws Exception {
		this.fixture.login("Alice", "secret");
		this.fixture.cycleUntil(() -> this.host.getViewportWidth() == FrameDrawer.WIDTH);
		assertEquals(List.of(0, 0, FrameDrawer.WIDTH, FrameDrawer.HEIGHT), List.of(this.host.getViewportXOffset(), this.host.getViewportYOffset(),
				this.host.getViewportWidth(), this.host.getViewportHeight()));
		assertEquals(Renderer.getZoom(), this.host.getScale());
	}

	/**
	 * The colour of the minimap's pixel east and north of its centre, where the local player is,
	 * in the last frame drawn; a tile is 4 pixels.
	 */
	static int minimap(int east, int north) {
		// Rows grow downward, so north is subtracted. The mask drops the alpha byte.
		return Hub.active.pixels[(FrameDrawer.MINIMAP_Y + FrameDrawer.MINIMAP_SIZE / 2 - north) * FrameDrawer.WIDTH + FrameDrawer.MINIMAP_X
				+ FrameDrawer.MINIMAP_SIZE / 2 + east] & 0xffffff;
	}

	@Test
	void theItemOnTheGroundIsOnTheMinimapAndItsTakeEntryTakesItAway() throws Exception {
		this.fixture.login("Alice", "secret");
		GameServer.Item item = this.fixture.server.items.get(0);
		int x = item.x() - this.host.getWorldView(-1).getBaseX();
		int y = item.y() - this.host.getWorldView(-1).getBaseY();
		// Four pixels a tile from the player's dot.
		this.fixture.cycleUntil(() -> minimap((item.x() - GameServer.SPAWN_X) * 4, (item.y() - GameServer.SPAWN_Y) * 4) == 0xff0000);
		int[] pile = GameInputTest.actor(x, y);
		GameInputTest.move(pile);
		this.fixture.cycleUntil(() -> GameInputTest.options().equals(List.of("Take", Strings.positionText, Strings.examineOption)));
		GameInputTest.click(pile, MouseEvent.BUTTON1);

		heard(ClientPacket.WALK, item.x(), item.y());
		heard(PacketType.MENU_ACTION, GameServer.TAKE);
		// Gone from both the scene and the view's ground item list.
		this.fixture.cycleUntil(() -> AuthToken.mainView.scene.itemPiles[0][x][y] == null && AuthToken.mainView.groundItems[0][x][y].first() == null);
	}

	@Test
	void theServerChangesAGroundItemsCountAndHidesItsOps() throws Exception {
		GameServer.Player player = this.fixture.login("Alice", "secret");
		GameServer.Item item = this.fixture.server.items.get(0);
		int x = item.x() - this.host.getWorldView(-1).getBaseX();
		int y = item.y() - this.host.getWorldView(-1).getBaseY();
		this.fixture.cycleUntil(() -> AuthToken.mainView.groundItems[0][x][y] != null);
		GroundItem ground = (GroundItem) AuthToken.mainView.groundItems[0][x][y].first();
		player.session.send(ServerPacket.GROUND_ITEM_COUNT, GameServer.item(item, buf -> {
			// Old quantity, then the new one.
			buf.writeIntBe(item.quantity());
			buf.writeIntBe(5);
		}));
		player.session.send(ServerPacket.GROUND_ITEM_OPS, GameServer.item(item, buf -> buf.writeByte(0, 0)));
		GameInputTest.move(GameInputTest.actor(x, y));

		this.fixture.cycleUntil(() -> ground.getQuantity() == 5 && GameInputTest.options().equals(List.of(Strings.positionText, Strings.examineOption)));
	}

	@Test
	void theHintArrowMarksTheGuardOnTheMinimap() throws Exception {
		this.fixture.login("Alice", "secret");
		GameServer.Npc npc = this.fixture.server.npc;

		// The arrow's marker is 5 pixels square, the NPC's dot under it 3, and it flashes.
		this.fixture.cycleUntil(() -> minimap((npc.x - GameServer.SPAWN_X) * 4 + 2, (npc.y - GameServer.SPAWN_Y) * 4 - 2) == 0xffff00);
		assertEquals(npc.index, client.hintState.getTargetIndex((byte) 0));
	}

	/**
	 * Whether the newest line of the friends' login type (5) reads text.
	 */
	static boolean newestLogin(String text) {
		// Null until the first line of that type.
		SoundUtil lines = (SoundUtil) Registry.cache.get(5);
		return lines != null && text.equals(lines.lines[0].getValue());
	}

	/**
	 * Moves the client's synced clock the seconds on.
	 */
	static void later(int seconds) {
		MonotonicClock.lastTimeOffset += seconds * 1000L * 5046053216919182111L;
	}

	@Test
	void aFriendLoggingInAndOutIsToldInTheChatLinesOnceTheNewsIsMoreThanTenSecondsOld() throws Exception {
		this.fixture.server.friends.put("Alice", new ArrayList<>(List.of(GameServer.ADDED)));
		this.fixture.login("Alice", "secret");
		LoginFields.username = GameServer.ADDED;
		// A second connection logs in as that friend.
		Locator second = ServerConnection.open(ServerConnection.LOGIN);
		ServerConnection.writeLogin(second);
		Friend friend = (Friend) this.host.getFriendContainer().findByName(GameServer.ADDED);
		this.fixture.cycleUntil(() -> friend.getWorld() == this.fixture.server.world);
		ClientHolder.client.cycle();
		// News under ten seconds old is not yet written to the chat lines.
		assertFalse(newestLogin(GameServer.ADDED + Strings.loginSuffix));
		later(11);
		this.fixture.cycleUntil(() -> newestLogin(GameServer.ADDED + Strings.loginSuffix));

		second.close();
		this.fixture.cycleUntil(() -> friend.getWorld() == 0);
		later(11);
		this.fixture.cycleUntil(() -> newestLogin(GameServer.ADDED + Strings.logoutSuffix));
	}
}
