/*
 * Stand-in for the client's 3D rasterizer: plain flat, shaded and textured triangle fills into the
 * pixel target of Blitter (the same target and depth buffer), plus the state a model draw sets
 * around them and the trig and division tables. Textures are not sampled: a textured face is drawn
 * with its shading colours. Colours handed in as shading values are 16-bit HSL (hue 6 bits,
 * saturation 3, lightness 7) looked up in ColorTable's palette; flat colours are RGB.
 */
package unnamed;

public final class Renderer {

	/**
	 * The pass being drawn: 0 draws the opaque faces, 1 the faces with alpha.
	 */
	static final class Config {
		int mode;
	}

	/**
	 * Per-face state: alpha (0 opaque, 255 clear), whether the face may reach past the viewport
	 * edges, the colour and depth write masks (-1 writes, 0 does not), and the colour override
	 * applied to faces drawn with the Limited fills.
	 */
	static final class State {
		int alpha;
		boolean clipEdges;
		int clipA = -1;
		int clipB = -1;
		final Quad pending = new Quad();
	}

	static final Config config = new Config();

	static final State state = new State();

	/**
	 * Sine and cosine of 2048 angle steps per turn, scaled by 65536.
	 */
	static final int[] sine = new int[2048];

	static final int[] cosine = new int[2048];

	static final float[] sineFloat = new float[2048];

	static final float[] cosineFloat = new float[2048];

	/**
	 * 65536 / i.
	 */
	static final int[] divSource = new int[2048];

	static int zoom = 512;

	static boolean zBuffer;

	static {
		for (int i = 0; i < 2048; i++) {
			double angle = i * Math.PI / 1024.0D;
			sine[i] = (int) (65536.0D * Math.sin(angle));
			cosine[i] = (int) (65536.0D * Math.cos(angle));
			sineFloat[i] = (float) Math.sin(angle);
			cosineFloat[i] = (float) Math.cos(angle);
		}
		for (int i = 1; i < 2048; i++) {
			divSource[i] = 65536 / i;
		}
	}

	private Renderer() {
	}

	/**
	 * Raises each channel of rgb to the given power, so values below 1 brighten.
	 */
	static int adjustBrightness(int rgb, double brightness) {
		double red = Math.pow((rgb >> 16 & 255) / 256.0D, brightness);
		double green = Math.pow((rgb >> 8 & 255) / 256.0D, brightness);
		double blue = Math.pow((rgb & 255) / 256.0D, brightness);
		return Math.min(255, (int) (red * 256.0D)) << 16 | Math.min(255, (int) (green * 256.0D)) << 8 | Math.min(255, (int) (blue * 256.0D));
	}

	/**
	 * Turns depth testing on or off for the later fills.
	 */
	static void setZBuffer(boolean enable) {
		zBuffer = enable;
	}

	/**
	 * True when fills test and write the depth buffer, so faces may be drawn unsorted.
	 */
	static boolean isReady() {
		return zBuffer && Blitter.depth != null;
	}

	static int getCenterX() {
		return Blitter.rasterWidth / 2;
	}

	static int getCenterY() {
		return Blitter.rasterHeight / 2;
	}

	static int getZoom() {
		return zoom;
	}

	static int getViewWidth() {
		return Blitter.rasterWidth;
	}

	static int getViewLeft() {
		return -getCenterX();
	}

	static int getViewRight() {
		return Blitter.rasterWidth - getCenterX();
	}

	static int getViewTop() {
		return -getCenterY();
	}

	static int getViewBottom() {
		return Blitter.rasterHeight - getCenterY();
	}

