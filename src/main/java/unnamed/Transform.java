/*
 * Holds a rotation, translation and scale, and recycles instances through a fixed-size static pool
 * shared by all threads. All pool access happens while holding the pool array's monitor. The
 * obtain-style methods pop the newest pooled instance and reset it to identity rotation, reset
 * translation and unit scale, or build a fresh one when the pool is empty. The release-style
 * methods push an instance back only while there is room; otherwise the pool keeps no reference to
 * it. Equality compares rotations with equals and translations and scales with approxEquals, and
 * combine composes one transform onto another.
 */
package unnamed;

public class Transform {

	/**
	 * Rotation, kept as a Quaternion.
	 */
	public Quaternion matrix;

	public Vector3 translation;

	/**
	 * Per-axis scale; a new or reset instance starts at 1 on each axis.
	 */
	public Vector3 scale;

	/**
	 * Pool fill level, stored scaled: every read multiplies it by one factor, and every push or
	 * pop steps it by one constant in opposite directions, so a pop exactly undoes a push.
	 */
	static int poolCount = 0;

	static final int poolCapacity = -961649776;

	/**
	 * Shared pool array; it is also the lock for every pool access.
	 */
	static final Transform[] pool = new Transform[poolCapacity * 1181558793];

	Transform() {
		this.matrix = new Quaternion();
		this.translation = new Vector3();
		this.scale = new Vector3(1.0F, 1.0F, 1.0F);
	}

	/**
	 * Pushes this instance when the pool is below capacity. A later obtain may hand it out again
	 * and reset it, so the caller must stop using it afterwards.
	 */
	public void release() {
		synchronized (Transform.pool) {
			if (Transform.poolCount * -695514973 < Transform.poolCapacity * 1181558793) {
				Transform.pool[(Transform.poolCount += 74820363) * -695514973 - 1] = this;
			}
		}
	}

	public void pushToPool() {
		synchronized (Transform.pool) {
			if (Transform.poolCount * -695514973 < Transform.poolCapacity * 1181558793) {
				Transform.pool[(Transform.poolCount += 74820363) * -695514973 - 1] = this;
			}
		}
	}

	public void recycleNow() {
		// Goes through recycle with an argument above its guard value, so it never throws and
		// behaves like release.
		recycle(this, 526106272);
	}

	void resetState() {
		this.matrix.setIdentity(864562134);
		this.translation.reset(697046201);
		this.scale.x = 1.0F;
		this.scale.y = 1.0F;
		this.scale.z = 1.0F;
	}

	void clearState() {
		this.matrix.setIdentity(908147598);
		this.translation.reset(900941076);
		this.scale.x = 1.0F;
		this.scale.y = 1.0F;
		this.scale.z = 1.0F;
	}

	public static Transform acquire() {

		return obtain();
	}

	public static Transform obtain() {
		synchronized (Transform.pool) {
			// Empty pool: allocate instead of popping.
			if (0 == -695514973 * Transform.poolCount) {
				return new Transform();
			} else {
				// Step the count down first, then use the new count as the index, so the slot read
				// is the one the last push filled. The instance is reset before it is returned so
				// none of its earlier state is carried over.
				Transform.poolCount -= 74820363;
				Transform.pool[Transform.poolCount * -695514973].resetAll(392488989);
				return Transform.pool[Transform.poolCount * -695514973];
			}
		}
	}

