package unnamed;

/**
 * The skeleton that animation frames move. Each transform has a type (0 sets the pivot, 1
 * translates, 2 rotates, 3 scales, 5 shifts face alpha) and the vertex or face groups it applies to;
 * frameMap holds the bones that skeletal animations pose, when the skeleton has any.
 */
public class InputData {

	final int id;

	// stored encoded; the real count is size * -547253971
	int size;

	int[] types;

	int[][] groups;

	ModelPart frameMap;

	int depth;

	/**
	 * Reads the transform count, then each transform's type, each group's length and the group
	 * entries, one byte each. A short bone count and the bones may follow.
	 */
	InputData(int id, byte[] data) {
		this.id = id;
		AbstractBuffer buffer = new AbstractBuffer(data);
		int count = buffer.readUnsignedByte(0);
		// Stored encoded; getSecondaryCount multiplies by -547253971 to get count back.
		this.size = count * -1681135963;
		this.types = new int[count];
		this.groups = new int[count][];
		// Types, group lengths and group entries come as three separate passes, in this order.
		for (int i = 0; i < count; i++) {
			this.types[i] = buffer.readUnsignedByte(0);
		}
		for (int i = 0; i < count; i++) {
			this.groups[i] = new int[buffer.readUnsignedByte(0)];
		}
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < this.groups[i].length; j++) {
				this.groups[i][j] = buffer.readUnsignedByte(0);
			}
		}
		// Bone data is optional and is read only when bytes remain after the groups.
		if (buffer.position * 1342780201 < data.length) {
			int bones = buffer.readUnsignedShort();
			// A bone count of 0 leaves frameMap null and depth 0.
			if (bones > 0) {
				this.frameMap = new ModelPart(buffer, bones);
				this.depth = this.frameMap.getDepth();
			}
		}
	}

	public ModelPart getPart(int guard) {
		return this.frameMap;
	}

	/**
	 * Prepares the bones' derived arrays, so a pose can be read from them.
	 */
	void ensureLoaded() {
		if (this.frameMap != null) {
			this.frameMap.prepare();
		}
	}

	/**
	 * The number of bones.
	 */
	int getPrimaryCount(int guard) {
		return this.frameMap == null ? 0 : this.frameMap.getBoneCount();
	}

	/**
	 * The number of transforms.
	 */
	int getSecondaryCount(int guard) {
		return this.size * -547253971;
	}
}
