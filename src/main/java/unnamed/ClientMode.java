package unnamed;

/**
 * The mode the client plays in; ModeHolder.mode holds the current one.
 */
public class ClientMode {
	/**
	 * The only mode declared here; compare modes by identity.
	 */
	static final ClientMode standard = new ClientMode();
}
