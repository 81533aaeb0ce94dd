package unnamed;

/**
 * A layer given as a range of chunks inside one region: the planes, the source region (2 bytes
 * each for x and y), its first and last chunk (a byte each for x and y), then the region and
 * first chunk it is shown at on the world map.
 */
public class ImageLayer extends MapLayer {

	@Override
	void readFrom(AbstractBuffer buffer, int guard) {
		// Each read advances the buffer, so the fields must be read in exactly this order.
		readPlanes(buffer);
		int regionX = buffer.readUnsignedShort(0);
		int regionY = buffer.readUnsignedShort(0);
		// A region is 64 tiles and a chunk 8: region 50, chunk 3 gives 50 * 64 + 24 = 3224.
		this.minX = regionX * 64 + buffer.readUnsignedByte(0) * 8;
		this.minY = regionY * 64 + buffer.readUnsignedByte(0) * 8;
		// Adding 7 makes the max the last tile of the last chunk, inclusive.
		this.maxX = regionX * 64 + buffer.readUnsignedByte(0) * 8 + 7;
		this.maxY = regionY * 64 + buffer.readUnsignedByte(0) * 8 + 7;
		int mapRegionX = buffer.readUnsignedShort(0);
		int mapRegionY = buffer.readUnsignedShort(0);
		this.mapX = mapRegionX * 64 + buffer.readUnsignedByte(0) * 8;
		this.mapY = mapRegionY * 64 + buffer.readUnsignedByte(0) * 8;
	}
}
