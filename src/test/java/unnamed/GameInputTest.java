package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Exercises the client's mouse, keyboard, menu and chat handling in game. Each test starts the
 * client with the local player on tile (50, 50) and a guard three tiles north of it. Each test
 * puts every static it touched back afterwards.
 */
class GameInputTest {

	/**
	 * Used as the NPC's definition id and as its key in both the view's NPC table and its index
	 * list.
	 */
	static final int NPC = 7;
	/**
	 * Statics, as "Class.field" of this package, that the setup or the tests write. They are saved
	 * before the client starts and written back after each test, so no state leaks into the next
	 * one. A static newly written by the setup must be added here, or it keeps this test's value.
	 * Each field must be declared by the named class itself, since getDeclaredField does not look
	 * at superclasses.
	 */
	static final String[] CHANGED = {"Hub.active", "client.gameState", "client.keyboard", "client.wheelListener", "client.archives", "client.destX",
			"client.destY", "client.menuOpen", "client.statusMessage", "client.cameraYaw", "client.cameraPitch", "client.yawSpeed", "client.pitchSpeed",
			"client.followHeight", "client.mapCenterX", "client.mapCenterY", "client.lastMouseX", "client.lastMouseY", "client.needsRedraw",
			"Overlay.focusX", "FocalPoint.focusY", "ViewState.focusZ", "StringSetting.counter", "CameraState.cameraY", "TextEditor.lineIndex",
			"CameraOrientation.yaw", "Fonts.font", "Fonts.fromCache", "Renderer.zBuffer", "TransformFactory.modelArchive", "ZoneData.overlayShorts",
			"ChatMessages.shortGrids", "ClientConstants.minimapSprite", "ClientConstants.objectSprites", "ClientConstants.lastPlane",
			"MarkerSprites.dots", "HintIcons.sprites", "PlayerLayer.arrowSprite", "MouseHandler.lastMouseX", "MouseHandler.lastMouseY",
			"PacketWriter.pickedCount", "ClientPacket.mouseInViewport", "Navigator.decoder", "UrlConfigLoader.sharedInstance", "InterfaceRoot.id",
			"ArchiveStore.scriptLoader", "PasswordSetting.worldAddress", "client.lowPriorityOptionsEnabled", "Blitter.raster", "Blitter.rasterWidth", "Blitter.rasterHeight", "Blitter.depth",
			"Constants.settings"};
	/**
	 * Only an event source: AWT events refuse a null source.
	 */
	static final JPanel SOURCE = new JPanel();
	/**
	 * Insertion order, so fields are written back in the order they were read.
	 */
	final Map<Field, Object> saved = new LinkedHashMap<>();
	/**
	 * Read when the instance is made, before the setup runs. This is an object's field, not a
	 * static, so the saved list cannot cover it.
	 */
	final int savedKind = ChunkData.cameraTarget.kind;
	HostFixture host;
	client game;
	Player local;
	Npc guard;

	@BeforeEach
	void enterGame() throws Exception {
		// Must run before the client starts, since starting it writes these fields.
		for (String name : CHANGED) {
			String[] parts = name.split("\\.");
			Field field = Class.forName("unnamed." + parts[0]).getDeclaredField(parts[1]);
			field.setAccessible(true);
			// A null receiver works for static fields only; an instance field here would throw.
			this.saved.put(field, field.get(null));
		}
		PlayerListTest.startClient();
		this.host = PlayerListTest.host;
		this.game = ClientHolder.client;
		// Reported errors go to the fixture's list, which tests assert stays empty.
		this.game.setCallbacks(new host.Host() {
			@Override
			public void error(String message, Throwable reason) {
				host.errors.add(message);
			}
		});
		inGame();
		this.local = FrameDrawerTest.placeLocal(50, 50);
		this.local.nameNode = new NameNode("Me");
		// Three tiles north, in front of a camera that looks north from behind the local player.
		this.guard = npc(50, 53, "Talk-to");
	}

