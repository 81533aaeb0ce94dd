package unnamed;

/**
 * Tells the player that they can't put themselves on their ignore list.
 */
public class SelfTargetNotice {
	static final String MESSAGE = "You can't add yourself to your own ignore list.";

	static void show(byte guard) {
		// Chat type 30, with the text before the message left empty.
		ChatMessages.add(30, "", MESSAGE, guard);
	}
}
