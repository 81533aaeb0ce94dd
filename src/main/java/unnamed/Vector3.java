package unnamed;

/**
 * Mutable float vector (x, y, z) with a static pool of reusable instances. Every read and write of
 * pool and poolSize happens while holding the lock on pool. poolSize holds the count multiplied by
 * 2072328193; reads multiply it by -1061500927.
 */
public class Vector3 {
	static final int POOL_CAPACITY = 64;
	static final Vector3[] pool = new Vector3[POOL_CAPACITY];
	/**
	 * The count is stored encoded; 0 encodes to 0, so the pool starts empty.
	 */
	static int poolSize = 0;
	// Up in a model, where heights grow downward: a ground item's model is turned from it to its
	// tile's normal, and lies as it is on flat ground.
	public static final Vector3 BASE_AXIS = new Vector3(0.0F, -1.0F, 0.0F);
	/**
	 * This has the same value as BASE_AXIS but is a separate object. The fields of these shared
	 * constants are mutable, so writing to one changes it for every user.
	 */
	public static final Vector3 DEFAULT = new Vector3(0.0F, -1.0F, 0.0F);
	public static final Vector3 X_AXIS = new Vector3(1.0F, 0.0F, 0.0F);
	public static final Vector3 Z_AXIS = new Vector3(0.0F, 0.0F, 1.0F);
	public float x;
	public float y;
	public float z;
	int level;

	Vector3() {
	}

	Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	Vector3(Vector3 src) {
		this(src.x, src.y, src.z);
	}

	/**
	 * A pooled vector set to (x, y, z), or a new one when the pool is empty.
	 */
	static Vector3 create(float x, float y, float z) {
		synchronized (Vector3.pool) {
			// The check and the take happen under the same lock, so two threads never take the
			// same slot.
			if (-1061500927 * Vector3.poolSize == 0) {
				return new Vector3(x, y, z);
			}
			// The count drops first, so the decoded count now indexes the top slot. That vector is
			// overwritten before it is returned.
			Vector3.pool[(Vector3.poolSize -= 2072328193) * -1061500927].set(x, y, z, (byte) 0);
			return Vector3.pool[Vector3.poolSize * -1061500927];
		}
	}

	/**
	 * Puts this vector back in the pool; once the pool is full it is dropped.
	 */
	public void release(int guard) {
		synchronized (Vector3.pool) {
			if (-1061500927 * Vector3.poolSize < POOL_CAPACITY) {
				// The count rises first and 1 is subtracted, so the new top slot is written. A
				// released vector must not be used again, since create may hand it out.
				Vector3.pool[(Vector3.poolSize += 2072328193) * -1061500927 - 1] = this;
			}
		}
	}

	public void release() {
		this.release(0);
	}

	void set(float x, float y, float z, byte guard) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	void set(Vector3 src, int guard) {
		this.set(src.x, src.y, src.z, (byte) 0);
	}

	void reset(int guard) {
		this.set(0.0F, 0.0F, 0.0F, (byte) 0);
	}

	/**
	 * True when each component differs from other's by less than 0.001.
	 */
	boolean approxEquals(Vector3 other, int guard) {
		// The tolerance is absolute, so for large components it is tight relative to their size.
		return Math.abs(this.x - other.x) < 0.001F && Math.abs(this.y - other.y) < 0.001F && Math.abs(this.z - other.z) < 0.001F;
	}

	/**
	 * Rotates this vector by the unit quaternion q (q * v * q^-1).
	 */
	void transform(Quaternion q) {
		float tx = 2.0F * (q.qy * this.z - q.qz * this.y);
		float ty = 2.0F * (q.qz * this.x - q.qx * this.z);
		float tz = 2.0F * (q.qx * this.y - q.qy * this.x);
		// This uses t = 2(q x v) and v' = v + w t + q x t, which only holds for a unit q.
		this.set(this.x + q.qw * tx + (q.qy * tz - q.qz * ty), this.y + q.qw * ty + (q.qz * tx - q.qx * tz), this.z + q.qw * tz + (q.qx * ty - q.qy * tx), (byte) 0);
	}

	static float length(Vector3 vector, int guard) {
		return (float) Math.sqrt(vector.x * vector.x + vector.y * vector.y + vector.z * vector.z);
	}

	/**
	 * Scales vector to unit length. A zero vector becomes NaN.
	 */
	static void normalize(Vector3 vector, int guard) {
		float inverse = 1.0F / length(vector, guard);
		vector.x *= inverse;
		vector.y *= inverse;
		vector.z *= inverse;
	}

	/**
	 * Sets a to a x b.
	 */
	static void cross(Vector3 a, Vector3 b, byte guard) {
		// All three components are computed from the old values before set writes them, so a and b
		// may be the same vector.
		a.set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x, (byte) 0);
	}

	/**
	 * Sets a to a - b.
	 */
	static void subtract(Vector3 a, Vector3 b, int guard) {
		a.x -= b.x;
		a.y -= b.y;
		a.z -= b.z;
	}

	@Override
	public String toString() {
		return this.x + ", " + this.y + ", " + this.z;
	}
}
