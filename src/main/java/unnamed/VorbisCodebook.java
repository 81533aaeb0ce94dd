package unnamed;

/**
 * A Vorbis codebook: a Huffman code over its entries and, for vector codebooks, the vector of
 * dimensions values each entry stands for.
 */
public class VorbisCodebook {

	int dimensions;
	int entries;
	int[] lengths;
	/**
	 * The decoding tree: node n has its 0 branch at 2n and its 1 branch at 2n + 1; a branch holds
	 * the next node, or ~entry for a leaf.
	 */
	int[] tree;
	float[][] vectors;

	/**
	 * Reads the codebook: dimensions (16 bits), entry count (24 bits), the code lengths (ordered,
	 * sparse or plain), then the lookup type (4 bits) and, for types 1 and 2, the vector values.
	 */
	VorbisCodebook(BitReader reader) {
		this.dimensions = reader.readBits(16, 1518852124);
		this.entries = reader.readBits(24, 1518852124);
		this.lengths = new int[this.entries];
		// In the ordered form, runs of entries share a length, and each run is one longer than the
		// one before.
		if (reader.readBit(1304463612) != 0) {
			int entry = 0;
			int length = reader.readBits(5, 1518852124) + 1;
			while (entry < this.entries) {
				// The count field is as wide as the bit length of the number of entries still
				// left.
				int count = reader.readBits(IntMath.bitLength(this.entries - entry, 0), 1518852124);
				for (int i = 0; i < count; ++i) {
					this.lengths[entry++] = length;
				}
				++length;
			}
		} else {
			boolean sparse = reader.readBit(1304463612) != 0;
			for (int i = 0; i < this.entries; ++i) {
				// A sparse entry whose flag is clear gets length 0 and no code.
				if (sparse && reader.readBit(1304463612) == 0) {
					this.lengths[i] = 0;
				} else {
					this.lengths[i] = reader.readBits(5, 1518852124) + 1;
				}
			}
		}
		// The tree must be built before any entry is read.
		this.buildTree();

		int lookupType = reader.readBits(4, 1518852124);
		if (lookupType > 0) {
			float minimum = unpackFloat(reader.readBits(32, 1518852124));
			float delta = unpackFloat(reader.readBits(32, 1518852124));
			int valueBits = reader.readBits(4, 1518852124) + 1;
			boolean cumulative = reader.readBit(1304463612) != 0;
			// Type 1 shares one table of values across every dimension; type 2 stores each value
			// of each entry.
			int count = lookupType == 1 ? lookupValues(this.entries, this.dimensions) : this.entries * this.dimensions;
			int[] values = new int[count];
			for (int i = 0; i < count; ++i) {
				values[i] = reader.readBits(valueBits, 1518852124);
			}
			this.vectors = new float[this.entries][this.dimensions];
			for (int entry = 0; entry < this.entries; ++entry) {
				float last = 0.0F;
				int divisor = 1;
				for (int d = 0; d < this.dimensions; ++d) {
					// Type 1 reads entry as digits in base count: entry 5 with count 2 gives 1, 0
					// and 1 over three dimensions.
					int index = lookupType == 1 ? entry / divisor % count : entry * this.dimensions + d;
					float value = values[index] * delta + minimum + last;
					this.vectors[entry][d] = value;
					if (cumulative) {
						// In a cumulative vector, each value is added onto the one before it.
						last = value;
					}
					divisor *= count;
				}
			}
		}
	}

	/**
	 * Gives each used entry, in order, the lowest free code of its length (first bit read the
	 * highest), and links the codes into the tree. A codebook with a single used entry decodes it
	 * from either bit.
	 */
	void buildTree() {
		// next[n] holds the lowest free code of length n, for lengths 1 to 32.
		int[] next = new int[33];
		this.tree = new int[8];
		int nodes = 1;
		int used = 0;
		int last = 0;
		for (int entry = 0; entry < this.entries; ++entry) {
			int length = this.lengths[entry];
			if (length == 0) {
				continue;
			}
			int code = next[length];
			for (int j = length; j > 0; --j) {
				if ((next[j] & 1) != 0) {
					next[j] = j == 1 ? next[1] + 1 : next[j - 1] << 1;
					break;
				}
				++next[j];
			}
			int taken = code;
			// Longer lengths whose next free code falls under the taken code are moved past it, so
			// no code is a prefix of another.
			for (int j = length + 1; j <= 32 && next[j] >>> 1 == taken; ++j) {
				taken = next[j];
				next[j] = next[j - 1] << 1;
			}
			int node = 0;
			for (int bit = length - 1; bit > 0; --bit) {
				int branch = node * 2 + (code >>> bit & 1);
				if (this.tree[branch] == 0) {
					// The tree grows before the node is linked, so both branches of the new node
					// fit.
					if (nodes * 2 + 2 > this.tree.length) {
						this.tree = java.util.Arrays.copyOf(this.tree, this.tree.length * 2);
					}
					this.tree[branch] = nodes++;
				}
				node = this.tree[branch];
			}
			this.tree[node * 2 + (code & 1)] = ~entry;
			++used;
			last = entry;
		}
		// A lone code of length 1 would leave its other branch 0, which readEntry throws on.
		if (used == 1) {
			this.tree[0] = ~last;
			this.tree[1] = ~last;
		}
	}

	/**
	 * Reads one code and gives its entry; a code that names no entry throws.
	 */
	int readEntry(BitReader reader) {
		int node = 0;
		while (true) {
			int branch = this.tree[node * 2 + reader.readBit(1304463612)];
			if (branch < 0) {
				return ~branch;
			}
			// 0 is never a child because node 0 is the root, so 0 marks a branch no code reached.
			if (branch == 0) {
				throw new RuntimeException();
			}
			node = branch;
		}
	}

	/**
	 * Reads one code and gives its entry's vector.
	 */
	float[] readVector(BitReader reader) {
		return this.vectors[this.readEntry(reader)];
	}

	/**
	 * The largest r with r to the power dimensions at most entries.
	 */
	static int lookupValues(int entries, int dimensions) {
		int r = (int) Math.floor(Math.pow(entries, 1.0D / dimensions));
		// These loops correct rounding from pow in either direction.
		while (Math.pow(r + 1, dimensions) <= entries) {
			++r;
		}
		while (r > 0 && Math.pow(r, dimensions) > entries) {
			--r;
		}
		return r;
	}

	/**
	 * The Vorbis float format: a 21-bit mantissa, a 10-bit exponent biased by 788, a sign bit.
	 */
	static float unpackFloat(int bits) {
		int mantissa = bits & 0x1fffff;
		// 0x7fe00000 keeps bits 21 to 30, the exponent.
		int exponent = (bits & 0x7fe00000) >>> 21;
		// Mantissa 1 with exponent 788 gives 1.0.
		float value = (float) (mantissa * Math.pow(2.0D, exponent - 788));
		return bits < 0 ? -value : value;
	}
}
