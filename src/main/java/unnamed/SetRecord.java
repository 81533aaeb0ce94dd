package unnamed;

/**
 * A part of a world map area copied from one 8 by 8 chunk: planes minPlane to minPlane + planes -
 * 1 of chunk (sourceChunkX, sourceChunkY) of square (sourceX, sourceY), shown at the target chunk.
 */
public class SetRecord {

	int minPlane;
	int planes;
	int sourceX;
	int sourceChunkX;
	int sourceY;
	int sourceChunkY;
	int targetX;
	int targetChunkX;
	int targetY;
	int targetChunkY;

	/**
	 * Throws IllegalStateException for a part whose planes fall outside 0 to 3.
	 */
	void decode(AbstractBuffer buffer, int guard) {
		this.minPlane = buffer.readUnsignedByte(1);
		this.planes = buffer.readUnsignedByte(1);
		this.sourceX = buffer.readUnsignedShort(1);
		// Each chunk byte follows its square's short. This read order is the payload's order.
		this.sourceChunkX = buffer.readUnsignedByte(1);
		this.sourceY = buffer.readUnsignedShort(1);
		this.sourceChunkY = buffer.readUnsignedByte(1);
		this.targetX = buffer.readUnsignedShort(1);
		this.targetChunkX = buffer.readUnsignedByte(1);
		this.targetY = buffer.readUnsignedShort(1);
		this.targetChunkY = buffer.readUnsignedByte(1);
		// Same plane rule as for whole squares: minPlane 1 with 3 planes passes, and with 4 it
		// throws.
		if (this.minPlane + this.planes > 4) {
			throw new IllegalStateException();
		}
	}
}
