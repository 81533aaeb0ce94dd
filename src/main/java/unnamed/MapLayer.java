package unnamed;

/**
 * One layer of a world-map area: a block of the game world (planes plane to plane + planeCount -
 * 1, tiles minX..maxX by minY..maxY) shown on the world map with its south-west corner at (mapX,
 * mapY). Subclasses differ in how the block is given in the area's data: in whole regions (64
 * tiles) or in chunks (8 tiles).
 */
public abstract class MapLayer {

	int plane;
	int planeCount;
	int minX;
	int minY;
	int maxX;
	int maxY;
	int mapX;
	int mapY;

	abstract void readFrom(AbstractBuffer buffer, int guard);

	/**
	 * Reads the planes every kind of layer starts with.
	 */
	void readPlanes(AbstractBuffer buffer) {
		this.plane = buffer.readUnsignedByte(0);
		this.planeCount = buffer.readUnsignedByte(0);
	}

	/**
	 * Whether world-map tile (x, y) is in this layer.
	 */
	boolean coversXY(int x, int y, byte guard) {
		// The far edges are inclusive, so a layer with minX == maxX covers one column, mapX
		// itself.
		return x >= this.mapX && y >= this.mapY && x <= this.mapX + this.maxX - this.minX && y <= this.mapY + this.maxY - this.minY;
	}

	/**
	 * Whether game tile (x, y) on plane is in this layer.
	 */
	boolean containsPoint(int x, int y, int plane, byte guard) {
		// Planes are half-open, plane up to plane + planeCount - 1; tiles are inclusive at both
		// ends.
		return plane >= this.plane && plane < this.plane + this.planeCount && x >= this.minX && x <= this.maxX
				&& y >= this.minY && y <= this.maxY;
	}

	/**
	 * The game tile shown at world-map tile (x, y), on the layer's first plane, or null when the
	 * layer does not cover it.
	 */
	MathUtil getAreaAt(int x, int y, int guard) {
		if (!coversXY(x, y, (byte) 0)) {
			return null;
		}
		// This is the inverse of getValuesAt: both shift by mapX - minX and mapY - minY.
		return new MathUtil(this.plane, x - this.mapX + this.minX, y - this.mapY + this.minY);
	}

	/**
	 * The world-map tile {x, y} that shows game tile (x, y) on plane, or null when the layer does
	 * not hold it.
	 */
	int[] getValuesAt(int x, int y, int plane, int guard) {
		if (!containsPoint(x, y, plane, (byte) 0)) {
			return null;
		}
		return new int[] {x - this.minX + this.mapX, y - this.minY + this.mapY};
	}

	/**
	 * Widens the area's bounds, counted in 64-tile chunks of the world map, to take in this layer.
	 */
	void notifyOwner(HashUtil2 area, byte guard) {
		// Integer division gives the chunk: tile 130 is in chunk 2. The far edges use the last
		// tile covered.
		int left = this.mapX / 64;
		int bottom = this.mapY / 64;
		int right = (this.mapX + this.maxX - this.minX) / 64;
		int top = (this.mapY + this.maxY - this.minY) / 64;
		// Each bound is decoded before the compare and stored encoded again, so the area only ever
		// grows.
		if (left < area.minChunkX * 477529341) {
			area.minChunkX = left * 1716566101;
		}
		if (right > area.maxChunkX * 1085922907) {
			area.maxChunkX = right * -1532223021;
		}
		if (bottom < area.minChunkY * 636788615) {
			area.minChunkY = bottom * 1294661175;
		}
		if (top > area.maxChunkY * -1709610223) {
			area.maxChunkY = top * 1686955505;
		}
	}
}
