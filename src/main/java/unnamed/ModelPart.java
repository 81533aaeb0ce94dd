package unnamed;

/**
 * The bones of a skeleton. Each bone is a ModelSet of pose matrices, one per animation sequence,
 * and may hang from a parent bone.
 */
public class ModelPart {

	final ModelSet[] bones;

	/**
	 * Reads count bones: each is a pose count byte, the bone's matrices, then its parent's index
	 * byte (255 for none). Parents come before their children.
	 */
	ModelPart(AbstractBuffer buffer, int count) {
		this.bones = new ModelSet[count];
		for (int i = 0; i < count; i++) {
			int poses = buffer.readUnsignedByte(0);
			ModelSet bone = new ModelSet(poses, buffer, false);
			bone.index = i;
			// The parent byte comes after the matrices, and the stream must be read in that order.
			int parent = buffer.readUnsignedByte(0);
			// A parent index not below i is ignored and the bone stays a root. Chains therefore
			// always point to lower indices and cannot loop.
			if (parent != 255 && parent < i) {
				bone.parent = this.bones[parent];
			}
			this.bones[i] = bone;
		}
	}

	public int getBoneCount() {
		return this.bones.length;
	}

	/**
	 * The length of the longest parent chain, 1 for bones without a parent.
	 */
	int getDepth() {
		int max = 0;
		for (ModelSet bone : this.bones) {
			int depth = 0;
			// The bone itself counts, so a lone bone has depth 1. A chain of three bones has depth
			// 3.
			for (ModelSet b = bone; b != null; b = b.parent) {
				depth++;
			}
			if (depth > max) {
				max = depth;
			}
		}
		return max;
	}

	public void prepare() {
		for (ModelSet bone : this.bones) {
			bone.reloadArrays();
		}
	}

	public ModelSet findSet(int index) {
		return this.bones[index];
	}

	/**
	 * Poses the bones for frame of the animation. A bone whose mask entry is false keeps its pose;
	 * a null mask poses every bone. Nothing moves until the animation has finished loading.
	 * skipAlpha concerns the face alpha tracks, which the caller applies.
	 */
	public static void update(ModelPart part, Animation animation, int frame, boolean[] mask, boolean skipAlpha, int guard) {
		if (!animation.isAvailable()) {
			return;
		}
		for (int bone = 0; bone < part.bones.length; bone++) {
			// Bones beyond the end of the mask count as masked out.
			if (mask == null || bone < mask.length && mask[bone]) {
				animation.renderDefault(frame, part.bones[bone], bone, 0, 0);
			}
		}
	}
}
