package unnamed;

import java.util.Arrays;

/**
 * Draws each frame into the window's pixel buffer (Hub.active) and shows it: while loading a
 * message, before the game the login screen, in game the scene seen from the camera with the
 * players' overhead chat, the minimap, the chat lines and the line being typed (while a map
 * loads, with the message box over them); the open menu over all. In game the whole frame is the
 * game view: it is set as the viewport, and the scene is drawn at the viewport's scale.
 */
public class FrameDrawer {
	/**
	 * The login layout, the viewport and the mouse bounds all assume this fixed frame size.
	 */
	static final int WIDTH = 765;
	static final int HEIGHT = 503;
	/**
	 * How far the camera's eye is from the point it looks at.
	 */
	static final int CAMERA_DISTANCE = 1200;
	/**
	 * The minimap: its top left corner and size, and the sprite id its round mask is kept under
	 * (above every group id of the sprite archive).
	 */
	static final int MINIMAP_X = 605;
	static final int MINIMAP_Y = 10;
	static final int MINIMAP_SIZE = 150;
	/**
	 * The minimap's spriteId and the MaskCache key are both this value, so the mask put each frame
	 * is the one the minimap finds.
	 */
	static final int MINIMAP_MASK = 65536;
	static final String LOADING = "Loading - please wait.";
	static final ActorEntity minimap = new ActorEntity();
	static SpriteMask minimapMask;

	/**
	 * Sets up what the frames draw with: the depth test, the font, the minimap with its mask and
	 * marker sprites, and the camera following the local player.
	 */
	static void init() {
		Renderer.setZBuffer(true);
		Fonts.load();
		ClientConstants.minimapSprite = new Sprite(512, 512);
		ClientConstants.objectSprites = new IndexedSprite[65536];
		int[] starts = new int[MINIMAP_SIZE];
		int[] widths = new int[MINIMAP_SIZE];
		for (int row = 0; row < MINIMAP_SIZE; row++) {
			// Each row's half width is sqrt(r^2 - dy^2), measured from the row's middle. Row 0
			// gives start 67 and width 15; row 75 gives start 1 and width 147.
			double dy = row + 0.5D - MINIMAP_SIZE / 2;
			int half = (int) Math.sqrt(MINIMAP_SIZE * MINIMAP_SIZE / 4 - dy * dy);
			starts[row] = MINIMAP_SIZE / 2 - half;
			widths[row] = half * 2 - 1;
		}
		minimapMask = new SpriteMask(MINIMAP_SIZE, MINIMAP_SIZE, widths, starts, 0);
		// Each of these is stored times its own constant.
		minimap.spriteId = MINIMAP_MASK * -1366729881;
		minimap.width = MINIMAP_SIZE * -370439533;
		minimap.height = MINIMAP_SIZE * -2035320123;
		MarkerSprites.dots = new Sprite[] {square(3, 0xff0000), square(3, 0xffff00), square(3, 0xffffff), square(3, 0x00ff00),
				square(3, 0x0000ff), square(3, 0x00ffff), square(3, 0xff00ff)};
		HintIcons.sprites = new Sprite[] {square(5, 0xff0000), square(5, 0xffff00), square(5, 0xffffff), square(5, 0xff8000)};
		PlayerLayer.arrowSprite = new Sprite(30, 30);
		// Row r fills x from 15 - r/2 up to but not including 16 + r/2, on rows 5 to 24. This
		// makes a point 1 pixel wide at the top, widening to 19.
		for (int row = 0; row < 20; row++) {
			Arrays.fill(PlayerLayer.arrowSprite.pixels, (row + 5) * 30 + 15 - row / 2, (row + 5) * 30 + 16 + row / 2, 0xffff00);
		}
		ChunkData.cameraTarget.kind = -1 * 1417804243;
	}

	static Sprite square(int size, int colour) {
		Sprite sprite = new Sprite(size, size);
		Arrays.fill(sprite.pixels, colour);
		return sprite;
	}

