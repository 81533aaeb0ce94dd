package unnamed;

/**
 * A world-map record for one 8 by 8 chunk: chunk (sourceChunkX, sourceChunkY) of the source
 * region is shown as chunk (chunkX, chunkY) of region (regionX, regionY). Its tiles are kept at
 * their places in the shown region.
 */
public class RecordHeader extends Record {

	final int regionX;
	final int regionY;
	final int chunkX;
	final int chunkY;
	final int sourceChunkX;
	final int sourceChunkY;
	int size;
	int sequence;
	int value;

	RecordHeader(int groupId, int sourceRegionX, int sourceRegionY, int plane, int sourceChunkX, int sourceChunkY,
			int regionX, int regionY, int chunkX, int chunkY) {
		// Record keeps the source region; the shown one lives in this class's fields.
		super(groupId, sourceRegionX, sourceRegionY, plane);
		this.sourceChunkX = sourceChunkX;
		this.sourceChunkY = sourceChunkY;
		this.regionX = regionX;
		this.regionY = regionY;
		this.chunkX = chunkX;
		this.chunkY = chunkY;
	}

	/**
	 * Keeps only the tiles of the source chunk, moved to the shown chunk.
	 */
	@Override
	void place(int plane, int x, int y, int underlay, int overlay, int shape, LocEntry[] tileLocs) {
		// x >> 3 is the source tile's chunk, 0 to 7. Example: source chunk (2, 5) shown as chunk
		// (4, 1) puts source tile (21, 43) at (37, 11). Tiles of other chunks are dropped and
		// their places stay empty.
		if (x >> 3 == this.sourceChunkX && y >> 3 == this.sourceChunkY) {
			super.place(plane, this.chunkX * 8 + (x & 7), this.chunkY * 8 + (y & 7), underlay, overlay, shape, tileLocs);
		}
	}

	int getChunkX(byte guard) {
		return this.chunkX;
	}

	int getChunkY(int guard) {
		return this.chunkY;
	}

	int getSourceChunkX(int guard) {
		return this.sourceChunkX;
	}

	static int getSourceChunkY(RecordHeader header, int guard) {
		return header.sourceChunkY;
	}

	int getRegionX(int guard) {
		return this.regionX;
	}
}
