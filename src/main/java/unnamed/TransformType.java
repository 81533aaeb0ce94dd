package unnamed;

/**
 * What an animation curve moves, in the order of the ids the sequence file uses (NONE is 0).
 */
public enum TransformType {
	/**
	 * Declaration order gives the ordinal, which is the id in the sequence file, so the constants
	 * must not be reordered.
	 */
	NONE(0),
	BONE(9),
	VERTEX(9),
	COLOUR(3),
	TRANSPARENCY(1),
	TEXTURE(3);

	/**
	 * How many component curves a target of this type has: a bone has rotation, translation and
	 * scale on three axes each.
	 */
	final int componentCount;

	TransformType(int componentCount) {
		this.componentCount = componentCount;
	}

	int getComponentCount(int guard) {
		return this.componentCount;
	}
}
