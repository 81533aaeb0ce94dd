/*
 * Draws frames with FrameDrawer into the canvas Hub.active and checks pixels, rendering counts and
 * picked tags. It covers the login screen, an in-game scene with its minimap and a roof, and an
 * open menu. Drawing reads and writes many statics, so save snapshots every field named in CHANGED
 * through reflection and restore writes them back, along with the camera target kind and the menu
 * state. The in-game test starts the shared client, and teardown stops it instead of closing a
 * standalone host.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FrameDrawerTest {

	static final int MODEL = 5;
	static final int ROOF = 4321;
	/**
	 * Each name is "Class.field" in package unnamed; a static that a test changes but that is
	 * missing from this list would carry into later tests.
	 */
	static final String[] CHANGED = {"Hub.active", "client.gameState", "client.keyboard", "client.archives", "client.destX", "client.destY",
			"client.menuOpen", "Fonts.font", "Fonts.fromCache", "Renderer.zBuffer", "TransformFactory.modelArchive", "Archives.configArchive",
			"ZoneData.overlayShorts", "ChatMessages.shortGrids", "ClientConstants.minimapSprite", "ClientConstants.objectSprites",
			"ClientConstants.lastPlane", "MarkerSprites.dots", "HintIcons.sprites", "PlayerLayer.arrowSprite", "MouseHandler.lastMouseX",
			"MouseHandler.lastMouseY", "PacketWriter.pickedCount", "LoginFields.username", "LoginFields.password", "LoginFields.name",
			"LoginFields.session", "LoginFields.id", "Blitter.raster", "Blitter.rasterWidth", "Blitter.rasterHeight", "Blitter.depth",
			"AmbientDefinition.objectCache", "Constants.settings"};
	final Map<Field, Object> saved = new LinkedHashMap<>();
	/**
	 * A field of an object, not a static, so it is saved apart from CHANGED.
	 */
	final int savedKind = ChunkData.cameraTarget.kind;
	HostFixture host;
	/**
	 * Chooses the teardown path: stopping the shared client or closing a standalone host.
	 */
	boolean inGame;

	@BeforeEach
	void save() throws Exception {
		for (String name : CHANGED) {
			String[] parts = name.split("\\.");
			Field field = Class.forName("unnamed." + parts[0]).getDeclaredField(parts[1]);
			field.setAccessible(true);
			this.saved.put(field, field.get(null));
		}
		// Tests replace entries in a copy, so restoring the saved array puts the original back
		// with its entries untouched.
		client.archives = client.archives.clone();
		Fonts.font = null;
		Fonts.fromCache = false;
		// A fresh canvas, so the pixel counts start from an unlit buffer.
		Hub.active = new CanvasBuffer(FrameDrawer.WIDTH, FrameDrawer.HEIGHT, null);
	}

	@AfterEach
	void restore() throws Exception {
		for (Map.Entry<Field, Object> entry : this.saved.entrySet()) {
			entry.getKey().set(null, entry.getValue());
		}
		ChunkData.cameraTarget.kind = this.savedKind;
		client.menu.reset(0);
		if (this.inGame) {
			PlayerListTest.stopClient();
			client.playerList.activeCount = 0;
		} else if (this.host != null) {
			this.host.close();
		}
	}

	/**
	 * Counts non-zero pixels across the full width of rows top up to, but not including, bottom.
	 */
	static int lit(int top, int bottom) {
		int count = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < FrameDrawer.WIDTH; x++) {
				count += Hub.active.pixels[x + y * FrameDrawer.WIDTH] != 0 ? 1 : 0;
			}
		}
		return count;
	}

	static int pixel(int x, int y) {
		// The top byte is masked off, leaving only the 24-bit colour.
		return Hub.active.pixels[x + y * FrameDrawer.WIDTH] & 0xffffff;
	}

	/**
	 * A font of blocks: '*' 2 by 2, ' ' nothing and every other character 4 by 8, each advancing 6.
	 */
	static Font blocks() {
		int[] widths = new int[256];
		int[] heights = new int[256];
		byte[][] pixels = new byte[256][];
		for (int c = 0; c < 256; c++) {
			widths[c] = c == ' ' ? 0 : c == '*' ? 2 : 4;
			heights[c] = c == ' ' ? 0 : c == '*' ? 2 : 8;
			pixels[c] = new byte[widths[c] * heights[c]];
			// Every glyph pixel is palette index 1, which is white.
			Arrays.fill(pixels[c], (byte) 1);
		}
		// One advance of 6 for each of the 256 characters, then a 257th entry of 8.
		byte[] metrics = new byte[257];
		Arrays.fill(metrics, (byte) 6);
		metrics[256] = 8;
		return new Font(metrics, new int[256], new int[256], widths, heights, new int[] {0, 0xffffff}, pixels);
	}

	@Test
	void theLoginScreenShowsItsMessageAndThePasswordAsStarsInTheCachesFont() throws Exception {
		this.host = new HostFixture();
		client.archives[CacheStores.SPRITES] = new CacheData().named(3, Fonts.NAME, GameServer.glyphs(blocks())).storeFed(CacheStores.SPRITES);
		client.archives[CacheStores.FONT_METRICS] = new CacheData().file(3, 0, GameServer.metrics(blocks())).storeFed(CacheStores.FONT_METRICS);
		client.gameState = 10 * -756303179;
		LoginFields.username = "name";
		LoginFields.password = "";
		// Submitting with an empty password sets the message the frame draws; the password is
		// filled in afterwards to give a row of six stars.
		LoginWidget.submitLogin(401204750);
		LoginFields.password = "secret";

		FrameDrawer.draw();
		assertEquals(0, this.host.errors.size());
		assertTrue(Fonts.fromCache);
		// The second message line, then the password row: nine 4 by 8 letters and six stars.
		assertEquals("Pleaseenteryourpassword.".length() * 32, lit(220, 240));
		assertEquals(9 * 32 + 6 * 4, lit(300, 320));
	}

	/**
	 * Puts the local player, whose look is the one model, on a tile of the top-level view.
	 */
	static Player placeLocal(int tileX, int tileY) {
		PlayerList list = client.playerList.players[PlayerListTest.LOCAL];
		list.resetState(-1, 0);
		list.location.store(0, tileX, tileY, (short) 0);
		list.setRegion(new AbstractBuffer(GameServer.appearance("me", MODEL, -1, -1)), (byte) 0);
		Player player = PlayerListTest.join(list, PlayerListTest.LOCAL, AuthToken.mainView);
		// The local player becomes the only active player.
		client.playerList.activeIndices[0] = PlayerListTest.LOCAL;
		client.playerList.activeCount = 1 * -2061145533;
		return player;
	}

	@Test
	void inGameTheFrameShowsThePlayerPickedUnderTheMouseTheMinimapAndTheRoofUnlessHidden() throws Exception {
		PlayerListTest.startClient();
		// Set right after starting, so restore stops the client even if a later step fails.
		this.inGame = true;
		this.host = PlayerListTest.host;
		// The callback records reported errors in host.errors, which the error counts below read.
		ClientHolder.client.setCallbacks(new host.Host() {
			@Override
			public void error(String message, Throwable reason) {
				host.errors.add(message);
			}
		});
		FrameDrawer.init();
		client.gameState = 30 * -756303179;
		client.keyboard = new KeyQueue();
		client.archives[CacheStores.SPRITES] = new CacheData().file(0, 0, new byte[1]).storeFed(CacheStores.SPRITES);
		Archives.configArchive = new CacheData().file(6, ROOF, new byte[] {5, 1, 0, MODEL, 0}).storeFed(CacheStores.CONFIG);
		// A fresh cache, so ROOF is decoded from the archive installed just above.
		AmbientDefinition.objectCache = new ObjectCache(64);
		Constants.settings = new NameTable();
		AuthToken view = AuthToken.mainView;
		ZoneData.overlayShorts = new short[4][104][104];
		ChatMessages.shortGrids = new short[4][104][104];
		// Ground only near the player, so that the scene leaves the screen black behind the minimap.
		for (int x = 40; x < 60; x++) {
			Arrays.fill(ChatMessages.shortGrids[0][x], 40, 60, (short) 1);
		}
		Position.paint(view);
		// The roof loc sits on level 1 over the player's tile.
		LocSpawner.spawn(view, 1, Position.OBJECT, 50, 50, ROOF, 0, 10, 0, 0);
		placeLocal(50, 50);
		Npc npc = new Npc(7);
		npc.updateKey(new NetworkIo());
		npc.definition.models = new int[] {MODEL};
		npc.definition.enabled = true;
		npc.lastCycle = view.id * 1967304247;
		// The NPC stands three tiles north of the player, and the destination set below is three
		// tiles east.
		npc.moveTo(50, 53, true, 0);
		view.npcTable.insertLink(npc, 7);
		view.indexList.pushAt(7, 0);
		view.maps[0] = PathFinderTest.loadedMap();
		client.setDestination(53, 50, 0, 0);
		// The mouse sits at the middle of the screen, over the player's model.
		MouseHandler.lastMouseX = 382 * 1926646425;
		MouseHandler.lastMouseY = 236 * 609004077;

		// Before the model archive is there, the frame fails; the error is reported, not thrown.
		FrameDrawer.draw();
		assertEquals(1, this.host.errors.size());
		TransformFactory.modelArchive = new CacheData().file(MODEL, 0, PacketTest.TRIANGLE).storeFed(CacheStores.MODELS);
		FrameDrawer.draw();
		assertEquals(1, this.host.errors.size());

		// The player's model stands over the middle of the screen, where the camera looks.
		int model = pixel(382, 236);
		assertNotEquals(Position.GROUND, model);
		assertNotEquals(0, model);
		assertEquals(Position.GROUND, pixel(382, 290));
		long picked = Arrays.stream(PacketWriter.pickedTags, 0, PacketWriter.pickedCount)
				.filter(tag -> (tag >>> 16 & 7) == Projection.PLAYER).findFirst().orElse(0L);
		// The player's index is stored from bit 20 up and the tile x in the low 7 bits.
		assertEquals(PlayerListTest.LOCAL, (int) (picked >>> 20));
		assertEquals(50, (int) (picked & 127));

		// The minimap: the local player in the middle, its ground, the flag three tiles east and
		// the NPC's dot three tiles north.
		int middleX = FrameDrawer.MINIMAP_X + FrameDrawer.MINIMAP_SIZE / 2;
		int middleY = FrameDrawer.MINIMAP_Y + FrameDrawer.MINIMAP_SIZE / 2;
		assertEquals(0xffffff, pixel(middleX, middleY));
		assertEquals(Position.GROUND, pixel(middleX, middleY + 4));
		// Three tiles away lands 12 pixels off, so the minimap draws 4 pixels per tile.
		assertEquals(0xff0000, pixel(middleX + 12, middleY));
		assertEquals(0xffff00, pixel(middleX, middleY - 12));

		// The roof over the player, a loc on the level above, is drawn until roofs are hidden.
		assertTrue(Arrays.stream(PacketWriter.pickedTags, 0, PacketWriter.pickedCount).anyMatch(tag -> (tag >>> 14 & 3) == 1));
		Constants.settings.setRoofHidden(true, (byte) 0);
		FrameDrawer.draw();
		assertTrue(Arrays.stream(PacketWriter.pickedTags, 0, PacketWriter.pickedCount).noneMatch(tag -> (tag >>> 14 & 3) == 1));
	}

	@Test
	void theOpenMenuIsSizedToItsTextAndShowsTheTopEntryFirst() {
		Fonts.load();
		MouseHandler.lastMouseX = 0;
		// The menu draws into this separate array rather than Hub.active.
		int[] pixels = new int[FrameDrawer.WIDTH * FrameDrawer.HEIGHT];
		Blitter.setTarget(pixels, FrameDrawer.WIDTH, FrameDrawer.HEIGHT, null);
		Packet.insertMenuItem("Walk here", "", GameInput.WALK, 0, 0, 0, 0, false, -1, 0);
		Packet.insertMenuItem("Talk-to", "<col=ffff00>Town guide", GameInput.NPC_FIRST, 7, 0, 0, 0, false, -1, 0);
		Menu menu = client.menu;
		// Opened 5 pixels from the right edge; x is pulled back so the whole menu fits on screen.
		menu.open(FrameDrawer.WIDTH - 5, 100);
		assertTrue(client.menuOpen);
		// The width comes from the longest entry with its colour tag removed, plus 8.
		assertEquals(Fonts.font.stringWidth("Talk-to Town guide") + 8, menu.width);
		assertEquals(FrameDrawer.WIDTH - menu.width, menu.x);
		// Row 0 holds the entry inserted last, so the talk option is listed above the walk option.
		assertEquals(1, menu.rowAt(menu.x + 2, menu.y + Menu.HEADER));
		assertEquals(0, menu.rowAt(menu.x + 2, menu.y + Menu.HEADER + Menu.ROW));
		assertEquals(-1, menu.rowAt(menu.x + 2, menu.y + Menu.HEADER + 2 * Menu.ROW));

		menu.draw();
		int[] rows = new int[2];
		for (int row = 0; row < 2; row++) {
			// The middle of each row: a descender may reach into the next row's top.
			for (int y = menu.y + Menu.HEADER + row * Menu.ROW + 3; y < menu.y + Menu.HEADER + (row + 1) * Menu.ROW - 3; y++) {
				for (int x = menu.x; x < menu.x + menu.width; x++) {
					// Only the top row's target name carries the yellow colour tag.
					rows[row] |= pixels[x + y * FrameDrawer.WIDTH] == 0xffff00 ? 1 : 0;
				}
			}
		}
		assertEquals(1, rows[0]);
		assertEquals(0, rows[1]);
	}
}
