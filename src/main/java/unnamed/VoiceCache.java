package unnamed;

/**
 * Sleeps for the sampling threads.
 */
public class VoiceCache {

	/**
	 * Sleeps millis milliseconds; an interrupt ends the sleep early and is not passed on.
	 */
	static void sleep(long millis) {
		try {
			// Catching the exception leaves the interrupt flag cleared, so the caller cannot see
			// the interruption.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
