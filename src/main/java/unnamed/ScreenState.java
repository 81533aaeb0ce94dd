package unnamed;

/**
 * Static holder only; the flag is read and set elsewhere.
 */
public class ScreenState {

	/**
	 * Set while the login screen's images are loaded.
	 */
	static boolean assetsLoaded;
}
