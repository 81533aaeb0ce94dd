package unnamed;

/**
 * Follows up a key or character that changed a text field's content.
 */
public class AudioUtil {

	/**
	 * The interface the field's component belongs to is laid out and drawn again. A key that
	 * closed the component (Enter submitting it) leaves no target, and nothing to draw.
	 */
	static void notifyInputChanged(ActorEntity target, byte guard) {
		if (target != null) {
			// The upper 16 bits of the decoded id name the interface: a decoded 0x00050003
			// refreshes group 5.
			ActorHelper.refreshGroup(target.id * -117435851 >>> 16, 0);
		}
	}
}
