package unnamed;

/**
 * Where the client loads its world list from; the host may give another address in the system
 * property client.worldListUrl.
 */
public class ClientSettings {
	static final String worldListUrl = System.getProperty("client.worldListUrl", "http://localhost/worldlist.ws");
}
