/*
 * Stand-in for the renderer's sprites and its 2D pixel target: a sprite is an array of RGB pixels
 * (0 is transparent) that is copied, blended, masked or turned into the target raster. It draws
 * simply, one pixel at a time, within the target's clip rectangle.
 */
package unnamed;

import java.util.Arrays;

public class Sprite {
	static int[] raster;
	static int rasterWidth;
	static int rasterHeight;
	static int clipLeft;
	static int clipTop;
	static int clipRight;
	static int clipBottom;
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int maxWidth;
	public int maxHeight;

	Sprite() {
	}

	/**
	 * A sprite of its own with the same size, offsets and pixels.
	 */
	Sprite copy() {
		Sprite copy = new Sprite();
		copy.pixels = this.pixels.clone();
		copy.width = this.width;
		copy.height = this.height;
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
		copy.maxWidth = this.maxWidth;
		copy.maxHeight = this.maxHeight;
		return copy;
	}

	/**
	 * Makes the sprite blank, ready to be drawn into.
	 */
	void clearBuffer() {
		Arrays.fill(this.pixels, 0);
	}

	void drawAt(int x, int y) {
		this.drawAt(x, y, 256);
	}

	/**
	 * Copies the sprite with its top left at (x, y) plus its offset, blending by alpha (256 is
	 * opaque).
	 */
	void drawAt(int x, int y, int alpha) {
		x += this.offsetX;
		y += this.offsetY;
		for (int row = 0; row < this.height; ++row) {
			for (int column = 0; column < this.width; ++column) {
				plot(x + column, y + row, this.pixels[column + row * this.width], alpha);
			}
		}
	}

	/**
	 * Same as drawAt, keeping only the pixels inside the mask: row r of the mask, placed at
	 * (maskX, maskY), covers xStarts[r] to xStarts[r] + xWidths[r].
	 */
	void drawMasked(int x, int y, int maskX, int maskY, int maskWidth, int maskHeight, int[] xStarts, int[] xWidths) {
		x += this.offsetX;
		y += this.offsetY;
		for (int row = 0; row < this.height; ++row) {
			for (int column = 0; column < this.width; ++column) {
				if (inMask(x + column - maskX, y + row - maskY, maskWidth, maskHeight, xStarts, xWidths)) {
					plot(x + column + maskX, y + row + maskY, this.pixels[column + row * this.width], 256);
				}
			}
		}
	}

	/**
	 * Fills the width by height box at (x, y) with the sprite turned by angle (2048 a full turn)
	 * around (anchorX, anchorY), which lands on the middle of the box, scaled by zoom / 256.
	 */
	void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, int angle, int zoom) {
		this.drawRotated(x, y, width, height, anchorX, anchorY, angle * Math.PI / 1024.0D, zoom);
	}

	void drawRotated(int x, int y, int width, int height, int anchorX, int anchorY, double radians, int zoom) {
		this.drawTurned(x, y, width, height, anchorX, anchorY, radians, zoom, 0, 0, null, null);
	}

	/**
	 * Same as drawRotated, keeping only the pixels inside the mask placed at (maskX, maskY).
	 */
	void drawRotatedMasked(int x, int y, int width, int height, int anchorX, int anchorY, int angle, int zoom, int maskX, int maskY, int[] xStarts, int[] xWidths) {
		this.drawTurned(x, y, width, height, anchorX, anchorY, angle * Math.PI / 1024.0D, zoom, maskX, maskY, xStarts, xWidths);
	}

	void drawTurned(int x, int y, int width, int height, int anchorX, int anchorY, double radians, int zoom, int maskX, int maskY, int[] xStarts, int[] xWidths) {
		if (zoom == 0) {
			return;
		}
		double sin = Math.sin(radians) * 256.0D / zoom;
		double cos = Math.cos(radians) * 256.0D / zoom;
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				if (xStarts != null && !inMask(x + column - maskX, y + row - maskY, Integer.MAX_VALUE, xStarts.length, xStarts, xWidths)) {
					continue;
				}
				double dx = column - width / 2;
				double dy = row - height / 2;
				int sourceX = anchorX + (int) (dx * cos + dy * sin) - this.offsetX;
				int sourceY = anchorY + (int) (dy * cos - dx * sin) - this.offsetY;
				if (sourceX >= 0 && sourceY >= 0 && sourceX < this.width && sourceY < this.height) {
					plot(x + column, y + row, this.pixels[sourceX + sourceY * this.width], 256);
				}
			}
		}
	}

	static boolean inMask(int x, int y, int maskWidth, int maskHeight, int[] xStarts, int[] xWidths) {
		return y >= 0 && y < maskHeight && y < xStarts.length && x < maskWidth && x >= xStarts[y] && x < xStarts[y] + xWidths[y];
	}

	static void plot(int x, int y, int colour, int alpha) {
		if (colour == 0 || x < clipLeft || x >= clipRight || y < clipTop || y >= clipBottom) {
			return;
		}
		int index = x + y * rasterWidth;
		raster[index] = alpha >= 256 ? colour : mix(colour, raster[index], alpha);
	}

	static int mix(int colour, int under, int alpha) {
		int keep = 256 - alpha;
		return ((colour & 0xff00ff) * alpha + (under & 0xff00ff) * keep & 0xff00ff00) + ((colour & 0xff00) * alpha + (under & 0xff00) * keep & 0xff0000) >>> 8;
	}

	/**
	 * Blends height rows of width pixels of src into dest by alpha (256 opaque), skipping
	 * transparent ones; after each row both indexes move on by their step. colour, when not 0,
	 * replaces the colour of every drawn pixel.
	 */
	static void blend(int[] dest, int[] src, int colour, int srcIndex, int destIndex, int width, int height, int destStep, int srcStep, int alpha) {
		for (int row = 0; row < height; ++row) {
			for (int column = 0; column < width; ++column) {
				int pixel = src[srcIndex++];
				if (pixel != 0) {
					dest[destIndex] = mix(colour != 0 ? colour : pixel, dest[destIndex], alpha);
				}
				++destIndex;
			}
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}
}
