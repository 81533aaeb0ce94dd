package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SoundLoaderTest {

	/**
	 * A synthesized sound effect file: for each voice {pitch in Hz, length in ms, delay in ms} a
	 * square wave at full volume (steady pitch and volume envelopes, one oscillator, no echo or
	 * filter), then the loop bounds in ms.
	 */
	static byte[] effect(int loopStart, int loopEnd, int[]... voices) {
		return GameServer.bytes(buf -> {
			for (int[] voice : voices) {
				buf.writeByte(1, 0);
				buf.writeIntBe(voice[0]);
				buf.writeIntBe(voice[0]);
				for (int envelope = 0; envelope < 2; ++envelope) {
					if (envelope == 1) {
						buf.writeByte(0, 0);
						buf.writeIntBe(0);
						buf.writeIntBe(0);
					}
					buf.writeByte(2, 0);
					buf.writeShortBe(0);
					buf.writeShortBe(65535);
					buf.writeShortBe(65535);
					buf.writeShortBe(65535);
				}
				for (int b : new int[] {0, 0, 0, 100, 64, 0, 0, 0, 0}) {
					buf.writeByte(b, 0);
				}
				buf.writeShortBe(voice[1]);
				buf.writeShortBe(voice[2]);
				buf.writeByte(0, 0);
			}
			for (int i = voices.length; i < 10; ++i) {
				buf.writeByte(0, 0);
			}
			buf.writeShortBe(loopStart);
			buf.writeShortBe(loopEnd);
		});
	}

	/** A square wave of the given pitch and length, looping over its whole length. */
	static byte[] squareWave(int hertz, int millis) {
		return effect(0, millis, new int[] {hertz, millis, 0});
	}

	static SoundSource load(byte[] file) {
		return SoundLoader.load(new CacheData().file(1, 0, file).storeFed(4), 1, 0).toSoundObject();
	}

	static int signChanges(byte[] samples, int from, int to) {
		int changes = 0;
		for (int i = from + 1; i < to; ++i) {
			if (samples[i] > 0 != samples[i - 1] > 0) {
				++changes;
			}
		}
		return changes;
	}

	@Test
	void synthesizesAVoiceAtItsPitchAndDelay() {
		SoundSource sound = load(effect(30, 80, new int[] {441, 100, 20}));

		assertEquals(22050, sound.sampleRate);
		assertEquals(2646, sound.samples.length);
		assertEquals(661, sound.start);
		assertEquals(1764, sound.end);
		assertEquals(0, signChanges(sound.samples, 0, 441));
		assertEquals(0, sound.samples[440]);
		assertEquals(127, sound.samples[441]);
		// 441 Hz over 100 ms: 44 periods, 2 changes of sign each.
		assertEquals(88, signChanges(sound.samples, 441, 2646), 1);
		assertEquals(-128, sound.samples[441 + 40]);
	}

	/**
	 * Where voices overlap their samples add up, kept within 16 bits: two full squares in step
	 * stay at full level, two in opposition cancel.
	 */
	@Test
	void overlappingVoicesAddUpWithinRange() {
		byte[] first = load(effect(0, 0, new int[] {441, 100, 0})).samples;
		byte[] second = load(effect(0, 0, new int[] {500, 100, 50})).samples;
		byte[] both = load(effect(0, 0, new int[] {441, 100, 0}, new int[] {500, 100, 50})).samples;

		assertEquals(3307, both.length);
		for (int i = 0; i < both.length; ++i) {
			int a = i < first.length ? Integer.signum(first[i]) : 0;
			int b = Integer.signum(second[i]);
			int sum = Math.max(-1, Math.min(1, a + b));
			assertEquals(sum > 0 ? 127 : sum < 0 ? -128 : 0, both[i], "sample " + i);
		}
	}

	@Test
	void onlySynthesizedAndVorbisFilesLoad() {
		ResourceArchive archive = new CacheData().file(1, 0, squareWave(441, 100)).file(1, 2, squareWave(441, 100)).storeFed(4);

		assertNull(SoundLoader.load(archive, 1, 2));
		assertNull(SoundLoader.load(archive, 1, 1));
	}
}
