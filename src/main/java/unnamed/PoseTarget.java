package unnamed;

/**
 * The bones an animation's bone transforms go to, by bone index. defaultTarget is the set the
 * client animates when no other is given; a bone outside the set is skipped.
 */
public class PoseTarget {
	static PoseTarget defaultTarget = new PoseTarget(new ModelSet[0]);
	ModelSet[] bones;

	PoseTarget(ModelSet[] bones) {
		this.bones = bones;
	}

	void applyBoneTransform(Transform transform, int bone) {
		if (bone >= 0 && bone < this.bones.length && this.bones[bone] != null) {
			this.bones[bone].applyTransform(transform, (byte) 0);
		}
	}
}
