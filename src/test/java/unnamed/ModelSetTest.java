package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class ModelSetTest {

	/**
	 * A matrix that scales by s and then moves by (x, y, z), column by column.
	 */
	static float[] pose(float s, float x, float y, float z) {
		return new float[] {s, 0, 0, 0, 0, s, 0, 0, 0, 0, s, 0, x, y, z, 1};
	}

	/**
	 * A skeleton file as InputData reads it: no transforms, then the bones, each with one pose
	 * and its parent (255 for none).
	 */
	static byte[] skeleton(float[][] poses, int[] parents) {
		// At most 3 header bytes, and each bone takes 1 + 2 + 64 + 12 + 1 = 80. copyOf trims to
		// what was written.
		AbstractBuffer buffer = new AbstractBuffer(8 + poses.length * 80);
		buffer.writeByte(0, 0);
		buffer.writeShortBe(poses.length);
		for (int bone = 0; bone < poses.length; bone++) {
			buffer.writeByte(1, 0);
			buffer.writeShortBe(bone);
			for (float value : poses[bone]) {
				buffer.writeIntBe(Float.floatToIntBits(value));
			}
			for (int i = 0; i < 3; i++) {
				buffer.writeIntBe(0);
			}
			buffer.writeByte(parents[bone], 0);
		}
		return Arrays.copyOf(buffer.data, buffer.getPosition());
	}

	static float[] apply(Mat4 matrix, float x, float y, float z) {
		float[] point = new float[3];
		matrix.transformPoint(x, y, z, point, (byte) 0);
		return point;
	}

	@Test
	void bonesReadFromTheSkeletonKeepTheirPoseDefaults() {
		ModelPart bones = new InputData(0, skeleton(new float[][] {pose(2, 10, 0, 0), pose(1, 0, 5, 0), pose(1, 0, 0, 0)}, new int[] {255, 0, 2})).frameMap;
		ModelSet root = bones.findSet(0);
		// The pose's translation reads back as the coordinates and its scale as the normals.
		assertArrayEquals(new float[] {10, 0, 0}, root.getCoordsAt(0));
		assertArrayEquals(new float[] {2, 2, 2}, root.getNormalsAt(0));
		assertArrayEquals(new float[] {0, 0, 0}, root.getColorAt(0), 0.0F);
		assertSame(root, bones.findSet(1).parent);
		// A parent index that is not an earlier bone links nothing.
		assertNull(bones.findSet(2).parent);
	}

	@Test
	void boneMatrixTakesTheRestPoseToTheAnimatedPose() {
		// The child rests at (10, 5, 0): its own (0, 5, 0) under the parent's (10, 0, 0).
		ModelPart bones = new InputData(0, skeleton(new float[][] {pose(1, 10, 0, 0), pose(1, 0, 5, 0)}, new int[] {255, 0})).frameMap;
		ModelSet child = bones.findSet(1);
		// The child's origin rests at (10, 5, 0); the inverse takes that point back to (0, 0, 0).
		assertArrayEquals(new float[] {10, 5, 0}, apply(child.getModelForIndex(0), 0, 0, 0));
		assertArrayEquals(new float[] {0, 0, 0}, apply(ModelSet.getModelOrCreate(child, 0, (byte) 0), 10, 5, 0));

		// Animated: the parent moves on to (20, 0, 0), the child keeps its offset.
		SoundBank bank = new SoundBank();
		bank.setChannel(new Mat4(Mat4Test.floats(pose(1, 20, 0, 0)), false), 0);
		bank.setChannel(new Mat4(Mat4Test.floats(pose(1, 0, 5, 0)), false), 1);
		// (10, 5, 0) goes back to the child's own origin, then by (0, 5, 0) and the parent's (20,
		// 0, 0) to (20, 5, 0).
		assertArrayEquals(new float[] {20, 5, 0}, apply(child.getTileModelAt(bank, 0), 10, 5, 0));

		// The same through the shared bank, which the set reads by itself.
		SoundBank.EMPTY.setChannel(bank.channels[0].extra, 0);
		SoundBank.EMPTY.setChannel(bank.channels[1].extra, 1);
		assertArrayEquals(new float[] {20, 5, 0}, apply(child.getSharedView(0, (byte) 54), 10, 5, 0));
	}
}