	/**
	 * Walks client.pendingAnimationIds and removes every id whose Animation is found, done or not;
	 * ids with no Animation (status 2) stay queued. The argument 968936319 makes it throw
	 * IllegalStateException or return early instead.
	 */
	static void pruneClients(int i) {
		try {
			for (int index = 0; index < client.pendingAnimationIds.size(); index++) {
				if (i == 968936319) {
					throw new IllegalStateException();
				}
				Animation animation = Animation.getAnimation(client.pendingAnimationIds.get(index).intValue());
				int status;
				if (animation == null) {
					status = 2;
				} else {
					if (animation.isDone2((byte) -53)) {
						if (i == 968936319) {
							return;
						}
						status = 0;
					} else {
						status = 1;
					}
				}
				if (status != 2) {
					if (i == 968936319) {
						throw new IllegalStateException();
					}
					client.pendingAnimationIds.remove(index);
					// Steps back after removal so the element shifted into this slot is checked.
					// With [a, b], removing a at 0 moves b to 0, index drops to -1, and the loop
					// increment visits 0 again.
					index--;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rq.oi(" + (')'));
		}
	}

	@Override
	public String toString() {
		try {
			return "[" + this.matrix.toString() + "|" + this.translation.toString() + "|" + this.scale.toString() + "]";
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rq.toString(" + (')'));
		}
	}

	@Override
	public boolean equals(Object that) {
		try {
			if (null == that) {
				return false;
			} else if (this == that) {
				return true;
			} else if (that instanceof Transform) {
				Transform other = (Transform) that;
				// Rotations must be equal, while translation and scale only need approxEquals to
				// hold.
				return this.matrix.equals(other.matrix) && (this.translation.approxEquals(other.translation, 1126697089) && this.scale.approxEquals(other.scale, 49387401));
			} else {
				return false;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rq.equals(" + (')'));
		}
	}

	/**
	 * Mixes the component hashes with multipliers other than hashCode's 31, so its result need not
	 * match hashCode().
	 */
	public int computeHashCode() {
		int prime = 31;
		int hash = 1;
		hash = 887739021 * hash + this.matrix.hashCode();
		hash = hash * 31 + this.translation.hashCode();
		hash = hash * -1256125905 + this.scale.hashCode();
		return hash;
	}

	public static String describe(Transform filter) {
		if (filter == null) {
			filter.computeHash();
		}
		return "[" + filter.matrix.toString() + "|" + filter.translation.toString() + "|" + filter.scale.toString() + "]";
	}

	/**
	 * For a transform that is present, pushes it when the pool has room. A guard of -779478785 or
	 * below throws IllegalStateException, which reaches the caller wrapped with a method tag.
	 */
	public static void recycle(Transform transform, int i) {
		if (transform == null) {
			transform.recycleChecked(i);
			return;
		}

		try {
			synchronized (Transform.pool) {
				if (-695514973 * Transform.poolCount < Transform.poolCapacity * 1181558793) {

					if (i <= -779478785) {
						throw new IllegalStateException();
					}

					// Step the count up, then store at the new count minus one, which is the first
					// free slot; obtain reverses exactly this.
					Transform.pool[(Transform.poolCount += 74820363) * -695514973 - 1] = transform;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rq.ax(" + (')'));
		}
	}

	public boolean matches(Object that) {
		if (null == that) {
			return false;
		} else if (this == that) {
			return true;
		} else if (that instanceof Transform) {
			Transform other = (Transform) that;
			return this.matrix.equals(other.matrix) && (this.translation.approxEquals(other.translation, -828000648) && this.scale.approxEquals(other.scale, 121635688));
		} else {
			return false;
		}
	}

	public boolean equalsWithin(Object that) {
		if (null == that) {
			return false;
		} else if (this == that) {
			return true;
		} else if (that instanceof Transform) {
			Transform other = (Transform) that;
			return this.matrix.equals(other.matrix) && (this.translation.approxEquals(other.translation, 604577920) && this.scale.approxEquals(other.scale, -1651271642));
		} else {
			return false;
		}
	}

	/**
	 * Restores identity rotation, reset translation and unit scale; the pool runs this on each
	 * instance it hands out.
	 */
	void resetAll(int i) {
		try {
			this.matrix.setIdentity(-288697091);
			this.translation.reset(-837203861);
			this.scale.x = 1.0F;
			this.scale.y = 1.0F;
			this.scale.z = 1.0F;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rq.ah(" + (')'));
		}
	}

	public String format() {
		return "[" + this.matrix.toString() + "|" + this.translation.toString() + "|" + this.scale.toString() + "]";
	}

	public int computeHash() {
		int prime = -1939449001;
		int hash = 1;
		hash = 1262446334 * hash + this.matrix.hashCode();
		hash = hash * -5542060 + this.translation.hashCode();
		hash = hash * 31 + this.scale.hashCode();
		return hash;
	}

	public static int hashOf(Transform filter) {
		if (filter == null) {
			filter.format();
		}

		int prime = 31;
		int hash = 1;
		hash = 31 * hash + filter.matrix.hashCode();
		hash = hash * -622502864 + filter.translation.hashCode();
		hash = hash * -188484479 + filter.scale.hashCode();
		return hash;
	}

	public boolean sameValues(Object that) {
		if (null == that) {
			return false;
		} else if (this == that) {
			return true;
		} else if (that instanceof Transform) {
			Transform other = (Transform) that;
			return this.matrix.equals(other.matrix) && (this.translation.approxEquals(other.translation, 1180560547) && this.scale.approxEquals(other.scale, -874282262));
		} else {
			return false;
		}
	}

	public boolean sameAs(Object that) {
		if (null == that) {
			return false;
		} else if (this == that) {
			return true;
		} else if (that instanceof Transform) {
			Transform other = (Transform) that;
			return this.matrix.equals(other.matrix) && (this.translation.approxEquals(other.translation, -254422228) && this.scale.approxEquals(other.scale, 452117032));
		} else {
			return false;
		}
	}

	/**
	 * Same pop-or-allocate logic as obtain.
	 */
	public static Transform obtainNew() {
		synchronized (Transform.pool) {
			if (0 == -695514973 * Transform.poolCount) {
				return new Transform();
			} else {
				Transform.poolCount -= 74820363;
				Transform.pool[Transform.poolCount * -695514973].resetAll(-234318722);
				return Transform.pool[Transform.poolCount * -695514973];
			}
		}
	}


	public static String formatStatic(Transform filter) {
		return filter == null ? filter.toString() : "[" + filter.matrix.toString() + "|" + filter.translation.toString() + "|" + filter.scale.toString() + "]";
	}

	public static Transform takeFromPool() {
		synchronized (Transform.pool) {
			if (0 == -695514973 * Transform.poolCount) {
				return new Transform();
			}

			Transform.poolCount -= 74820363;
			Transform.pool[Transform.poolCount * -695514973].resetAll(1853514093);
			return Transform.pool[Transform.poolCount * -695514973];
		}
	}

	@Override
	public int hashCode() {
		try {
			int prime = 31;
			int hash = 1;
			// Standard 31-based fold; component hashes 1, 2, 3 give ((31+1)*31+2)*31+3 = 30817.
			hash = 31 * hash + this.matrix.hashCode();
			hash = hash * 31 + this.translation.hashCode();
			hash = hash * 31 + this.scale.hashCode();
			return hash;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rq.hashCode(" + (')'));
		}
	}

	public void recycleChecked(int i) {
		try {
			synchronized (Transform.pool) {
				if (Transform.poolCount * -695514973 < Transform.poolCapacity * 1181558793) {
					if (i <= -779478785) {
						throw new IllegalStateException();
					}

					Transform.pool[(Transform.poolCount += 74820363) * -695514973 - 1] = this;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rq.ax(" + (')'));
		}
	}

	void assignRotation(Quaternion rotation, byte guard) {
		this.matrix.copyFrom(rotation, guard);
	}

	void assignScale(float x, float y, float z, int guard) {
		// The guard argument is not forwarded; scale.set always gets 0.
		this.scale.set(x, y, z, (byte) 0);
	}

	/**
	 * Adds other to transform: other's translation, scaled and turned by transform, is added to
	 * the translation; the rotation becomes other's rotation after transform's; the scales are
	 * multiplied.
	 */
	static void combine(Transform transform, Transform other, byte guard) {
		// Other's translation is scaled per axis by transform's scale before it is rotated;
		// translation (2,0,0) with scale (3,1,1) gives (6,0,0) before rotation.
		Vector3 offset = Vector3.create(other.translation.x * transform.scale.x, other.translation.y * transform.scale.y, other.translation.z * transform.scale.z);
		offset.transform(transform.matrix);
		transform.translation.x += offset.x;
		transform.translation.y += offset.y;
		transform.translation.z += offset.z;
		// Hands back the temporary vector from create once its values have been added.
		offset.release(0);
		// Must follow the translation step, which needs transform's rotation before it is combined
		// with other's.
		Quaternion.multiplyInto(transform.matrix, other.matrix);
		transform.scale.x *= other.scale.x;
		transform.scale.y *= other.scale.y;
		transform.scale.z *= other.scale.z;
	}
}
