/*
 * Checks ParticleTimer by reading back what writeState sends after each call. The stamp and
 * advance calls fix the measured delay once, while the tick count rises on every advance. A
 * pending tag is measured only on a positive flush, and only once. Every stamp method records the
 * index.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ParticleTimerTest {

	/**
	 * What writeState sends: elapsed, pendingDelay and accumulator, then index, tick count,
	 * energy and mode.
	 */
	static long[] state(ParticleTimer timer) {
		// 32 bytes is exactly the three longs (24 bytes) plus the four unsigned shorts (8 bytes).
		AbstractBuffer buffer = new AbstractBuffer(32);
		ParticleTimer.writeState(timer, buffer, 0);
		// Rewinds to the start so the reads below see the fields in the order they were written.
		buffer.setPosition(0);
		return new long[] {buffer.readLong(), buffer.readLong(), buffer.readLong(), buffer.readUnsignedShort(),
				buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort()};
	}

	@Test
	void stampedTimerMeasuresTheDelayOnceAndCountsEveryAdvance() throws InterruptedException {
		ParticleTimer timer = new ParticleTimer();
		timer.updateStamp(7);
		Thread.sleep(20);
		timer.advanceSelf();
		long[] first = state(timer);
		// The delay is at least the 20 ms slept; the 1000 ms cap only guards against a stray clock
		// value.
		assertTrue(first[1] >= 20 && first[1] < 1000, "delay " + first[1]);
		assertEquals(7, first[3]);
		assertEquals(1, first[5]);

		Thread.sleep(10);
		timer.advanceSelf();
		long[] second = state(timer);
		// The second advance leaves the delay measured by the first one unchanged.
		assertEquals(first[1], second[1]);
		assertEquals(2, second[5]);
		assertTrue(timer.dirty);
		timer.clearDirty((byte) 0);
		assertFalse(timer.dirty);
	}

	@Test
	void pendingTagIsMeasuredOnlyOnAPositiveCheckAndOnlyOnce() throws InterruptedException {
		ParticleTimer timer = new ParticleTimer();
		// With no pending tag set, a positive flush leaves elapsed at zero.
		timer.flushPending((byte) 1);
		assertEquals(0, state(timer)[0]);

		timer.setPendingTag(0);
		Thread.sleep(20);
		// A zero check leaves the tag pending, so elapsed stays zero until the next positive
		// flush.
		timer.flushPending((byte) 0);
		assertEquals(0, state(timer)[0]);
		timer.flushPending((byte) 1);
		long elapsed = state(timer)[0];
		assertTrue(elapsed >= 20 && elapsed < 1000, "elapsed " + elapsed);
		Thread.sleep(10);
		// Once measured, a later positive flush changes nothing.
		timer.flushPending((byte) 1);
		assertEquals(elapsed, state(timer)[0]);
	}

	@Test
	void everyStampRecordsTheIndex() {
		ParticleTimer timer = new ParticleTimer();
		timer.setStamp(11);
		assertEquals(11, state(timer)[3]);
		timer.setIndexStamp(12, (byte) 0);
		assertEquals(12, state(timer)[3]);
		ParticleTimer.setStampStatic(timer, 13);
		assertEquals(13, state(timer)[3]);
		timer.setDelayStamp(14);
		assertEquals(14, state(timer)[3]);
	}
}
