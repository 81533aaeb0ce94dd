package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SoundLoaderTest {

	/** A synthesized sound effect file of square waves (GameServer.sound). */
	static byte[] effect(int loopStart, int loopEnd, int[]... voices) {
		return GameServer.sound(1, loopStart, loopEnd, voices);
	}

	/** A square wave of the given pitch and length, looping over its whole length. */
	static byte[] squareWave(int hertz, int millis) {
		// The third voice value is the delay in milliseconds, which is none here.
		return effect(0, millis, new int[] {hertz, millis, 0});
	}

	static SoundSource load(byte[] file) {
		return SoundLoader.load(new CacheData().file(1, 0, file).storeFed(CacheStores.SOUNDS), 1, 0).toSoundObject();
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
		// 100 ms plus a 20 ms delay at 22050 Hz gives 22050 * 120 / 1000 = 2646 samples.
		assertEquals(2646, sound.samples.length);
		// The loop runs from 30 ms to 80 ms: 661.5 rounds down to 661, and 80 ms is 1764.
		assertEquals(661, sound.start);
		assertEquals(1764, sound.end);
		// The 20 ms delay is 441 silent samples.
		assertEquals(0, signChanges(sound.samples, 0, 441));
		assertEquals(0, sound.samples[440]);
		assertEquals(127, sound.samples[441]);
		// 441 Hz over 100 ms: 44 periods, 2 changes of sign each.
		assertEquals(88, signChanges(sound.samples, 441, 2646), 1);
		// At 441 Hz a period is 50 samples, so sample 40 in lies in the negative half.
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

		// The second voice ends at 50 + 100 = 150 ms, which is 3307 samples.
		assertEquals(3307, both.length);
		for (int i = 0; i < both.length; ++i) {
			// The first voice ends at 2205 samples and is silent after that.
			int a = i < first.length ? Integer.signum(first[i]) : 0;
			int b = Integer.signum(second[i]);
			int sum = Math.max(-1, Math.min(1, a + b));
			assertEquals(sum > 0 ? 127 : sum < 0 ? -128 : 0, both[i], "sample " + i);
		}
	}

	@Test
	void onlySynthesizedAndVorbisFilesLoad() {
		ResourceArchive archive = new CacheData().file(1, 0, squareWave(441, 100)).file(1, 2, squareWave(441, 100)).storeFed(CacheStores.SOUNDS);

		// File 2 holds the same bytes as file 0 yet does not load.
		assertNull(SoundLoader.load(archive, 1, 2));
		// The group has no file 1.
		assertNull(SoundLoader.load(archive, 1, 1));
	}
}
