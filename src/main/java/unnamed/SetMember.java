package unnamed;

/**
 * A part of a world map area copied from whole map squares: planes minPlane to minPlane + planes
 * - 1 of square (sourceX, sourceY) shown at square (targetX, targetY).
 */
public class SetMember {

	int minPlane;
	int planes;
	int sourceX;
	int sourceY;
	int targetX;
	int targetY;

	/**
	 * Throws IllegalStateException for a part whose planes fall outside 0 to 3.
	 */
	void decode(AbstractBuffer buffer, byte guard) {
		this.minPlane = buffer.readUnsignedByte(1);
		this.planes = buffer.readUnsignedByte(1);
		this.sourceX = buffer.readUnsignedShort(1);
		this.sourceY = buffer.readUnsignedShort(1);
		this.targetX = buffer.readUnsignedShort(1);
		this.targetY = buffer.readUnsignedShort(1);
		// Planes run 0 to 3, so minPlane + planes may be at most 4. For example, minPlane 2 with 3
		// planes gives 5 and throws.
		if (this.minPlane + this.planes > 4) {
			throw new IllegalStateException();
		}
	}
}
