package unnamed;

/**
 * Where an animation's bone transforms go: each bone's channel of a bank, as a matrix.
 * defaultTarget poses SoundBank.EMPTY, the bank ModelSet.resolveBase reads a bone's pose from.
 */
public class PoseTarget {
	static PoseTarget defaultTarget = new PoseTarget(SoundBank.EMPTY);
	final SoundBank bank;

	PoseTarget(SoundBank bank) {
		this.bank = bank;
	}

	void applyBoneTransform(Transform transform, int bone) {
		// The pooled matrix is released right after setChannel, so no reference to it is kept past
		// this call.
		Mat4 matrix = Mat4.obtain();
		matrix.setFromTransform(transform);
		this.bank.setChannel(matrix, bone);
		matrix.release(0);
	}
}
