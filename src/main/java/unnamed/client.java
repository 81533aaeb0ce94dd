package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

import net.runelite.api.BufferProvider;
import net.runelite.api.Client;
import net.runelite.api.FriendContainer;
import net.runelite.api.NameableContainer;
import net.runelite.api.Point;
import net.runelite.api.WorldView;
import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.hooks.Callbacks;
import net.runelite.api.hooks.DrawCallbacks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The game client that the host loads: the host hands it its callbacks and starts it; it opens
 * the cache, reads the keyboard, the mouse and the wheel, starts the sound output and counts its
 * cycles in cycle.
 * It also holds the game's static state that the other classes read and write: the connection,
 * the world views, the camera, the menu, the minimap and the scene loads.
 */
public final class client extends Applet implements Client {

	static final Logger logger = LoggerFactory.getLogger(client.class);

	// Read as cycle * 1224452417.
	static int cycle;
	// Read as cycleOffset * -1702602613.
	static int cycleOffset;
	static int gameCycle;
	// Read as frameCounter * 608700943.
	static int frameCounter;
	// Cycles since the last frame, read as elapsedCycles * 1966510935: one, as each cycle draws one.
	static int elapsedCycles = 1527777383;
	// Read as cycleBase * 864611139.
	static int cycleBase;
	// Read as currentTick * -1252666957; lastTick as lastTick * 1665484155.
	static int currentTick;
	static int lastTick;
	static int tickCount;
	static int resetCounter;
	static long lastActivity;
	static KeyQueue keyboard;
	static WheelListener wheelListener;
	// Read as gameState * 258007965; 0 while the archives load, 10 at the login screen, 25 while
	// loading a map, 30 in game.
	static int gameState;
	static int loadStage;
	static ClientState loginState;
	static boolean loading;
	static boolean ready;
	static boolean sceneReady;
	static boolean dirty;
	static boolean needsRedraw;
	static boolean highDetail;
	static boolean sessionLoaded;
	static boolean connectionLost;
	static String statusMessage = "";
	static int stateFlag;
	static int pendingState;
	static int busyFlag;
	static int renderFlags;
	static int modelFlags;
	static int drawFlags;
	static boolean featureEnabled;
	static boolean flagEnabled;
	static boolean settingFlag;
	static boolean zDebug;
	static boolean renderSelf = true;
	static boolean mouseOverText;
	static boolean tooltipsEnabled = true;
	// Read as modifierCount * 1663658831.
	static int modifierCount;
	// Read as configValue * -1207146091.
	static int configValue;
	// Read as modeValue * 1144329113.
	static int modeValue;
	// Read as storedInt * 471384737.
	static int storedInt;
	static boolean scriptSetting;
	static int scriptPc;
	static byte[] seedData;
	/**
	 * One slot per archive, indexed by the CacheStores constants such as CONFIG and SPRITES.
	 */
	static ArchiveLoader[] archives = new ArchiveLoader[23];
	/**
	 * Each of these caches is sized for 64 entries.
	 */
	static ObjectCache nodeCache = new ObjectCache(64);
	static ObjectCache spriteCache = new ObjectCache(64);
	static ObjectCache entityCache = new ObjectCache(64);
	static ExpiringCache objectCache = new ExpiringCache(-1, null);
	static ModelCache modelCache = ModelCache.models;
	static final MapLoader worldLoader = new MapLoader();
	static ArrayList<Integer> pendingAnimationIds = new ArrayList<>();
	static ArrayList<ReadinessCheck> pendingChecks = new ArrayList<>();
	// Read as totalReadiness * 866187443.
	static int totalReadiness;
	/**
	 * Index 0 is the clan channel and the other two are friends chats.
	 */
	static ClanChannelImpl[] clanChannels = new ClanChannelImpl[3];
	static String chatFilter = "";
	// Read as chatBlockMode * -1492884189.
	static int chatBlockMode;
	// Read as accountFlag * -271519351; 1 for a members account.
	static int accountFlag;

