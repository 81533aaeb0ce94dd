package unnamed;

/**
 * The interface component the player is using: a hidden container stays laid out while it is
 * this one.
 */
public class LocalPlayerHolder2 {
	/**
	 * Static, so only one component at a time across the client.
	 */
	static ActorEntity activeComponent;
}
