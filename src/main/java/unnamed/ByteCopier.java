/*
 * Each block is read through one ByteCopier: copy checks its magic, reads the symbol map, table
 * selectors and Huffman tables, then decodes symbols into tt while counting each byte value. It
 * then undoes the Burrows-Wheeler step by linking tt entries in sorted order and walking them from
 * origin, expanding runs into out. The caller sizes out; the stream ends at the end-of-stream
 * magic.
 */
package unnamed;

/**
 * Unpacks bzip2 data as the cache stores it: the stream header is left out, so the bytes start at
 * the first block. Each block is Huffman coded move-to-front output of a Burrows-Wheeler
 * transform, with runs of four equal bytes followed by a repeat count.
 */
public class ByteCopier {

	final byte[] input;
	int inputPosition;
	int bitBuffer;
	int bitCount;

	ByteCopier(byte[] input, int offset) {
		this.input = input;
		this.inputPosition = offset;
	}

	/**
	 * Whole bytes are pulled in until count bits are buffered, and the top unread bits are
	 * returned; e.g. count 3 on byte 0b10110000 returns 5 and leaves 5 bits.
	 */
	int readBits(int count) {
		while (this.bitCount < count) {
			this.bitBuffer = this.bitBuffer << 8 | this.input[this.inputPosition++] & 255;
			this.bitCount += 8;
		}
		this.bitCount -= count;
		return this.bitBuffer >> this.bitCount & (1 << count) - 1;
	}

