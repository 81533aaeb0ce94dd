package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class VorbisDecoderTest {

	/** Blocks of 32 samples: each packet after the first completes 16. */
	static final int N = 32;

	/** Bit fields, least significant bit first, as BitReader takes them. */
	static final class Bits {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		int current;
		int used;

		/**
		 * Each bit of value, lowest first, goes into the next free position of the current byte; a
		 * full byte is flushed.
		 */
		Bits put(int count, long value) {
			for (int i = 0; i < count; ++i) {
				this.current |= (int) (value >>> i & 1) << this.used++;
				if (this.used == 8) {
					this.out.write(this.current);
					this.current = this.used = 0;
				}
			}
			return this;
		}

		byte[] bytes() {
			// -used & 7 is the zero bits left to the next byte boundary, e.g. 5 after 3 used.
			return this.put(-this.used & 7, 0).out.toByteArray();
		}
	}

	/**
	 * The codec setup: one block size of N, three codebooks (0 classifies, 1 gives 0 or 0.5 for
	 * one value, 2 gives each of (0 or 0.5, 0 or 0.5) for two), no time entries, a flat floor over
	 * N / 2, one residue of the given type over begin..end in one partition read through book
	 * book, one mapping and one mode.
	 */
	static byte[] setup(int residueType, int begin, int end, int book) {
		// As a Vorbis packed float, mantissa 2^20 with exponent 767 is 2^20 × 2^(767 - 788) = 0.5.
		long half = 767L << 21 | 1 << 20;
		// Block sizes 2^5 and 2^5, then 3 codebooks: dimensions, entries, code lengths, lookup.
		Bits bits = new Bits().put(4, 5).put(4, 5).put(8, 2);
		bits.put(16, 1).put(24, 1).put(1, 0).put(1, 0).put(5, 0).put(4, 0);
		bits.put(16, 1).put(24, 2).put(1, 0).put(1, 0).put(5, 0).put(5, 0);
		// Lookup type 1 with minimum 0 and step 0.5. The one-bit multiplicands 0 and 1 make the
		// two entries 0 and 0.5.
		bits.put(4, 1).put(32, 0).put(32, half).put(4, 0).put(1, 0).put(1, 0).put(1, 1);
		// Ordered lengths: starting at 2 bits, all 4 entries get 2-bit codes.
		bits.put(16, 2).put(24, 4).put(1, 1).put(5, 1).put(3, 4);
		bits.put(4, 1).put(32, 0).put(32, half).put(4, 0).put(1, 0).put(1, 0).put(1, 1);
		// One time entry; one floor (type 1, no partitions, multiplier 1, range 2^4).
		bits.put(6, 0).put(16, 0);
		bits.put(6, 0).put(16, 1).put(5, 0).put(2, 0).put(4, 4);
		// One residue: type, range, partition size, one class (book 0) using book in pass 0.
		bits.put(6, 0).put(16, residueType).put(24, begin).put(24, end).put(24, end - begin - 1).put(6, 0).put(8, 0);
		// Cascade bit set for pass 0 only, then that pass's book.
		bits.put(3, 1).put(1, 0).put(8, book);
		// One mapping (one submap: floor 0, residue 0); one mode (short blocks, mapping 0).
		bits.put(6, 0).put(16, 0).put(1, 0).put(1, 0).put(2, 0).put(8, 0).put(8, 0).put(8, 0);
		bits.put(6, 0).put(1, 0).put(16, 0).put(16, 0).put(8, 0);
		return bits.bytes();
	}

	/**
	 * A packet of the only mode: the floor (used, both ends at full level, or unused) and the
	 * residue's classification (one bit) and codes (codeBits each, first bit the highest).
	 */
	static byte[] packet(boolean floorUsed, int codeBits, int... codes) {
		Bits bits = new Bits().put(1, 0).put(1, floorUsed ? 1 : 0);
		if (floorUsed) {
			bits.put(8, 255).put(8, 255).put(1, 0);
			for (int code : codes) {
				for (int i = codeBits - 1; i >= 0; --i) {
					// Codes are read one bit at a time from their first bit, so each one is
					// written highest bit first.
					bits.put(1, code >> i);
				}
			}
		}
		return bits.bytes();
	}

	/**
	 * A sound effect file of the Vorbis kind: the setup's length and the setup, then the rate, the
	 * sample count, the loop bounds (the end stored inverted when the sound loops) and the packets.
	 */
	static byte[] file(byte[] setup, int samples, int loopStart, int loopEnd, byte[]... packets) {
		return GameServer.bytes(buf -> {
			buf.writeIntBe(setup.length);
			buf.writeBytes(setup, 0, setup.length, 0);
			buf.writeIntBe(22050);
			buf.writeIntBe(samples);
			buf.writeIntBe(loopStart);
			buf.writeIntBe(loopEnd);
			buf.writeIntBe(packets.length);
			for (byte[] packet : packets) {
				// The length is one byte, so every packet must stay under 256 bytes.
				buf.writeByte(packet.length, 0);
				buf.writeBytes(packet, 0, packet.length, 0);
			}
		});
	}

	static SoundLoader load(byte[] file) {
		return SoundLoader.load(new CacheData().file(2, 1, file).storeFed(4), 2, 1);
	}

	/**
	 * The samples the standard inverse transform, window and overlap give for a run of blocks
	 * with these spectra (null for a silent block), as the sound keeps them (8 bits).
	 */
	static byte[] expected(float[]... spectra) {
		double[][] blocks = new double[spectra.length][N];
		for (int b = 0; b < spectra.length; ++b) {
			for (int m = 0; spectra[b] != null && m < N; ++m) {
				double sine = Math.sin(Math.PI * (m + 0.5) / N);
				for (int k = 0; k < N / 2; ++k) {
					// The inverse transform of N / 2 bins into N samples, times the Vorbis
					// power-sine window.
					blocks[b][m] += spectra[b][k] * Math.cos(2 * Math.PI / N * (m + 0.5 + N / 4.0) * (k + 0.5)) * Math.sin(Math.PI / 2 * sine * sine);
				}
			}
		}
		// The first block only primes the overlap, so each later block adds N / 2 samples: 3
		// spectra give 32.
		byte[] samples = new byte[(spectra.length - 1) * N / 2];
		for (int i = 0; i < samples.length; ++i) {
			int b = i / (N / 2) + 1;
			int m = i % (N / 2);
			// The second half of the previous block plus the first half of this one; a silent
			// previous block adds 0.
			double value = (spectra[b - 1] != null ? blocks[b - 1][N / 2 + m] : 0) + blocks[b][m];
			// Scaled to 16 bits and then only the high 8 bits are kept, e.g. 0.01 becomes 327 and
			// then 1.
			samples[i] = (byte) ((int) (32768 * value) >> 8);
		}
		return samples;
	}

	static float[] spectrum(int bin) {
		float[] spectrum = new float[N / 2];
		spectrum[bin] = 0.5F;
		return spectrum;
	}

	static byte[] oneBin(int bin) {
		int[] codes = new int[N / 2];
		codes[bin] = 1;
		return packet(true, 1, codes);
	}

	static void assertSamples(byte[] expected, byte[] actual) {
		assertEquals(expected.length, actual.length);
		for (int i = 0; i < expected.length; ++i) {
			// Floating-point order differences may move a sample by one step.
			assertEquals(expected[i], actual[i], 1, "sample " + i);
		}
	}

	@Test
	void decodesPacketsIntoOverlappedBlocks() {
		byte[] setup = setup(1, 0, N / 2, 1);
		// The loop end is stored inverted (~20), which marks the sound as looping with end 20.
		SoundSource sound = load(file(setup, 32, 5, ~20, oneBin(3), oneBin(5), oneBin(3))).toSoundObject();

		assertSamples(expected(spectrum(3), spectrum(5), spectrum(3)), sound.samples);
		assertEquals(22050, sound.sampleRate);
		assertEquals(5, sound.start);
		assertEquals(20, sound.end);
		assertTrue(sound.looping);
		// A sample count of 20 cuts the decoded output to its first 20 samples.
		byte[] shorter = load(file(setup, 20, 0, 20, oneBin(3), oneBin(5), oneBin(3))).toSoundObject().samples;
		assertSamples(Arrays.copyOf(expected(spectrum(3), spectrum(5), spectrum(3)), 20), shorter);
	}

	/**
	 * The residue covers bins 4 to 11 in one partition, read as 2-value vectors: the second code
	 * gives (0, 0.5). Type 0 spreads a vector's values a half partition apart (bins 5 and 9), the
	 * other types keep them together (bins 6 and 7).
	 */
	@Test
	void residuesPlaceTheirValuesByTypeWithinTheirRange() {
		byte[] packet = packet(true, 2, 0, 2, 0, 0);

		// Two packets give (2 - 1) × 16 = 16 samples.
		byte[] interleaved = load(file(setup(0, 4, 12, 2), 16, 0, 16, packet, packet)).toSoundObject().samples;
		byte[] consecutive = load(file(setup(1, 4, 12, 2), 16, 0, 16, packet, packet)).toSoundObject().samples;

		assertSamples(expected(spectrum(9), spectrum(9)), interleaved);
		assertSamples(expected(spectrum(7), spectrum(7)), consecutive);
	}

	@Test
	void unusedFloorsSilenceTheirBlocksAndBadDataFails() {
		byte[] setup = setup(1, 0, N / 2, 1);

		byte[] gap = load(file(setup, 32, 0, 32, oneBin(3), packet(false, 1), oneBin(3))).toSoundObject().samples;

		float[] silent = null;
		assertSamples(expected(spectrum(3), silent, spectrum(3)), gap);
		SoundLoader cut = load(file(setup, 16, 0, 16, oneBin(3), packet(true, 1)));
		// The floor is marked used but no residue codes follow, so decoding runs out of bits and
		// fails.
		assertThrows(ReportedException.class, cut::toSoundObject);
		// A three-byte file loads as null rather than throwing.
		assertNull(load(new byte[3]));
	}
}
