package unnamed;

/**
 * State the scene and sound code share: the mouse position relative to the scene viewport
 * (cameraX read as cameraX * -1260829679, cameraY as cameraY * -2141793005), the picking box and
 * its lower z, the frame count, the live scene arrays, the buffer a queued message is read from,
 * and whether the game is paused.
 */
public class GameState {
	/**
	 * Relative to the viewport's top left, not the screen.
	 */
	static int cameraX;
	static int cameraY;
	// Read as minZ * 1454834585.
	static int minZ;
	static final Vector3 box = new Vector3(0.0F, 0.0F, 0.0F);
	static boolean dirty;
	// Read as frameCounter * 1802056723.
	static int frameCounter;
	static boolean paused;
	static int[] liveXValues;
	static byte[][] liveOverlays;
	/**
	 * One shared buffer; a queued message is read from it in place.
	 */
	static final AbstractBuffer buffer = new AbstractBuffer(0);
}
