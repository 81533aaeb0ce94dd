package unnamed;

import java.util.Arrays;

/**
 * The frame counter and frame time, the palette-remapped quad drawing of a particle renderer, and
 * the clear of the Blitter target.
 */
public class FrameClock {

	static int frame;
	static long lastFrameNanos;
	static float frameTime;

	Settings settings = new Settings();
	int[] colors;

	/**
	 * The palette a draw colour is remapped through: colours base upwards, scaled by scale and
	 * shifted right by shift, into size entries of colors.
	 */
	static class Settings {
		Palette palette = new Palette();
	}

	static class Palette {
		int base;
		int scale;
		int shift;
		int size;
	}

	/**
	 * The number of the frame that is starting; also measures the time the last frame took.
	 */
	static int nextFrame(short guard) {
		long now = System.nanoTime();
		// There is no previous frame on the first call, so frameTime stays 0.
		if (lastFrameNanos != 0L) {
			frameTime = (now - lastFrameNanos) / 1.0E9F;
		}
		lastFrameNanos = now;
		// Returns the count before the increment, so the first frame is 0.
		return frame++;
	}

	/**
	 * Seconds the last frame took.
	 */
	static float getFrameTime() {
		return frameTime;
	}

	static int remapIndex(int color, int base, int scale, int shift, int size) {
		// For example, color 300, base 100, scale 3 and shift 2 give 150. Colours below base clamp
		// to 0, and large results clamp to size - 1.
		int index = (color - base) * scale >> shift;
		return Math.max(0, Math.min(size - 1, index));
	}

	/**
	 * Fills the box around the quad's four corners with color; tint is the opacity, 0 to 1.
	 */
	void drawQuad(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float tint, int color) {
		int left = (int) Math.min(Math.min(x0, x1), Math.min(x2, x3));
		int top = (int) Math.min(Math.min(y0, y1), Math.min(y2, y3));
		// The right and bottom edges are rounded up and are exclusive.
		int right = (int) Math.ceil(Math.max(Math.max(x0, x1), Math.max(x2, x3)));
		int bottom = (int) Math.ceil(Math.max(Math.max(y0, y1), Math.max(y2, y3)));
		// A tint of 1 gives alpha 256.
		int alpha = (int) (tint * 256.0F);
		// The box is clipped to the raster, so corners off screen are safe to pass.
		for (int y = Math.max(top, 0); y < Math.min(bottom, Blitter.rasterHeight); y++) {
			for (int x = Math.max(left, 0); x < Math.min(right, Blitter.rasterWidth); x++) {
				int index = y * Blitter.rasterWidth + x;
				Blitter.raster[index] = Blitter.blend(Blitter.raster[index], color, alpha);
			}
		}
	}

	static void clear() {
		// Clears the whole raster, not only the clip area.
		Arrays.fill(Blitter.raster, 0);
	}
}
