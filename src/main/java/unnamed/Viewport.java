package unnamed;

/**
 * The viewport's bounds on the canvas. Each field holds its value multiplied by a constant (see
 * Quaternion.setViewport).
 */
public class Viewport {
	static int x;
	static int y;
	static int width;
	static int height;
}