	/**
	 * The running client in game in a flat top-level view with ground near tile (50, 50), the
	 * camera behind the local player looking north, every actor's model the one triangle.
	 */
	static void inGame() {
		// The saved value is the original array. Without a copy, the SPRITES entry set below would
		// change that array, and writing the reference back would not undo it.
		client.archives = client.archives.clone();
		Hub.active = new CanvasBuffer(FrameDrawer.WIDTH, FrameDrawer.HEIGHT, null);
		FrameDrawer.init();
		client.gameState = 30 * -756303179;
		PasswordSetting.worldAddress = "localhost";
		client.keyboard = new KeyQueue();
		client.wheelListener = new WheelListener();
		client.statusMessage = "";
		Constants.settings = new NameTable();
		client.menuOpen = false;
		client.cameraYaw = 0;
		client.yawSpeed = 0;
		client.pitchSpeed = 0;
		Overlay.focusX = 0;
		FocalPoint.focusY = 0;
		Navigator.decoder = Navigator.identity();
		UrlConfigLoader.sharedInstance = new FriendsIgnoreManager(EncodingType.DEFAULT);
		client.archives[CacheStores.SPRITES] = new CacheData().file(0, 0, new byte[1]).storeFed(CacheStores.SPRITES);
		TransformFactory.modelArchive = new CacheData().file(FrameDrawerTest.MODEL, 0, PacketTest.TRIANGLE).storeFed(CacheStores.MODELS);
		// Four planes of 104 by 104 tiles.
		ZoneData.overlayShorts = new short[4][104][104];
		ChatMessages.shortGrids = new short[4][104][104];
		// Only plane 0 gets ground: a 20 by 20 square, tiles 40 to 59 each way, around (50, 50).
		for (int x = 40; x < 60; x++) {
			Arrays.fill(ChatMessages.shortGrids[0][x], 40, 60, (short) 1);
		}
		Position.paint(AuthToken.mainView);
		AuthToken.mainView.maps[0] = PathFinderTest.loadedMap();
	}

	/**
	 * An NPC of the top-level view on tile (x, y), with the given actions.
	 */
	static Npc npc(int x, int y, String... actions) {
		AuthToken view = AuthToken.mainView;
		Npc npc = new Npc(NPC);
		npc.updateKey(new NetworkIo());
		npc.definition.models = new int[] {FrameDrawerTest.MODEL};
		npc.definition.enabled = true;
		npc.definition.name = "Guard";
		// Copies just the given actions; later slots keep their values. Passing more actions than
		// the definition holds throws.
		System.arraycopy(actions, 0, npc.definition.actions, 0, actions.length);
		npc.lastCycle = view.id * 1967304247;
		npc.moveTo(x, y, true, 0);
		view.npcTable.insertLink(npc, NPC);
		view.indexList.pushAt(NPC, 0);
		return npc;
	}

