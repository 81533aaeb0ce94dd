package unnamed;

/**
 * A floor overlay: its colour (or texture), the colour it blends to on the minimap, and both
 * colours as hue, saturation and lightness. primaryRgb is read as value * 721459261, secondaryRgb
 * as value * 1797664903, textureId as value * -541401965; the HSL fields use their own pairs.
 */
public class ItemDef extends BaseDefinition {

	static final ObjectCache cache = new ObjectCache(64);

	int primaryRgb = 0;
	/**
	 * -1 encoded: opcode 2's multiplier applied to -1 gives 1060331109, so no texture is the
	 * default.
	 */
	int textureId = 1060331109;
	boolean hideUnderlay = true;
	/**
	 * -1 encoded under opcode 7's multiplier, which postDecode reads as no minimap colour.
	 */
	int secondaryRgb = -1867224375;
	int hue;
	int saturation;
	int lightness;
	int secondaryHue;
	int secondarySaturation;
	int secondaryLightness;

	/**
	 * Opcodes: 1 colour (three bytes), 2 texture, 5 keeps the underlay, 7 minimap colour; 0 ends.
	 */
	static void decode(ItemDef def, AbstractBuffer buffer, int id, int guard) {
		while (true) {
			// An unknown opcode throws instead of being skipped, since its length is unknown.
			int opcode = buffer.readUnsignedByte(1);
			if (opcode == 0) {
				return;
			}
			if (opcode == 1) {
				def.primaryRgb = buffer.readUnsignedMedium((byte) 0) * -1128874219;
			} else if (opcode == 2) {
				def.textureId = buffer.readUnsignedByte(1) * -1060331109;
			} else if (opcode == 5) {
				def.hideUnderlay = false;
			} else if (opcode == 7) {
				def.secondaryRgb = buffer.readUnsignedMedium((byte) 0) * 1867224375;
			} else {
				throw new IllegalStateException("" + opcode);
			}
		}
	}

	/**
	 * Works out the HSL fields from the colours.
	 */
	void postDecode(int guard) {
		// Secondary HSL is set only when a minimap colour was given; otherwise those fields stay
		// 0.
		if (this.secondaryRgb * 1797664903 != -1) {
			int[] hsl = toHsl(this.secondaryRgb * 1797664903);
			this.secondaryHue = hsl[0] * 257244043;
			this.secondarySaturation = hsl[1] * 737351055;
			this.secondaryLightness = hsl[2] * -147648641;
		}
		int[] hsl = toHsl(this.primaryRgb * 721459261);
		this.hue = hsl[0] * -785487281;
		this.saturation = hsl[1] * -445493413;
		this.lightness = hsl[2] * 134826511;
	}

	/**
	 * Hue, saturation and lightness of an RGB colour, each 0 to 255.
	 */
	static int[] toHsl(int rgb) {
		// Divides by 256, not 255, so 255 maps just under 1.
		double r = (double) (rgb >> 16 & 255) / 256.0D;
		double g = (double) (rgb >> 8 & 255) / 256.0D;
		double b = (double) (rgb & 255) / 256.0D;
		double min = Math.min(r, Math.min(g, b));
		double max = Math.max(r, Math.max(g, b));
		double h = 0.0D;
		double s = 0.0D;
		double l = (min + max) / 2.0D;
		// Grey (min equals max) keeps hue and saturation at 0.
		if (min != max) {
			s = l < 0.5D ? (max - min) / (max + min) : (max - min) / (2.0D - max - min);
			if (r == max) {
				h = (g - b) / (max - min);
			} else if (g == max) {
				h = 2.0D + (b - r) / (max - min);
			} else {
				h = 4.0D + (r - g) / (max - min);
			}
		}
		// Before this, h is in sixths of the circle and is negative when red is max and blue
		// exceeds green.
		h /= 6.0D;
		int hue = (int) (h * 256.0D);
		// Example: h = -1 becomes -1/6, which gives -42, wrapped to 214.
		if (hue < 0) {
			hue += 256;
		}
		// Saturation and lightness are clamped to 0 to 255; hue wraps instead.
		return new int[] { hue & 255, Math.max(0, Math.min(255, (int) (s * 256.0D))), Math.max(0, Math.min(255, (int) (l * 256.0D))) };
	}

	/**
	 * Drops every cached overlay, so they are read again.
	 */
	static void clearDefs(int guard) {
		// Otherwise cached entries would keep their decoded values.
		cache.clear();
	}
}
