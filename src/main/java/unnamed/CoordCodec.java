package unnamed;

/**
 * The chunk y held in a chunk reference (see PaletteData.getPlane).
 */
public class CoordCodec {

	static int encode(int reference, byte guard) {
		// Bits 3 to 13: reference 0x58 gives 11.
		return reference >> 3 & 2047;
	}
}
