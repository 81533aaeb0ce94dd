package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class AnimationTest {

	static final int ROTATE_Z = 3;
	static final int TRANSLATE_X = 4;

	/**
	 * The head of a frame file: its skeleton's id, pose 0 of the bones and the number of curves
	 * that follow.
	 */
	static AbstractBuffer frames(int skeleton, int curves) {
		AbstractBuffer buffer = new AbstractBuffer(2048);
		buffer.writeByte(0, 0);
		buffer.writeShortBe(skeleton);
		buffer.writeShortBe(0);
		buffer.writeShortBe(0);
		buffer.writeByte(0, 0);
		buffer.writeShortBe(curves);
		return buffer;
	}

	/**
	 * A curve on a component of bone 0; each key is its time, value, in tangent and out tangent.
	 */
	static void curve(AbstractBuffer buffer, int component, int before, int after, boolean tangents, float[]... keys) {
		buffer.writeByte(1, 0);
		buffer.writeShortBe(0);
		buffer.writeByte(component, 0);
		buffer.writeShortBe(keys.length);
		buffer.writeByte(0, 0);
		buffer.writeByte(before, 0);
		buffer.writeByte(after, 0);
		buffer.writeByte(tangents ? 1 : 0, 0);
		for (float[] key : keys) {
			// The time is written as a short, so a fractional key time would be truncated; the
			// five floats follow as raw bits.
			buffer.writeShortBe((int) key[0]);
			for (int i = 1; i < 6; i++) {
				buffer.writeIntBe(Float.floatToIntBits(key[i]));
			}
		}
	}

	static Animation load(AbstractBuffer frames, int id) throws InterruptedException {
		byte[] skeleton = ModelSetTest.skeleton(new float[][] {ModelSetTest.pose(1, 0, 0, 0)}, new int[] {255});
		byte[] file = Arrays.copyOf(frames.data, frames.getPosition());
		Animation animation = Animation.load(new CacheData().file(0, 0, file).storeFed(CacheStores.KEYFRAMES), new CacheData().file(0, 0, skeleton).storeFed(CacheStores.SKELETONS), id);
		// Loading finishes on another thread, so this polls for up to 200 * 5 ms = 1 s and may
		// still return an unfinished animation.
		for (int i = 0; i < 200 && animation != null && !animation.isLoadComplete(); i++) {
			Thread.sleep(5);
		}
		return animation;
	}

	static float sample(Animation animation, int component, float time) {
		return animation.sampleCurve(animation.keyframeIndices[Animation.mapFrameIndex(component)], time);
	}

	@Test
	void loadedSequencePosesItsBonesFromTheCurves() throws InterruptedException {
		AbstractBuffer frames = frames(0, 2);
		curve(frames, TRANSLATE_X, 0, 0, false, new float[] {0, 0, 1, 1, 1, 1}, new float[] {10, 10, 1, 1, 1, 1});
		curve(frames, ROTATE_Z, 0, 0, false, new float[] {0, (float) (Math.PI / 2), 1, 1, 1, 1});
		Animation animation = load(frames, 0);
		assertTrue(animation.isAvailable());
		// Keys (0, 0) and (10, 10) with unit tangents give a straight line, so time 2.5 gives 2.5.
		assertEquals(2.5F, sample(animation, TRANSLATE_X, 2.5F), 1e-5F);

		ModelPart.update(animation.skeleton.frameMap, animation, 5, null, false, 0);
		float[] point = new float[3];
		SoundBank.EMPTY.channels[0].extra.transformPoint(1, 0, 0, point, (byte) 0);
		// Rotating (1, 0, 0) by pi / 2 about z gives (0, 1, 0), and the x translation of 5 at
		// frame 5 gives (5, 1, 0).
		assertArrayEquals(new float[] {5, 1, 0}, point, 1e-5F);
	}

	@Test
	void segmentsFollowTheirTangents() throws InterruptedException {
		AbstractBuffer frames = frames(0, 4);
		// Flat ends without tangent data: a smooth step.
		curve(frames, 1, 0, 0, false, new float[] {0, 0, 1, 0, 1, 0}, new float[] {10, 10, 1, 0, 1, 0});
		// The same ends as a Bezier segment whose control times are not at the thirds.
		curve(frames, 2, 0, 0, true, new float[] {0, 0, 3, 0, 3, 0}, new float[] {10, 10, 3, 0, 3, 0});
		// A (0, 0) out tangent holds the key; a (MAX, MAX) one steps to the next key.
		curve(frames, 3, 0, 0, false, new float[] {0, 1, 0, 0, 0, 0}, new float[] {10, 5, 0, 0, 0, 0});
		curve(frames, 4, 0, 0, false, new float[] {0, 1, 0, 0, Float.MAX_VALUE, Float.MAX_VALUE}, new float[] {10, 5, 0, 0, 0, 0});
		Animation animation = load(frames, 0);

		// A smooth step at t = 0.25 is 3t² - 2t³ = 0.1875 - 0.03125 = 0.15625, times 10 gives
		// 1.5625.
		assertEquals(1.5625F, sample(animation, 1, 2.5F), 1e-5F);
		assertEquals(5.0F, sample(animation, 1, 5.0F), 1e-5F);
		assertEquals(5.0F, sample(animation, 2, 5.0F), 1e-4F);
		float early = sample(animation, 2, 2.5F);
		assertTrue(early > 0.0F && early < 2.5F, "eased " + early);
		// The eased segment is symmetric about its midpoint, so values a quarter from each end add
		// up to 10.
		assertEquals(10.0F, early + sample(animation, 2, 7.5F), 1e-4F);
		assertEquals(1.0F, sample(animation, 3, 5.0F));
		assertEquals(1.0F, sample(animation, 4, 0.0F));
		assertEquals(5.0F, sample(animation, 4, 5.0F));
	}

	@Test
	void timesOutsideTheKeysFollowEachEndsMode() throws InterruptedException {
		AbstractBuffer frames = frames(0, 5);
		// A smooth step from 0 to 10, sloping 2 before its start and 3 after its end.
		for (int mode = 0; mode < 5; mode++) {
			curve(frames, mode + 1, mode, mode, false, new float[] {0, 0, 1, 2, 1, 0}, new float[] {10, 10, 1, 0, 1, 3});
		}
		Animation animation = load(frames, 0);
		float two = sample(animation, 1, 2.0F);
		float eight = sample(animation, 1, 8.0F);
		// Mode 0 holds the end values, 1 follows the end tangents, 2 repeats, 3 repeats offset by
		// the change over a cycle, 4 mirrors.
		assertArrayEquals(new float[] {0, 10}, new float[] {sample(animation, 1, -2.0F), sample(animation, 1, 12.0F)});
		// Before the start the slope is 2, giving 0 - 2 * 2 = -4; after the end it is 3, giving 10
		// + 3 * 2 = 16.
		assertArrayEquals(new float[] {-4, 16}, new float[] {sample(animation, 2, -2.0F), sample(animation, 2, 12.0F)}, 1e-4F);
		// With a period of 10, time -2 reads as 8, and 12 and 22 both read as 2.
		assertArrayEquals(new float[] {eight, two, two}, new float[] {sample(animation, 3, -2.0F), sample(animation, 3, 12.0F), sample(animation, 3, 22.0F)}, 1e-4F);
		assertArrayEquals(new float[] {eight - 10, two + 10, two + 20}, new float[] {sample(animation, 4, -2.0F), sample(animation, 4, 12.0F), sample(animation, 4, 22.0F)}, 1e-4F);
		// Mirroring reflects at each end, so -2 reads as 2, 12 as 8, and 22 as 2 again.
		assertArrayEquals(new float[] {two, eight, two}, new float[] {sample(animation, 5, -2.0F), sample(animation, 5, 12.0F), sample(animation, 5, 22.0F)}, 1e-4F);
	}

	@Test
	void loadNeedsTheFrameFileAndItsSkeleton() throws InterruptedException {
		// A missing frame file (id 5) or a missing skeleton (3) makes the load return null.
		assertNull(load(frames(0, 0), 5));
		assertNull(load(frames(3, 0), 0));
	}
}
