package unnamed;

/**
 * The chat and walk packet kinds, and whether the mouse is inside the viewport for the scene pass
 * that picks models under it.
 */
public class ClientPacket {
	/**
	 * Both kinds pass -1 as the second argument; only the ids 30 and 31 differ.
	 */
	static final PacketType CHAT_MESSAGE = new PacketType(30, -1);
	static final PacketType WALK = new PacketType(31, -1);
	static boolean mouseInViewport;
}
