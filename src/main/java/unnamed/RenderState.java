package unnamed;

/**
 * Resets the 2D drawing state before a component is drawn.
 */
public class RenderState {

	static void reset(int guard) {
		// Only the clip is reset; other drawing state carries over.
		Blitter.resetClip();
	}
}
