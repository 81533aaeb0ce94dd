package unnamed;

/**
 * What the login screen holds: the username and password typed (into the password while
 * passwordFocused), the session token, the three message lines that ScriptHandler.showMessage
 * stores in name, session and id, the last status (code read as statusCode * -511716645) and its
 * text, and the screen's background and the cache it drops when the map caches are cleared.
 */
public class LoginFields {
	/**
	 * These two start empty, not null, so they can be appended to and measured at once; the others
	 * start null.
	 */
	static String username = "";
	static String password = "";
	static boolean passwordFocused;
	static String sessionToken;
	static String name;
	static String session;
	static String id;
	static int statusCode;
	static String statusText;
	static Object backgroundImage;
	static Object cachedFields;
}
