package unnamed;

/**
 * The game the client runs: its store key names the folder of its saved files.
 */
public class GameContext {
	/**
	 * The one context the client uses; its store key is "client".
	 */
	static final GameContext current = new GameContext("client");
	final String storeKey;

	GameContext(String storeKey) {
		this.storeKey = storeKey;
	}
}
