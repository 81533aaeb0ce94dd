package unnamed;

/**
 * Every message style, for lookup by id.
 */
public class MessageStyles {

	static MessageStyle[] all(int guard) {
		// A new array on each call, in id order, so the index is the id.
		return new MessageStyle[] { MessageStyle.NORMAL, MessageStyle.MODERATOR, MessageStyle.ADMINISTRATOR, MessageStyle.IRONMAN };
	}
}
