package unnamed;

/**
 * The archive the login screen's images come from, and the label of the world chosen on it.
 */
public class LoginAssets {
	/**
	 * Both are static and start null.
	 */
	static ResourceArchive assetArchive;
	static String loginLabel;
}