	/**
	 * Draws the frame for the game state and shows it; an error is reported and ends only this
	 * frame.
	 */
	static void draw() {
		try {
			SoundPlayer buffer = Hub.active;
			buffer.flush();
			// Colour and depth are cleared every frame, so no previous frame shows through.
			Arrays.fill(buffer.pixels, 0);
			Arrays.fill(buffer.depthBuffer, 0.0F);
			// Called every frame so the cache font replaces the plain one as soon as it loads.
			Fonts.load();
			int state = client.gameState * 258007965;
			// State 0 is loading, states 25 and 30 are in game, and any other state is the login
			// screen.
			if (state == 0) {
				Fonts.font.drawLines(LOADING, 0, HEIGHT / 2, WIDTH, 0, 0xffffff, -1, 1, 0, 0);
			} else if (state == 25 || state == 30) {
				NodeBuffer.setViewport(0, 0, WIDTH, HEIGHT, true, (byte) 0);
				Renderer.zoom = client.viewportFov * 266199759;
				drawGame();
				InterfaceRoot.draw();
				if (state == 25) {
					ClientConstants.drawMessageBox(LOADING, false, (byte) -1);
				}
			} else {
				drawLogin();
			}
			// The menu is drawn last so that it sits over everything else.
			if (client.menuOpen) {
				client.menu.draw();
			}
			buffer.setPixel(0, 0, (short) 0);
		} catch (RuntimeException e) {
			Clock.logClientError("frame", e, (short) 0);
		}
	}

