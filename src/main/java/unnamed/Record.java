package unnamed;

/**
 * World-map data taken from one group of the map archive: per plane and tile of a 64 by 64
 * region, the underlay and overlay ids (stored plus one, so 0 is none), the overlay's shape and
 * rotation, and the locs. A group holds its source region's 4 planes, tile by tile in x then y
 * order; each tile starts with a byte whose bit 0 announces an underlay (unsigned short), bit 1 an
 * overlay (unsigned short, then a byte: shape times 4 plus rotation) and bit 2 locs (a byte count,
 * then per loc an int object id and a byte: type times 4 plus rotation). The record shows its
 * source region from plane originPlane up, so source plane originPlane + p lands on plane p.
 */
public class Record {

	static final int PLANES = 4;

	static ArchiveLoader archive;

	/**
	 * The group in the map archive, read as groupId * 662392271.
	 */
	int groupId;
	/**
	 * The source region, read as originX * -22309347 and originY * 3720639 (times 64 in tiles).
	 */
	int originX;
	int originY;
	/**
	 * The source plane shown on plane 0, read as plane * 375512237.
	 */
	int plane;
	int level;
	/**
	 * Planes that hold data, read as planeCount * -1458552655.
	 */
	int planeCount;
	short[][][] underlays;
	short[][][] overlays;
	byte[][][] shapes;
	byte[][][] rotations;
	LocEntry[][][][] locs;

	Record(int groupId, int regionX, int regionY, int plane) {
		this.groupId = groupId * 912562479;
		this.originX = regionX * 1510857781;
		this.originY = regionY * 1609181759;
		this.plane = plane * -1056446683;
	}

	/**
	 * Decodes the record's group once source has it; does nothing while the group is missing or
	 * when the record is loaded already.
	 */
	static void load(Record record, ArchiveLoader source, byte guard) {
		// Only underlays is tested; load and release set and clear all the arrays together.
		if (record.isLoaded(guard)) {
			return;
		}
		int group = record.groupId * 662392271;
		// A missing group or null data leaves the record unloaded, so a later call tries again.
		if (!source.hasGroup(group, 0)) {
			return;
		}
		byte[] data = source.getGroup(group, 0);
		if (data == null) {
			return;
		}
		// Planes kept count from originPlane up: plane 1 keeps 3, with source planes 1 to 3
		// landing on 0 to 2. The plane must be 0 to 4; above 4 the arrays get a negative size.
		int planes = PLANES - record.plane * 375512237;
		record.planeCount = planes * -1565128623;
		record.underlays = new short[planes][64][64];
		record.overlays = new short[planes][64][64];
		record.shapes = new byte[planes][64][64];
		record.rotations = new byte[planes][64][64];
		record.locs = new LocEntry[planes][64][64][];
		AbstractBuffer buffer = new AbstractBuffer(data);
		// All four source planes are read even when some are dropped, since the tiles follow one
		// another in the stream.
		for (int sourcePlane = 0; sourcePlane < PLANES; sourcePlane++) {
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					int flags = buffer.readUnsignedByte(0);
					int underlay = 0;
					int overlay = 0;
					int shape = 0;
					if ((flags & 1) != 0) {
						// Stored plus one, so 0 stays free for no underlay.
						underlay = buffer.readUnsignedShort(0) + 1;
					}
					if ((flags & 2) != 0) {
						overlay = buffer.readUnsignedShort(0) + 1;
						shape = buffer.readUnsignedByte(0);
					}
					LocEntry[] tileLocs = null;
					if ((flags & 4) != 0) {
						// A count of 0 gives an empty array, unlike a tile without bit 2, which
						// keeps null.
						tileLocs = new LocEntry[buffer.readUnsignedByte(0)];
						for (int i = 0; i < tileLocs.length; i++) {
							int objectId = buffer.readInt(0);
							int placement = buffer.readUnsignedByte(0);
							// Example: placement 14 gives type 3, rotation 2.
							tileLocs[i] = new LocEntry(objectId, placement >> 2, placement & 3);
						}
					}
					// Moved down by originPlane; source planes below it come out negative and are
					// dropped.
					record.place(sourcePlane - record.plane * 375512237, x, y, underlay, overlay, shape, tileLocs);
				}
			}
		}
	}

	/**
	 * Stores one source tile, given on the plane it is shown on; tiles below plane 0 are dropped.
	 */
	void place(int plane, int x, int y, int underlay, int overlay, int shape, LocEntry[] tileLocs) {
		if (plane < 0) {
			return;
		}
		this.underlays[plane][x][y] = (short) underlay;
		this.overlays[plane][x][y] = (short) overlay;
		// Example: a shape byte of 9 stores shape 2 and rotation 1.
		this.shapes[plane][x][y] = (byte) (shape >> 2);
		this.rotations[plane][x][y] = (byte) (shape & 3);
		this.locs[plane][x][y] = tileLocs;
	}

	boolean isLoaded(byte guard) {
		return this.underlays != null;
	}

	/**
	 * Drops the decoded data; a later load decodes it again.
	 */
	static void release(Record record, int guard) {
		record.underlays = null;
		record.overlays = null;
		record.shapes = null;
		record.rotations = null;
		record.locs = null;
		record.planeCount = 0;
	}

	/**
	 * The region a chunk record is shown in, y part.
	 */
	static int getRegionY(RecordHeader header, byte guard) {
		// The shown region, not the source region kept in originY.
		return header.regionY;
	}
}