	static void drawFlatTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int rgb) {
		fill(y0, y1, y2, x0, x1, x2, z0, z1, z2, rgb, rgb, rgb);
	}

	/**
	 * A face within the override limit: the active override is blended into its colour.
	 */
	static void drawFlatTriangleLimited(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int rgb) {
		int color = overrideRgb(rgb);
		fill(y0, y1, y2, x0, x1, x2, z0, z1, z2, color, color, color);
	}

	static void drawShadedTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int hsl0, int hsl1, int hsl2) {
		fill(y0, y1, y2, x0, x1, x2, z0, z1, z2, rgbOf(hsl0), rgbOf(hsl1), rgbOf(hsl2));
	}

	static void drawShadedTriangleLimited(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int hsl0, int hsl1, int hsl2) {
		fill(y0, y1, y2, x0, x1, x2, z0, z1, z2, rgbOf(overrideHsl(hsl0)), rgbOf(overrideHsl(hsl1)), rgbOf(overrideHsl(hsl2)));
	}

	/**
	 * The texture-space points (tx, ty, tz) and the texture id are accepted but not sampled.
	 */
	static void drawTexturedTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int hsl0, int hsl1, int hsl2, int tx0, int tx1, int tx2, int ty0, int ty1, int ty2, int tz0, int tz1, int tz2, short texture) {
		drawShadedTriangle(y0, y1, y2, x0, x1, x2, z0, z1, z2, hsl0, hsl1, hsl2);
	}

	/**
	 * Fills the w by h rectangle at (x, y) with a size by size mask stretched over it: covered
	 * cells (-1) take over, the others under. With keepUnder, uncovered cells are left as they
	 * are.
	 */
	static void drawMasked(int x, int y, int w, int h, int under, int over, byte[] mask, int size, boolean keepUnder) {
		if (Blitter.raster == null || w <= 0 || h <= 0 || size <= 0) {
			return;
		}
		for (int row = Math.max(y, 0); row < Math.min(y + h, Blitter.rasterHeight); row++) {
			int maskRow = (row - y) * size / h;
			for (int column = Math.max(x, 0); column < Math.min(x + w, Blitter.rasterWidth); column++) {
				boolean covered = mask[maskRow * size + (column - x) * size / w] != 0;
				if (covered) {
					Blitter.raster[row * Blitter.rasterWidth + column] = over;
				} else if (!keepUnder || under != 0) {
					Blitter.raster[row * Blitter.rasterWidth + column] = under;
				}
			}
		}
	}

	private static int rgbOf(int hsl) {
		return ColorTable.palette[hsl & 0xffff];
	}

	/**
	 * Moves each HSL component that the override sets (not -1) towards it by flag / 128.
	 */
	private static int overrideHsl(int hsl) {
		Quad override = state.pending;
		if (!override.isActive()) {
			return hsl;
		}
		int amount = Math.min(override.flag, 128);
		int hue = hsl >> 10 & 63;
		int saturation = hsl >> 7 & 7;
		int lightness = hsl & 127;
		if (override.first != -1) {
			hue += (override.first - hue) * amount >> 7;
		}
		if (override.second != -1) {
			saturation += (override.second - saturation) * amount >> 7;
		}
		if (override.third != -1) {
			lightness += (override.third - lightness) * amount >> 7;
		}
		return (hue & 63) << 10 | (saturation & 7) << 7 | lightness & 127;
	}

	private static int overrideRgb(int rgb) {
		Quad override = state.pending;
		if (!override.isActive()) {
			return rgb;
		}
		int hue = override.first == -1 ? 0 : override.first & 63;
		int saturation = override.second == -1 ? 0 : override.second & 7;
		int lightness = override.third == -1 ? 64 : override.third & 127;
		return Blitter.blend(rgb, rgbOf(hue << 10 | saturation << 7 | lightness), Math.min(override.flag, 128) * 2);
	}

	/**
	 * Gouraud fill of the triangle over the pixels whose centres it covers, clipped to the target,
	 * with a depth test when the depth buffer is on (depths are 1 / z, so a larger one is nearer
	 * and 0 is empty) and the state's alpha and write masks applied.
	 */
	private static void fill(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
		int[] pixels = Blitter.raster;
		if (pixels == null) {
			return;
		}
		int width = Blitter.rasterWidth;
		int height = Blitter.rasterHeight;
		float area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
		if (area == 0.0F) {
			return;
		}
		int left = (int) Math.floor(Math.min(x0, Math.min(x1, x2)));
		int right = (int) Math.ceil(Math.max(x0, Math.max(x1, x2)));
		int top = (int) Math.floor(Math.min(y0, Math.min(y1, y2)));
		int bottom = (int) Math.ceil(Math.max(y0, Math.max(y1, y2)));
		left = Math.max(left, 0);
		right = Math.min(right, width - 1);
		top = Math.max(top, 0);
		bottom = Math.min(bottom, height - 1);
		float[] depth = isReady() ? Blitter.depth : null;
		int alpha = state.alpha;
		for (int y = top; y <= bottom; y++) {
			float py = y + 0.5F;
			for (int x = left; x <= right; x++) {
				float px = x + 0.5F;
				float w0 = ((x1 - px) * (y2 - py) - (x2 - px) * (y1 - py)) / area;
				float w1 = ((x2 - px) * (y0 - py) - (x0 - px) * (y2 - py)) / area;
				float w2 = 1.0F - w0 - w1;
				if (w0 < 0.0F || w1 < 0.0F || w2 < 0.0F) {
					continue;
				}
				int index = y * width + x;
				float z = w0 * z0 + w1 * z1 + w2 * z2;
				if (depth != null && index < depth.length) {
					if (z <= depth[index]) {
						continue;
					}
					if (state.clipB != 0) {
						depth[index] = z;
					}
				}
				if (state.clipA == 0) {
					continue;
				}
				int red = (int) (w0 * (c0 >> 16 & 255) + w1 * (c1 >> 16 & 255) + w2 * (c2 >> 16 & 255));
				int green = (int) (w0 * (c0 >> 8 & 255) + w1 * (c1 >> 8 & 255) + w2 * (c2 >> 8 & 255));
				int blue = (int) (w0 * (c0 & 255) + w1 * (c1 & 255) + w2 * (c2 & 255));
				int color = red << 16 | green << 8 | blue;
				pixels[index] = alpha == 0 ? color : Blitter.blend(pixels[index], color, 256 - alpha);
			}
		}
	}
}
