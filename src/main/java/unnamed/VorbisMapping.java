package unnamed;

/**
 * A Vorbis mapping for one channel: its submaps, each with a floor and a residue, and the submap
 * the channel uses.
 */
public class VorbisMapping {

	int submapCount;
	int submap;
	int[] submapFloors;
	int[] submapResidues;

	/**
	 * Reads the mapping: its type (16 bits), the submap count behind a flag, the coupling steps
	 * behind a flag (they name no channel in a one-channel stream), two reserved bits, the
	 * channel's submap when there are several, then per submap an unused byte, the floor and the
	 * residue.
	 */
	VorbisMapping(BitReader reader) {
		// The type is read but not checked.
		reader.readBits(16, 1518852124);
		this.submapCount = reader.readBit(1304463612) != 0 ? reader.readBits(4, 1518852124) + 1 : 1;
		if (reader.readBit(1304463612) != 0) {
			reader.readBits(8, 1518852124);
		}
		reader.readBits(2, 1518852124);
		if (this.submapCount > 1) {
			// With a single submap, the channel's submap stays 0.
			this.submap = reader.readBits(4, 1518852124);
		}
		this.submapFloors = new int[this.submapCount];
		this.submapResidues = new int[this.submapCount];
		for (int i = 0; i < this.submapCount; ++i) {
			// This byte is unused but must still be read to keep the bit position in step.
			reader.readBits(8, 1518852124);
			this.submapFloors[i] = reader.readBits(8, 1518852124);
			this.submapResidues[i] = reader.readBits(8, 1518852124);
		}
	}
}
