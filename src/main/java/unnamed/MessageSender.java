package unnamed;

/**
 * Stops the music: every song player drops its song and the waiting and playing song requests are
 * forgotten.
 */
public class MessageSender {

	static void stopMusic(int fadeOut, int fadeIn, int guard) {
		for (Object handler : CombatOps.handlers) {
			if (handler != null) {
				((ArrayUtil) handler).resetSequence((byte) 8);
			}
		}
		// Both request lists are emptied, so nothing queued starts after the stop.
		CombatOps.activeRequests.clear();
		CombatOps.pendingRequests.clear();
	}
}