	/**
	 * Unpacks in[offset..] into out and returns the number of bytes written.
	 */
	public static int copy(byte[] out, int outLength, byte[] in, int inLength, int offset) {
		ByteCopier reader = new ByteCopier(in, offset);
		int written = 0;
		int[] tt = new int[100000];
		while (true) {
			int magicHigh = reader.readBits(24);
			int magicLow = reader.readBits(24);
			if (magicHigh == 0x177245 && magicLow == 0x385090) {
				return written;
			}
			if (magicHigh != 0x314159 || magicLow != 0x265359) {
				throw new RuntimeException("");
			}
			// Skips the 32-bit block CRC; the next bit (randomised block) must be 0.
			reader.readBits(16);
			reader.readBits(16);
			if (reader.readBits(1) != 0) {
				throw new RuntimeException("");
			}
			// Row of the original data among the sorted rotations, where the walk starts.
			int origin = reader.readBits(24);

			// Bit i from the top marks values i*16 to i*16+15 as possibly used, each marked range
			// followed by 16 bits; used 0x8000 with bits 0x0001 gives symbols[0] = 15.
			int used = reader.readBits(16);
			byte[] symbols = new byte[256];
			int symbolCount = 0;
			for (int i = 0; i < 16; ++i) {
				if ((used & 0x8000 >> i) != 0) {
					int bits = reader.readBits(16);
					for (int j = 0; j < 16; ++j) {
						if ((bits & 0x8000 >> j) != 0) {
							symbols[symbolCount++] = (byte) (i * 16 + j);
						}
					}
				}
			}
			// Two run symbols plus end-of-block, with move-to-front positions 1 and up taking
			// symbols 2 and up.
			int alphabetSize = symbolCount + 2;

			int tableCount = reader.readBits(3);
			int selectorCount = reader.readBits(15);
			byte[] selectors = new byte[selectorCount];
			byte[] tableOrder = { 0, 1, 2, 3, 4, 5 };
			for (int i = 0; i < selectorCount; ++i) {
				int j = 0;
				// Each selector is a unary index into a move-to-front list of tables; bits 1,1,0
				// take tableOrder[2] and move it to the front.
				while (reader.readBits(1) != 0) {
					++j;
				}
				byte table = tableOrder[j];
				System.arraycopy(tableOrder, 0, tableOrder, 1, j);
				tableOrder[0] = table;
				selectors[i] = table;
			}

			int[][] limits = new int[tableCount][22];
			int[][] bases = new int[tableCount][22];
			int[][] perms = new int[tableCount][alphabetSize];
			int[] minLengths = new int[tableCount];
			byte[] lengths = new byte[alphabetSize];
			for (int t = 0; t < tableCount; ++t) {
				int length = reader.readBits(5);
				int min = 32;
				int max = 0;
				for (int i = 0; i < alphabetSize; ++i) {
					while (reader.readBits(1) != 0) {
						// A 1 bit then 0 adds one to the running length, 1 then 1 takes one off; a
						// 0 ends the symbol's length.
						length += reader.readBits(1) == 0 ? 1 : -1;
					}
					lengths[i] = (byte) length;
					min = Math.min(min, length);
					max = Math.max(max, length);
				}
				minLengths[t] = min;
				int code = 0;
				int index = 0;
				for (int l = min; l <= 20; ++l) {
					int start = index;
					for (int i = 0; i < alphabetSize; ++i) {
						if (lengths[i] == l) {
							perms[t][index++] = i;
						}
					}
					// Canonical codes: limits holds the largest code of length l, and code minus
					// bases gives the index into perms.
					limits[t][l] = code + (index - start) - 1;
					bases[t][l] = code - start;
					code = code + (index - start) << 1;
				}
			}

			int endOfBlock = symbolCount + 1;
			byte[] order = new byte[256];
			for (int i = 0; i < 256; ++i) {
				order[i] = (byte) i;
			}
			int[] counts = new int[256];
			int count = 0;
			int selector = -1;
			int left = 0;
			int run = 0;
			int runShift = 0;
			while (true) {
				// Each selector covers 50 symbols.
				if (left == 0) {
					++selector;
					left = 50;
				}
				--left;
				int t = selectors[selector];
				int length = minLengths[t];
				int code = reader.readBits(length);
				while (code > limits[t][length]) {
					if (++length > 20) {
						throw new RuntimeException("");
					}
					code = code << 1 | reader.readBits(1);
				}
				int symbol = perms[t][code - bases[t][length]];
				if (symbol <= 1) {
					// Run symbols are bijective base-2 digits worth symbol+1 times 2^runShift;
					// symbol 1 then 0 makes 2 + 2 = 4 copies of the front byte.
					run += symbol + 1 << runShift;
					++runShift;
					continue;
				}
				if (run > 0) {
					int value = symbols[order[0] & 255] & 255;
					counts[value] += run;
					if (count + run > tt.length) {
						tt = java.util.Arrays.copyOf(tt, Math.max(tt.length * 2, count + run));
					}
					while (run-- > 0) {
						tt[count++] = value;
					}
					run = 0;
					runShift = 0;
				}
				if (symbol == endOfBlock) {
					break;
				}
				// Symbol s names move-to-front position s-1.
				int position = symbol - 1;
				byte front = order[position];
				System.arraycopy(order, 0, order, 1, position);
				order[0] = front;
				int value = symbols[front & 255] & 255;
				++counts[value];
				if (count == tt.length) {
					tt = java.util.Arrays.copyOf(tt, tt.length * 2);
				}
				tt[count++] = value;
			}

			int[] starts = new int[256];
			for (int i = 1; i < 256; ++i) {
				starts[i] = starts[i - 1] + counts[i - 1];
			}
			for (int i = 0; i < count; ++i) {
				// The high 24 bits of each sorted slot get the index of its entry, linking every
				// entry to the next byte of the data.
				tt[starts[tt[i] & 255]++] |= i << 8;
			}
			int position = tt[origin] >> 8;
			int previous = -1;
			int same = 0;
			for (int n = 0; n < count; ++n) {
				position = tt[position];
				int value = position & 255;
				position >>>= 8;
				// After four equal bytes the next value is a repeat count, not data: a a a a 3
				// gives seven a's.
				if (same == 4) {
					for (int r = 0; r < value; ++r) {
						out[written++] = (byte) previous;
					}
					same = 0;
					continue;
				}
				if (value == previous) {
					++same;
				} else {
					previous = value;
					same = 1;
				}
				out[written++] = (byte) value;
			}
		}
	}
}
