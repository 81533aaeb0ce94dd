package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class MusicPlayerTest {

	/** The guard processTicks passes with each channel message. */
	static final int MESSAGE = -1746745982;

	final ResourceArchive effects = new CacheData().file(0, 0, SoundLoaderTest.squareWave(441, 200)).storeFed(CacheStores.SOUNDS);
	// Sample reference 3 is group 0 of the effects archive, looping.
	final ResourceArchive patches = new CacheData().file(0, 0, GameServer.patch(60, 3)).storeFed(CacheStores.PATCHES);
	final SceneContext context = new SceneContext(this.effects, this.effects);
	final ArrayUtil player = new ArrayUtil(new SoundChannel());

	/**
	 * One track on channel 0 at 480 ticks per quarter note: key on at once, off 48 ticks (1102
	 * samples) later.
	 */
	static ModelDecoder oneNote(int key) {
		// At the file's default of 500 ms per quarter note, 48 of 480 ticks is 50 ms: 0.05 * 22050
		// = 1102 samples.
		return new ModelDecoder(new AbstractBuffer(GameServer.song(48, key)));
	}

	/** Mixes the player as its sound channel does, samples blocks of 512 at a time. */
	int[] render(int samples) {
		int[] out = new int[samples];
		int[] block = new int[512];
		for (int at = 0; at < samples; at += 512) {
			// Cleared for each block, so one block's samples don't carry into the next.
			Arrays.fill(block, 0);
			LinkedNode2.drawFrame(this.player, block, 0, 512);
			// The last block may be partial: 2205 samples is four blocks of 512 and then 157.
			System.arraycopy(block, 0, out, at, Math.min(512, samples - at));
		}
		return out;
	}

	static int signChanges(int[] samples, int from, int to) {
		int changes = 0;
		for (int i = from + 1; i < to; ++i) {
			// Counts crossings between positive and zero-or-negative samples.
			if (samples[i] > 0 != samples[i - 1] > 0) {
				++changes;
			}
		}
		return changes;
	}

	static int peak(int[] samples, int from, int to) {
		int peak = 0;
		for (int i = from; i < to; ++i) {
			peak = Math.max(peak, Math.abs(samples[i]));
		}
		return peak;
	}

	void send(int... messages) {
		for (int message : messages) {
			this.player.handleShortMessage(message, MESSAGE);
		}
	}

	static int noteOn(int key, int velocity) {
		// A short message as the player reads it: status in the low byte, then the first and
		// second data bytes.
		return 0x90 | key << 8 | velocity << 16;
	}

	static int control(int controller, int value) {
		return 0xb0 | controller << 8 | value << 16;
	}

	@Test
	void playsASongThroughItsPatches() {
		ModelDecoder song = oneNote(72);
		assertTrue(this.player.preloadPatches(song, this.patches, this.context, -1238325813));
		this.player.playSequence(song, false);

		// 2205 samples, a tenth of a second at 22050 Hz.
		int[] out = this.render(22050 / 10);

		// An octave above the root key the 441 Hz sample sounds at 882 Hz: 2 changes of sign per
		// 25 samples.
		assertEquals(40, signChanges(out, 0, 512), 2);
		assertTrue(peak(out, 0, 1102) > 0);
		// From sample 1102 + 880 = 1982 to the end, nothing sounds.
		assertEquals(0, peak(out, 1102 + 3 * 220 + 220, out.length));
		assertNull(this.player.mixer.voices.first());
		assertFalse(this.player.isRunning());

		// A looping song starts over at its end: the note sounds again from sample 1102.
		this.player.playSequence(song, true);
		out = this.render(22050 / 10);
		assertTrue(peak(out, 1102 + 3 * 220 + 220, out.length) > 0);
		assertTrue(this.player.isRunning());
	}

	@Test
	void controllersHoldSwitchAndStopNotes() {
		assertTrue(this.player.preloadPatches(oneNote(60), this.patches, this.context, -1238325813));

		// The sustain pedal keeps a let-go note sounding until the pedal is lifted.
		this.send(noteOn(60, 100), control(64, 127), noteOn(60, 0));
		// One second of output, and its last 1050 samples still sound.
		assertTrue(peak(this.render(22050), 21000, 22050) > 0);
		this.send(control(64, 0));
		assertEquals(0, peak(this.render(2048), 1024, 2048));
		assertNull(this.player.mixer.voices.first());

		// Bank 1, program 3 names patch 16387, which is not loaded: its notes are dropped.
		this.send(control(0, 1), 0xc0 | 3 << 8, noteOn(60, 100));
		assertEquals(16387, this.player.channelProgram[0]);
		assertNull(this.player.mixer.voices.first());

		// All sound off stops a held note at once, leaving only a short fade to the mixer.
		this.send(control(0, 0), 0xc0, noteOn(60, 100));
		assertNotNull(this.player.mixer.voices.first());
		this.send(control(120, 0));
		assertNull(this.player.mixer.voices.first());
		assertEquals(0, peak(this.render(1024), 512, 1024));
	}

	@Test
	void theLoaderThreadDecodesTheQueuedSamples() throws InterruptedException {
		assertTrue(this.player.preloadPatches(oneNote(60), this.patches, this.context, -1238325813));
		SharedHandle sample = ((PatchDef) this.player.patchCache.getNode(0)).regions[60];
		// Not decoded until the worker runs; the sample waits as the one pending entry.
		assertNull(sample.holder.cached);
		assertEquals(1, this.player.pendingNotes.size());

		this.player.startWorker(0);

		SoundSource decoded = null;
		// Polls for up to about a second, reading under the holder's lock that the worker writes
		// under.
		for (int i = 0; i < 100 && decoded == null; ++i) {
			Thread.sleep(10L);
			sample.holder.lock.lock();
			decoded = sample.holder.cached;
			sample.holder.lock.unlock();
		}
		// 4410 samples: two tenths of a second at 22050 Hz.
		assertEquals(4410, decoded.samples.length);
		assertTrue(this.player.pendingNotes.isEmpty());
	}
}
