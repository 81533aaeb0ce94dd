/*
 * Stand-in for the client's 2D blitter: plain drawing of filled shapes and lines into the current
 * pixel target, clipped to it. Colours are 0xRRGGBB; an alpha of 256 is opaque.
 */
package unnamed;

public class Blitter {

	static int[] raster;
	static int rasterWidth;
	static int rasterHeight;
	static float[] depth;
	static int clipLeft;
	static int clipTop;
	static int clipRight;
	static int clipBottom;

	/**
	 * Makes pixels (width by height, row by row) the target of every later draw.
	 */
	static void setTarget(int[] pixels, int width, int height, float[] depth) {
		raster = pixels;
		rasterWidth = width;
		rasterHeight = height;
		Blitter.depth = depth;
		resetClip();
	}

	/**
	 * Limits drawing to left <= x < right and top <= y < bottom, within the target.
	 */
	static void setClip(int left, int top, int right, int bottom) {
		clipLeft = Math.max(left, 0);
		clipTop = Math.max(top, 0);
		clipRight = Math.min(right, rasterWidth);
		clipBottom = Math.min(bottom, rasterHeight);
	}

	static void resetClip() {
		clipLeft = 0;
		clipTop = 0;
		clipRight = rasterWidth;
		clipBottom = rasterHeight;
	}

	static void fillRect(int x, int y, int w, int h, int color) {
		int left = Math.max(x, clipLeft);
		int top = Math.max(y, clipTop);
		int right = Math.min(x + w, clipRight);
		int bottom = Math.min(y + h, clipBottom);
		for (int row = top; row < bottom; row++) {
			for (int column = left; column < right; column++) {
				raster[row * rasterWidth + column] = color;
			}
		}
	}

	/**
	 * The one-pixel outline of the w by h rectangle at (x, y).
	 */
	static void drawRect(int x, int y, int w, int h, int color) {
		drawHorizontalLine(x, y, w, color);
		drawHorizontalLine(x, y + h - 1, w, color);
		drawVerticalLine(x, y, h, color);
		drawVerticalLine(x + w - 1, y, h, color);
	}

	/**
	 * Fills a shape given row by row from (x, y): row r covers widths[r] pixels from x + starts[r].
	 */
	static void fillMask(int x, int y, int color, int[] starts, int[] widths) {
		for (int row = 0; row < starts.length; row++) {
			fillRect(x + starts[row], y + row, widths[row], 1, color);
		}
	}

	static void drawHorizontalLine(int x, int y, int length, int color) {
		fillRect(x, y, length, 1, color);
	}

	static void drawVerticalLine(int x, int y, int length, int color) {
		fillRect(x, y, 1, length, color);
	}

	/**
	 * Blends color over the disc of the given radius centred on (x, y).
	 */
	static void fillCircle(int x, int y, int radius, int color, int alpha) {
		int top = Math.max(y - radius, clipTop);
		int bottom = Math.min(y + radius, clipBottom - 1);
		for (int row = top; row <= bottom; row++) {
			int dy = row - y;
			int span = (int) Math.sqrt(radius * radius - dy * dy);
			int left = Math.max(x - span, clipLeft);
			int right = Math.min(x + span, clipRight - 1);
			for (int column = left; column <= right; column++) {
				int index = row * rasterWidth + column;
				raster[index] = blend(raster[index], color, alpha);
			}
		}
	}

	static int blend(int under, int over, int alpha) {
		if (alpha >= 256) {
			return over;
		}
		int rest = 256 - alpha;
		int red = ((over >> 16 & 0xff) * alpha + (under >> 16 & 0xff) * rest) >> 8;
		int green = ((over >> 8 & 0xff) * alpha + (under >> 8 & 0xff) * rest) >> 8;
		int blue = ((over & 0xff) * alpha + (under & 0xff) * rest) >> 8;
		return red << 16 | green << 8 | blue;
	}
}
