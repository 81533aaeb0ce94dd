package unnamed;

/**
 * A world tile position: plane and x, y in tiles. Scripts, the map and the server pass it packed
 * into one int as plane << 28 | x << 14 | y; player sync packs 64-tile regions the same way.
 * Also holds the conversions between tiles and local units (128 a tile).
 */
public class MathUtil {

	/**
	 * Stored multiplied by -150451453, read multiplied by 1202911147.
	 */
	public int plane;
	/**
	 * Stored multiplied by -1617185169, read multiplied by -57120625.
	 */
	public int x;
	/**
	 * Stored multiplied by -809977861, read multiplied by 993901363.
	 */
	public int y;

	public MathUtil() {
	}

	public MathUtil(int plane, int x, int y) {
		store(plane, x, y, (short) 0);
	}

	public MathUtil(MathUtil other) {
		this.plane = other.plane;
		this.x = other.x;
		this.y = other.y;
	}

	public MathUtil(int packed) {
		setPacked(this, packed, 0);
	}

	public void store(int plane, int x, int y, short guard) {
		this.plane = plane * -150451453;
		this.x = x * -1617185169;
		this.y = y * -809977861;
	}

	public static void setPacked(MathUtil coord, int packed, int guard) {
		// Masks keep plane to 2 bits and x and y to 14 bits (0 to 16383); (1 << 28) | (3200 << 14)
		// | 3200 gives plane 1, x 3200, y 3200.
		coord.store(packed >> 28 & 3, packed >> 14 & 16383, packed & 16383, (short) 0);
	}

	public int pack(int guard) {
		// Each field is decoded before it is shifted; a value out of range would spill into the
		// next field.
		return this.plane * 1202911147 << 28 | this.x * -57120625 << 14 | this.y * 993901363;
	}

	/**
	 * The region form of this position, as pack(plane, x, y, guard) builds it.
	 */
	public int nextValue(int guard) {
		// The arithmetic shift divides x and y by 64: tile 3200 gives region 50.
		return pack(this.plane * 1202911147, this.x * -57120625 >> 6, this.y * 993901363 >> 6, guard);
	}

	public static int pack(int plane, int x, int y, int guard) {
		return plane << 28 | x << 14 | y;
	}

	public static int unpackPlane(int packed, int guard) {
		// No mask: a plane of 0 to 3, as pack builds it, leaves the top bits zero.
		return packed >> 28;
	}

	public static int unpackX(int packed, int guard) {
		return packed >> 14 & 16383;
	}

	public static int unpackY(int packed, short guard) {
		return packed & 16383;
	}

	public static boolean contentEquals(MathUtil first, MathUtil second, int guard) {
		// The stored forms are compared as they are: multiplying by an odd constant maps distinct
		// values to distinct ones.
		return first.plane == second.plane && first.x == second.x && first.y == second.y;
	}

	@Override
	public boolean equals(Object other) {
		return SharedHandle.equalsMath(this, other);
	}

	@Override
	public int hashCode() {
		// The packed form, so equal positions give equal hash codes.
		return pack(0);
	}

	public static int toLocal(int tile, byte guard) {
		// 128 local units a tile: tile 3 starts at 384.
		return tile << 7;
	}

	public static int tileCenter(int tile, byte guard) {
		// Half a tile in, so tile 3's centre is 448.
		return (tile << 7) + 64;
	}

	public static int toTileCoord(int local, byte guard) {
		// The arithmetic shift floors, so local -1 gives tile -1.
		return local >> 7;
	}

	/**
	 * Sine of an angle in 2048ths of a turn.
	 */
	public static double sine(int angle, byte guard) {
		// 1024 units are half a turn: angle 512 gives 1.0.
		return Math.sin(angle * Math.PI / 1024.0D);
	}
}
