/*
 * Holds a rotation as four float components, with qx, qy and qz as the vector part and qw as the
 * scalar part, and keeps a shared, synchronized pool of spare instances so temporaries can be
 * reused instead of allocated. Instances are set from an axis and angle, or from three angles
 * composed as successive axis rotations, then combined by in-place Hamilton products, normalized,
 * conjugated, compared component by component and hashed. Pooled objects come out of obtain reset
 * to identity, or out of fromComponents with the given values, and go back through the release
 * methods until the pool is full. Many methods are identical copies that differ only in name or in
 * an int or byte argument the body never reads; the wrapped copies rethrow runtime exceptions
 * through ExceptionWrapper.wrapException with a tag string. A code classifier and a viewport
 * setter also live here as static helpers.
 */
package unnamed;

final public class Quaternion {
	public static final int MAX_SIZE = 64;
	float qy;
	float qz;
	float qx;
	/**
	 * qw is the scalar part: identity is (0, 0, 0, 1), and the axis-angle setters put the cosine
	 * of the half angle here.
	 */
	float qw;
	/**
	 * Spare instances stacked from index 0 upward; the array itself is the lock that every pool
	 * operation synchronizes on.
	 */
	static final Quaternion[] pool;
	// stored scaled: the real number of pooled entries is poolCount * -1115175541
	static int poolCount;
	/**
	 * Compared with the scaled count only after being scaled by the same factor that sizes the
	 * array in the static block.
	 */
	static final int poolCapacity;
	/**
	 * One less than MAX_SIZE, so for a non-negative i, i & MAX_SIZE_MASK equals i % MAX_SIZE; for
	 * example 70 & 63 is 6.
	 */
	public static final int MAX_SIZE_MASK = 63;
	
