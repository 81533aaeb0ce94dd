package unnamed;

/**
 * A Vorbis floor of type 1: the x positions of its points, split into partitions whose classes
 * say how many points they hold and which codebooks give their amplitudes.
 */
public class VorbisFloor {

	/**
	 * These are the amplitude ranges for multipliers 1 to 4, indexed by multiplier - 1.
	 */
	static final int[] RANGES = { 256, 128, 86, 64 };

	int[] partitionClasses;
	int[] classDimensions;
	int[] classSubclasses;
	int[] classMasterbooks;
	int[][] subclassBooks;
	int multiplier;
	int[] xList;

	/**
	 * Reads the floor: its type (16 bits, 1), the partitions' classes, each class's point count,
	 * subclass bits, master book and subclass books, the multiplier and the x positions (after the
	 * fixed 0 and the end of the range).
	 */
	VorbisFloor(BitReader reader) {
		if (reader.readBits(16, 1518852124) != 1) {
			throw new RuntimeException();
		}
		int partitions = reader.readBits(5, 1518852124);
		int maxClass = -1;
		this.partitionClasses = new int[partitions];
		for (int i = 0; i < partitions; ++i) {
			this.partitionClasses[i] = reader.readBits(4, 1518852124);
			maxClass = Math.max(maxClass, this.partitionClasses[i]);
		}
		// The arrays are sized by the highest class used. With no partitions, maxClass stays -1
		// and the arrays are empty.
		this.classDimensions = new int[maxClass + 1];
		this.classSubclasses = new int[maxClass + 1];
		this.classMasterbooks = new int[maxClass + 1];
		this.subclassBooks = new int[maxClass + 1][];
		for (int c = 0; c <= maxClass; ++c) {
			this.classDimensions[c] = reader.readBits(3, 1518852124) + 1;
			this.classSubclasses[c] = reader.readBits(2, 1518852124);
			if (this.classSubclasses[c] != 0) {
				this.classMasterbooks[c] = reader.readBits(8, 1518852124);
			}
			// s subclass bits give 2^s books. With s of 0 there is one book and no master book is
			// read.
			this.subclassBooks[c] = new int[1 << this.classSubclasses[c]];
			for (int j = 0; j < this.subclassBooks[c].length; ++j) {
				// Each book is stored plus 1, so a 0 in the stream becomes -1, meaning no book.
				this.subclassBooks[c][j] = reader.readBits(8, 1518852124) - 1;
			}
		}
		this.multiplier = reader.readBits(2, 1518852124) + 1;
		int rangeBits = reader.readBits(4, 1518852124);
		int count = 2;
		for (int i = 0; i < partitions; ++i) {
			count += this.classDimensions[this.partitionClasses[i]];
		}
		this.xList = new int[count];
		// Point 0 stays at x 0 from the zeroed array; point 1 is the range end, so rangeBits 7
		// gives 128.
		this.xList[1] = 1 << rangeBits;
		int point = 2;
		for (int i = 0; i < partitions; ++i) {
			for (int j = 0; j < this.classDimensions[this.partitionClasses[i]]; ++j) {
				this.xList[point++] = reader.readBits(rangeBits, 1518852124);
			}
		}
	}

	/**
	 * Reads one packet's floor: a flag, clear for an unused floor, then the two end amplitudes and
	 * each partition's amplitudes through its class's books (a book of -1 gives 0).
	 */
	FloorCurve decode(BitReader reader, VorbisCodebook[] codebooks) {
		if (reader.readBit(1304463612) == 0) {
			return new FloorCurve(this.xList, this.multiplier, null);
		}
		// The end amplitudes are as wide as the bit length of the range minus 1.
		int bits = IntMath.bitLength(RANGES[this.multiplier - 1] - 1, 0);
		int[] values = new int[this.xList.length];
		values[0] = reader.readBits(bits, 1518852124);
		values[1] = reader.readBits(bits, 1518852124);
		int point = 2;
		for (int partition : this.partitionClasses) {
			int subclassBits = this.classSubclasses[partition];
			// The mask picks one point's book from the master entry.
			int mask = (1 << subclassBits) - 1;
			int choice = subclassBits > 0 ? codebooks[this.classMasterbooks[partition]].readEntry(reader) : 0;
			for (int j = 0; j < this.classDimensions[partition]; ++j) {
				int book = this.subclassBooks[partition][choice & mask];
				// Each point takes the next subclassBits bits of the master entry as its book
				// choice.
				choice >>>= subclassBits;
				values[point++] = book >= 0 ? codebooks[book].readEntry(reader) : 0;
			}
		}
		return new FloorCurve(this.xList, this.multiplier, values);
	}
}
