package unnamed;

/**
 * Asks for widgets to be drawn again after scripts or input change them.
 */
public class ActorMovement {

	static void refresh(ActorEntity widget, byte guard) {
		// A null widget asks for nothing.
		if (widget != null) {
			client.needsRedraw = true;
		}
	}

	/**
	 * After a script changed state that any widget may show, the whole interface is drawn again.
	 */
	static void flushPending(int guard) {
		// Which widgets changed is not known here, so everything is drawn again.
		client.needsRedraw = true;
	}
}
