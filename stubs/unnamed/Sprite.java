/*
 * Stand-in for the renderer's sprites: a sprite is an array of RGB pixels (0 is transparent) that
 * is copied, blended, masked or turned into the blitter's target raster, or made that target
 * itself. It draws simply, one pixel at a time, within the target's clip rectangle. The target
 * raster and its clip are the blitter's, read through this class too.
 */
package unnamed;

public class Sprite extends Blitter {
	public int[] pixels;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public int maxWidth;
	public int maxHeight;

	Sprite() {
	}

	Sprite(int width, int height) {
		this(new int[width * height], width, height);
	}

	Sprite(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = width;
		this.height = height;
		this.maxWidth = width;
		this.maxHeight = height;
	}

	/**
	 * Stretches sprite to width by height at (x, y), by nearest pixel, transparent pixels
	 * included.
	 */
	static void drawScaled(Sprite sprite, int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		for (int row = 0; row < height; ++row) {
			int sourceY = row * sprite.height / height;
			for (int column = 0; column < width; ++column) {
				int colour = sprite.pixels[column * sprite.width / width + sourceY * sprite.width];
				put(x + column, y + row, colour);
			}
		}
	}

	/**
	 * Makes this sprite the blitter's target, so that later drawing lands in its pixels.
	 */
	void setRaster() {
		setTarget(this.pixels, this.width, this.height, null);
	}

	/**
	 * Copies every pixel, transparent ones included, with its top left at (x, y) plus its offset.
	 */
	void draw(int x, int y) {
		x += this.offsetX;
		y += this.offsetY;
		for (int row = 0; row < this.height; ++row) {
			for (int column = 0; column < this.width; ++column) {
				put(x + column, y + row, this.pixels[column + row * this.width]);
			}
		}
	}

	/**
	 * Copies the pixels that are not transparent, with its top left at (x, y) plus its offset.
	 */
	void drawTransparent(int x, int y) {
		this.drawAt(x, y, 256);
	}

	/**
	 * Grows the sprite by amount transparent pixels on every side, keeping its place on screen, so
	 * that an outline drawn around it fits.
	 */
	static void applyAlpha(Sprite sprite, int amount) {
		int width = sprite.width + amount * 2;
		int height = sprite.height + amount * 2;
		int[] pixels = new int[width * height];
		for (int row = 0; row < sprite.height; ++row) {
			System.arraycopy(sprite.pixels, row * sprite.width, pixels, (row + amount) * width + amount, sprite.width);
		}
		sprite.pixels = pixels;
		sprite.width = width;
		sprite.height = height;
		sprite.offsetX -= amount;
		sprite.offsetY -= amount;
	}

	/**
	 * Gives every transparent pixel next to (left, right, above or below) a drawn one the colour.
	 */
	void addOutline(int colour) {
		int[] outlined = this.pixels.clone();
		for (int row = 0; row < this.height; ++row) {
			for (int column = 0; column < this.width; ++column) {
				int index = column + row * this.width;
				if (this.pixels[index] == 0 && (column > 0 && this.pixels[index - 1] != 0
						|| column < this.width - 1 && this.pixels[index + 1] != 0
						|| row > 0 && this.pixels[index - this.width] != 0
						|| row < this.height - 1 && this.pixels[index + this.width] != 0)) {
					outlined[index] = colour;
				}
			}
		}
		this.pixels = outlined;
	}

	/**
	 * A drop shadow: every transparent pixel whose upper left neighbour is drawn takes the colour.
	 */
	void applyTint(int colour) {
		for (int row = this.height - 1; row > 0; --row) {
			for (int column = this.width - 1; column > 0; --column) {
				int index = column + row * this.width;
				if (this.pixels[index] == 0 && this.pixels[index - this.width - 1] != 0) {
					this.pixels[index] = colour;
				}
			}
		}
	}

	/**
	 * Mirrors the sprite left to right, its offset within the full width included.
	 */
	void resetShading() {
		for (int row = 0; row < this.height; ++row) {
			for (int left = row * this.width, right = left + this.width - 1; left < right; ++left, --right) {
				int pixel = this.pixels[left];
				this.pixels[left] = this.pixels[right];
				this.pixels[right] = pixel;
			}
		}
		this.offsetX = this.maxWidth - this.width - this.offsetX;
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
	 * Makes this sprite the blitter's target, as setRaster does, ready to be drawn into.
	 */
	void clearBuffer() {
		this.setRaster();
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
		if (colour != 0 && x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
			int index = x + y * rasterWidth;
			raster[index] = blend(raster[index], colour, alpha);
		}
	}

	static void put(int x, int y, int colour) {
		if (x >= clipLeft && x < clipRight && y >= clipTop && y < clipBottom) {
			raster[x + y * rasterWidth] = colour;
		}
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
					dest[destIndex] = blend(dest[destIndex], colour != 0 ? colour : pixel, alpha);
				}
				++destIndex;
			}
			destIndex += destStep;
			srcIndex += srcStep;
		}
	}
}