	static PacketWriter packetWriter = new PacketWriter();
	static SessionContext session = new SessionContext();
	// The character designer's kit choices, sent when the player submits them.
	static PacketProcessor packetProcessor = new PacketProcessor();
	static final PlayerSync playerList = new PlayerSync();
	// Read as localPlayerIndex * 1648241705.
	static int localPlayerIndex = -1 * -684314599;
	// Read as localViewId * 1016232127.
	static int localViewId = -1 * -2087913665;
	// Read as topLevelViewId * -1898935733.
	static int topLevelViewId = -1 * -307466397;
	// Read as focusedViewIndex * 400176273.
	static int focusedViewIndex = -1 * 381160561;
	// Read as activeListId * 118485901.
	static int activeListId;
	// Read as followerIndex * -1136098443.
	static int followerIndex = -1 * -883952419;
	static WorldViewManager viewManager = new WorldViewManager();
	static DrawCallbacks drawCallbacks;
	static int loadConfig;
	static SceneLoadTask pendingLoad;
	static SceneLoadTask activeMapLoad;
	static AuthToken activeScene;
	static AuthToken pendingScene;
	static boolean reloadPending;
	static boolean mapLoadQueued;
	static final RenderLock renderLock = new RenderLock();
	static boolean liveMembers;
	static int[][][] liveTiles;
	static int[][][] cachedTiles;
	static int[][] cachedHeights;
	/**
	 * Four planes of 13 by 13 entries.
	 */
	static int[][][] planeFlags = new int[4][13][13];
	static int[][] objectLocs;
	static boolean queueItemLists;
	// Read as flaggedCount * 107525983.
	static int flaggedCount;
	/**
	 * Only the first flaggedCount entries are live; clearWorld zeroes the count and leaves the
	 * contents.
	 */
	static int[] flaggedIndices = new int[65536];
	// Read as pendingCount * -2031647717.
	static int pendingCount;
	static int[] pendingIndices = new int[65536];
	// The orientation of each of the 8 directions an npc can face.
	static final int[] directions = {768, 1024, 1280, 512, 1536, 256, 0, 1792};

	// Read as currentWorld * -684416369.
	static int currentWorld;
	// Read as selectedWorld * -684416369, as currentWorld is.
	static int selectedWorld;
	// Read as worldFlags * 348752371.
	static int worldFlags;
	static boolean cachedFlags;
	// Read as loginWorldState * 1539473995.
	static int loginWorldState;
	static HintArrowCoords hintState = new HintArrowCoords();
	// The position the camera follows, read as mapCenterX * -43096211 and mapCenterY * 2125579783.
	static int mapCenterX;
	static int mapCenterY;
	// Read as cameraZ * 871036229.
	static int cameraZ;
	// Read as cameraYaw * 448267915; 0 to 2047.
	static int cameraYaw;
	// Read as cameraPitch * -182314459; 128 to 383.
	static int cameraPitch = 128 * 329413037;
	// Read as cameraMode * -379765409: 0 follows an entity, 1 is the free camera.
	static int cameraMode;
	// Read as cameraSpeed * -1534176489 and fastCameraSpeed * -765561127.
	static int cameraSpeed = 12 * 1860572327;
	static int fastCameraSpeed = 24 * -374560407;
	// Read as followHeight * 557869165.
	static int followHeight;
	// Read as focusHeight * 1488991711 and heightOffset * 2037430407.
	static int focusHeight;
	static int heightOffset;
	static boolean resetFreeCamera;
	// Read as freeCamSpeed * 1867433205, freeCamAngle * -307719423, freeCamClimb * -980740189.
	static int freeCamSpeed;
	static int freeCamAngle = -1 * 197160193;
	static int freeCamClimb;
	// Read as yawSpeed * -1680148561 and pitchSpeed * 883254015.
	static int yawSpeed;
	static int pitchSpeed;
	// Read as lastMouseX * -550142509 and lastMouseY * -23452843.
	static int lastMouseX;
	static int lastMouseY;
	// The minimap's direction marker, read as targetValue * -1704043247, shown while targetPending
	// (read as targetPending * -1711037601) is above 0.
	static int targetValue;
	static int targetPending;
	// The minimap destination flag, read as destX * 1381533635 and destY * -483562085.
	static int destX;
	static int destY;
	static double mapZoom = 4.0D;
	static boolean scrollZoomEnabled = true;
	// Read as mouseWheelRotation * -802570757.
	static int mouseWheelRotation;
	// Read as scrollDragMargin * 1234904585.
	static int scrollDragMargin;
	static boolean scrollDragging;

	// Read as viewportWidth * -1809767725, viewportHeight * -1930198835 and viewportFov * 266199759.
	static int viewportWidth = 512 * -340032165;
	static int viewportHeight = 334 * 2022206469;
	static int viewportFov = 512 * -1068637137;
	// Read as viewX * 1711904427 and viewY * -1983286311.
	static int viewX;
	static int viewY;
	static int minZoomLow = 256;
	static int maxZoomHigh = 320;
	static int minScale = 256;
	static int maxScale = 32767;
	static int minRatio = 1;
	static int maxRatio = 32767;

