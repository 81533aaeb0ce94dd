package unnamed;

/**
 * Debug display toggled by command: whether the tile coordinates are shown.
 */
public class DebugOverlay {

	static final DebugOverlay coordOverlay = new DebugOverlay();

	/**
	 * False until a command sets it; coordOverlay is the one shared instance.
	 */
	boolean showCoord;
}