	@Override
	public int hashCode() {
		// Folds the components in x, y, z, w order with factor 31 in float arithmetic and casts at
		// the end. For identity: 31+0=31, 0+31*31=961, then (0+31*961)*31+1=923522. Very large
		// sums saturate at Integer.MAX_VALUE, and a NaN sum gives 0 under the float-to-int cast.
		try {
			float hash = 1.0F * 31.0F + this.qx;
			float hashWithY = this.qy + 31.0F * hash;
			return (int) ((this.qz + 31.0F * hashWithY) * 31.0F + this.qw);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.hashCode(" + ')');
		}
	}
	
	@Override
	public String toString() {
		try {
			// Components in x, y, z, w order joined by commas, for example "0.0,0.0,0.0,1.0" for
			// identity.
			return "" + this.qx + "," + this.qy + "," + this.qz + "," + this.qw;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.toString(" + ')');
		}
	}
	
	/**
	 * Copies all four components; the copyFrom overloads and copyValues do the same.
	 */
	void assignFrom(Quaternion quaternion) {
		this.qx = quaternion.qx;
		this.qy = quaternion.qy;
		this.qz = quaternion.qz;
		this.qw = quaternion.qw;
	}
	
	public String describe() {
		return "" + this.qx + "," + this.qy + "," + this.qz + "," + this.qw;
	}
	
	public void resetToIdentity() {
		this.setIdentity(1696252346);
	}
	
	/**
	 * The int argument is not read; components are stored as given, with no normalization.
	 */
	void set(float x, float y, float z, float w, int dummy) {
		try {
			this.qx = x;
			this.qy = y;
			this.qz = z;
			this.qw = w;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ad(" + ')');
		}
	}
	
	void copyFrom(Quaternion quaternion, byte dummy) {
		try {
			this.qx = quaternion.qx;
			this.qy = quaternion.qy;
			this.qz = quaternion.qz;
			this.qw = quaternion.qw;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ay(" + ')');
		}
	}
	
	@Override
	public boolean equals(Object object) {
		try {
			if (object instanceof Quaternion) {
				Quaternion quaternion = (Quaternion) object;
				// Uses plain float ==, so a NaN component makes this false even against the same
				// values, while 0.0 and -0.0 compare equal.
				return this.qx == quaternion.qx && this.qy == quaternion.qy && quaternion.qz == this.qz && this.qw == quaternion.qw;
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.equals(" + ')');
		}
	}
	
	/**
	 * Identity rotation; obtain relies on it so that a reused pooled instance carries no values
	 * from its previous user.
	 */
	final void setIdentity(int dummy) {
		try {
			this.qz = 0.0F;
			this.qy = 0.0F;
			this.qx = 0.0F;
			this.qw = 1.0F;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ab(" + ')');
		}
	}
	
	public void setEulerAngles(float x, float y, float z) {
		this.setEulerXYZ(x, y, z, (byte) 0);
	}
	
	/**
	 * Gives the same value as hashCode without the wrapper; hashValue and hashComponents are
	 * further copies.
	 */
	public int computeHash() {
		float hash = 1.0F * 31.0F + this.qx;
		float hashWithY = this.qy + 31.0F * hash;
		return (int) ((this.qz + 31.0F * hashWithY) * 31.0F + this.qw);
	}
	
	public static void setFromAxisAngle(Quaternion q, float x, float y, float z, float angle) {
		if (q == null) {
			q.returnToPoolNow();
			return;
		}
		// Sine and cosine of half the angle, in radians. The result has length one only if (x, y,
		// z) has length one.
		float sin = (float) Math.sin(angle * 0.5F);
		float cos = (float) Math.cos(angle * 0.5F);
		q.qx = sin * x;
		q.qy = y * sin;
		q.qz = z * sin;
		q.qw = cos;
	}
	
	/**
	 * Example: axis (0, 0, 1) and angle π give sin(π/2)=1 and cos(π/2) about 0, so the result is
	 * about (0, 0, 1, 0).
	 */
	public void setAxisAngle(float x, float y, float z, float angle, int dummy) {
		try {
			float sin = (float) Math.sin(angle * 0.5F);
			float cos = (float) Math.cos(angle * 0.5F);
			this.qx = sin * x;
			this.qy = y * sin;
			this.qz = z * sin;
			this.qw = cos;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.as(" + ')');
		}
	}
	
	/**
	 * Starts from a rotation by x about the Y axis, then left-multiplies by a rotation by y about
	 * X and then by one of z about Z, giving Rz·Rx·Ry. The temporary comes from the pool and goes
	 * back after the second product.
	 */
	public void setEulerXYZ(float x, float y, float z, byte dummy) {
		try {
			this.setAxisAngle(0.0F, 1.0F, 0.0F, x, 1026107561);
			Quaternion rotation = Quaternion.obtain();
			rotation.setAxisAngle(1.0F, 0.0F, 0.0F, y, 489400161);
			this.multiply(rotation, -2011455341);
			rotation.setAxisAngle(0.0F, 0.0F, 1.0F, z, -50884551);
			this.multiply(rotation, -2057167964);
			rotation.releaseToPool((byte) -5);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.aw(" + ')');
		}
	}
	
	static final float dotOf(Quaternion quaternion_1, Quaternion quaternion_2) {
		return quaternion_1.dot(quaternion_2, -1270997562);
	}
	
	/**
	 * Static form of releaseToPool for the given instance.
	 */
	public static void recycle(Quaternion quaternion) {
		if (quaternion == null) {
			quaternion.release();
			return;
		}
		synchronized (Quaternion.pool) {
			// When the pool is full the instance is not stored and is left for garbage collection.
			if (-1115175541 * Quaternion.poolCount < Quaternion.poolCapacity * 210724803) {
				// The compound assignment updates the count before the index is computed, so the
				// slot written is the new count minus one, the top of the stack; obtain reads from
				// that same slot.
				Quaternion.pool[(Quaternion.poolCount -= 1176782301) * -1115175541 - 1] = quaternion;
			}
		}
	}
	
	public int hashValue() {
		float hash = 1.0F * 31.0F + this.qx;
		float hashWithY = this.qy + 31.0F * hash;
		return (int) ((this.qz + 31.0F * hashWithY) * 31.0F + this.qw);
	}
	
	/**
	 * Four-component dot product; with the same instance on both sides it gives the squared
	 * length, which length relies on.
	 */
	final float dot(Quaternion quaternion, int dummy) {
		try {
			return this.qz * quaternion.qz + (quaternion.qy * this.qy + this.qx * quaternion.qx) + this.qw * quaternion.qw;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ag(" + ')');
		}
	}
	
	static final float dotOfPair(Quaternion quaternion_1, Quaternion quaternion_2) {
		return quaternion_1.dot(quaternion_2, -915757463);
	}
	
	/**
	 * New instances start as identity.
	 */
	Quaternion() {
		this.setIdentity(1696252346);
	}
	
	Quaternion(Quaternion quaternion) {
		this.copyFrom(quaternion, (byte) 0);
	}
	
	static final float dotOfValues(Quaternion quaternion_1, Quaternion quaternion_2) {
		return quaternion_1.dot(quaternion_2, -1118413749);
	}
	
	static final float dotOfSelected(Quaternion quaternion_1, Quaternion quaternion_2) {
		return quaternion_1.dot(quaternion_2, 809333005);
	}
	
	void copyFrom(Quaternion quaternion) {
		this.qx = quaternion.qx;
		this.qy = quaternion.qy;
		this.qz = quaternion.qz;
		this.qw = quaternion.qw;
	}
	
	/**
	 * Square root of the quaternion dotted with itself; identity gives 1.
	 */
	static final float length(Quaternion quaternion) {
		return (float) Math.sqrt(Quaternion.dotProduct(quaternion, quaternion));
	}
	
	static final float norm(Quaternion quaternion) {
		return (float) Math.sqrt(Quaternion.dotProduct(quaternion, quaternion));
	}
	
	public boolean valueEquals(Object object) {
		if (object instanceof Quaternion) {
			Quaternion quaternion = (Quaternion) object;
			return this.qx == quaternion.qx && this.qy == quaternion.qy && quaternion.qz == this.qz && this.qw == quaternion.qw;
		}
		return false;
	}
	
	/**
	 * Once pushed, this instance may be handed to any later obtain caller, so the releasing code
	 * must stop using it.
	 */
	public void releaseToPool(byte dummy) {
		try {
			synchronized (Quaternion.pool) {
				if (-1115175541 * Quaternion.poolCount < Quaternion.poolCapacity * 210724803) {
					Quaternion.pool[(Quaternion.poolCount -= 1176782301) * -1115175541 - 1] = this;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ao(" + ')');
		}
	}
	
	public void returnToPoolNow() {
		synchronized (Quaternion.pool) {
			if (-1115175541 * Quaternion.poolCount < Quaternion.poolCapacity * 210724803) {
				Quaternion.pool[(Quaternion.poolCount -= 1176782301) * -1115175541 - 1] = this;
			}
		}
	}
	
	void setRaw(float x, float y, float z, float w) {
		this.qx = x;
		this.qy = y;
		this.qz = z;
		this.qw = w;
	}
	
	public void release() {
		this.releaseToPool((byte) -5);
	}
	
	public void setAxisAngleVec(Vector3 vector3, float angle, byte dummy) {
		try {
			this.setAxisAngle(vector3.x, vector3.y, vector3.z, angle, 683540222);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.al(" + ')');
		}
	}
	
	/**
	 * A reused instance is overwritten with the given components, so callers see no leftover
	 * values; with an empty pool a new object is built instead.
	 */
	static Quaternion fromComponents(float x, float y, float z, float w) {
		synchronized (Quaternion.pool) {
			if (-1115175541 * Quaternion.poolCount == 0) {
				return new Quaternion(x, y, z, w);
			}
			// Pops the top: the count is adjusted first, then the slot at the new count is read,
			// mirroring the push that writes at count minus one.
			Quaternion.pool[(Quaternion.poolCount -= -1176782301) * -1115175541].set(x, y, z, w, -2064468378);
			return Quaternion.pool[-1115175541 * Quaternion.poolCount];
		}
	}
	
	static Quaternion acquireWith(float x, float y, float z, float w) {
		synchronized (Quaternion.pool) {
			if (-1115175541 * Quaternion.poolCount == 0) {
				return new Quaternion(x, y, z, w);
			}
			Quaternion.pool[(Quaternion.poolCount -= -1176782301) * -1115175541].set(x, y, z, w, -1054953143);
			return Quaternion.pool[-1115175541 * Quaternion.poolCount];
		}
	}
	
	Quaternion(float x, float y, float z, float w) {
		this.set(x, y, z, w, -993988208);
	}
	
	public void setFromAxisAngle(float x, float y, float z, float angle) {
		float sin = (float) Math.sin(angle * 0.5F);
		float cos = (float) Math.cos(angle * 0.5F);
		this.qx = sin * x;
		this.qy = y * sin;
		this.qz = z * sin;
		this.qw = cos;
	}
	
	final void setIdentityRaw() {
		this.qz = 0.0F;
		this.qy = 0.0F;
		this.qx = 0.0F;
		this.qw = 1.0F;
	}
	
	final void clearToIdentity() {
		this.qz = 0.0F;
		this.qy = 0.0F;
		this.qx = 0.0F;
		this.qw = 1.0F;
	}
	
	public void setAxisAngle(Vector3 vector3, float angle) {
		this.setAxisAngle(vector3.x, vector3.y, vector3.z, angle, -571730266);
	}
	
	public void setAxisAngle(float x, float y, float z, float angle) {
		this.setAxisAngle(x, y, z, angle, 1026107561);
	}
	
	/**
	 * Sets this to quaternion × this, with the argument on the left. All four arguments to set are
	 * evaluated from the old values before set writes, so passing this itself squares it
	 * correctly.
	 */
	public final void multiplyLocal(Quaternion quaternion) {
		this.set(this.qw * quaternion.qx + quaternion.qw * this.qx + quaternion.qy * this.qz - this.qy * quaternion.qz, this.qy * quaternion.qw - this.qz * quaternion.qx + this.qw * quaternion.qy + this.qx * quaternion.qz, quaternion.qz * this.qw + (this.qy * quaternion.qx + quaternion.qw * this.qz - this.qx * quaternion.qy), quaternion.qw * this.qw - this.qx * quaternion.qx - this.qy * quaternion.qy - quaternion.qz * this.qz, -575436344);
	}
	
	public static Quaternion acquire() {
		return Quaternion.obtain();
	}
	
	public void setFromAxisAngle(Vector3 vector3, float angle) {
		this.setAxisAngle(vector3.x, vector3.y, vector3.z, angle, 1582284335);
	}
	
	/**
	 * Pops a pooled instance reset to identity, or constructs one when the pool is empty; acquire
	 * and acquireAlt behave the same.
	 */
	public static Quaternion obtain() {
		synchronized (Quaternion.pool) {
			if (0 == Quaternion.poolCount * -1115175541) {
				return new Quaternion();
			}
			Quaternion.pool[(Quaternion.poolCount -= -1176782301) * -1115175541].setIdentity(743916041);
			return Quaternion.pool[-1115175541 * Quaternion.poolCount];
		}
	}
	
	public final void mulInPlace(Quaternion quaternion) {
		this.set(this.qw * quaternion.qx + quaternion.qw * this.qx + quaternion.qy * this.qz - this.qy * quaternion.qz, this.qy * quaternion.qw - this.qz * quaternion.qx + this.qw * quaternion.qy + this.qx * quaternion.qz, quaternion.qz * this.qw + (this.qy * quaternion.qx + quaternion.qw * this.qz - this.qx * quaternion.qy), quaternion.qw * this.qw - this.qx * quaternion.qx - this.qy * quaternion.qy - quaternion.qz * this.qz, -688746211);
	}
	
	public String formatString() {
		return "" + this.qx + "," + this.qy + "," + this.qz + "," + this.qw;
	}
	
	public static Quaternion acquireAlt() {
		synchronized (Quaternion.pool) {
			if (0 == Quaternion.poolCount * -1115175541) {
				return new Quaternion();
			}
			Quaternion.pool[(Quaternion.poolCount -= -1176782301) * -1115175541].setIdentity(519310870);
			return Quaternion.pool[-1115175541 * Quaternion.poolCount];
		}
	}
	
	public void setFromEuler(float x, float y, float z) {
		this.setAxisAngle(0.0F, 1.0F, 0.0F, x, -573061022);
		Quaternion rotation = Quaternion.obtain();
		rotation.setAxisAngle(1.0F, 0.0F, 0.0F, y, 1807001546);
		this.multiply(rotation, -1849165573);
		rotation.setAxisAngle(0.0F, 0.0F, 1.0F, z, 51279519);
		this.multiply(rotation, -1999144677);
		rotation.releaseToPool((byte) -56);
	}
	
	public final void mulLocal(Quaternion quaternion) {
		this.set(this.qw * quaternion.qx + quaternion.qw * this.qx + quaternion.qy * this.qz - this.qy * quaternion.qz, this.qy * quaternion.qw - this.qz * quaternion.qx + this.qw * quaternion.qy + this.qx * quaternion.qz, quaternion.qz * this.qw + (this.qy * quaternion.qx + quaternion.qw * this.qz - this.qx * quaternion.qy), quaternion.qw * this.qw - this.qx * quaternion.qx - this.qy * quaternion.qy - quaternion.qz * this.qz, -1586655818);
	}
	
	/**
	 * Example: identity multiplied by (0, 0, 1, 0) gives x=0, y=0, z=1·1=1 and w=0·1=0, so (0, 0,
	 * 1, 0). Because the argument is on the left, swapping operands changes the result for
	 * rotations that do not commute.
	 */
	public final void multiply(Quaternion quaternion, int dummy) {
		try {
			this.set(this.qw * quaternion.qx + quaternion.qw * this.qx + quaternion.qy * this.qz - this.qy * quaternion.qz, this.qy * quaternion.qw - this.qz * quaternion.qx + this.qw * quaternion.qy + this.qx * quaternion.qz, quaternion.qz * this.qw + (this.qy * quaternion.qx + quaternion.qw * this.qz - this.qx * quaternion.qy), quaternion.qw * this.qw - this.qx * quaternion.qx - this.qy * quaternion.qy - quaternion.qz * this.qz, -981962007);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.au(" + ')');
		}
	}
	
	public final void multiplyBy(Quaternion quaternion) {
		this.set(this.qw * quaternion.qx + quaternion.qw * this.qx + quaternion.qy * this.qz - this.qy * quaternion.qz, this.qy * quaternion.qw - this.qz * quaternion.qx + this.qw * quaternion.qy + this.qx * quaternion.qz, quaternion.qz * this.qw + (this.qy * quaternion.qx + quaternion.qw * this.qz - this.qx * quaternion.qy), quaternion.qw * this.qw - this.qx * quaternion.qx - this.qy * quaternion.qy - quaternion.qz * this.qz, -1331631611);
	}
	
	/**
	 * Divides each component by the length. Example: (0, 0, 0, 2) has length 2 and inverse 0.5,
	 * giving (0, 0, 0, 1). A zero quaternion yields an infinite inverse and NaN components.
	 */
	public final void normalizeLocal() {
		float length = Quaternion.length(this);
		float inverse = 1.0F / length;
		this.qx *= inverse;
		this.qy *= inverse;
		this.qz *= inverse;
		this.qw *= inverse;
	}
	
	public final void normalizeSelf() {
		float length = Quaternion.length(this);
		float inverse = 1.0F / length;
		this.qx *= inverse;
		this.qy *= inverse;
		this.qz *= inverse;
		this.qw *= inverse;
	}
	
	/**
	 * Negates the vector part, giving the conjugate; this equals the inverse only when the length
	 * is one.
	 */
	final void inverseInPlace(int dummy) {
		try {
			this.qx = -this.qx;
			this.qy = -this.qy;
			this.qz = -this.qz;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.av(" + ')');
		}
	}
	
	/**
	 * Same as inverseInPlace without the exception wrapper.
	 */
	final void conjugate() {
		this.qx = -this.qx;
		this.qy = -this.qy;
		this.qz = -this.qz;
	}
	
	public void setAxisAngleFromVec(Vector3 vector3, float angle) {
		this.setAxisAngle(vector3.y, vector3.z, vector3.x, angle, -1265671596);
	}
	
	void copyValues(Quaternion quaternion) {
		this.qx = quaternion.qx;
		this.qy = quaternion.qy;
		this.qz = quaternion.qz;
		this.qw = quaternion.qw;
	}
	
	public void returnToPool() {
		synchronized (Quaternion.pool) {
			if (-403540149 * Quaternion.poolCount < Quaternion.poolCapacity * -552384740) {
				Quaternion.pool[(Quaternion.poolCount -= 1176782301) * -1115175541 - 1] = this;
			}
		}
	}
	
	public static void multiplyInto(Quaternion quaternion_1, Quaternion quaternion_2) {
		quaternion_1.set(quaternion_1.qw * quaternion_2.qx + quaternion_2.qw * quaternion_1.qx + quaternion_2.qy * quaternion_1.qz - quaternion_1.qy * quaternion_2.qz, quaternion_1.qy * quaternion_2.qw - quaternion_1.qz * quaternion_2.qx + quaternion_1.qw * quaternion_2.qy + quaternion_1.qx * quaternion_2.qz, quaternion_2.qz * quaternion_1.qw + (quaternion_1.qy * quaternion_2.qx + quaternion_2.qw * quaternion_1.qz - quaternion_1.qx * quaternion_2.qy), quaternion_2.qw * quaternion_1.qw - quaternion_1.qx * quaternion_2.qx - quaternion_1.qy * quaternion_2.qy - quaternion_2.qz * quaternion_1.qz, -749385236);
	}
	
	public boolean componentsEqual(Object object) {
		if (object instanceof Quaternion) {
			Quaternion quaternion = (Quaternion) object;
			return this.qx == quaternion.qx && this.qy == quaternion.qy && quaternion.qz == this.qz && this.qw == quaternion.qw;
		}
		return false;
	}
	
	/**
	 * Static dot product of all four components, used by length and norm.
	 */
	public static float dotProduct(Quaternion quaternion_1, Quaternion quaternion_2) {
		if (quaternion_1 == null) {
			quaternion_1.computeHash();
		}
		return quaternion_1.qz * quaternion_2.qz + (quaternion_2.qy * quaternion_1.qy + quaternion_1.qx * quaternion_2.qx) + quaternion_1.qw * quaternion_2.qw;
	}
	
	/**
	 * Same composition as setEulerXYZ, applied to the given instance with its own pooled
	 * temporary.
	 */
	public static void applyEulerAngles(Quaternion quaternion, float x, float y, float z) {
		if (quaternion == null) {
			quaternion.release();
		}
		quaternion.setAxisAngle(0.0F, 1.0F, 0.0F, x, 741347537);
		Quaternion rotation = Quaternion.obtain();
		rotation.setAxisAngle(1.0F, 0.0F, 0.0F, y, -2028944948);
		quaternion.multiply(rotation, -1862765804);
		rotation.setAxisAngle(0.0F, 0.0F, 1.0F, z, 16945450);
		quaternion.multiply(rotation, -1761013246);
		rotation.releaseToPool((byte) -101);
	}
	
	// true for codes 1-8, 9-13, 16-22, 61-67 and 1001; throws when guard is 900046559 and code is not 1
	static final boolean isKnownCode(int code, int guard) {
		try {
			boolean known;
			if (code == 1) {
				known = true;
			} else {
				if (guard == 900046559) {
					throw new IllegalStateException();
				}
				if (code == 2) {
					known = true;
				} else {
					if (guard == 900046559) {
						throw new IllegalStateException();
					}
					if (code >= 3) {
						if (guard == 900046559) {
							throw new IllegalStateException();
						}
					}
					// For codes of 3 or more, this block settles on 3 to 6 or 1001. For example,
					// 1001 fails the 3 to 6 test but matches, so every later block is skipped.
					known = code >= 3 && code <= 6 || code == 1001;
				}
			}
			if (!known) {
				if (guard == 900046559) {
					throw new IllegalStateException();
				}
				if (code == 7 || code == 8) {
					known = true;
				} else {
					if (guard == 900046559) {
						throw new IllegalStateException();
					}
					// The bounds come from GameInput.NPC_FIRST and NPC_LAST; a code outside them
					// stays unknown here and falls through to the next block.
					if (code >= GameInput.NPC_FIRST) {
						if (guard == 900046559) {
							throw new IllegalStateException();
						}
						known = code <= GameInput.NPC_LAST;
					} else {
						known = false;
					}
				}
			}
			if (!known) {
				if (guard == 900046559) {
					throw new IllegalStateException();
				}
				if (code == 16) {
					known = true;
				} else {
					if (guard == 900046559) {
						throw new IllegalStateException();
					}
					if (code == 17) {
						known = true;
					} else {
						if (guard == 900046559) {
							throw new IllegalStateException();
						}
						// Same range test against GameInput.ITEM_FIRST and ITEM_LAST.
						if (code >= GameInput.ITEM_FIRST) {
							if (guard == 900046559) {
								throw new IllegalStateException();
							}
							if (code <= GameInput.ITEM_LAST) {
								if (guard == 900046559) {
									throw new IllegalStateException();
								}
								known = true;
							} else {
								known = false;
							}
						} else {
							known = false;
						}
					}
				}
			}
			if (!known) {
				if (guard == 900046559) {
					throw new IllegalStateException();
				}
				// Last range, 61 to 67 inclusive. A code not matched by any earlier block and
				// outside this range, such as 68, returns false.
				if (code >= 61) {
					if (guard == 900046559) {
						throw new IllegalStateException();
					}
					if (code <= 67) {
						if (guard == 900046559) {
							throw new IllegalStateException();
						}
						known = true;
					} else {
						known = false;
					}
				} else {
					known = false;
				}
			}
			return known;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ax(" + ')');
		}
	}
	
	/**
	 * Each argument is multiplied by a fixed constant before being stored, so the Viewport fields
	 * hold scaled values; int multiplication wraps silently on overflow. The byte argument is not
	 * read.
	 */
	public static void setViewport(int x, int y, int width, int height, byte dummy) {
		try {
			Viewport.x = 195053043 * x;
			Viewport.y = -29390251 * y;
			Viewport.width = width * 1968233861;
			Viewport.height = height * 863627733;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ag(" + ')');
		}
	}
	
	/**
	 * Wrapped copy of normalizeLocal, with the same result for a zero-length quaternion.
	 */
	public final void normalize(int dummy) {
		try {
			float length = Quaternion.length(this);
			float inverse = 1.0F / length;
			this.qx *= inverse;
			this.qy *= inverse;
			this.qz *= inverse;
			this.qw *= inverse;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rg.ai(" + ')');
		}
	}
	
	public boolean matchesComponents(Object object) {
		if (object instanceof Quaternion) {
			Quaternion quaternion = (Quaternion) object;
			return this.qx == quaternion.qx && this.qy == quaternion.qy && quaternion.qz == this.qz && this.qw == quaternion.qw;
		}
		return false;
	}
	
	public boolean equalsComponents(Object object) {
		if (object instanceof Quaternion) {
			Quaternion quaternion = (Quaternion) object;
			return this.qx == quaternion.qx && this.qy == quaternion.qy && quaternion.qz == this.qz && this.qw == quaternion.qw;
		}
		return false;
	}
	
	public String toStringValue() {
		return "" + this.qx + "," + this.qy + "," + this.qz + "," + this.qw;
	}
	
	public int hashComponents() {
		float hash = 1.0F * 31.0F + this.qx;
		float hashWithY = this.qy + 31.0F * hash;
		return (int) ((this.qz + 31.0F * hashWithY) * 31.0F + this.qw);
	}
	static {
		// poolCount starts at zero, so the pool begins empty and the first obtain calls construct
		// fresh instances.
		new Quaternion();
		Quaternion.poolCount = 0;
		poolCapacity = -1013707088;
		// The array length uses the same scaled capacity that the release checks compare against,
		// which keeps every push inside the array.
		pool = new Quaternion[210724803 * poolCapacity];
	}
}