	/**
	 * The logo, once loaded, over the login messages, the username and the password as stars.
	 */
	static void drawLogin() {
		// The logo is tried each frame until it loads, then kept.
		if (ActivityState.handler == null && LoginAssets.assetArchive != null) {
			ActivityState.handler = FrameDef.loadHandler(LoginAssets.assetArchive, "logo", "", 0);
		}
		Lookup logo = ActivityState.handler;
		if (logo != null) {
			IndexedSprite sprite = new IndexedSprite();
			sprite.pixels = logo.pixels;
			sprite.palette = logo.palette;
			sprite.width = logo.subWidth;
			sprite.height = logo.subHeight;
			// Centred on the logo's full width, shifted by its trim offsets.
			sprite.drawAt((WIDTH - logo.width) / 2 + logo.offsetX, 20 + logo.offsetY);
		}
		// Null lines are skipped but keep their 20 px slot. The password shows one star per
		// character.
		String[] lines = {LoginFields.name, LoginFields.session, LoginFields.id, LoginFields.statusText, "Username: " + LoginFields.username,
				"Password: " + "*".repeat(LoginFields.password.length())};
		for (int i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				Fonts.font.drawLines(lines[i], 0, 200 + i * 20, WIDTH, 0, 0xffffff, 0, 1, 0, 0);
			}
		}
	}

	/**
	 * The scene of the top-level view from the camera, its models picked under the mouse, and the
	 * players' overhead chat, then the minimap, the chat lines and the line being typed.
	 */
	static void drawGame() {
		AuthToken view = AuthToken.mainView;
		// Drawing nothing here still leaves the cleared frame.
		if (view == null || view.scene == null || LocalPlayerHolder.localPlayer == null) {
			return;
		}
		ObjectDefinition3.updateCamera(0);
		Mat4 camera = camera();
		int mouseX = MouseHandler.lastMouseX * -1854903895;
		int mouseY = MouseHandler.lastMouseY * -1733872219;
		// Reset before the scene is projected, so only this frame's picks count.
		PacketWriter.pickedCount = 0;
		GameState.cameraX = mouseX * 1602497777;
		GameState.cameraY = mouseY * 770063643;
		// The scene under the mouse can be picked only when no menu is open.
		ClientPacket.mouseInViewport = !client.menuOpen && mouseX >= 0 && mouseY >= 0 && mouseX < WIDTH && mouseY < HEIGHT;
		// Must be set before place, which reads topLevel to choose the planes.
		view.scene.topLevel = ScriptState.resolvePlane(0);
		place(view);
		WidgetEntry.placeMenuHoverModel(view, 902453950);
		view.scene.project(new TileRenderer(camera), true, false);
		drawOverheadText(view, camera);
		AmbientSoundArea.updateSoundsStatic((short) 0);
		MaskCache.shared.put(minimapMask, MINIMAP_MASK);
		ClientConstants.drawMinimap(minimap, MINIMAP_X, MINIMAP_Y, 0);
		// The clip set for the minimap would otherwise cut off the chat lines.
		Blitter.resetClip();
		BaseDefinition node = Registry.resources.sentinel.prev;
		// Walks back from the newest message, at most 8 lines, each 16 px higher than the last.
		for (int line = 0; line < 8 && node != Registry.resources.sentinel; line++, node = node.prev) {
			ChatMessage message = (ChatMessage) node;
			String text = message.name == null || message.name.isEmpty() ? message.value : message.name + ": " + message.value;
			Fonts.font.drawLines(text, 8, HEIGHT - 40 - line * 16, 0, 0, 0xffff00, 0, 0, 0, 0);
		}
		Fonts.font.drawLines(client.statusMessage + "*", 8, HEIGHT - 24, 0, 0, 0xffffff, 0, 0, 0, 0);
	}

	/**
	 * Each shown player's overhead chat text, centred just above the top of its model.
	 */
	static void drawOverheadText(AuthToken view, Mat4 camera) {
		float[] point = new float[3];
		for (int i = 0; i < client.playerList.activeCount * -1912688021; i++) {
			Player player = (Player) EntityCache.findLink(view.playerTable, client.playerList.activeIndices[i]);
			Packet model = player != null && player.chatText != null && player.isActive(0) && Position.shouldShow(player, false) ? player.getModel() : null;
			if (model != null) {
				Packet.computeBounds(model);
				int x = player.x * -57431313;
				int y = player.z * -1226890569;
				// The text is anchored at the ground height minus the model's minY, which is the
				// top of the model.
				camera.transformPoint(x, PathCost.getHeightAt(view, x, y, player.getLevel(), 0) - model.minY * -1631679313, y, point, (byte) 0);
				// Points behind the camera or nearer than 50 are skipped, which keeps the divide
				// by depth away from 0.
				if (point[2] >= 50.0F) {
					int screenX = Renderer.getCenterX() + (int) (point[0] * Renderer.getZoom() / point[2]);
					int screenY = Renderer.getCenterY() + (int) (point[1] * Renderer.getZoom() / point[2]);
					// The box runs from screenX - WIDTH over 2 * WIDTH, so text centred on screenX
					// can run past either screen edge.
					Fonts.font.drawLines(player.chatText, screenX - WIDTH, screenY, WIDTH * 2, 0, 0xffff00, 0, 1, 2, 0);
				}
			}
		}
	}

	/**
	 * The camera's matrix: its eye CAMERA_DISTANCE from the focus, turned by the yaw and raised by
	 * the pitch (at least the follow height's), looking at the focus. The eye is kept where the
	 * host and the walk read it.
	 */
	static Mat4 camera() {
		// & 2047 wraps the yaw into one turn.
		int yaw = client.cameraYaw * 448267915 & 2047;
		// The follow height is shifted down by 8 before it is compared with the pitch.
		int pitch = Math.max(client.cameraPitch * -182314459, client.followHeight * 557869165 >> 8);
		double turn = SearchUtil.toRadians(yaw, 0);
		double rise = SearchUtil.toRadians(pitch, 0);
		// At yaw 0 and pitch 0 the eye is 1200 from the focus along y, at the same height.
		int eyeX = Overlay.focusX * 2021185567 + (int) (CAMERA_DISTANCE * Math.cos(rise) * Math.sin(turn));
		int eyeY = FocalPoint.focusY * 499432143 - (int) (CAMERA_DISTANCE * Math.cos(rise) * Math.cos(turn));
		int eyeZ = ViewState.focusZ * -1266937509 - (int) (CAMERA_DISTANCE * Math.sin(rise));
		// The eye and yaw are kept here every frame for the host and the walk to read.
		StringSetting.counter = eyeX * 468317307;
		CameraState.cameraY = eyeY * -1388936545;
		TextEditor.lineIndex = eyeZ * 1724170331;
		CameraOrientation.yaw = yaw * 1587303199;
		AffineTransform transform = new AffineTransform();
		// The scene's height axis is the second argument, so eyeZ goes in the middle. The order is
		// translate, then yaw, then pitch.
		transform.translate(-eyeX, -eyeZ, -eyeY, (byte) 0);
		AffineTransform.rotateY(transform, (float) turn, 0);
		transform.rotateX((float) rise, 0);
		Mat4 matrix = new Mat4();
		matrix.setFromCompact(transform);
		return matrix;
	}

	/**
	 * Places the view's locs, item piles, players and NPCs up to the scene's top level in its scene
	 * for this frame; each actor is posed at its frame and tagged with its type and index, so that
	 * a pick under the mouse names it.
	 */
	static void place(AuthToken view) {
		Position scene = view.scene;
		for (int plane = 0; plane < view.planeCount && plane <= scene.topLevel; plane++) {
			for (int x = 0; x < scene.sizeX; x++) {
				for (int y = 0; y < scene.sizeY; y++) {
					for (int slot = 0; slot < 3; slot++) {
						long tag = scene.tags[plane][x][y][slot];
						// A tag of 0 marks an empty slot.
						if (tag != 0L) {
							int meta = scene.metas[plane][x][y][slot];
							AmbientDefinition definition = AmbientDefinition.load(Tile.getId(tag));
							// Bit 6 is set for rotations 1 and 3, a quarter turn, so width and
							// length swap.
							boolean turned = (meta >> 6 & 1) == 1;
							// The model is placed at its footprint's centre: a 2 by 1 loc at tile
							// 3 is at x 384 + 128 = 512.
							int fineX = x * 128 + (turned ? definition.sizeY * -729016067 : definition.sizeX * -1969198077) * 64;
							int fineY = y * 128 + (turned ? definition.sizeX * -1969198077 : definition.sizeY * -729016067) * 64;
							int height = PathCost.getHeightAt(view, fineX, fineY, plane, 0);
							Entity3 model = definition.buildModel(meta & 31, meta >> 6 & 3, view.tileHeights[plane], fineX, height, fineY);
							if (model != null) {
								scene.addModel(plane, fineX, fineY, height, 1, model, 0, tag, false);
							}
						}
					}
				}
			}
		}
		placeItems(view);
		for (int i = 0; i < client.playerList.activeCount * -1912688021; i++) {
			Player player = (Player) EntityCache.findLink(view.playerTable, client.playerList.activeIndices[i]);
			if (player != null && player.isActive(0) && Position.shouldShow(player, false)) {
				placeActor(view, player, player.getModel(), player.getLevel(), Projection.PLAYER, player.getId());
			}
		}
		for (int i = 0; i < view.indexList.count((short) 0); i++) {
			Npc npc = (Npc) EntityCache.findLink(view.npcTable, view.indexList.get(i, 0));
			if (Position.isValid(npc, false)) {
				placeActor(view, npc, npc.getModel(), npc.getPlane(), Projection.NPC, npc.index);
			}
		}
	}

	/**
	 * Places each tile's item pile, tagged as the pile: its items' models from their definitions,
	 * each standing on the one below it.
	 */
	static void placeItems(AuthToken view) {
		Position scene = view.scene;
		for (int plane = 0; plane < view.planeCount && plane <= scene.topLevel; plane++) {
			for (int x = 0; x < scene.sizeX; x++) {
				for (int y = 0; y < scene.sizeY; y++) {
					Position.ItemPile pile = scene.itemPiles[plane][x][y];
					if (pile == null) {
						continue;
					}
					int height = pile.height;
					for (GroundItem item : new GroundItem[] {pile.first, pile.second, pile.third}) {
						Packet model = item == null ? null : item.getModel();
						if (model != null) {
							// Each item goes at the tile centre, with height raised by the items
							// placed below it.
							scene.addModel(plane, x * 128 + 64, y * 128 + 64, height, 1, item, 0, pile.tag, false);
							Packet.computeBounds(model);
							height += model.minY * -1631679313;
						}
					}
				}
			}
		}
	}

	static void placeActor(AuthToken view, LoadState actor, Packet model, int plane, int type, int id) {
		int x = actor.x * -57431313;
		int y = actor.z * -1226890569;
		if (model != null && plane <= view.scene.topLevel) {
			// x >> 7 and y >> 7 turn fine units into tiles, at 128 fine units per tile.
			long tag = Projection.packTag(plane, x >> 7, y >> 7, type, false, id, view.id * 1556374901, (byte) 0);
			view.scene.addModel(plane, x, y, PathCost.getHeightAt(view, x, y, plane, 0), 1, actor.posed(model), actor.getRotation(), tag, false);
		}
	}
}
