package unnamed;

/**
 * Scales the lightness of a packed HSL colour (hue and saturation in bits 7-15, lightness in bits
 * 0-6).
 */
public class ColorIndexer {
	/**
	 * The colour with its lightness times scale / 128, kept within 2..126.
	 */
	static int adjust(int hsl, int scale, byte guard) {
		// Lightness 100 at scale 192 gives 150, which is then clamped to 126.
		int lightness = (hsl & 127) * scale / 128;
		if (lightness < 2) {
			lightness = 2;
		} else if (lightness > 126) {
			lightness = 126;
		}
		// Keeps bits 7 to 15 only; any bits above 15 are dropped.
		return (hsl & 0xff80) + lightness;
	}
}
