package unnamed;

/**
 * The kinds of group request sent to the store. code is stored as value * 1720479647.
 */
public class ClientConfig {

	/**
	 * A request for an archive's index, which lives in archive 255.
	 */
	static final ClientConfig TYPE_255 = new ClientConfig(255);
	/**
	 * The same request made on reload.
	 */
	static final ClientConfig TYPE_ALTERNATE = new ClientConfig(255);

	/**
	 * Both constants hold 255, so they are told apart by identity, not by code.
	 */
	final int code;

	ClientConfig(int code) {
		this.code = code * 1720479647;
	}
}