	static Menu menu = new Menu();
	static boolean menuOpen;
	static String[] playerOptions = new String[8];
	static boolean[] playerOptionLowered = new boolean[8];
	/**
	 * One opcode per player option, matching the 8 slots of playerOptions.
	 */
	static int[] playerOptionOpcodes = {44, 45, 46, 47, 48, 49, 50, 51};
	static SpotDefinitionLoader attackOptionMode;
	static boolean lowPriorityOptionsEnabled;
	// Read as itemSelectionState * 628085671.
	static int itemSelectionState;
	static String selectedItemName;
	static String selectedSpellName;
	static String selectedSpellAction;
	// Read as selectionTime * 265175279 and selectedY * 562250837.
	static int selectionTime;
	static int selectedY;
	static boolean selectionActive;
	// Read as actionModifier * -1877570907.
	static int actionModifier;
	// Read as firstSkippedId * 1272901769.
	static int firstSkippedId = -1 * 1682277817;
	static NodeHashTable widgetEntries = new NodeHashTable(8);
	static NodeHashTable menuTable = new NodeHashTable(512);
	static EntityQueue expiringEntries = new EntityQueue();
	static ClientCanvas activeCanvas;
	static ActionPacket currentCanvas;
	static boolean[] refreshFlags = new boolean[100];
	// The canvas rectangles of the last frame: rectCount (read as rectCount * -610944617) of them.
	static int rectCount;
	/**
	 * These parallel arrays and drawnRects and dirtyRects share the 100-slot limit that rectCount
	 * counts into.
	 */
	static int[] rectX = new int[100];
	static int[] rectY = new int[100];
	static int[] rectWidth = new int[100];
	static int[] rectHeight = new int[100];
	static boolean[] drawnRects = new boolean[100];
	static boolean[] dirtyRects = new boolean[100];

	Callbacks callbacks;
	int scriptOpLimit;
	int scriptOpWarnLimit;

	public Callbacks getCallbacks() {
		return callbacks;
	}

	public void setCallbacks(Callbacks callbacks) {
		this.callbacks = callbacks;
	}

	@Override
	void init() {
		// Set first so code run by the steps below can already reach this instance.
		ClientHolder.client = this;
		CacheStores.open();
		Constants.settings = NameTable.loadPreferences();
		UrlConfigLoader.sharedInstance = new FriendsIgnoreManager(EncodingType.DEFAULT);
		Navigator.decoder = Navigator.identity();
		ModelSet.initKeyTable(1081329217);
		keyboard = new KeyQueue();
		addKeyListener(keyboard);
		// With focus traversal off, Tab reaches the keyboard listener instead of moving the focus.
		setFocusTraversalKeysEnabled(false);
		// Input is bound to both the applet and the canvas, so it is counted whichever has the
		// focus.
		MouseHandler.attachToComponent(this);
		wheelListener = new WheelListener();
		wheelListener.bindComponent(this);
		CacheIndex.pendingLoads = 2 * 2050786707;
		// Channel 0 plays the music and channel 1 the effects, each with a 2048 buffer.
		SoundChannel musicChannel = ReadinessCheck.createBuffer(null, 0, 2048, (byte) 0);
		ArrayUtil musicPlayer = new ArrayUtil(musicChannel);
		musicChannel.stream = musicPlayer;
		CombatOps.handlers.add(musicPlayer);
		SoundOps.player = musicPlayer;
		SoundChannel effectsChannel = ReadinessCheck.createBuffer(null, 1, 2048, (byte) 0);
		effectsChannel.stream = SoundSystem.mixer;
		ClientCanvas canvas = new ClientCanvas(this);
		// The canvas asks for the frame size before pack() lays the window out.
		canvas.setPreferredSize(new Dimension(FrameDrawer.WIDTH, FrameDrawer.HEIGHT));
		canvas.setFocusTraversalKeysEnabled(false);
		canvas.addKeyListener(keyboard);
		MouseHandler.attachToComponent(canvas);
		wheelListener.bindComponent(canvas);
		add(canvas);
		pack();
		Strings2.setClientCanvas(canvas, 0);
		Hub.active = new CanvasBuffer(FrameDrawer.WIDTH, FrameDrawer.HEIGHT, canvas);
		FrameDrawer.init();
	}

