package unnamed;

/**
 * The Java vendor the client runs on.
 */
public class SystemInfo {
	/**
	 * An empty string stands in when the property is unset.
	 */
	static String vendor = System.getProperty("java.vendor", "");
}
