package unnamed;

/**
 * The heights of the sprites last read from a sprite file, and the chunk x held in a chunk
 * reference.
 */
public class PaletteData {
	static int[] heights;
	static int[] subHeights;

	/**
	 * Chunk references pack the plane in bits 24-25, the chunk x in bits 14-23, the chunk y in
	 * bits 3-13 and the rotation in bits 1-2.
	 */
	static int getPlane(int reference, int guard) {
		// Returns bits 14-23: a reference of (2 << 24) | (5 << 14) gives 5.
		return reference >> 14 & 1023;
	}
}
