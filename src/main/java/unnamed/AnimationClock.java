package unnamed;

/**
 * How far the client is into the current game tick, from 0 to 1; animations add it to the frame
 * so they move between ticks.
 */
public class AnimationClock {
	/**
	 * The expected range is 0 to 1, so a frame plus this offset lies between that frame and the
	 * next.
	 */
	static float tickOffset;
}