	@Override
	void cycle() {
		// Input is reset and snapshot first so the whole cycle sees the same input.
		keyboard.reset();
		MouseHandler.snapshotStateAlt();
		// The wheel is read once per cycle and stored encoded; the listener's count starts again
		// from 0.
		mouseWheelRotation = wheelListener.takeRotation() * 31966515;
		ServerConnection.loadWorldList();
		BlockStore.serve(SoundUtil.sharedPool);
		// State 0 is left only when the world address is known and the cache has loaded; the
		// codecs are set before the sprites are read, and then state 10 begins.
		if (gameState * 258007965 == 0 && PasswordSetting.worldAddress != null && CacheStores.loaded()) {
			PackedArray.setCodecs(archives[CacheStores.CONFIG], null, 0);
			SpriteUtil.loadSprites(archives[CacheStores.CONFIG], archives[CacheStores.SPRITES], -1634997918);
			Hub.clientVars = new VarCache();
			Navigator.setState(10, (byte) 4);
		}
		ServerConnection.login();
		// Packets are read only while loading a map or in game.
		if (gameState * 258007965 == 25 || gameState * 258007965 == 30) {
			PacketWriter.readPackets(packetWriter, (byte) 0);
			ClientUpdater.buildMapRegions((byte) 0);
			UrlConfigLoader.sharedInstance.pruneStale();
		}
		ActorMotion.cycle();
		GameInput.cycle();
		session.drain();
		if (Hub.clientVars != null) {
			Hub.clientVars.autoSaveCheck(-1567823832);
		}
		ServerConnection.keepAlive();
		Player player = LocalPlayerHolder.localPlayer;
		// Ambient sounds are only updated in game with a local player, with the player's view,
		// plane and position.
		if (player != null && gameState * 258007965 == 30) {
			WorldEntity view = WorldViewManager.getWorldEntityByKey(viewManager, player.authId * -1456314489 * 1556374901, (byte) 0);
			AmbientSoundArea.updateAll(view, player.getLevel(), player.x * -57431313, player.z * -1226890569, elapsedCycles * 1966510935);
		}
		if (Constants.currentTask != null) {
			Constants.currentTask.update(-1550027805);
		}
		FrameDrawer.draw();
		// The counter is advanced last, so every step of this cycle saw the same value.
		cycle += -1510611263;
	}

	@Override
	public void destroy() {
		super.destroy();
		// shutdownNow interrupts the sound tasks that are running and drops those still queued.
		if (SoundChannel.scheduler != null) {
			SoundChannel.scheduler.shutdownNow();
		}
		// The cache stores are closed after the sound stops.
		CacheStores.close();
	}

	public int getGameState() {
		return gameState * 258007965;
	}

	public boolean isClientThread() {
		// True only on the thread stored in the inherited thread field.
		return Thread.currentThread() == thread;
	}

	/**
	 * The camera's eye, in local units of the top-level view: x and y on the ground, z the height
	 * (growing downward), as the scene is drawn from it.
	 */
	@Override
	public int getCameraX() {
		return StringSetting.counter * -1003238733;
	}

	@Override
	public int getCameraY() {
		return CameraState.cameraY * 1065097567;
	}

	@Override
	public int getCameraZ() {
		return TextEditor.lineIndex * -1062572077;
	}

	@Override
	public int getCameraPitch() {
		return cameraPitch * -182314459;
	}

	@Override
	public int getCameraYaw() {
		return cameraYaw * 448267915;
	}

	@Override
	public int getScale() {
		return viewportFov * 266199759;
	}

	@Override
	public int getViewportWidth() {
		return viewportWidth * -1809767725;
	}

	@Override
	public int getViewportHeight() {
		return viewportHeight * -1930198835;
	}

	@Override
	public int getViewportXOffset() {
		return viewX * 1711904427;
	}

	@Override
	public int getViewportYOffset() {
		return viewY * -1983286311;
	}

	@Override
	public WorldView getWorldView(int id) {
		// -1 stands for the main view.
		return id == -1 ? AuthToken.mainView : AuthToken.forId(id);
	}

	/**
	 * The minimap turns with the camera.
	 */
	@Override
	public int getMapAngle() {
		return cameraYaw * 448267915;
	}

	@Override
	public double getMinimapZoom() {
		return mapZoom;
	}

	/**
	 * The centre of the minimap on the canvas; null out of the game, where none is drawn.
	 */
	@Override
	public Point getMinimapCenter() {
		// The centre is the minimap's corner plus half its size.
		return gameState * 258007965 != 30 ? null : new Point(FrameDrawer.MINIMAP_X + FrameDrawer.MINIMAP_SIZE / 2, FrameDrawer.MINIMAP_Y + FrameDrawer.MINIMAP_SIZE / 2);
	}

