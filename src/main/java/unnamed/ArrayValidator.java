package unnamed;

/**
 * One entry of an entity's chain of tile ranges: from minX to maxX the entity takes the entry's
 * angle (index). Also the check that a script array may be changed. index is read as value *
 * 495717539, size as value * 1728891067, minX as value * 401965419 and maxX as value * 1257263767.
 */
public class ArrayValidator extends LinkedNode {

	ArrayValidator next;
	int minX;
	int maxX;
	int index;
	int size;

	/**
	 * The entry's angle, 0 to 1023.
	 */
	int resolve(int guard) {
		// Only the low 10 bits are kept, so a decoded 1030 gives 6.
		return this.index * 495717539 & 0x3ff;
	}

	/**
	 * Only arrays made by scripts (growable ones) may be changed; the others belong to
	 * definitions.
	 */
	static void validate(PackedArray array, int guard) {
		// Arrays that are not growable fail with an empty message.
		if (!array.growable) {
			throw new RuntimeException("");
		}
	}
}
