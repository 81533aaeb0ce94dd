package unnamed;

/**
 * A layer of one chunk: the planes, the source region (2 bytes each for x and y) and chunk (a byte
 * each), then the region and chunk it is shown at on the world map.
 */
public class LandLayer extends MapLayer {

	@Override
	void readFrom(AbstractBuffer buffer, int guard) {
		readPlanes(buffer);
		int regionX = buffer.readUnsignedShort(0);
		int regionY = buffer.readUnsignedShort(0);
		// Region 50, chunk 3 gives 50 * 64 + 3 * 8 = 3224. A chunk is 8 tiles wide, so max is min
		// + 7.
		this.minX = regionX * 64 + buffer.readUnsignedByte(0) * 8;
		this.minY = regionY * 64 + buffer.readUnsignedByte(0) * 8;
		this.maxX = this.minX + 7;
		this.maxY = this.minY + 7;
		int mapRegionX = buffer.readUnsignedShort(0);
		int mapRegionY = buffer.readUnsignedShort(0);
		this.mapX = mapRegionX * 64 + buffer.readUnsignedByte(0) * 8;
		this.mapY = mapRegionY * 64 + buffer.readUnsignedByte(0) * 8;
	}
}
