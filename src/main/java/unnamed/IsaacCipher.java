package unnamed;

/**
 * ISAAC key stream: keys come 256 at a time from the last to the first of each batch, and the
 * packet buffer adds one key to each byte it writes and subtracts one from each byte it reads.
 */
public final class IsaacCipher {

	int count;
	int[] results = new int[256];
	int[] memory = new int[256];
	int accumulator;
	int last;
	int counter;

	/**
	 * seed holds at most 256 values; the rest of the seed is zero.
	 */
	IsaacCipher(int[] seed) {
		// A seed longer than 256 throws; a shorter one leaves the rest of results zero.
		System.arraycopy(seed, 0, results, 0, seed.length);
		init();
	}

	int nextKey(byte guard) {
		if (count == 0) {
			generate();
			count = 256;
		}
		// Pre-decrement hands out results[255] first, down to results[0].
		return results[--count];
	}

	/**
	 * The key the next nextKey call returns, without using it up.
	 */
	static int peekKey(IsaacCipher cipher, int guard) {
		if (cipher.count == 0) {
			cipher.generate();
			cipher.count = 256;
		}
		// The same index nextKey would use next, but count is left unchanged.
		return cipher.results[cipher.count - 1];
	}

	void generate() {
		last += ++counter;
		for (int i = 0; i < 256; i++) {
			int x = memory[i];
			switch (i & 3) {
				case 0:
					accumulator ^= accumulator << 13;
					break;
				case 1:
					accumulator ^= accumulator >>> 6;
					break;
				case 2:
					accumulator ^= accumulator << 2;
					break;
				default:
					accumulator ^= accumulator >>> 16;
			}
			// "i + 128 & 255" reads the entry half the table away, wrapping at 256.
			accumulator += memory[i + 128 & 255];
			int y = memory[x >> 2 & 255] + accumulator + last;
			memory[i] = y;
			last = memory[y >> 10 & 255] + x;
			results[i] = last;
		}
	}

	void init() {
		int[] m = new int[8];
		// Eight copies of the golden-ratio constant, mixed four times before seeding.
		java.util.Arrays.fill(m, 0x9e3779b9);
		for (int i = 0; i < 4; i++) {
			mix(m);
		}
		// The first pass mixes the seed into memory; the second mixes memory into itself again.
		for (int pass = 0; pass < 2; pass++) {
			int[] source = pass == 0 ? results : memory;
			for (int i = 0; i < 256; i += 8) {
				for (int j = 0; j < 8; j++) {
					m[j] += source[i + j];
				}
				mix(m);
				System.arraycopy(m, 0, memory, i, 8);
			}
		}
		// The first batch is ready at once, so nextKey need not generate on its first call.
		generate();
		count = 256;
	}

	static void mix(int[] m) {
		m[0] ^= m[1] << 11;
		m[3] += m[0];
		m[1] += m[2];
		m[1] ^= m[2] >>> 2;
		m[4] += m[1];
		m[2] += m[3];
		m[2] ^= m[3] << 8;
		m[5] += m[2];
		m[3] += m[4];
		m[3] ^= m[4] >>> 16;
		m[6] += m[3];
		m[4] += m[5];
		m[4] ^= m[5] << 10;
		m[7] += m[4];
		m[5] += m[6];
		m[5] ^= m[6] >>> 4;
		m[0] += m[5];
		m[6] += m[7];
		m[6] ^= m[7] << 8;
		m[1] += m[6];
		m[7] += m[0];
		m[7] ^= m[0] >>> 9;
		m[2] += m[7];
		m[0] += m[1];
	}
}
