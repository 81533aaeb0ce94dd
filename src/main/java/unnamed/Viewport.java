package unnamed;

/**
 * The music's fades, as the song lists store them (Quaternion.setViewport), in cycles: x the delay
 * before fading out, y the fade-out time, width the delay before fading in, height the fade-in
 * time. Each field holds its value multiplied by a constant (see Quaternion.setViewport).
 */
public class Viewport {
	/**
	 * All four start at 0, which decodes to 0 whatever the multiplier.
	 */
	static int x;
	static int y;
	static int width;
	static int height;
}
