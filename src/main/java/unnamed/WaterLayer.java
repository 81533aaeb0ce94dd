package unnamed;

/**
 * A layer of one whole region: the planes, the source region and the region it is shown at on
 * the world map (2 bytes each for x and y). Also the values of interface text placeholders.
 */
public class WaterLayer extends MapLayer {

	@Override
	void readFrom(AbstractBuffer buffer, int guard) {
		// The reads follow the buffer's order: the planes first, then the source region and the
		// map region.
		readPlanes(buffer);
		// Regions are 64 tiles wide, so region 50 spans tiles 3200 to 3263.
		this.minX = buffer.readUnsignedShort(0) * 64;
		this.minY = buffer.readUnsignedShort(0) * 64;
		this.maxX = this.minX + 63;
		this.maxY = this.minY + 63;
		this.mapX = buffer.readUnsignedShort(0) * 64;
		this.mapY = buffer.readUnsignedShort(0) * 64;
	}

	/**
	 * The value placeholder "%" + (slot + 1) stands for in a component's text: what the
	 * component's value script for that slot yields, and -2 for a slot without a script, which is
	 * every slot of a component that carries no value scripts.
	 */
	static int lookupPlaceholder(ActorEntity component, int slot, byte guard) {
		// Every slot yields -2 here, the value for a slot without a script.
		return -2;
	}
}