	@AfterEach
	void leaveGame() throws Exception {
		// Resets the mouse handler's position and buttons so the next test starts with no pointer
		// over the frame.
		MouseHandler.instance.mouseExited(new MouseEvent(SOURCE, MouseEvent.MOUSE_EXITED, 0L, 0, 0, 0, 0, false, MouseEvent.NOBUTTON));
		MouseHandler.snapshotStateAlt();
		// Restores in save order; statics first, then the state held in objects.
		for (Map.Entry<Field, Object> entry : this.saved.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
		ChunkData.cameraTarget.kind = this.savedKind;
		client.menu.reset(0);
		GameInput.keys.setMenu(null, (byte) 1);
		CacheIndex.widgetCache.entries[InterfaceTest.INTERFACE] = null;
		client.session.entries.clear();
		client.session.later.clear();
		ScriptContext.clearCache();
		PlayerListTest.stopClient();
		client.playerList.activeCount = 0;
	}

	/**
	 * Where the point (x, height, y) of the top-level view is on the screen, seen from the camera
	 * the last frame was drawn from.
	 */
	static int[] screenAt(int x, int height, int y) {
		float[] point = new float[3];
		FrameDrawer.camera().transformPoint(x, height, y, point, (byte) 0);
		// Perspective divide: centre plus view coordinate times zoom over depth. For example, x 64
		// at depth 256 with zoom 512 lands 128 pixels right of centre. Meaningful only for points
		// in front of the camera, and only after a frame has been drawn.
		return new int[] {Renderer.getCenterX() + (int) (point[0] * Renderer.getZoom() / point[2]),
				Renderer.getCenterY() + (int) (point[1] * Renderer.getZoom() / point[2])};
	}

	/**
	 * The screen point of the middle of tile (x, y) of the top-level view, on its ground.
	 */
	static int[] tile(int x, int y) {
		// A tile is 128 units, and +64 is its middle: tile 50 is at 6464.
		return screenAt(x * 128 + 64, PathCost.getHeightAt(AuthToken.mainView, x * 128 + 64, y * 128 + 64, 0, 0), y * 128 + 64);
	}

	/**
	 * The screen point of the middle of an actor's triangle standing on tile (x, y).
	 */
	static int[] actor(int x, int y) {
		// Heights grow downward, so this point is 50 units above the ground.
		return screenAt(x * 128 + 64, PathCost.getHeightAt(AuthToken.mainView, x * 128 + 64, y * 128 + 64, 0, 0) - 50, y * 128 + 64);
	}

	static void move(int[] point) {
		MouseHandler.instance.mouseMoved(new MouseEvent(SOURCE, MouseEvent.MOUSE_MOVED, 1L, 0, point[0], point[1], 0, false, MouseEvent.NOBUTTON));
	}

	/**
	 * A press and release of button (MouseEvent.BUTTON1 or BUTTON3) at the point, as the window
	 * hands them to the mouse handler.
	 */
	static void click(int[] point, int button) {
		move(point);
		// Any button other than BUTTON1 gets the button 3 mask. The press carries the down mask
		// and the release none, as AWT sends them.
		int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		MouseHandler.instance.mousePressed(new MouseEvent(SOURCE, MouseEvent.MOUSE_PRESSED, 2L, mask, point[0], point[1], 1, false, button));
		MouseHandler.instance.mouseReleased(new MouseEvent(SOURCE, MouseEvent.MOUSE_RELEASED, 3L, 0, point[0], point[1], 1, false, button));
	}

	/**
	 * Typed characters, then a key press and release (KeyQueue codes: Enter 84, Backspace 85; -1
	 * for none), as the window hands them to the keyboard.
	 */
	static void type(String text, int key) {
		LoginFixture.type(text);
		// -1 types the text only.
		if (key != -1) {
			client.keyboard.keyPressed(key, (byte) 0);
			client.keyboard.keyReleased(key, 0);
		}
	}

	/**
	 * The kinds of the queued packets, oldest first, forgetting them.
	 */
	List<PacketType> kinds() {
		List<PacketType> kinds = new ArrayList<>();
		// sent() drains the queue, so a second call sees only packets queued since.
		for (Packet2 packet : this.host.sent()) {
			kinds.add(packet.type);
		}
		return kinds;
	}

	/**
	 * The queued packets of one kind, forgetting all.
	 */
	List<Packet2> sent(PacketType type) {
		List<Packet2> found = new ArrayList<>();
		for (Packet2 packet : this.host.sent()) {
			if (packet.type == type) {
				found.add(packet);
			}
		}
		return found;
	}

	/**
	 * How many pixels of the rows from top to bottom are yellow, the overhead text's colour.
	 */
	static int yellow(int top, int bottom) {
		int count = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < FrameDrawer.WIDTH; x++) {
				// Exact match: blended edge pixels are not counted. Rows run from top inclusive to
				// bottom exclusive.
				count += FrameDrawerTest.pixel(x, y) == 0xffff00 ? 1 : 0;
			}
		}
		return count;
	}

	/**
	 * Draws a frame with the mouse at point, so that the next cycle's menu is built from what it
	 * picked there.
	 */
	void hover(int[] point) {
		move(point);
		// The cycle picks what is under the mouse; a later cycle builds the menu from it.
		this.game.cycle();
	}

	/**
	 * The tile (x, y) of the top-level view that the queued walks ask for, forgetting all packets.
	 */
	List<List<Integer>> walks() {
		List<List<Integer>> tiles = new ArrayList<>();
		for (Packet2 packet : sent(ClientPacket.WALK)) {
			AbstractBuffer payload = HostFixture.payload(packet);
			assertEquals(18, payload.readUnsignedByte(0));
			int low = payload.readUnsignedByte(0);
			// Low byte first, stored plus 128: a stored 178 gives 50, and a stored 10 gives 138.
			// The high byte follows.
			int y = payload.readUnsignedByte(0) << 8 | low - 128 & 255;
			// x follows, high byte first.
			int x = payload.readUnsignedByte(0) << 8 | payload.readUnsignedByte(0);
			// World tile minus the view's base gives the tile of the top-level view.
			tiles.add(List.of(x - AuthToken.mainView.baseX * -1556856429, y - AuthToken.mainView.baseY * -1702622311));
		}
		return tiles;
	}

	/**
	 * The menu action a MENU_ACTION packet carries, or -1 for another packet.
	 */
	static int menuAction(Packet2 packet) {
		// The byte is stored negated: a stored 247 gives 9.
		return packet.type == PacketType.MENU_ACTION ? -HostFixture.payload(packet).readUnsignedByte(0) & 255 : -1;
	}

	@Test
	void aClickOnTheMinimapWalksThereAndNotToTheGroundUnderIt() {
		this.game.cycle();
		// At the minimap's scale a tile is 4 pixels: 12 to the east of its middle is 3 tiles east.
		int[] east = {FrameDrawer.MINIMAP_X + FrameDrawer.MINIMAP_SIZE / 2 + 12, FrameDrawer.MINIMAP_Y + FrameDrawer.MINIMAP_SIZE / 2};
		hover(east);
		click(east, MouseEvent.BUTTON1);
		this.game.cycle();

		assertEquals(List.of(), this.host.errors);
		// Three tiles east of the local player's (50, 50).
		assertEquals(List.of(List.of(53, 50)), walks());
	}

	/**
	 * The options of the menu, the top entry first.
	 */
	static List<String> options() {
		List<String> options = new ArrayList<>();
		// Entries are held bottom first, so reading backward puts the top entry first.
		for (int entry = client.menu.size * -1440796611 - 1; entry >= 0; entry--) {
			options.add(client.menu.options[entry]);
		}
		return options;
	}

	@Test
	void examinesAndLoweredEntriesGoBelowThePlainOnesSoTheTopEntryIsAPlainOne() {
		this.game.cycle();
		int[] guard = actor(50, 53);
		hover(guard);
		// The hover only picked the NPC; this cycle builds the menu from it.
		this.game.cycle();
		assertEquals(List.of("Talk-to", Strings.positionText, Strings.examineOption), options());

		// A left click takes the top entry: the NPC's action, not the walk under it.
		click(guard, MouseEvent.BUTTON1);
		this.game.cycle();
		List<Packet2> packets = this.host.sent();
		assertEquals(1, packets.size());
		assertEquals(9, menuAction(packets.get(0)));

		// An NPC whose options are lowered leaves the walk on top.
		this.guard.definition.hasLowPriorityOptions = true;
		client.lowPriorityOptionsEnabled = true;
		// The menu is rebuilt with both flags set; neither alone is tested here.
		this.game.cycle();
		assertEquals(List.of(Strings.positionText, "Talk-to", Strings.examineOption), options());
	}

	@Test
	void aClickOutsideTheOpenMenuClosesIt() {
		this.game.cycle();
		int[] ground = tile(53, 51);
		hover(ground);
		click(ground, MouseEvent.BUTTON3);
		this.game.cycle();
		assertTrue(client.menuOpen);

		Menu menu = client.menu;
		// Five pixels right of the menu's right edge, level with its first row.
		click(new int[] {menu.x + menu.width + 5, menu.y + Menu.HEADER + 2}, MouseEvent.BUTTON1);
		this.game.cycle();

		assertFalse(client.menuOpen);
		// Closing the menu this way sends nothing.
		assertEquals(List.of(), kinds());
	}

	@Test
	void aTypedLineIsShownWithBackspaceTakingOffItsLastLetter() {
		this.game.cycle();
		// Backspace takes off the "x".
		type("hix", GameInput.BACKSPACE);
		this.game.cycle();

		assertEquals(List.of(), this.host.errors);
		assertEquals("hi", client.statusMessage);
		// The typed line with its cursor: two 4 by 8 letters and a 2 by 2 star in the cache's font.
		assertTrue(FrameDrawerTest.lit(FrameDrawer.HEIGHT - 24, FrameDrawer.HEIGHT - 16) > 0);
	}

	@Test
	void commandsWithAMissingOrOutOfRangeNumberAreStillSent() {
		this.game.cycle();
		type("::zbuf", GameInput.ENTER);
		type("::setdrawdistance", GameInput.ENTER);
		type("::settilerendermode 5", GameInput.ENTER);
		this.game.cycle();

		assertEquals(List.of(), this.host.errors);
		// One packet per command, even with no number or one out of range.
		assertEquals(3, sent(PacketType.COMMAND).size());
	}

	@Test
	void aPlayersChatIsDrawnAboveItsHead() {
		this.game.cycle();
		// Height -128 is above the local player's head.
		int[] head = screenAt(50 * 128 + 64, -128, 50 * 128 + 64);
		assertEquals(0, yellow(head[1] - 20, head[1]));
		this.local.chatText = "hello";
		this.game.cycle();

		assertEquals(List.of(), this.host.errors);
		assertTrue(yellow(head[1] - 20, head[1]) > 0);
		// The text sits above the head point, not below it.
		assertEquals(0, yellow(head[1] + 2, head[1] + 20));
	}
}
