/*
 * Stand-in for the 3D rasterizer's colour table: the 65536-entry palette from packed hue (6 bits),
 * saturation (3 bits) and lightness (7 bits) to RGB, raised to the current brightness, and the
 * rasterizer whose textures give average colours (set once the texture archive is loaded).
 */
package unnamed;

public class ColorTable {

	static final int[] palette = new int[65536];
	static double brightness;
	static Rasterizer rasterizer;

	/**
	 * The rasterizer state the colours are worked out with: the textures it draws.
	 */
	static final class Rasterizer {
		final TextureLoader textures;

		Rasterizer(TextureLoader textures) {
			this.textures = textures;
		}
	}

	static {
		setBrightness(0.8D);
	}

	static double getBrightness() {
		return brightness;
	}

	/**
	 * Rebuilds the palette; larger values give darker colours (each channel is raised to this
	 * power).
	 */
	static void setBrightness(double value) {
		brightness = value;
		int index = 0;
		for (int hsl = 0; hsl < 512; hsl++) {
			double hue = (hsl >> 3) / 64.0D + 0.0078125D;
			double saturation = (hsl & 7) / 8.0D + 0.0625D;
			for (int light = 0; light < 128; light++) {
				double lightness = light / 128.0D;
				double red = lightness;
				double green = lightness;
				double blue = lightness;
				if (saturation != 0.0D) {
					double q = lightness < 0.5D ? lightness * (1.0D + saturation) : lightness + saturation - lightness * saturation;
					double p = 2.0D * lightness - q;
					red = hueToChannel(p, q, hue + 1.0D / 3.0D);
					green = hueToChannel(p, q, hue);
					blue = hueToChannel(p, q, hue - 1.0D / 3.0D);
				}
				int r = (int) (Math.pow(red, value) * 256.0D);
				int g = (int) (Math.pow(green, value) * 256.0D);
				int b = (int) (Math.pow(blue, value) * 256.0D);
				int rgb = Math.min(r, 255) << 16 | Math.min(g, 255) << 8 | Math.min(b, 255);
				palette[index++] = rgb == 0 ? 1 : rgb;
			}
		}
	}

	private static double hueToChannel(double p, double q, double t) {
		if (t < 0.0D) {
			t += 1.0D;
		}
		if (t > 1.0D) {
			t -= 1.0D;
		}
		if (6.0D * t < 1.0D) {
			return p + (q - p) * 6.0D * t;
		}
		if (2.0D * t < 1.0D) {
			return q;
		}
		if (3.0D * t < 2.0D) {
			return p + (q - p) * (2.0D / 3.0D - t) * 6.0D;
		}
		return p;
	}
}
