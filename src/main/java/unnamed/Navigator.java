package unnamed;

import java.util.Arrays;

/**
 * The game state switch, and the prefix code that chat text is sent and received in. Each of the
 * 256 byte values has a code length in bits (0 for values never sent); codes are assigned in order
 * of length, then of value, and written most significant bit first.
 */
public class Navigator {
	static Navigator decoder;
	final int[] codes = new int[256];
	final byte[] lengths;
	// Node n has children tree[2n] (bit 0) and tree[2n + 1] (bit 1); a child below 0 is the leaf
	// of value ~child, 0 is no child.
	int[] tree = new int[16];
	int nodeCount = 1;

	Navigator(byte[] lengths) {
		this.lengths = lengths;
		int code = 0;
		// Codes of one length run consecutively, and each shift makes room for longer codes.
		// Lengths 1, 2, 2 give codes 0, 10 and 11.
		for (int length = 1; length <= 32; ++length) {
			for (int value = 0; value < 256; ++value) {
				if (lengths[value] == length) {
					this.codes[value] = code;
					this.addLeaf(code, length, value);
					++code;
				}
			}
			// This shift also runs after lengths that have no values.
			code <<= 1;
		}
	}

	/**
	 * The code the client and the server share: every value 8 bits long, so each byte is its own
	 * code.
	 */
	static Navigator identity() {
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 8);
		return new Navigator(lengths);
	}

	void addLeaf(int code, int length, int value) {
		int node = 0;
		// Walks the first length - 1 bits from the root and makes inner nodes as needed; the last
		// bit picks the leaf's slot.
		for (int bit = length - 1; bit > 0; --bit) {
			int slot = node * 2 + (code >>> bit & 1);
			if (this.tree[slot] <= 0) {
				// Node n uses slots 2n and 2n + 1, so the array must hold nodeCount * 2 + 2
				// entries; it doubles when it would not.
				if (this.nodeCount * 2 + 2 > this.tree.length) {
					int[] grown = new int[this.tree.length * 2];
					System.arraycopy(this.tree, 0, grown, 0, this.tree.length);
					this.tree = grown;
				}
				this.tree[slot] = this.nodeCount++;
			}
			node = this.tree[slot];
		}
		this.tree[node * 2 + (code & 1)] = ~value;
	}

	/**
	 * Writes the codes of src[offset, offset + length) into dst from dstOffset on; returns the
	 * number of bytes written, the last one padded with 0 bits.
	 */
	int encode(byte[] src, int offset, int length, byte[] dst, int dstOffset) {
		int bitPos = dstOffset << 3;
		for (int i = offset; i < offset + length; ++i) {
			int value = src[i] & 255;
			int code = this.codes[value];
			for (int bit = this.lengths[value] - 1; bit >= 0; --bit, ++bitPos) {
				// Each new output byte is zeroed before bits are ORed in, so old data in dst does
				// not mix in.
				if (bitPos % 8 == 0) {
					dst[bitPos >> 3] = 0;
				}
				if ((code >>> bit & 1) != 0) {
					dst[bitPos >> 3] |= (byte) (128 >>> (bitPos & 7));
				}
			}
		}
		// Rounds up to whole bytes: 13 bits written from dstOffset 0 give 2 bytes.
		return (bitPos + 7 >> 3) - dstOffset;
	}

	/**
	 * Reads count values from the codes in src from offset on into dst from dstOffset on; returns
	 * the number of bytes of src read.
	 */
	int decode(byte[] src, int offset, byte[] dst, int dstOffset, int count, byte guard) {
		// With no values to read, no bytes are consumed, even from an empty src.
		if (count == 0) {
			return 0;
		}
		int bitPos = offset << 3;
		int done = 0;
		int node = 0;
		while (done < count) {
			// Reads the most significant bit first, matching encode.
			int bit = src[bitPos >> 3] >>> 7 - (bitPos & 7) & 1;
			++bitPos;
			int child = this.tree[node * 2 + bit];
			if (child < 0) {
				dst[dstOffset + done++] = (byte) ~child;
				node = 0;
			} else if (child == 0) {
				// A missing child means the bits are no code of this table.
				throw new RuntimeException("");
			} else {
				node = child;
			}
		}
		return (bitPos + 7 >> 3) - offset;
	}

	/**
	 * Moves the client to another game state (10 the login screen, 20 logging in, 25 loading the
	 * scene, 30 playing, ...).
	 */
	static void setState(int state, byte guard) {
		try {
			client.gameState = state * -756303179;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "nv.ss(" + ')');
		}
	}
}
