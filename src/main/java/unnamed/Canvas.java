package unnamed;

import net.runelite.api.ScriptEvent;

/**
 * A sprite: width by height RGB pixels, row by row, where 0 is transparent, drawn with its top
 * left corner moved by offsetX and offsetY. The same class carries an interface event on its way
 * to a script: the event type, the interface component it came from and the script's arguments.
 */
public class Canvas implements ScriptEvent {

	int[] pixels;
	int width;
	int height;
	int offsetX;
	int offsetY;
	/**
	 * Event type, read as type * -1880280285.
	 */
	int type;
	ActorEntity source;
	/**
	 * The script id first, then its arguments.
	 */
	Object[] args;

	Canvas() {
	}

	Canvas(int width, int height) {
		this(new int[width * height], width, height);
	}

	Canvas(int[] pixels, int width, int height) {
		this.pixels = pixels;
		this.width = width;
		this.height = height;
	}

	@Override
	public Object[] getArguments() {
		return this.args;
	}

	/**
	 * Makes this sprite the blitter's target, so that later drawing lands in its pixels.
	 */
	void setRaster() {
		Blitter.setTarget(this.pixels, this.width, this.height, null);
	}

	/**
	 * Copies every pixel, transparent ones included.
	 */
	void draw(int x, int y) {
		blit(x, y, false);
	}

	/**
	 * Copies the pixels that are not 0.
	 */
	void drawTransparent(int x, int y) {
		blit(x, y, true);
	}

	private void blit(int x, int y, boolean skipTransparent) {
		x += this.offsetX;
		y += this.offsetY;
		for (int row = 0; row < this.height; row++) {
			int targetY = y + row;
			if (targetY < Blitter.clipTop || targetY >= Blitter.clipBottom) {
				continue;
			}
			for (int column = 0; column < this.width; column++) {
				int targetX = x + column;
				int color = this.pixels[row * this.width + column];
				if (targetX >= Blitter.clipLeft && targetX < Blitter.clipRight && (color != 0 || !skipTransparent)) {
					Blitter.pixels[targetY * Blitter.width + targetX] = color;
				}
			}
		}
	}

	/**
	 * Draws the sprite stretched to width by height at (x, y), by nearest pixel.
	 */
	static void drawScaled(Canvas sprite, int x, int y, int width, int height) {
		if (width <= 0 || height <= 0) {
			return;
		}
		for (int row = 0; row < height; row++) {
			int targetY = y + row;
			if (targetY < Blitter.clipTop || targetY >= Blitter.clipBottom) {
				continue;
			}
			int sourceY = row * sprite.height / height;
			for (int column = 0; column < width; column++) {
				int targetX = x + column;
				if (targetX >= Blitter.clipLeft && targetX < Blitter.clipRight) {
					Blitter.pixels[targetY * Blitter.width + targetX] = sprite.pixels[sourceY * sprite.width + column * sprite.width / width];
				}
			}
		}
	}
}
