package unnamed;

/**
 * A layer given as a range of whole regions: the planes, the first and last source region (x, y
 * each as 2 bytes) and the first region on the world map.
 */
public class SurfaceLayer extends MapLayer {

	@Override
	void readFrom(AbstractBuffer buffer, int guard) {
		// The planes come first in the data, so this call must stay ahead of the coordinate reads.
		readPlanes(buffer);
		this.minX = buffer.readUnsignedShort(0) * 64;
		this.minY = buffer.readUnsignedShort(0) * 64;
		// Regions are 64 squares wide and max is inclusive: region 50 spans 3200 to 3263.
		this.maxX = buffer.readUnsignedShort(0) * 64 + 63;
		this.maxY = buffer.readUnsignedShort(0) * 64 + 63;
		// Only the first map region is stored; the layer covers the same extent there.
		this.mapX = buffer.readUnsignedShort(0) * 64;
		this.mapY = buffer.readUnsignedShort(0) * 64;
	}
}
