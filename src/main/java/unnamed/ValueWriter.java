package unnamed;

/**
 * Sets varbits: the bits of the player variable that a varbit covers take the value; a value too
 * wide for them is stored as 0.
 */
public class ValueWriter {

	static void write(int id, int value, int guard) {
		Overlay varbit = ObjectDefinition.loadOverlay(id, 1950713293);
		int width = varbit.endBit - varbit.startBit;
		// width is one less than the number of bits covered: bits 0 to 3 give width 3 and mask 15.
		int mask = width >= 31 ? -1 : (1 << width + 1) - 1;
		// Negative and too-wide values both become 0 rather than being clipped.
		if (value < 0 || value > mask) {
			value = 0;
		}
		mask <<= varbit.startBit;
		Varps.values[varbit.baseVar] = Varps.values[varbit.baseVar] & ~mask | value << varbit.startBit & mask;
	}
}
