package unnamed;

/**
 * This class has no instances, so fullAccess is one flag for the whole client.
 */
public class AccessState {

	/**
	 * Set when the account may use members' content.
	 */
	static boolean fullAccess;
}