	@Override
	public BufferProvider getBufferProvider() {
		return Hub.active;
	}

	@Override
	public LocalPoint getLocalPlayerLocation() {
		Player player = LocalPlayerHolder.localPlayer;
		if (player == null) {
			return null;
		}
		return new LocalPoint(player.x * -57431313, player.z * -1226890569, player.authId * -1456314489 * 1556374901);
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public Menu getMenu() {
		return menu;
	}

	public int getOculusOrbFocalPointY() {
		return mapCenterY * 2125579783;
	}

	/**
	 * An id for the connection's stream, or -1 while there is none.
	 */
	public int getSocketFD() {
		Locator stream = packetWriter.getStream((short) 0);
		// identityHashCode is not unique, so two streams could share this value.
		return stream == null ? -1 : System.identityHashCode(stream);
	}

	@Override
	public FriendContainer getFriendContainer() {
		return UrlConfigLoader.sharedInstance.friends;
	}

	@Override
	public NameableContainer getIgnoreContainer() {
		return UrlConfigLoader.sharedInstance.ignores;
	}

	/**
	 * The clan channel (the first of the three channels; the other two are friends chats).
	 */
	@Override
	public ClanChannel getClanChannel() {
		return clanChannels[0];
	}

	public WorldEntry[] getWorldList() {
		return WorldList.worlds;
	}

	public Writer getParamDefinition(int id) {
		return Writer.getDefinition(id);
	}

	/**
	 * The page parameter of that name, as the host passed it, or null.
	 */
	public String lookupString(String name) {
		// Read from the system property "client.param." + name; null when it is unset.
		return System.getProperty("client.param." + name);
	}

	static String getEnv(String name) {
		return System.getenv(name);
	}

	static ClanRank getClanRank(byte rank) {
		return new ClanRank(rank);
	}

	/**
	 * The angle in 2048ths of a turn, 0 to 2047, of an angle in radians.
	 */
	static int radiansToAngle(double radians) {
		// π/2 gives 512; the mask wraps negatives, so -π/2 gives 1536.
		return (int) Math.round(radians * 1024.0D / Math.PI) & 2047;
	}

	/**
	 * The route finder of the walks, and the route it last gave.
	 */
	static final PathFinder walkRoute = new PathFinder();
	static final int[] routeX = new int[100];
	static final int[] routeY = new int[100];

	static {
		// The route buffers are set up once, when the class loads.
		walkRoute.initDefaultBuffers();
	}

	/**
	 * Walks toward the tile clicked, a tile of the main view: to the end of the route from the
	 * local player's tile over its plane's collision map, the clicked tile or, where that can't be
	 * reached, the nearest tile that can; the destination flag is set there. Where nothing near
	 * it can be reached, nothing is sent. The offsets are the click's distance from the minimap's
	 * centre.
	 */
	static void setDestination(int tileX, int tileY, int offsetX, int offsetY) {
		Player player = LocalPlayerHolder.localPlayer;
		// The route starts at the first of the player's steps; routeX and routeY hold 100 points.
		int steps = StringSetting.computeRoute(walkRoute, player.stepX[0], player.stepY[0], 1, new Goal(tileX, tileY, 1, 1), AuthToken.mainView.maps[player.getLevel()],
				true, routeX, routeY);
		// A negative step count means no tile near the goal can be reached.
		if (steps < 0) {
			return;
		}
		// The last route point is the destination; max keeps a zero-step route at index 0.
		ClanChannelImpl.sendWalkPacket(routeX[Math.max(steps - 1, 0)], routeY[Math.max(steps - 1, 0)], offsetX, offsetY, 0);
		// Only a minimap click forces a redraw; a click elsewhere keeps the earlier flag and never
		// clears it.
		needsRedraw = offsetX != 0 || offsetY != 0 || needsRedraw;
	}

	/**
	 * Turns the camera to face the sector, one of 16 of 128 units each.
	 */
	static void rotateCamera(int sector) {
		// The mask keeps 0 to 2047, so sector 17 gives 2176 & 2047 = 128, the same as sector 1.
		// Stored encoded.
		cameraYaw = -535580381 * (sector * 128 & 2047);
		onCameraYawChanged();
	}

	private static void onCameraYawChanged() {
		needsRedraw = true;
	}

	static void onFocusXChanged(int index) {
		needsRedraw = true;
	}

	static void onFocusYChanged(int index) {
		needsRedraw = true;
	}

	static void onFocusZChanged(int index) {
		needsRedraw = true;
	}

	static void onFollowHeightChanged(int index) {
		needsRedraw = true;
	}

	static void onPitchSpeedChanged(int index) {
		needsRedraw = true;
	}

	static void onCameraPitchChanged(int index) {
		needsRedraw = true;
	}

	/**
	 * The mouse or keyboard was used: the idle time starts again.
	 */
	static void noteActivity(int index) {
		lastActivity = System.currentTimeMillis();
	}

	/**
	 * The detail level changed: the layout is sized again with it.
	 */
	static void refreshLayout(int index) {
		BitBuffer.refreshLayout(ClientHolder.client, highDetail);
	}

	/**
	 * The viewport changed size: its rectangles are drawn again.
	 */
	static void resizeView(int width, int height) {
		// With no rectangles kept and all marked dirty, every rectangle is drawn again.
		rectCount = 0;
		for (int i = 0; i < dirtyRects.length; i++) {
			dirtyRects[i] = true;
		}
		needsRedraw = true;
	}

	static void updateInterface() {
		for (int i = 0; i < refreshFlags.length; i++) {
			refreshFlags[i] = true;
		}
	}

	static void updateLoginScreen(int index) {
		needsRedraw = true;
	}

	static void applySession(int index) {
		sessionLoaded = LoginFields.sessionToken != null;
	}

	static void clearImageCache(int index) {
		spriteCache.clear();
	}

	static void clearTextCache(int index) {
		nodeCache.clear();
	}

	/**
	 * Drops the world views and the scene state once the connection is reset.
	 */
	static void clearWorld() {
		// Array contents are left; only the counts are zeroed, so indices past them must not be
		// read.
		WorldViewManager.resetAll(viewManager);
		pendingAnimationIds.clear();
		pendingCount = 0;
		flaggedCount = 0;
		activeScene = null;
		pendingScene = null;
	}

	/**
	 * Starts a map load: the game state becomes 25 until the load is applied.
	 */
	static void beginMapLoad(SceneLoadTask task) {
		// Written encoded so that gameState * 258007965 reads 25.
		gameState = 25 * -756303179;
		loading = true;
		sceneReady = false;
	}

	/**
	 * Applies a finished scene load; the game stays in state 25 until the map is built.
	 */
	static void applyLoadedScene(SceneLoadTask task) {
		gameState = 25 * -756303179;
		sceneReady = true;
		needsRedraw = true;
	}

	static void releaseLoad(SceneLoadTask task) {
		// Clearing the flag before releasing means a second call releases nothing.
		if (mapLoadQueued) {
			mapLoadQueued = false;
			renderLock.release();
		}
	}

	/**
	 * Called before the map regions of a view are read from the packet.
	 */
	static void prepare(AuthToken view, BitBuffer buffer) {
		ready = false;
		sceneReady = false;
	}

	/**
	 * Called once the map regions of a view have been read.
	 */
	static void finishUpdate(AuthToken view, BitBuffer buffer) {
		// ready was cleared by prepare, so the scene counts as ready only if it was set since.
		sceneReady = ready;
		needsRedraw = true;
	}

	/**
	 * Called once the world entities of a view have been read from the packet.
	 */
	static void afterWorldEntityUpdate(AuthToken view, BitBuffer buffer, int count) {
		// A count of 0 leaves the earlier flag as it was.
		needsRedraw = count > 0 || needsRedraw;
	}

	/**
	 * Called when the ground items of a tile changed.
	 */
	static void refreshTile(AuthToken view, int plane, int x, int y) {
		needsRedraw = true;
	}

	/**
	 * Called before a script runs, and again each time one returns to its caller.
	 */
	static void prepareScript(ScriptContext script) {
		scriptPc = -1;
	}

	static void onVarChanged(int varId) {
		// Only var ids 0 to 99 are tracked; others are ignored.
		if (varId >= 0 && varId < refreshFlags.length) {
			refreshFlags[varId] = true;
		}
	}

	/**
	 * Opcodes the interpreter steps over without running them.
	 */
	static boolean isSkipped(int opcode) {
		return opcode < 0;
	}

	/**
	 * The script ops 3800 to 3899 that the client itself answers: 1 when handled, 2 otherwise.
	 */
	static int handleOp(int id, ScriptContext context, boolean flag, byte guard) {
		// Every op is reported as not handled.
		return 2;
	}
}
