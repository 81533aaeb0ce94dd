package unnamed;

/**
 * A position on the ground: x, y (the ground's second axis) and an orientation in 2048 units per
 * turn, plus flags. Movers carry one between two points over time; a world entity's one places
 * the view it carries in its parent.
 */
public class Helper {
	int x;
	int y;
	int orientation;
	int flags;

	int getX(int guard) {
		// Fields are stored encoded. copy and isEqual work on the stored values directly, since
		// both sides use the same encoding.
		return -1238325813 * this.x;
	}

	int getY(int guard) {
		return -418780795 * this.y;
	}

	static int getOrientation(Helper position, byte guard) {
		return -69360815 * position.orientation;
	}

	void setPosition(int x, int y, int guard) {
		this.x = 653219811 * x;
		this.y = 1604560717 * y;
	}

	void setOrientation(int orientation, byte guard) {
		this.orientation = -753302095 * orientation;
	}

	void setFlags(int flags, byte guard) {
		this.flags = flags;
	}

	/**
	 * Moves the position by (dx, dy).
	 */
	void translate(int dx, int dy, int guard) {
		// Reads the plain values, adds the deltas, and stores them encoded again.
		this.setPosition(this.getX(guard) + dx, this.getY(guard) + dy, guard);
	}

	/**
	 * Sets the orientation to the given one and wraps it into 0..2047.
	 */
	static void clearAt(Helper position, int orientation, int guard) {
		position.setOrientation(orientation & 2047, (byte) 0);
	}

	/**
	 * Wraps the orientation into 0..2047.
	 */
	void validate() {
		// Re-stores the orientation wrapped into 0..2047.
		clearAt(this, getOrientation(this, (byte) 0), 0);
	}

	/**
	 * The parent-world point of (x, z) given relative to this position and orientation, as a
	 * pooled vector with y 0.
	 */
	Vector3 toParentCoords(int x, int z, int guard) {
		// One unit is pi / 1024 radians, so 512 is a quarter turn.
		double angle = getOrientation(this, (byte) 0) * Math.PI / 1024.0;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		// The inverse of toLocalCoords. At orientation 512, local (1, 0) maps to (x, y - 1).
		return Vector3.create((float) (x * cos + z * sin + this.getX(guard)), 0.0F, (float) (z * cos - x * sin + this.getY(guard)));
	}

	/**
	 * The point (x, z) of the parent world relative to the position and orientation, as a pooled
	 * vector with y 0.
	 */
	static Vector3 toLocalCoords(Helper position, int x, int z, byte guard) {
		double angle = getOrientation(position, (byte) 0) * Math.PI / 1024.0;
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		double dx = x - position.getX(0);
		double dz = z - position.getY(0);
		return Vector3.create((float) (dx * cos - dz * sin), 0.0F, (float) (dx * sin + dz * cos));
	}

	static void copy(Helper to, Helper from, int guard) {
		to.x = from.x;
		to.y = from.y;
		to.orientation = from.orientation;
		to.flags = from.flags;
	}

	static boolean isEqual(Helper a, Helper b, byte guard) {
		return a.x == b.x && a.y == b.y && a.orientation == b.orientation && a.flags == b.flags;
	}

	/**
	 * The smallest power of two that is at least n (1 for n below 2).
	 */
	static int roundCapacity(int n, byte guard) {
		int capacity = 1;
		// n must be at most 1 << 30. Above that, capacity overflows to negative and then 0, and
		// the loop never ends.
		while (capacity < n) {
			capacity <<= 1;
		}
		return capacity;
	}
}
