/*
 * A 4×4 float matrix held in sixteen public fields m0 to m15, laid out so that m12, m13 and m14
 * carry the translation and a point maps as x' = m0·x + m4·y + m8·z + m12, together with a bounded
 * pool of reusable instances guarded by synchronizing on the pool array. Matrices are filled from
 * a quaternion-and-translation Transform, from an AffineTransform, from a buffer in a six-short
 * compact form or as sixteen floats, or as identity, zero, diagonal or scale matrices. They are
 * then multiplied, summed, inverted through cofactors over the determinant, turned into Euler
 * angles, or used to transform and project points. Equality, hashing, validation and formatting
 * read the sixteen fields, while the separate elements array is not kept in step with them. The
 * file also holds updateFacing, which moves an actor's rotation toward its target or a pending
 * orientation in steps of its turn speed and picks a turn animation.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

/**
 * Final, so the getClass test in equals and the instanceof tests in the elementsEqual family
 * accept exactly the same objects.
 */
public final class Mat4 {
	/**
	 * Public and read or written directly by callers; declaration order carries no meaning, since
	 * getValues, setValues, valueAt, toString and hashCode follow the number in each name, m0
	 * through m15.
	 */
	public float m0;
	public float m2;
	public float m10;
	public float m5;
	public float m13;
	public float m4;
	public float m3;
	public float m15;
	public float m1;
	public float m14;
	public float m9;
	public float m6;
	public float m8;
	public float m7;
	public float m12;
	public float m11;

	/**
	 * Storage separate from the sixteen fields: no method here copies between the two, so changing
	 * m0..m15 leaves this array as it was, and elementHash and copyElements see only the array.
	 */
	public float[] elements = new float[16];

	/**
	 * Magnitude below which formatMatrix, formatMatrixAlt and toDisplayString print an entry as
	 * zero; no arithmetic in this class uses it.
	 */
	static final float EPSILON = 0.0001f;

	/**
	 * Together with the factor on the next line it sets the pool array's length; release tests the
	 * real count against the same product, so the full check and the array bound agree.
	 */
	static final int poolCapacity = 571165072;
	/**
	 * Free list of recycled matrices: release pushes onto the top slot and obtain, obtainCopy,
	 * obtainIdentity and obtainIdentityPooled pop from it, each inside synchronized (pool), the
	 * lock under which every change to poolCount happens.
	 */
	public static final Mat4[] pool = new Mat4[453271465 * poolCapacity];
	// Stored scaled: the real count is poolCount * 184680741.
	public static int poolCount = 0;

	/**
	 * One shared identity built by the default constructor; its fields are public and the
	 * reference is not final, so any write through it is seen by every other reader.
	 */
	public static Mat4 identity = new Mat4();

	/**
	 * Only the diagonal is set because Java starts the other twelve floats at 0, which makes the
	 * result the identity; the elements array stays all zeros.
	 */
	public Mat4() {
		m0 = 1.0f;
		m5 = 1.0f;
		m10 = 1.0f;
		m15 = 1.0f;
	}

	/**
	 * Copies the sixteen fields through setFrom; the new object's elements array is left as
	 * sixteen zeros rather than copied from m.
	 */
	public Mat4(Mat4 m){
		setFrom(m);
	}

	/**
	 * Fields start at zero rather than identity, but both read paths of readFrom assign all
	 * sixteen, so nothing of the zero start survives a read that completes.
	 */
	public Mat4(AbstractBuffer buf, boolean compact){
		readFrom(buf, compact);
	}

	/**
	 * Lists the fields in index order m0 to m15, independent of how they are declared.
	 */
	@Override
	public String toString() {
		return "Mat4{" +
			"m0=" + m0 +
			", m1=" + m1 +
			", m2=" + m2 +
			", m3=" + m3 +
			", m4=" + m4 +
			", m5=" + m5 +
			", m6=" + m6 +
			", m7=" + m7 +
			", m8=" + m8 +
			", m9=" + m9 +
			", m10=" + m10 +
			", m11=" + m11 +
			", m12=" + m12 +
			", m13=" + m13 +
			", m14=" + m14 +
			", m15=" + m15 +
			'}';
	}

	/**
	 * Boxes the sixteen values into Floats, whose hash uses the same bit test as Float.compare, so
	 * two matrices that equals accepts hash alike, including when both hold NaN in the same
	 * places.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(m0, m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14, m15);
	}

	/**
	 * Fails when an element is NaN or infinite.
	 */
	void validate() {
		// Goes through getValues, so it checks m0..m15 and not the elements array; a matrix
		// inverted while its determinant is zero picks up infinite or NaN entries from the 1/0
		// step and fails here.
		float[] values = new float[16];
		this.getValues(values);
		for (float value : values) {
			if (Float.isNaN(value) || Float.isInfinite(value)) {
				throw new IllegalStateException();
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		// Uses Float.compare rather than ==, so a NaN entry equals a NaN entry and 0.0 differs
		// from -0.0; sameValues, used by the elementsEqual family, makes the opposite choice on
		// both points.
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		Mat4 mat = (Mat4) obj;
		return Float.compare(mat.m0, m0) == 0 &&
			Float.compare(mat.m1, m1) == 0 &&
			Float.compare(mat.m2, m2) == 0 &&
			Float.compare(mat.m3, m3) == 0 &&
			Float.compare(mat.m4, m4) == 0 &&
			Float.compare(mat.m5, m5) == 0 &&
			Float.compare(mat.m6, m6) == 0 &&
			Float.compare(mat.m7, m7) == 0 &&
			Float.compare(mat.m8, m8) == 0 &&
			Float.compare(mat.m9, m9) == 0 &&
			Float.compare(mat.m10, m10) == 0 &&
			Float.compare(mat.m11, m11) == 0 &&
			Float.compare(mat.m12, m12) == 0 &&
			Float.compare(mat.m13, m13) == 0 &&
			Float.compare(mat.m14, m14) == 0 &&
			Float.compare(mat.m15, m15) == 0;
	}

	public void setFromQuaternion(Quaternion quat) {
		setFromQuaternion(quat, (byte) 22);
	}

	/**
	 * Writes only the nine rotation entries m0–m2, m4–m6 and m8–m10 from the quaternion, leaving
	 * m3, m7, m11, the translation m12–m14 and m15 as they were, so a pure rotation needs an
	 * identity start. The formulas assume a unit quaternion; one of squared length s gives the
	 * rotation with every entry scaled by s.
	 */
	public void setFromQuaternion(Quaternion quat, byte rot) {
		try {
			// Local names pair the components as sw = w·w, sx = w·x, sy = w·y, sz = w·z, wx = x·x,
			// wy = x·y, wz = x·z, vy = y·y, vz = y·z and uz = z·z; each off-diagonal entry adds or
			// subtracts two of them twice.
			float sw = quat.qw * quat.qw;
			float sx = quat.qw * quat.qx;
			float sy = quat.qy * quat.qw;
			float sz = quat.qw * quat.qz;

			float wx = quat.qx * quat.qx;
			float wy = quat.qy * quat.qx;

			float wz = quat.qx * quat.qz;
			float vy = quat.qy * quat.qy;
			float vz = quat.qz * quat.qy;
			float uz = quat.qz * quat.qz;

			// Worked example: a 90° turn about z has w = z = √½, so sw = uz = sz = 0.5 and the
			// rest 0, giving m0 = 0, m1 = 1, m4 = -1, m5 = 0, m10 = 1, which sends the x axis onto
			// y.
			m0 = sw + wx - uz - vy;
			m1 = wy + (wy + sz) + sz;
			m2 = wz + (wz - sy - sy);

			m4 = wy - sz - sz + wy;
			m5 = sw + vy - wx - uz;
			m6 = sx + (sx + vz + vz);

			m8 = sy + (wz + (wz + sy));
			m9 = vz + (vz - sx - sx);
			m10 = sw + uz - vy - wx;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.ag(" + ')');
		}
	}

	/**
	 * Same nine-entry rotation fill as the instance form, applied to matrix; its other seven
	 * entries are left untouched.
	 */
	public static void setFromQuaternion(Mat4 matrix, Quaternion quat) {
		if(matrix == null) {
			matrix.formatMatrix();
		}
		float sw = quat.qw * quat.qw;
		float sx = quat.qw * quat.qx;
		float sy = quat.qy * quat.qw;
		float sz = quat.qw * quat.qz;

		float wx = quat.qx * quat.qx;
		float wy = quat.qy * quat.qx;

		float wz = quat.qx * quat.qz;
		float vy = quat.qy * quat.qy;
		float vz = quat.qz * quat.qy;
		float uz = quat.qz * quat.qz;

		matrix.m0 = sw + wx - uz - vy;
		matrix.m1 = wy + (wy + sz) + sz;
		matrix.m2 = wz + (wz - sy - sy);

		matrix.m4 = wy - sz - sz + wy;
		matrix.m5 = sw + vy - wx - uz;
		matrix.m6 = sx + (sx + vz + vz);

		matrix.m8 = sy + (wz + (wz + sy));
		matrix.m9 = vz + (vz - sx - sx);
		matrix.m10 = sw + uz - vy - wx;
	}

	/**
	 * Identical arithmetic to setFromQuaternion(Quaternion, byte) without the exception wrapping,
	 * so a null quat surfaces as a plain NullPointerException.
	 */
	public void setFromQuaternionAlt(Quaternion quat) {
		float sw = quat.qw * quat.qw;
		float sx = quat.qw * quat.qx;
		float sy = quat.qy * quat.qw;
		float sz = quat.qw * quat.qz;

		float wx = quat.qx * quat.qx;
		float wy = quat.qy * quat.qx;

		float wz = quat.qx * quat.qz;
		float vy = quat.qy * quat.qy;
		float vz = quat.qz * quat.qy;
		float uz = quat.qz * quat.qz;

		m0 = sw + wx - uz - vy;
		m1 = wy + (wy + sz) + sz;
		m2 = wz + (wz - sy - sy);

		m4 = wy - sz - sz + wy;
		m5 = sw + vy - wx - uz;
		m6 = sx + (sx + vz + vz);

		m8 = sy + (wz + (wz + sy));
		m9 = vz + (vz - sx - sx);
		m10 = sw + uz - vy - wx;
	}

	/**
	 * Identical to setFromQuaternionAlt; only the rotation entries are written.
	 */
	public void setFromQuaternionAlt2(Quaternion quat) {
		float sw = quat.qw * quat.qw;
		float sx = quat.qw * quat.qx;
		float sy = quat.qy * quat.qw;
		float sz = quat.qw * quat.qz;

		float wx = quat.qx * quat.qx;
		float wy = quat.qy * quat.qx;

		float wz = quat.qx * quat.qz;
		float vy = quat.qy * quat.qy;
		float vz = quat.qz * quat.qy;
		float uz = quat.qz * quat.qz;

		m0 = sw + wx - uz - vy;
		m1 = wy + (wy + sz) + sz;
		m2 = wz + (wz - sy - sy);

		m4 = wy - sz - sz + wy;
		m5 = sw + vy - wx - uz;
		m6 = sx + (sx + vz + vz);

		m8 = sy + (wz + (wz + sy));
		m9 = vz + (vz - sx - sx);
		m10 = sw + uz - vy - wx;
	}

	/**
	 * Fills this matrix as a full rigid transform through setFromTransformInternal, overwriting
	 * all sixteen entries.
	 */
	public void setFromTransform(Transform trans) {
		setFromTransformInternal(this, trans, (byte) -27);
	}

	/**
	 * Builds the rotation from trans.matrix read as a quaternion (qw, qx, qy, qz), clears m3, m7
	 * and m11, copies trans.translation into m12–m14 and sets m15 to 1, so transformPoint then
	 * gives R·p + t.
	 */
	public static void setFromTransformInternal(Mat4 mat, Transform trans, byte rot) {
		if (mat == null) {
			mat.setFromTransformFast(trans, rot);
			return;
		}

		float qw = trans.matrix.qw;
		float qx = trans.matrix.qx;
		float qy = trans.matrix.qy;
		float qz = trans.matrix.qz;

		float sw = qw * qw;
		float sx = qw * qx;
		float sy = qy * qw;
		float sz = qz * qw;

		float wx = qx * qx;
		float wy = qy * qx;
		float wz = qz * qx;

		float vy = qy * qy;
		float vz = qz * qy;
		float uz = qz * qz;

		// Example: trans.matrix = (qw 1, qx 0, qy 0, qz 0) and translation (5, 0, -2) give the
		// identity rotation with m12 = 5 and m14 = -2, so transformPoint(1, 1, 1) yields (6, 1,
		// -1).
		mat.m0 = sw + wx - uz - vy;
		mat.m1 = sz + wy + sz + wy;
		mat.m2 = wz - sy - sy + wz;

		mat.m4 = wy - sz - sz + wy;
		mat.m5 = sw + vy - wx - uz;
		mat.m6 = vz + vz + sx + sx;

		mat.m8 = wz + wz + sy + sy;
		mat.m9 = vz - sx - sx + vz;
		mat.m10 = sw + uz - vy - wx;

		// These three zeros plus m15 = 1 make the w term of any point exactly 1, so projectPoint
		// returns the same point transformPoint would.
		mat.m11 = 0f;
		mat.m7 = 0f;
		mat.m3 = 0f;

		mat.m12 = trans.translation.x;
		mat.m13 = trans.translation.y;
		mat.m14 = trans.translation.z;
		mat.m15 = 1f;
	}

	/**
	 * Same sixteen results as setFromTransformInternal with the products spelled out again; here
	 * wz means qw·qz and zx means qz·qx, unlike the other builders where wz is qx·qz.
	 */
	public void setFromTransformFast(Transform trans, byte rot) {
		float yz = trans.matrix.qy * trans.matrix.qz;
		float zz = trans.matrix.qz * trans.matrix.qz;
		float yx = trans.matrix.qy * trans.matrix.qx;
		float xy = trans.matrix.qx * trans.matrix.qy;
		float zx = trans.matrix.qz * trans.matrix.qx;
		float zw = trans.matrix.qz * trans.matrix.qw;
		float wz = trans.matrix.qw * trans.matrix.qz;
		float zz2 = trans.matrix.qz * trans.matrix.qz;
		float wy = trans.matrix.qw * trans.matrix.qy;
		float wz2 = trans.matrix.qw * trans.matrix.qz;
		float ww = trans.matrix.qw * trans.matrix.qw;
		float xx = trans.matrix.qx * trans.matrix.qx;
		float yy = trans.matrix.qy * trans.matrix.qy;
		float wx = trans.matrix.qw * trans.matrix.qx;
		this.m0 = ww + xx - zz - yy;
		this.m1 = zw + xy + zw + xy;
		this.m2 = zx - wy - wy + zx;
		this.m4 = yx - wz - wz + yx;
		this.m5 = ww + yy - xx - zz2;
		this.m6 = yz + yz + wx + wx;
		this.m8 = zx + zx + wy + wy;
		this.m9 = yz - wx - wx + yz;
		this.m10 = ww + zz2 - yy - xx;
		this.m11 = 0f;
		this.m7 = 0f;
		this.m3 = 0f;
		this.m12 = trans.translation.x;
		this.m13 = trans.translation.y;
		this.m14 = trans.translation.z;
		this.m15 = 1f;
	}

	/**
	 * Same full rigid-transform fill as setFromTransformInternal, computed on this matrix with no
	 * exception wrapping.
	 */
	public void setFromTransformCopy(Transform trans) {
		float sw = trans.matrix.qw * trans.matrix.qw;
		float sx = trans.matrix.qx * trans.matrix.qw;
		float sy = trans.matrix.qy * trans.matrix.qw;
		float sz = trans.matrix.qz * trans.matrix.qw;
		float wx = trans.matrix.qx * trans.matrix.qx;
		float wy = trans.matrix.qx * trans.matrix.qy;
		float wz = trans.matrix.qz * trans.matrix.qx;
		float vy = trans.matrix.qy * trans.matrix.qy;
		float vz = trans.matrix.qy * trans.matrix.qz;
		float uz = trans.matrix.qz * trans.matrix.qz;
		this.m0 = sw + wx - uz - vy;
		this.m1 = sz + (wy + (sz + wy));
		this.m2 = wz - sy - sy + wz;
		this.m4 = wy + (wy - sz - sz);
		this.m5 = sw + vy - wx - uz;
		this.m6 = vz + (vz + sx) + sx;
		this.m8 = wz + (sy + wz) + sy;
		this.m9 = vz + (vz - sx - sx);
		this.m10 = sw + uz - vy - wx;
		this.m11 = 0f;
		this.m7 = 0f;
		this.m3 = 0f;
		this.m12 = trans.translation.x;
		this.m13 = trans.translation.y;
		this.m14 = trans.translation.z;
		this.m15 = 1f;
	}

	public void setFromTransformAlt(Transform trans) {
		float qw = trans.matrix.qw;
		float qx = trans.matrix.qx;
		float qy = trans.matrix.qy;
		float qz = trans.matrix.qz;

		float sw = qw * qw;
		float sx = qx * qw;
		float sy = qy * qw;
		float sz = qz * qw;

		float wx = qx * qx;
		float wy = qx * qy;
		float wz = qz * qx;

		float vy = qy * qy;
		float vz = qy * qz;
		float uz = qz * qz;

		m0 = sw + wx - uz - vy;
		m1 = sz + (wy + (sz + wy));
		m2 = wz - sy - sy + wz;

		m4 = wy + (wy - sz - sz);
		m5 = sw + vy - wx - uz;
		m6 = vz + (vz + sx) + sx;

		m8 = wz + (sy + wz) + sy;
		m9 = vz + (vz - sx - sx);
		m10 = sw + uz - vy - wx;

		m11 = 0f;
		elements[7] = 0f;
		elements[3] = 0f;

		m12 = trans.translation.x;
		m13 = trans.translation.y;
		m14 = trans.translation.z;
		m15 = 1f;
	}

	public static void setFromTransformStatic(Mat4 mat, Transform trans) {
		if (mat == null) {
			mat.formatMatrixAlt();
		}

		float qw = trans.matrix.qw;
		float qx = trans.matrix.qx;
		float qy = trans.matrix.qy;
		float qz = trans.matrix.qz;

		float sw = qw * qw;
		float sx = qx * qw;
		float sy = qy * qw;
		float sz = qz * qw;

		float wx = qx * qx;
		float wy = qx * qy;
		float wz = qz * qx;

		float vy = qy * qy;
		float vz = qy * qz;
		float uz = qz * qz;

		mat.m0 = sw + wx - uz - vy;
		mat.m1 = sz + (wy + (sz + wy));
		mat.m2 = wz - sy - sy + wz;

		mat.m4 = wy + (wy - sz - sz);
		mat.m5 = sw + vy - wx - uz;
		mat.m6 = vz + (vz + sx) + sx;

		mat.m8 = wz + (sy + wz) + sy;
		mat.m9 = vz + (vz - sx - sx);
		mat.m10 = sw + uz - vy - wx;

		mat.m11 = 0f;
		mat.elements[7] = 0f;
		mat.elements[3] = 0f;

		mat.m12 = trans.translation.x;
		mat.m13 = trans.translation.y;
		mat.m14 = trans.translation.z;
		mat.m15 = 1f;
	}

	public static void setFromTransformChecked(Mat4 mat, Transform trans) {
		if (mat == null) {
			mat.setFromTransform(trans);
			return;
		}

		float qw = trans.matrix.qw;
		float qx = trans.matrix.qx;
		float qy = trans.matrix.qy;
		float qz = trans.matrix.qz;

		float sw = qw * qw;
		float sx = qx * qw;
		float sy = qy * qw;
		float sz = qz * qw;

		float wx = qx * qx;
		float wy = qx * qy;
		float wz = qz * qx;

		float vy = qy * qy;
		float vz = qy * qz;
		float uz = qz * qz;

		mat.m0 = sw + wx - uz - vy;
		mat.m1 = sz + (wy + (sz + wy));
		mat.m2 = wz - sy - sy + wz;

		mat.m4 = wy + (wy - sz - sz);
		mat.m5 = sw + vy - wx - uz;
		mat.m6 = vz + (vz + sx) + sx;

		mat.m8 = wz + (sy + wz) + sy;
		mat.m9 = vz + (vz - sx - sx);
		mat.m10 = sw + uz - vy - wx;

		mat.m11 = 0f;
		mat.elements[7] = 0f;
		mat.elements[3] = 0f;

		mat.m12 = trans.translation.x;
		mat.m13 = trans.translation.y;
		mat.m14 = trans.translation.z;
		mat.m15 = 1f;
	}

	/**
	 * Entry-wise sum into this matrix. Identity plus identity gives a diagonal of 2s including m15
	 * = 2, so transformPoint(1, 2, 3) gives (2, 4, 6) with w = 2, and projectPoint divides that
	 * back to (1, 2, 3).
	 */
	public void add(Mat4 matrix, byte rot) {
		m0 += matrix.m0;
		m1 += matrix.m1;
		m2 += matrix.m2;
		m3 += matrix.m3;
		m4 += matrix.m4;
		m5 += matrix.m5;
		m6 += matrix.m6;
		m7 += matrix.m7;
		m8 += matrix.m8;
		m9 += matrix.m9;
		m10 += matrix.m10;
		m11 += matrix.m11;
		m12 += matrix.m12;
		m13 += matrix.m13;
		m14 += matrix.m14;
		m15 += matrix.m15;
	}

	/**
	 * Same entry-wise sum as add.
	 */
	public void addTo(Mat4 matrix){
		add(matrix, (byte) 0);
	}

	/**
	 * Replaces this with the product in which this matrix's transform applies first and m's
	 * second: entry 4r + c of the result is the sum over k of this.m(4r + k) · m.m(4k + c).
	 * Example: this translating by 1 in x (m12 = 1) and m scaling x by 2 (m0 = 2) give m0 = 2 and
	 * m12 = 2, so the origin ends at x = 2.
	 */
	public void multiply(Mat4 m) {
		// All sixteen results go to locals before any field is written, so passing this as m
		// squares the matrix correctly; the locals m11 to m14 shadow the fields of those names,
		// which is why every read and write here is qualified with this.
		float m11 = this.m0 * m.m0 + this.m1 * m.m4 + this.m2 * m.m8 + this.m3 * m.m12;
		float m12 = this.m0 * m.m1 + this.m1 * m.m5 + this.m2 * m.m9 + this.m3 * m.m13;
		float m13 = this.m0 * m.m2 + this.m1 * m.m6 + this.m2 * m.m10 + this.m3 * m.m14;
		float m14 = this.m0 * m.m3 + this.m1 * m.m7 + this.m2 * m.m11 + this.m3 * m.m15;
		float m21 = this.m4 * m.m0 + this.m5 * m.m4 + this.m6 * m.m8 + this.m7 * m.m12;
		float m22 = this.m4 * m.m1 + this.m5 * m.m5 + this.m6 * m.m9 + this.m7 * m.m13;
		float m23 = this.m4 * m.m2 + this.m5 * m.m6 + this.m6 * m.m10 + this.m7 * m.m14;
		float m24 = this.m4 * m.m3 + this.m5 * m.m7 + this.m6 * m.m11 + this.m7 * m.m15;
		float m31 = this.m8 * m.m0 + this.m9 * m.m4 + this.m10 * m.m8 + this.m11 * m.m12;
		float m32 = this.m8 * m.m1 + this.m9 * m.m5 + this.m10 * m.m9 + this.m11 * m.m13;
		float m33 = this.m8 * m.m2 + this.m9 * m.m6 + this.m10 * m.m10 + this.m11 * m.m14;
		float m34 = this.m8 * m.m3 + this.m9 * m.m7 + this.m10 * m.m11 + this.m11 * m.m15;
		float m41 = this.m12 * m.m0 + this.m13 * m.m4 + this.m14 * m.m8 + this.m15 * m.m12;
		float m42 = this.m12 * m.m1 + this.m13 * m.m5 + this.m14 * m.m9 + this.m15 * m.m13;
		float m43 = this.m12 * m.m2 + this.m13 * m.m6 + this.m14 * m.m10 + this.m15 * m.m14;
		float m44 = this.m12 * m.m3 + this.m13 * m.m7 + this.m14 * m.m11 + this.m15 * m.m15;

		this.m0 = m11;
		this.m1 = m12;
		this.m2 = m13;
		this.m3 = m14;
		this.m4 = m21;
		this.m5 = m22;
		this.m6 = m23;
		this.m7 = m24;
		this.m8 = m31;
		this.m9 = m32;
		this.m10 = m33;
		this.m11 = m34;
		this.m12 = m41;
		this.m13 = m42;
		this.m14 = m43;
		this.m15 = m44;
	}

	public void multiplyBy(Mat4 matrix){
		multiplyStatic(this, matrix, (byte) 103);
	}

	/**
	 * Same product as multiply with mat as the first-applied operand; the result overwrites mat
	 * and multiplier is only read, so both arguments may be the same object.
	 */
	public static void multiplyStatic(Mat4 mat, Mat4 multiplier, byte rot) {
		if (mat == null) {
			mat.addRows(mat, rot);
		}

		try {

			float m11 = mat.m0 * multiplier.m0 + mat.m1 * multiplier.m4 + mat.m2 * multiplier.m8 + mat.m3 * multiplier.m12;
			float m12 = mat.m0 * multiplier.m1 + mat.m1 * multiplier.m5 + mat.m2 * multiplier.m9 + mat.m3 * multiplier.m13;
			float m13 = mat.m0 * multiplier.m2 + mat.m1 * multiplier.m6 + mat.m2 * multiplier.m10 + mat.m3 * multiplier.m14;
			float m14 = mat.m0 * multiplier.m3 + mat.m1 * multiplier.m7 + mat.m2 * multiplier.m11 + mat.m3 * multiplier.m15;
			float m21 = mat.m4 * multiplier.m0 + mat.m5 * multiplier.m4 + mat.m6 * multiplier.m8 + mat.m7 * multiplier.m12;
			float m22 = mat.m4 * multiplier.m1 + mat.m5 * multiplier.m5 + mat.m6 * multiplier.m9 + mat.m7 * multiplier.m13;
			float m23 = mat.m4 * multiplier.m2 + mat.m5 * multiplier.m6 + mat.m6 * multiplier.m10 + mat.m7 * multiplier.m14;
			float m24 = mat.m4 * multiplier.m3 + mat.m5 * multiplier.m7 + mat.m6 * multiplier.m11 + mat.m7 * multiplier.m15;
			float m31 = mat.m8 * multiplier.m0 + mat.m9 * multiplier.m4 + mat.m10 * multiplier.m8 + mat.m11 * multiplier.m12;
			float m32 = mat.m8 * multiplier.m1 + mat.m9 * multiplier.m5 + mat.m10 * multiplier.m9 + mat.m11 * multiplier.m13;
			float m33 = mat.m8 * multiplier.m2 + mat.m9 * multiplier.m6 + mat.m10 * multiplier.m10 + mat.m11 * multiplier.m14;
			float m34 = mat.m8 * multiplier.m3 + mat.m9 * multiplier.m7 + mat.m10 * multiplier.m11 + mat.m11 * multiplier.m15;
			float m41 = mat.m12 * multiplier.m0 + mat.m13 * multiplier.m4 + mat.m14 * multiplier.m8 + mat.m15 * multiplier.m12;
			float m42 = mat.m12 * multiplier.m1 + mat.m13 * multiplier.m5 + mat.m14 * multiplier.m9 + mat.m15 * multiplier.m13;
			float m43 = mat.m12 * multiplier.m2 + mat.m13 * multiplier.m6 + mat.m14 * multiplier.m10 + mat.m15 * multiplier.m14;
			float m44 = mat.m12 * multiplier.m3 + mat.m13 * multiplier.m7 + mat.m14 * multiplier.m11 + mat.m15 * multiplier.m15;

			mat.m0 = m11;
			mat.m1 = m12;
			mat.m2 = m13;
			mat.m3 = m14;
			mat.m4 = m21;
			mat.m5 = m22;
			mat.m6 = m23;
			mat.m7 = m24;
			mat.m8 = m31;
			mat.m9 = m32;
			mat.m10 = m33;
			mat.m11 = m34;
			mat.m12 = m41;
			mat.m13 = m42;
			mat.m14 = m43;
			mat.m15 = m44;
		} catch (RuntimeException e) {
			// A null multiplier ends here as a NullPointerException wrapped under the tag rf.av().
			throw ExceptionWrapper.wrapException(e, "rf.av(" + ')');
		}
	}

	/**
	 * Pops the top pooled matrix and resets it to identity, or allocates a new one when the real
	 * count is zero, so the caller always receives an identity matrix. Whoever later calls release
	 * must stop using it, since a later obtain may hand the same object out again.
	 */
	public static Mat4 obtain() {
		synchronized (pool) {
			if (poolCount * 184680741 == 0) {
				return new Mat4();
			} else {
					// index is the top occupied slot, one below the real count; poolCount is
					// overwritten before the slot is read, all under the lock, so no other thread
					// sees the intermediate state.
					int index = poolCount * 184680741 - 1;
					poolCount = index * 1878799021;
					Mat4 other = pool[index];
					// The reset is needed because a released matrix keeps whatever values it held
					// when release was called.
					other.setIdentityAlt();
					return other;
			}
		}
	}

	/**
	 * Like obtain, but the popped or new instance is filled from m's sixteen fields instead of
	 * identity.
	 */
	public static Mat4 obtainCopy(Mat4 m) {
		synchronized (pool) {
			if (poolCount * 184680741 == 0) {
				return new Mat4(m);
			} else {
					int index = poolCount * 184680741 - 1;
					poolCount = index * 1878799021;
					Mat4 other = pool[index];
					other.setFrom(m);
					return other;
			}
		}
	}

	/**
	 * Copies the sixteen fields only; the elements array is not copied.
	 */
	public void setFrom(Mat4 m){
		Mat4.copyStatic(this, m, -30226411);
	}

	/**
	 * Same pop as obtain written with a compound assignment: poolCount is updated first, and the
	 * slot it then names is both reset to identity and returned, so the reset and the returned
	 * object are the same instance.
	 */
	public static Mat4 obtainIdentity() {
		synchronized (pool) {
			if (0 == 184680741 * poolCount) {
				return new Mat4();
			} else {
					pool[(poolCount -= 1878799021) * 184680741].setIdentity(-353720491);
					return pool[184680741 * poolCount];
			}
		}
	}

	/**
	 * Same pop and identity reset as obtainIdentity.
	 */
	public static Mat4 obtainIdentityPooled() {
		synchronized (pool) {
			if (0 == 184680741 * poolCount) {
				return new Mat4();
			} else {
					pool[(poolCount -= 1878799021) * 184680741].setIdentity(1385424900);
				return pool[184680741 * poolCount];
			}
		}
	}

	/**
	 * Delegates to readInternal; compact picks between the six-short layout and the sixteen-float
	 * layout.
	 */
	public void readFrom(AbstractBuffer buf, boolean compact) {
		readInternal(buf, compact, -1009180437);
	}

	// Compact form: three rotations and a translation; otherwise sixteen raw floats.
	void readInternal(AbstractBuffer buffer, boolean compact, int rot) {
		// The six shorts are read in a fixed order and fed to rotateX, rotateY, rotateZ and
		// translate in that order, so that read order is the compact layout.
		if (compact) {
			int check = -1009180437;
			try {
				if (compact) {
					if (check == -217209667) {
						throw new IllegalStateException();
					}
					AffineTransform trans = new AffineTransform();
					// The first three shorts each pass through SearchUtil.toRadians before use;
					// the last three go to translate as they are.
					float rotX = SearchUtil.toRadians(
						buffer.readSignedShort((byte) -19), (byte) 33);
					trans.rotateX(rotX, 1792917094);

					float rotY = SearchUtil.toRadians(
						buffer.readSignedShort((byte) -62), (byte) -118);
					AffineTransform.rotateY(trans, rotY, -1545348981);

					float rotZ = SearchUtil.toRadians(
						buffer.readSignedShort((byte) -75), (byte) -57);
					trans.rotateZ(rotZ, 271087354);

					trans.translate(
						buffer.readSignedShort((byte) -32),
						buffer.readSignedShort((byte) -110),
						buffer.readSignedShort((byte) -24), (byte) 0);

					// The finished AffineTransform is copied in through setFromCompactValues,
					// which also fixes m3, m7, m11 and m15 at 0, 0, 0 and 1.
					setFromCompactValues(trans, 743547356);
				} else {
					for (int i = 0; i < 16 && check != -217209667; i++) {
						elements[i] = buffer.readFloat(2007885799);
					}
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "rf.ah(" + ')');
			}
		} else {
			// Reads sixteen floats with nextFloat straight into m0..m15 in index order, unwrapped;
			// a read that fails partway leaves the earlier fields already overwritten.
			m0 = buffer.nextFloat();
			m1 = buffer.nextFloat();
			m2 = buffer.nextFloat();
			m3 = buffer.nextFloat();
			m4 = buffer.nextFloat();
			m5 = buffer.nextFloat();
			m6 = buffer.nextFloat();
			m7 = buffer.nextFloat();
			m8 = buffer.nextFloat();
			m9 = buffer.nextFloat();
			m10 = buffer.nextFloat();
			m11 = buffer.nextFloat();
			m12 = buffer.nextFloat();
			m13 = buffer.nextFloat();
			m14 = buffer.nextFloat();
			m15 = buffer.nextFloat();
		}
	}

	/**
	 * Static form of the same two layouts. Every value is read before mat is assigned, the floats
	 * into a temporary array then copied in through setValues, so a read that throws partway
	 * leaves mat unchanged in either layout.
	 */
	public static void readStatic(Mat4 mat, AbstractBuffer buffer, boolean compact) {
		if(mat == null) {
			mat.invert();
			return;
		}
		if (compact) {
			AffineTransform trans = new AffineTransform();
			float rotX = SearchUtil.toRadians(
				buffer.readSignedShort((byte) -24), (byte) -25);
			trans.rotateX(rotX, 1920354834);

			float rotY = SearchUtil.toRadians(
				buffer.readSignedShort((byte) -76), (byte) -107);
			AffineTransform.rotateY(trans, rotY, -966046317);

			float rotZ = SearchUtil.toRadians(
				buffer.readSignedShort((byte) -101), (byte) 18);
			trans.rotateZ(rotZ, 2036900255);

			trans.translate(
				buffer.readSignedShort((byte) -58),
				buffer.readSignedShort((byte) -117),
				buffer.readSignedShort((byte) -116), (byte) 0);

			mat.setFromCompactValues(trans, 743547356);
		} else {
			float[] values = new float[16];
			for (int i = 0; i < 16; i++) {
				values[i] = buffer.readFloat(2007885799);
			}
			mat.setValues(values);
		}
	}

	public void setFromCompact(AffineTransform trans) {
		setFromCompactValues(trans, 743547356);
	}

	/**
	 * Copies an AffineTransform whose entry m<row><col> lands in field m(4·col + row): trans.m10
	 * goes to m1, and the translation column m03, m13, m23 goes to m12, m13, m14. The entries m3,
	 * m7, m11 and m15 are fixed at 0, 0, 0 and 1.
	 */
	public void setFromCompactValues(AffineTransform trans, int rot) {
		try {

			m0 = trans.m00;
			m1 = trans.m10;
			m2 = trans.m20;
			m3 = 0f;

			m4 = trans.m01;
			m5 = trans.m11;
			m6 = trans.m21;
			m7 = 0f;

			m8 = trans.m02;
			m9 = trans.m12;
			m10 = trans.m22;
			m11 = 0f;

			m12 = trans.m03;
			m13 = trans.m13;
			m14 = trans.m23;
			m15 = 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.au(" + ')');
		}
	}

	/**
	 * Writes all sixteen entries of the identity, the same result as setIdentity without the
	 * exception wrapping.
	 */
	public void setIdentityValues() {

			m0 = 1.0f;
			m1 = 0.0f;
			m2 = 0.0f;
			m3 = 0.0f;
			m4 = 0.0f;
			m5 = 1.0f;
			m6 = 0.0f;
			m7 = 0.0f;
			m8 = 0.0f;
			m9 = 0.0f;
			m10 = 1.0f;
			m11 = 0.0f;
			m12 = 0.0f;
			m13 = 0.0f;
			m14 = 0.0f;
			m15 = 1.0f;

	}

	/**
	 * Same identity fill as setIdentityValues.
	 */
	public void setIdentityValuesAlt() {

			m0 = 1.0f;
			m1 = 0.0f;
			m2 = 0.0f;
			m3 = 0.0f;
			m4 = 0.0f;
			m5 = 1.0f;
			m6 = 0.0f;
			m7 = 0.0f;
			m8 = 0.0f;
			m9 = 0.0f;
			m10 = 1.0f;
			m11 = 0.0f;
			m12 = 0.0f;
			m13 = 0.0f;
			m14 = 0.0f;
			m15 = 1.0f;

	}

	/**
	 * Diagonal v1, v2, v3, v4 with every other entry zero; unlike setScale, the fourth diagonal
	 * entry comes from v4 rather than staying 1.
	 */
	public void setDiagonal(float v1, float v2, float v3, float v4) {
		setDiagonalChecked(v1, v2, v3, v4, -1857368115);
	}

	/**
	 * Same two layouts as readStatic, applied to this matrix; both paths read everything before
	 * assigning, so a failed read leaves the fields unchanged.
	 */
	void readElementsAlt2(AbstractBuffer buf, boolean compact) {
		if (compact) {
			AffineTransform trans = new AffineTransform();
			float rotX = SearchUtil.toRadians(
				buf.readSignedShort((byte) -106), (byte) -71);
			trans.rotateX(rotX, 1547126005);

			float rotY = SearchUtil.toRadians(
				buf.readSignedShort((byte) -47), (byte) -78);
			AffineTransform.rotateY(trans, rotY, -39218827);

			float rotZ = SearchUtil.toRadians(
				buf.readSignedShort((byte) -97), (byte) -116);
			trans.rotateZ(rotZ, 1270805105);

			trans.translate(
				buf.readSignedShort((byte) -22),
				buf.readSignedShort((byte) -124),
				buf.readSignedShort((byte) -18), (byte) 0);

			setFromCompactValues(trans, 743547356);
		} else {
			float[] values = new float[16];
			for (int i = 0; i < 16; i++) {
				values[i] = buf.readFloat(2007885799);
			}
			setValues(values);
		}
	}

	/**
	 * Identical to readElementsAlt2.
	 */
	void readElementsAlt(AbstractBuffer buf, boolean compact) {
		if (compact) {
			AffineTransform trans = new AffineTransform();
			float rotX = SearchUtil.toRadians(
				buf.readSignedShort((byte) -35), (byte) -44);
			trans.rotateX(rotX, 1596222806);

			float rotY = SearchUtil.toRadians(
				buf.readSignedShort((byte) -77), (byte) -31);
			AffineTransform.rotateY(trans, rotY, 1752196807);

			float rotZ = SearchUtil.toRadians(
				buf.readSignedShort((byte) -36), (byte) -121);
			trans.rotateZ(rotZ, 642489955);

			trans.translate(
				buf.readSignedShort((byte) -54),
				buf.readSignedShort((byte) -128),
				buf.readSignedShort((byte) -124), (byte) 0);

			setFromCompactValues(trans, 743547356);
		} else {
			float[] values = new float[16];
			for (int i = 0; i < 16; i++) {
				values[i] = buf.readFloat(2007885799);
			}
			setValues(values);
		}
	}

	/**
	 * Identical to readElementsAlt2.
	 */
	void readElements(AbstractBuffer buf, boolean compact) {
		if (compact) {
			AffineTransform trans = new AffineTransform();
			float rotX = SearchUtil.toRadians(
				buf.readSignedShort((byte) -107), (byte) 3);
			trans.rotateX(rotX, 1683156235);

			float rotY = SearchUtil.toRadians(
				buf.readSignedShort((byte) -38), (byte) -55);
			AffineTransform.rotateY(trans, rotY, -1758735947);

			float rotZ = SearchUtil.toRadians(
				buf.readSignedShort((byte) -53), (byte) -44);
			trans.rotateZ(rotZ, 604482499);

			trans.translate(
				buf.readSignedShort((byte) -102),
				buf.readSignedShort((byte) -33),
				buf.readSignedShort((byte) -12), (byte) 0);

			setFromCompactValues(trans, 743547356);
		} else {
			float[] values = new float[16];
			for (int i = 0; i < 16; i++) {
				values[i] = buf.readFloat(2007885799);
			}
			setValues(values);
		}
	}

	/**
	 * All sixteen entries zero, including m15, so transformPoint returns (0, 0, 0) for any input
	 * and projectPoint divides by zero, giving NaN coordinates from 0 times Infinity.
	 */
	public void setZeroValues() {

			m0 = 0.0f;
			m1 = 0.0f;
			m2 = 0.0f;
			m3 = 0.0f;

			m4 = 0.0f;
			m5 = 0.0f;
			m6 = 0.0f;
			m7 = 0.0f;

			m8 = 0.0f;
			m9 = 0.0f;
			m10 = 0.0f;
			m11 = 0.0f;

			m12 = 0.0f;
			m13 = 0.0f;
			m14 = 0.0f;
			m15 = 0.0f;

	}

	/**
	 * Same as setZeroValues, with RuntimeExceptions wrapped under the tag rf.ay().
	 */
	public void setZeroInPlace(int rot) {
		try {

			m0 = 0.0f;
			m1 = 0.0f;
			m2 = 0.0f;
			m3 = 0.0f;

			m4 = 0.0f;
			m5 = 0.0f;
			m6 = 0.0f;
			m7 = 0.0f;

			m8 = 0.0f;
			m9 = 0.0f;
			m10 = 0.0f;
			m11 = 0.0f;

			m12 = 0.0f;
			m13 = 0.0f;
			m14 = 0.0f;
			m15 = 0.0f;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.ay(" + ')');
		}
	}

	/**
	 * Zeroes all sixteen fields of mat.
	 */
	public static void setZero(Mat4 mat) {
		if (mat == null) {
			mat.releaseAlt();
			return;
		}
		mat.m0 = 0.0f;
		mat.m1 = 0.0f;
		mat.m2 = 0.0f;
		mat.m3 = 0.0f;
		mat.m4 = 0.0f;
		mat.m5 = 0.0f;
		mat.m6 = 0.0f;
		mat.m7 = 0.0f;
		mat.m8 = 0.0f;
		mat.m9 = 0.0f;
		mat.m10 = 0.0f;
		mat.m11 = 0.0f;
		mat.m12 = 0.0f;
		mat.m13 = 0.0f;
		mat.m14 = 0.0f;
		mat.m15 = 0.0f;
	}

	/**
	 * Writes every entry, so it fully resets a reused pooled matrix; obtain and the scale setters
	 * rely on this before overriding the diagonal.
	 */
	public void setIdentity(int rot) {
		try {

			m0 = 1f;
			m1 = 0f;
			m2 = 0f;
			m3 = 0f;

			m4 = 0f;
			m5 = 1f;
			m6 = 0f;
			m7 = 0f;

			m8 = 0f;
			m9 = 0f;
			m10 = 1f;
			m11 = 0f;

			m12 = 0f;
			m13 = 0f;
			m14 = 0f;
			m15 = 1f;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.ad(" + ')');
		}
	}

	/**
	 * Same entry-wise sum as add.
	 */
	public void addInPlace(Mat4 other){
		add(other, (byte) 0);
	}

	public void addInPlaceAlt(Mat4 other){
		add(other, (byte) 0);
	}

	/**
	 * Adds other into mat through add.
	 */
	public static void addElements(Mat4 mat, Mat4 other){
		if(mat == null) {
			mat.elementHash();
		}

		mat.add(other, (byte) 0);
	}

	/**
	 * Same entry-wise sum as add, written as explicit reassignments.
	 */
	public void addRows(Mat4 matrix, byte rot) {
		this.m0 = this.m0 + matrix.m0;
		this.m1 = this.m1 + matrix.m1;
		this.m2 = this.m2 + matrix.m2;
		this.m3 = this.m3 + matrix.m3;
		this.m4 = this.m4 + matrix.m4;
		this.m5 = this.m5 + matrix.m5;
		this.m6 = this.m6 + matrix.m6;
		this.m7 = this.m7 + matrix.m7;
		this.m8 = this.m8 + matrix.m8;
		this.m9 = this.m9 + matrix.m9;
		this.m10 = this.m10 + matrix.m10;
		this.m11 = this.m11 + matrix.m11;
		this.m12 = this.m12 + matrix.m12;
		this.m13 = this.m13 + matrix.m13;
		this.m14 = this.m14 + matrix.m14;
		this.m15 = this.m15 + matrix.m15;
	}

	/**
	 * Returns b·c − a·d: for (1, 2, 3, 4) that is 2·3 − 1·4 = 2.
	 */
	static final float minor2(float a, float b, float c, float d, byte rot) {
		try {
			return b * c - a * d;
		} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "rf.af(" + ')');
		}
	}

	/**
	 * Inverts this matrix in place through invertStatic.
	 */
	public void invert() {
		invertStatic(this, -962389735);
	}

	/**
	 * Inverse by the adjugate: each r is a signed 3×3 minor of the source times the reciprocal of
	 * the determinant. All sixteen r values are computed before any field is written, because each
	 * reads up to nine source fields that an earlier write would otherwise corrupt.
	 */
	public static void invertStatic(Mat4 matrix, int rot) {
		if(matrix == null) {
			matrix.invertInPlaceAlt(rot);
		}

		try {
			// Named det but holds 1/determinant; float division does not throw, so a zero
			// determinant makes it Infinity and the results Infinity or NaN, which validate
			// rejects. Example: diag(2, 4, 8, 1) has determinant 64 and r0 = (1·8·4)/64 = 0.5, the
			// reciprocal of m0.
			float det = 1.0f / matrix.determinant(-434224044);
			float r0 = det * (matrix.m15 * (matrix.m10 * matrix.m5) - matrix.m14 * (matrix.m11 * matrix.m5) - matrix.m9 * matrix.m6 * matrix.m15 + matrix.m13 * (matrix.m11 * matrix.m6) + matrix.m7 * matrix.m9 * matrix.m14 - matrix.m13 * (matrix.m10 * matrix.m7));
			float r1 = det * (matrix.m10 * matrix.m3 * matrix.m13 + (matrix.m14 * (matrix.m11 * matrix.m1) + matrix.m15 * (-matrix.m1 * matrix.m10) + matrix.m9 * matrix.m2 * matrix.m15 - matrix.m2 * matrix.m11 * matrix.m13 - matrix.m9 * matrix.m3 * matrix.m14));
			float r2 = (matrix.m15 * (matrix.m6 * matrix.m1) - matrix.m14 * (matrix.m7 * matrix.m1) - matrix.m2 * matrix.m5 * matrix.m15 + matrix.m13 * (matrix.m2 * matrix.m7) + matrix.m14 * (matrix.m3 * matrix.m5) - matrix.m13 * (matrix.m3 * matrix.m6)) * det;
			float r3 = (matrix.m5 * matrix.m2 * matrix.m11 + (matrix.m7 * matrix.m1 * matrix.m10 + matrix.m6 * -matrix.m1 * matrix.m11) - matrix.m9 * (matrix.m7 * matrix.m2) - matrix.m10 * (matrix.m5 * matrix.m3) + matrix.m6 * matrix.m3 * matrix.m9) * det;

			float r4 = det * (matrix.m4 * matrix.m11 * matrix.m14 + matrix.m10 * -matrix.m4 * matrix.m15 + matrix.m8 * matrix.m6 * matrix.m15 - matrix.m6 * matrix.m11 * matrix.m12 - matrix.m7 * matrix.m8 * matrix.m14 + matrix.m12 * (matrix.m7 * matrix.m10));
			float r5 = (matrix.m0 * matrix.m10 * matrix.m15 - matrix.m11 * matrix.m0 * matrix.m14 - matrix.m2 * matrix.m8 * matrix.m15 + matrix.m11 * matrix.m2 * matrix.m12 + matrix.m14 * (matrix.m8 * matrix.m3) - matrix.m10 * matrix.m3 * matrix.m12) * det;
			float r6 = (matrix.m3 * matrix.m6 * matrix.m12 + (-matrix.m0 * matrix.m6 * matrix.m15 + matrix.m14 * (matrix.m7 * matrix.m0) + matrix.m4 * matrix.m2 * matrix.m15 - matrix.m12 * (matrix.m2 * matrix.m7) - matrix.m14 * (matrix.m4 * matrix.m3))) * det;
			float r7 = (matrix.m8 * (matrix.m7 * matrix.m2) + (matrix.m0 * matrix.m6 * matrix.m11 - matrix.m0 * matrix.m7 * matrix.m10 - matrix.m2 * matrix.m4 * matrix.m11) + matrix.m10 * (matrix.m4 * matrix.m3) - matrix.m3 * matrix.m6 * matrix.m8) * det;

			float r8 = (matrix.m15 * (matrix.m4 * matrix.m9) - matrix.m4 * matrix.m11 * matrix.m13 - matrix.m15 * (matrix.m8 * matrix.m5) + matrix.m11 * matrix.m5 * matrix.m12 + matrix.m13 * (matrix.m8 * matrix.m7) - matrix.m7 * matrix.m9 * matrix.m12) * det;
			float r9 = (matrix.m1 * matrix.m8 * matrix.m15 + (matrix.m15 * (-matrix.m0 * matrix.m9) + matrix.m0 * matrix.m11 * matrix.m13) - matrix.m1 * matrix.m11 * matrix.m12 - matrix.m8 * matrix.m3 * matrix.m13 + matrix.m9 * matrix.m3 * matrix.m12) * det;
			float r10 = (matrix.m0 * matrix.m5 * matrix.m15 - matrix.m0 * matrix.m7 * matrix.m13 - matrix.m15 * (matrix.m4 * matrix.m1) + matrix.m7 * matrix.m1 * matrix.m12 + matrix.m13 * (matrix.m4 * matrix.m3) - matrix.m3 * matrix.m5 * matrix.m12) * det;
			float r11 = (matrix.m7 * matrix.m0 * matrix.m9 + -matrix.m0 * matrix.m5 * matrix.m11 + matrix.m1 * matrix.m4 * matrix.m11 - matrix.m1 * matrix.m7 * matrix.m8 - matrix.m9 * (matrix.m3 * matrix.m4) + matrix.m8 * (matrix.m5 * matrix.m3)) * det;

			float r12 = det * (matrix.m6 * matrix.m9 * matrix.m12 + (matrix.m10 * matrix.m4 * matrix.m13 + matrix.m14 * (-matrix.m4 * matrix.m9) + matrix.m14 * (matrix.m8 * matrix.m5) - matrix.m12 * (matrix.m5 * matrix.m10) - matrix.m13 * (matrix.m8 * matrix.m6)));
			float r13 = (matrix.m13 * (matrix.m2 * matrix.m8) + (matrix.m9 * matrix.m0 * matrix.m14 - matrix.m13 * (matrix.m0 * matrix.m10) - matrix.m8 * matrix.m1 * matrix.m14 + matrix.m10 * matrix.m1 * matrix.m12) - matrix.m12 * (matrix.m9 * matrix.m2)) * det;
			float r14 = det * (matrix.m14 * (matrix.m1 * matrix.m4) + (matrix.m14 * (matrix.m5 * -matrix.m0) + matrix.m13 * (matrix.m6 * matrix.m0)) - matrix.m12 * (matrix.m1 * matrix.m6) - matrix.m2 * matrix.m4 * matrix.m13 + matrix.m12 * (matrix.m2 * matrix.m5));
			float r15 = det * (matrix.m4 * matrix.m2 * matrix.m9 + (matrix.m1 * matrix.m6 * matrix.m8 + (matrix.m10 * (matrix.m0 * matrix.m5) - matrix.m9 * (matrix.m0 * matrix.m6) - matrix.m4 * matrix.m1 * matrix.m10)) - matrix.m5 * matrix.m2 * matrix.m8);

			matrix.m0 = r0;
			matrix.m1 = r1;
			matrix.m2 = r2;
			matrix.m3 = r3;

			matrix.m4 = r4;
			matrix.m5 = r5;
			matrix.m6 = r6;
			matrix.m7 = r7;

			matrix.m8 = r8;
			matrix.m9 = r9;
			matrix.m10 = r10;
			matrix.m11 = r11;

			matrix.m12 = r12;
			matrix.m13 = r13;
			matrix.m14 = r14;
			matrix.m15 = r15;
		} catch (RuntimeException e) {
			// Tag rf.aa(), which invertInPlaceAlt also uses.
			throw ExceptionWrapper.wrapException(e, "rf.aa(" + ')');
		}
	}

	/**
	 * Same adjugate arithmetic as invertStatic on this matrix, without exception wrapping.
	 */
	public void invertInPlace() {
		float det = 1.0f / determinant(755152162);
		float r0 = det * (m15 * (m10 * m5) - m14 * (m11 * m5) - m9 * m6 * m15 + m13 * (m11 * m6) + m7 * m9 * m14 - m13 * (m10 * m7));
		float r1 = det * (m10 * m3 * m13 + (m14 * (m11 * m1) + m15 * (-m1 * m10) + m9 * m2 * m15 - m2 * m11 * m13 - m9 * m3 * m14));
		float r2 = (m15 * (m6 * m1) - m14 * (m7 * m1) - m2 * m5 * m15 + m13 * (m2 * m7) + m14 * (m3 * m5) - m13 * (m3 * m6)) * det;
		float r3 = (m5 * m2 * m11 + (m7 * m1 * m10 + m6 * -m1 * m11) - m9 * (m7 * m2) - m10 * (m5 * m3) + m6 * m3 * m9) * det;

		float r4 = det * (m4 * m11 * m14 + m10 * -m4 * m15 + m8 * m6 * m15 - m6 * m11 * m12 - m7 * m8 * m14 + m12 * (m7 * m10));
		float r5 = (m0 * m10 * m15 - m11 * m0 * m14 - m2 * m8 * m15 + m11 * m2 * m12 + m14 * (m8 * m3) - m10 * m3 * m12) * det;
		float r6 = (m3 * m6 * m12 + (-m0 * m6 * m15 + m14 * (m7 * m0) + m4 * m2 * m15 - m12 * (m2 * m7) - m14 * (m4 * m3))) * det;
		float r7 = (m8 * (m7 * m2) + (m0 * m6 * m11 - m0 * m7 * m10 - m2 * m4 * m11) + m10 * (m4 * m3) - m3 * m6 * m8) * det;

		float r8 = (m15 * (m4 * m9) - m4 * m11 * m13 - m15 * (m8 * m5) + m11 * m5 * m12 + m13 * (m8 * m7) - m7 * m9 * m12) * det;
		float r9 = (m1 * m8 * m15 + (m15 * (-m0 * m9) + m0 * m11 * m13) - m1 * m11 * m12 - m8 * m3 * m13 + m9 * m3 * m12) * det;
		float r10 = (m0 * m5 * m15 - m0 * m7 * m13 - m15 * (m4 * m1) + m7 * m1 * m12 + m13 * (m4 * m3) - m3 * m5 * m12) * det;
		float r11 = (m7 * m0 * m9 + -m0 * m5 * m11 + m1 * m4 * m11 - m1 * m7 * m8 - m9 * (m3 * m4) + m8 * (m5 * m3)) * det;

		float r12 = det * (m6 * m9 * m12 + (m10 * m4 * m13 + m14 * (-m4 * m9) + m14 * (m8 * m5) - m12 * (m5 * m10) - m13 * (m8 * m6)));
		float r13 = (m13 * (m2 * m8) + (m9 * m0 * m14 - m13 * (m0 * m10) - m8 * m1 * m14 + m10 * m1 * m12) - m12 * (m9 * m2)) * det;
		float r14 = det * (m14 * (m1 * m4) + (m14 * (m5 * -m0) + m13 * (m6 * m0)) - m12 * (m1 * m6) - m2 * m4 * m13 + m12 * (m2 * m5));
		float r15 = det * (m4 * m2 * m9 + (m1 * m6 * m8 + (m10 * (m0 * m5) - m9 * (m0 * m6) - m4 * m1 * m10)) - m5 * m2 * m8);

		this.m0 = r0;
		this.m1 = r1;
		this.m2 = r2;
		this.m3 = r3;

		this.m4 = r4;
		this.m5 = r5;
		this.m6 = r6;
		this.m7 = r7;

		this.m8 = r8;
		this.m9 = r9;
		this.m10 = r10;
		this.m11 = r11;

		this.m12 = r12;
		this.m13 = r13;
		this.m14 = r14;
		this.m15 = r15;
	}

	/**
	 * Same adjugate arithmetic as invertInPlace.
	 */
	public void invertAlt() {
		float det = 1.0f / determinant(1867509722);
		float r0 = det * (m15 * (m10 * m5) - m14 * (m11 * m5) - m9 * m6 * m15 + m13 * (m11 * m6) + m7 * m9 * m14 - m13 * (m10 * m7));
		float r1 = det * (m10 * m3 * m13 + (m14 * (m11 * m1) + m15 * (-m1 * m10) + m9 * m2 * m15 - m2 * m11 * m13 - m9 * m3 * m14));
		float r2 = (m15 * (m6 * m1) - m14 * (m7 * m1) - m2 * m5 * m15 + m13 * (m2 * m7) + m14 * (m3 * m5) - m13 * (m3 * m6)) * det;
		float r3 = (m5 * m2 * m11 + (m7 * m1 * m10 + m6 * -m1 * m11) - m9 * (m7 * m2) - m10 * (m5 * m3) + m6 * m3 * m9) * det;

		float r4 = det * (m4 * m11 * m14 + m10 * -m4 * m15 + m8 * m6 * m15 - m6 * m11 * m12 - m7 * m8 * m14 + m12 * (m7 * m10));
		float r5 = (m0 * m10 * m15 - m11 * m0 * m14 - m2 * m8 * m15 + m11 * m2 * m12 + m14 * (m8 * m3) - m10 * m3 * m12) * det;
		float r6 = (m3 * m6 * m12 + (-m0 * m6 * m15 + m14 * (m7 * m0) + m4 * m2 * m15 - m12 * (m2 * m7) - m14 * (m4 * m3))) * det;
		float r7 = (m8 * (m7 * m2) + (m0 * m6 * m11 - m0 * m7 * m10 - m2 * m4 * m11) + m10 * (m4 * m3) - m3 * m6 * m8) * det;

		float r8 = (m15 * (m4 * m9) - m4 * m11 * m13 - m15 * (m8 * m5) + m11 * m5 * m12 + m13 * (m8 * m7) - m7 * m9 * m12) * det;
		float r9 = (m1 * m8 * m15 + (m15 * (-m0 * m9) + m0 * m11 * m13) - m1 * m11 * m12 - m8 * m3 * m13 + m9 * m3 * m12) * det;
		float r10 = (m0 * m5 * m15 - m0 * m7 * m13 - m15 * (m4 * m1) + m7 * m1 * m12 + m13 * (m4 * m3) - m3 * m5 * m12) * det;
		float r11 = (m7 * m0 * m9 + -m0 * m5 * m11 + m1 * m4 * m11 - m1 * m7 * m8 - m9 * (m3 * m4) + m8 * (m5 * m3)) * det;

		float r12 = det * (m6 * m9 * m12 + (m10 * m4 * m13 + m14 * (-m4 * m9) + m14 * (m8 * m5) - m12 * (m5 * m10) - m13 * (m8 * m6)));
		float r13 = (m13 * (m2 * m8) + (m9 * m0 * m14 - m13 * (m0 * m10) - m8 * m1 * m14 + m10 * m1 * m12) - m12 * (m9 * m2)) * det;
		float r14 = det * (m14 * (m1 * m4) + (m14 * (m5 * -m0) + m13 * (m6 * m0)) - m12 * (m1 * m6) - m2 * m4 * m13 + m12 * (m2 * m5));
		float r15 = det * (m4 * m2 * m9 + (m1 * m6 * m8 + (m10 * (m0 * m5) - m9 * (m0 * m6) - m4 * m1 * m10)) - m5 * m2 * m8);

		this.m0 = r0;
		this.m1 = r1;
		this.m2 = r2;
		this.m3 = r3;

		this.m4 = r4;
		this.m5 = r5;
		this.m6 = r6;
		this.m7 = r7;

		this.m8 = r8;
		this.m9 = r9;
		this.m10 = r10;
		this.m11 = r11;

		this.m12 = r12;
		this.m13 = r13;
		this.m14 = r14;
		this.m15 = r15;
	}

	/**
	 * Same adjugate arithmetic as invertStatic on this matrix, with the same wrapping tag.
	 */
	public void invertInPlaceAlt(int rot) {
		try {
			float det = 1.0f / determinant(-434224044);
			float r0 = det * (m15 * (m10 * m5) - m14 * (m11 * m5) - m9 * m6 * m15 + m13 * (m11 * m6) + m7 * m9 * m14 - m13 * (m10 * m7));
			float r1 = det * (m10 * m3 * m13 + (m14 * (m11 * m1) + m15 * (-m1 * m10) + m9 * m2 * m15 - m2 * m11 * m13 - m9 * m3 * m14));
			float r2 = (m15 * (m6 * m1) - m14 * (m7 * m1) - m2 * m5 * m15 + m13 * (m2 * m7) + m14 * (m3 * m5) - m13 * (m3 * m6)) * det;
			float r3 = (m5 * m2 * m11 + (m7 * m1 * m10 + m6 * -m1 * m11) - m9 * (m7 * m2) - m10 * (m5 * m3) + m6 * m3 * m9) * det;

			float r4 = det * (m4 * m11 * m14 + m10 * -m4 * m15 + m8 * m6 * m15 - m6 * m11 * m12 - m7 * m8 * m14 + m12 * (m7 * m10));
			float r5 = (m0 * m10 * m15 - m11 * m0 * m14 - m2 * m8 * m15 + m11 * m2 * m12 + m14 * (m8 * m3) - m10 * m3 * m12) * det;
			float r6 = (m3 * m6 * m12 + (-m0 * m6 * m15 + m14 * (m7 * m0) + m4 * m2 * m15 - m12 * (m2 * m7) - m14 * (m4 * m3))) * det;
			float r7 = (m8 * (m7 * m2) + (m0 * m6 * m11 - m0 * m7 * m10 - m2 * m4 * m11) + m10 * (m4 * m3) - m3 * m6 * m8) * det;

			float r8 = (m15 * (m4 * m9) - m4 * m11 * m13 - m15 * (m8 * m5) + m11 * m5 * m12 + m13 * (m8 * m7) - m7 * m9 * m12) * det;
			float r9 = (m1 * m8 * m15 + (m15 * (-m0 * m9) + m0 * m11 * m13) - m1 * m11 * m12 - m8 * m3 * m13 + m9 * m3 * m12) * det;
			float r10 = (m0 * m5 * m15 - m0 * m7 * m13 - m15 * (m4 * m1) + m7 * m1 * m12 + m13 * (m4 * m3) - m3 * m5 * m12) * det;
			float r11 = (m7 * m0 * m9 + -m0 * m5 * m11 + m1 * m4 * m11 - m1 * m7 * m8 - m9 * (m3 * m4) + m8 * (m5 * m3)) * det;

			float r12 = det * (m6 * m9 * m12 + (m10 * m4 * m13 + m14 * (-m4 * m9) + m14 * (m8 * m5) - m12 * (m5 * m10) - m13 * (m8 * m6)));
			float r13 = (m13 * (m2 * m8) + (m9 * m0 * m14 - m13 * (m0 * m10) - m8 * m1 * m14 + m10 * m1 * m12) - m12 * (m9 * m2)) * det;
			float r14 = det * (m14 * (m1 * m4) + (m14 * (m5 * -m0) + m13 * (m6 * m0)) - m12 * (m1 * m6) - m2 * m4 * m13 + m12 * (m2 * m5));
			float r15 = det * (m4 * m2 * m9 + (m1 * m6 * m8 + (m10 * (m0 * m5) - m9 * (m0 * m6) - m4 * m1 * m10)) - m5 * m2 * m8);

			this.m0 = r0;
			this.m1 = r1;
			this.m2 = r2;
			this.m3 = r3;

			this.m4 = r4;
			this.m5 = r5;
			this.m6 = r6;
			this.m7 = r7;

			this.m8 = r8;
			this.m9 = r9;
			this.m10 = r10;
			this.m11 = r11;

			this.m12 = r12;
			this.m13 = r13;
			this.m14 = r14;
			this.m15 = r15;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.aa(" + ')');
		}
	}

	/**
	 * Sums 24 signed products of four entries, one from each row and column; for the identity only
	 * m0·m5·m10·m15 is nonzero, giving 1, and diag(2, 4, 8, 1) gives 64.
	 */
	float determinant(int rot) {
		try {
			return m8 * (m3 * m5) * m14 + (m11 * (m5 * m2) * m12 + (m15 * (m1 * m6 * m8) + (m5 * m0 * m10 * m15
					- m14 * (m11 * (m0 * m5)) - m9 * (m0 * m6) * m15 + m0 * m6 * m11 * m13 + m14 * (m9 * (m7 * m0))
					- m7 * m0 * m10 * m13 - m10 * (m4 * m1) * m15 + m14 * (m4 * m1 * m11)) - m12 * (m11 * (m6 * m1))
					- m8 * (m7 * m1) * m14 + m12 * (m7 * m1 * m10) + m9 * (m4 * m2) * m15 - m13 * (m11 * (m2 * m4))
					- m15 * (m8 * (m2 * m5))) + m8 * (m7 * m2) * m13 - m12 * (m9 * (m7 * m2)) - m9 * (m4 * m3) * m14
					+ m13 * (m10 * (m3 * m4))) - m5 * m3 * m10 * m12 - m6 * m3 * m8 * m13 + m12 * (m3 * m6 * m9);
		} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "rf.aq(" + ')');
		}
	}

	/**
	 * Same expansion as determinant without exception wrapping.
	 */
	float determinantAlt() {
		return m8 * (m3 * m5) * m14 + (m11 * (m5 * m2) * m12 + (m15 * (m1 * m6 * m8) + (m5 * m0 * m10 * m15
				- m14 * (m11 * (m0 * m5)) - m9 * (m0 * m6) * m15 + m0 * m6 * m11 * m13 + m14 * (m9 * (m7 * m0))
				- m7 * m0 * m10 * m13 - m10 * (m4 * m1) * m15 + m14 * (m4 * m1 * m11)) - m12 * (m11 * (m6 * m1))
				- m8 * (m7 * m1) * m14 + m12 * (m7 * m1 * m10) + m9 * (m4 * m2) * m15 - m13 * (m11 * (m2 * m4))
				- m15 * (m8 * (m2 * m5))) + m8 * (m7 * m2) * m13 - m12 * (m9 * (m7 * m2)) - m9 * (m4 * m3) * m14
				+ m13 * (m10 * (m3 * m4))) - m5 * m3 * m10 * m12 - m6 * m3 * m8 * m13 + m12 * (m3 * m6 * m9);
	}

	/**
	 * Builds vectors from the groups m0–m2, m4–m6 and m8–m10, which under this layout are the
	 * images of the x, y and z axes, and stores Vector3.length of each in that order; the
	 * translation and m3, m7, m11, m15 play no part.
	 */
	public float[] getAxisScales(int rot) {
		try {
			float[] angles = new float[3];

			Vector3 row1 = new Vector3(m0, m1, m2);
			Vector3 row2 = new Vector3(m4, m5, m6);
			Vector3 row3 = new Vector3(m8, m9, m10);

			angles[0] = Vector3.length(row1, -1934652096);
			angles[1] = Vector3.length(row2, 2135023918);
			angles[2] = Vector3.length(row3, -116619204);

			return angles;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.am(" + ')');
		}
	}

	/**
	 * Same computation as getAxisScales without wrapping.
	 */
	public float[] getRowAnglesAlt() {
		float[] angles = new float[3];

		Vector3 row1 = new Vector3(m0, m1, m2);
		Vector3 row2 = new Vector3(m4, m5, m6);
		Vector3 row3 = new Vector3(m8, m9, m10);

		angles[0] = Vector3.length(row1, 527305698);
		angles[1] = Vector3.length(row2, 1392978414);
		angles[2] = Vector3.length(row3, -25382325);

		return angles;
	}

	/**
	 * Same computation as getAxisScales without wrapping.
	 */
	public float[] getRowAnglesAlt2() {
		float[] angles = new float[3];

		Vector3 row1 = new Vector3(m0, m1, m2);
		Vector3 row2 = new Vector3(m4, m5, m6);
		Vector3 row3 = new Vector3(m8, m9, m10);

		angles[0] = Vector3.length(row1, -2062049594);
		angles[1] = Vector3.length(row2, 530849687);
		angles[2] = Vector3.length(row3, -1800629647);

		return angles;
	}

	/**
	 * Returns set.toNodeArray(); no matrix state is involved.
	 */
	public static Object[] toObjectArray(LinkedNodeSet set) {
		if(set == null){
			set.countNodes();
		}

		return set.toNodeArray();
	}

	/**
	 * Resets to identity first, so off-diagonal entries and translation are cleared and m15 is 1
	 * before the three diagonal values go in.
	 */
	public void setDiagonal3(float v1, float v2, float v3) {

			setIdentity(800279649);

			m0 = v1;
			m5 = v2;
			m10 = v3;

	}

	public void setDiagonal3Alt(float v1, float v2, float v3) {

			setIdentity(51748859);

			m0 = v1;
			m5 = v2;
			m10 = v3;

	}

	/**
	 * Writes all sixteen entries, v1–v4 on the diagonal and zeros elsewhere, with exceptions
	 * wrapped under rf.az().
	 */
	public void setDiagonalChecked(float v1, float v2, float v3, float v4, int rot) {
		try {

			m0 = v1;
			m1 = 0f;
			m2 = 0f;
			m3 = 0f;

			m4 = 0f;
			m5 = v2;
			m6 = 0f;
			m7 = 0f;

			m8 = 0f;
			m9 = 0f;
			m10 = v3;
			m11 = 0f;

			m12 = 0f;
			m13 = 0f;
			m14 = 0f;
			m15 = v4;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.az(" + ')');
		}
	}

	/**
	 * Same sixteen writes as setDiagonalChecked without wrapping.
	 */
	public void setDiagonalValues(float v1, float v2, float v3, float v4) {

			m0 = v1;
			m1 = 0f;
			m2 = 0f;
			m3 = 0f;

			m4 = 0f;
			m5 = v2;
			m6 = 0f;
			m7 = 0f;

			m8 = 0f;
			m9 = 0f;
			m10 = v3;
			m11 = 0f;

			m12 = 0f;
			m13 = 0f;
			m14 = 0f;
			m15 = v4;

	}

	/**
	 * s on the first three diagonal entries and identity elsewhere: setUniformScale(2) makes
	 * transformPoint(1, 2, 3) give (2, 4, 6).
	 */
	public void setUniformScale(float scale) {
		setScaleDiagonal(scale, scale, scale, -1625822648);
	}

	/**
	 * Static form; the scale goes through setScaleDiagonal on matrix.
	 */
	public static void setUniformScaleStatic(Mat4 matrix, float scale, int rot) {
		if(matrix == null){
			matrix.setUniformScaleAlt(scale, rot);
			return;
		}
		try {
			matrix.setScaleDiagonal(scale, scale, scale, 453850818);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.as(" + ')');
		}
	}

	public void setUniformScaleAlt(float scale, int rot) {
		try {
			setScaleDiagonal(scale, scale, scale, 453850818);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.as(" + ')');
		}
	}

	/**
	 * setScale(2, 3, 4) yields the diagonal 2, 3, 4, 1 with zero translation.
	 */
	public void setScale(float v1, float v2, float v3) {
		setScaleDiagonal(v1, v2, v3, 453850818);
	}

	/**
	 * Identity first, then the three values on m0, m5 and m10; m15 stays 1.
	 */
	public void setScaleDiagonal(float v1, float v2, float v3, int rot) {
		try {
			setIdentity(1582574616);

			m0 = v1;
			m5 = v2;
			m10 = v3;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.aw(" + ')');
		}
	}

	/**
	 * Sets the four diagonal entries and zeros the other twelve, the same layout as
	 * setDiagonalChecked, so m12–m14 end at zero.
	 */
	public void setScaleTranslationAlt(float v1, float v2, float v3, float v4) {
		m0 = v1;
		m1 = 0f;
		m2 = 0f;
		m3 = 0f;

		m4 = 0f;
		m5 = v2;
		m6 = 0f;
		m7 = 0f;

		m8 = 0f;
		m9 = 0f;
		m10 = v3;
		m11 = 0f;

		m12 = 0f;
		m13 = 0f;
		m14 = 0f;
		m15 = v4;
	}

	/**
	 * Same sixteen writes as setScaleTranslationAlt.
	 */
	public void setScaleTranslation(float v1, float v2, float v3, float v4) {
		m0 = v1;
		m1 = 0f;
		m2 = 0f;
		m3 = 0f;

		m4 = 0f;
		m5 = v2;
		m6 = 0f;
		m7 = 0f;

		m8 = 0f;
		m9 = 0f;
		m10 = v3;
		m11 = 0f;

		m12 = 0f;
		m13 = 0f;
		m14 = 0f;
		m15 = v4;
	}

	/**
	 * Identity written field by field into matrix.
	 */
	public static void setIdentityStatic(Mat4 matrix) {
		if(matrix == null) {
			matrix.elementHashAlt();
		}

		matrix.m0 = 1.0f;
		matrix.m1 = 0.0f;
		matrix.m2 = 0.0f;
		matrix.m3 = 0.0f;

		matrix.m4 = 0.0f;
		matrix.m5 = 1.0f;
		matrix.m6 = 0.0f;
		matrix.m7 = 0.0f;

		matrix.m8 = 0.0f;
		matrix.m9 = 0.0f;
		matrix.m10 = 1.0f;
		matrix.m11 = 0.0f;

		matrix.m12 = 0.0f;
		matrix.m13 = 0.0f;
		matrix.m14 = 0.0f;
		matrix.m15 = 1.0f;
	}

	public static void setIdentityStatic2(Mat4 matrix) {
		if(matrix == null) {
			matrix.hashCode();
		}

		matrix.m0 = 1.0f;
		matrix.m1 = 0.0f;
		matrix.m2 = 0.0f;
		matrix.m3 = 0.0f;

		matrix.m4 = 0.0f;
		matrix.m5 = 1.0f;
		matrix.m6 = 0.0f;
		matrix.m7 = 0.0f;

		matrix.m8 = 0.0f;
		matrix.m9 = 0.0f;
		matrix.m10 = 1.0f;
		matrix.m11 = 0.0f;

		matrix.m12 = 0.0f;
		matrix.m13 = 0.0f;
		matrix.m14 = 0.0f;
		matrix.m15 = 1.0f;
	}

	public void setIdentityAlt() {
		setIdentity(1755837103);
	}

	/**
	 * Identity with x, y and z on the first three diagonal entries.
	 */
	public static void setScaleStatic(Mat4 matrix, float x, float y, float z) {
		if(matrix == null) {
			matrix.invert();
			return;
		}
		matrix.setIdentity(-320328496);
		matrix.m0 = x;
		matrix.m5 = y;
		matrix.m10 = z;
	}

	/**
	 * Applies the full matrix to (x, y, z, 1) and writes the results into dst[0..2]; dst[3] gets
	 * the w term only when dst has room, and an array shorter than three fails with an index
	 * exception wrapped under rf.ar(). No division by w happens here; projectPoint does that.
	 */
	public void transformPoint(float x, float y, float z, float[] dst, byte rot) {
		try {
			dst[0] = (m0 * x) + (m4 * y) + (m8 * z) + m12;
			dst[1] = (m1 * x) + (m5 * y) + (m9 * z) + m13;
			dst[2] = (m2 * x) + (m6 * y) + (m10 * z) + m14;
			if (dst.length > 3) {
				// A rot of 32 aborts when w would be written; transformPointOut passes -47.
				if (rot == 32) {
					throw new IllegalStateException();
				}
				dst[3] = (m3 * x) + (m7 * y) + (m11 * z) + m15;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.ar(" + ')');
		}
	}

	/**
	 * Same as transformPoint without the rot test or wrapping.
	 */
	public void transformPointAlt(float x, float y, float z, float[] dst) {

			dst[0] = (m0 * x) + (m4 * y) + (m8 * z) + m12;
			dst[1] = (m1 * x) + (m5 * y) + (m9 * z) + m13;
			dst[2] = (m2 * x) + (m6 * y) + (m10 * z) + m14;
			if (dst.length > 3) {
				dst[3] = (m3 * x) + (m7 * y) + (m11 * z) + m15;
			}

	}

	public void transformPointAlt2(float x, float y, float z, float[] dst) {

			dst[0] = (m0 * x) + (m4 * y) + (m8 * z) + m12;
			dst[1] = (m1 * x) + (m5 * y) + (m9 * z) + m13;
			dst[2] = (m2 * x) + (m6 * y) + (m10 * z) + m14;
			if (dst.length > 3) {
				dst[3] = (m3 * x) + (m7 * y) + (m11 * z) + m15;
			}

	}

	/**
	 * Same arithmetic as transformPointAlt, reading the fields of mat.
	 */
	public static void transformPointInto(Mat4 mat, float x, float y, float z, float[] dst) {

			dst[0] = (mat.m0 * x) + (mat.m4 * y) + (mat.m8 * z) + mat.m12;
			dst[1] = (mat.m1 * x) + (mat.m5 * y) + (mat.m9 * z) + mat.m13;
			dst[2] = (mat.m2 * x) + (mat.m6 * y) + (mat.m10 * z) + mat.m14;
			if (dst.length > 3) {
				dst[3] = (mat.m3 * x) + (mat.m7 * y) + (mat.m11 * z) + mat.m15;
			}

	}

	public void transformPointOut(float x, float y, float z, float[] dst) {
		transformPoint(x, y, z, dst, (byte) -47);
	}

	/**
	 * First row of transformPoint alone: the x result, with no w term.
	 */
	public float transformX2(float x, float y, float z, byte rot) {
		try {
			return (m0 * x) + (m4 * y) + (m8 * z) + m12;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.ae(" + ')');
		}
	}

	public float transformX(float x, float y, float z) {
		return transformX2(x, y, z, (byte) -117);
	}

	public float transformXB(float x, float y, float z) {

			return (m0 * x) + (m4 * y) + (m8 * z) + m12;

	}

	public float transformXA(float x, float y, float z) {

			return (m0 * x) + (m4 * y) + (m8 * z) + m12;

	}

	public float transformXC(float x, float y, float z) {

			return (m0 * x) + (m4 * y) + (m8 * z) + m12;

	}

	/**
	 * The y result alone: m1·x + m5·y + m9·z + m13.
	 */
	public float transformY(float x, float y, float z) {

			return (m1 * x) + (m5 * y) + (m9 * z) + m13;

	}

	public float transformY2(float x, float y, float z) {

			return (m1 * x) + (m5 * y) + (m9 * z) + m13;

	}

	public float transformY3(float x, float y, float z) {

			return (m1 * x) + (m5 * y) + (m9 * z) + m13;

	}

	public float transformYChecked(float x, float y, float z, int rot) {
		try {
			return (m1 * x) + (m5 * y) + (m9 * z) + m13;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.ak(" + ')');
		}
	}

	public float transformYAlt2(float x, float y, float z) {

			return transformYChecked(x, y, z, 2049627808);

	}

	/**
	 * The z result alone: m2·x + m6·y + m10·z + m14.
	 */
	public float transformZB(float x, float y, float z) {

			return (m2 * x) + (m6 * y) + (m10 * z) + m14;

	}

	public float transformZC(float x, float y, float z) {

			return (m2 * x) + (m6 * y) + (m10 * z) + m14;

	}

	public float transformZAlt(float x, float y, float z) {

			return transformZChecked(x, y, z, -860212888);

	}

	public float transformZChecked(float x, float y, float z, int rot) {
		try {
			return (m2 * x) + (m6 * y) + (m10 * z) + m14;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.at(" + ')');
		}
	}

	public static float transformZStatic(Mat4 matrix, float x, float y, float z) {
		return (matrix.m2 * x) + (matrix.m6 * y) + (matrix.m10 * z) + matrix.m14;
	}

	/**
	 * Applies the matrix to (x, y, z, 1), divides by the resulting w and returns a Vector3 from
	 * Vector3.create. Example: with m11 = 1, m15 = 0 and identity otherwise, (2, 4, 2) has w = 2
	 * and maps to (1, 2, 1); a w of zero gives Infinity or NaN rather than an exception.
	 */
	public Vector3 projectPointW(float x, float y, float z, short rot) {
		try {
			// Holds the reciprocal of w, so the three components below are multiplied by it.
			float w = 1.0F / ((m3 * x) + (m7 * y) + (z * m11) + m15);

			float xr = (m12 + (m4 * y + x * m0 + m8 * z)) * w;
			float yr = (m5 * y + x * m1 + m9 * z + m13) * w;
			float zr = (m10 * z + (x * m2 + m6 * y) + m14) * w;

			return Vector3.create(xr, yr, zr);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.an(" + ')');
		}
	}

	/**
	 * Same projection as projectPointW on src.
	 */
	public static Vector3 projectPointStatic(Mat4 src, float x, float y, float z, short rot) {
		if(src == null) {
			src.projectPointW(x, x, x, rot);
		}

		try {
			float w = 1.0F / ((src.m3 * x) + (src.m7 * y) + (z * src.m11) + src.m15);

			float xr = (src.m12 + (src.m4 * y + x * src.m0 + src.m8 * z)) * w;
			float yr = (src.m5 * y + x * src.m1 + src.m9 * z + src.m13) * w;
			float zr = (src.m10 * z + (x * src.m2 + src.m6 * y) + src.m14) * w;

			return Vector3.create(xr, yr, zr);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.an(" + ')');
		}
	}

	/**
	 * Same projection as projectPointW without wrapping.
	 */
	public Vector3 projectPoint(float x, float y, float z) {
		float w = 1.0F / ((m3 * x) + (m7 * y) + (z * m11) + m15);

		float xr = (m12 + (m4 * y + x * m0 + m8 * z)) * w;
		float yr = (m5 * y + x * m1 + m9 * z + m13) * w;
		float zr = (m10 * z + (x * m2 + m6 * y) + m14) * w;

		return Vector3.create(xr, yr, zr);
	}

	public Vector3 projectPointAlt(float x, float y, float z) {
		float w = 1.0F / ((m3 * x) + (m7 * y) + (z * m11) + m15);

		float xr = (m12 + (m4 * y + x * m0 + m8 * z)) * w;
		float yr = (m5 * y + x * m1 + m9 * z + m13) * w;
		float zr = (m10 * z + (x * m2 + m6 * y) + m14) * w;

		return Vector3.create(xr, yr, zr);
	}

	/**
	 * Normal case: angles[1] = −asin(m2), angles[0] = atan2(m6, m10) and angles[2] = atan2(m1,
	 * m0); dividing both atan2 arguments by the same positive cosine leaves each angle unchanged,
	 * and the identity gives (0, 0, 0). rot must be 1895532594 whenever m2 < 0.999, or the call
	 * fails with a wrapped IllegalStateException.
	 */
	public static float[] toEulerAngles(Mat4 matrix, int rot) {
		if(matrix == null) {
			matrix.toEulerAnglesX(rot);
		}
		try {
			float[] angles = new float[3];

			// The two tests keep |m2| under 0.999, so asin is defined and cos(angles[1]) is well
			// away from zero before being used as a divisor.
			if (matrix.m2 < 0.999) {
				if (rot != 1895532594) {
					throw new IllegalStateException();
				}
				if (matrix.m2 > -0.999) {
					if (rot != 1895532594) {
						throw new IllegalStateException();
					}
					angles[1] = -(float) Math.asin(matrix.m2);
					double cosA = Math.cos(angles[1]);
					angles[0] = (float) Math.atan2(matrix.m6 / cosA, matrix.m10 / cosA);
					angles[2] = (float) Math.atan2(matrix.m1 / cosA, matrix.m0 / cosA);
					return angles;
				}
			}

			// Case |m2| ≥ 0.999: angles[0] is pinned to 0, angles[1] = atan2(m2, 0) is π/2 for
			// positive m2 and −π/2 for negative, and angles[2] is read from m9 and m5 instead. A
			// NaN m2 fails both tests and lands here too.
			angles[0] = 0f;
			angles[1] = (float) Math.atan2(matrix.m2, 0.0);
			angles[2] = (float) Math.atan2(-matrix.m9, matrix.m5);

			return angles;
		} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "rf.af(" + ')');
		}
	}

	/**
	 * Same branch shape and rot rule as toEulerAngles, but it tests m6 and m12 and reads m1, m5,
	 * m4, m3 and m11.
	 */
	float[] toEulerAnglesX(int rot) {
		try {
			float[] angles = new float[3];

			if (m6 < 0.999) {
				if (rot != 1895532594) {
					throw new IllegalStateException();
				}
				if (m12 > -0.999) {
					if (rot != 1895532594) {
						throw new IllegalStateException();
					}
					angles[1] = -(float) Math.asin(m1);
					double cosA = Math.cos(angles[1]);
					angles[0] = (float) Math.atan2(m5 / cosA, m1 / cosA);
					angles[2] = (float) Math.atan2(m1 / cosA, m4 / cosA);
					return angles;
				}
			}

			angles[0] = 0f;
			angles[1] = (float) Math.atan2(m3, 0.0);
			angles[2] = (float) Math.atan2(-m11, m5);

			return angles;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.af(" + ')');
		}
	}

	/**
	 * Same extraction as toEulerAngles without the rot checks or wrapping.
	 */
	public static float[] extractEulerAngles(Mat4 matrix) {
		if(matrix == null) {
			return matrix.toEulerAnglesPrivate();
		}

		float[] angles = new float[3];

		if (matrix.m2 < 0.999 && matrix.m2 > -0.999) {
			angles[1] = -(float) Math.asin(matrix.m2);
			double cosA = Math.cos(angles[1]);
			angles[0] = (float) Math.atan2(matrix.m6 / cosA, matrix.m10 / cosA);
			angles[2] = (float) Math.atan2(matrix.m1 / cosA, matrix.m0 / cosA);
		} else {
			angles[0] = 0f;
			angles[1] = (float) Math.atan2(matrix.m2, 0.0);
			angles[2] = (float) Math.atan2(-matrix.m9, matrix.m5);
		}

		return angles;
	}

	/**
	 * Same extraction as extractEulerAngles on this matrix.
	 */
	float[] toEulerAnglesPrivate() {
		float[] angles = new float[3];

		if (m2 < 0.999 && m2 > -0.999) {
			angles[1] = -(float) Math.asin(m2);
			double cosA = Math.cos(angles[1]);
			angles[0] = (float) Math.atan2(m6 / cosA, m10 / cosA);
			angles[2] = (float) Math.atan2(m1 / cosA, m0 / cosA);
		} else {
			angles[0] = 0f;
			angles[1] = (float) Math.atan2(m2, 0.0);
			angles[2] = (float) Math.atan2(-m9, m5);
		}

		return angles;
	}

	/**
	 * A second convention: angles[0] = −asin(m6), then angles[1] from m2 and m10 and angles[2]
	 * from m4 and m5. When |cos(angles[0])| is 0.005 or less it switches to one angle from m1 and
	 * m0, its sign set by the sign of m6, and sets angles[2] to 0.
	 */
	public float[] toEulerAnglesAlt() {
		float[] angles = new float[3];

		// Math.asin returns NaN when |m6| exceeds 1 through rounding; the cosine test is then
		// false, so the fallback runs with angles[0] left as NaN.
		angles[0] = (float) -Math.asin(m6);

		if (Math.abs(Math.cos(angles[0])) > 0.005) {
			angles[1] = (float) Math.atan2(m2, m10);
			angles[2] = (float) Math.atan2(m4, m5);
		} else {
			if (m6 < 0) {
				angles[1] = (float) Math.atan2(m1, m0);
			} else {
				angles[1] = (float) -Math.atan2(m1, m0);
			}

			angles[2] = 0;
		}

		return angles;
	}

	/**
	 * Same as toEulerAnglesAlt; in the fallback with m6 < 0, a rot of 10 or more fails with a
	 * wrapped IllegalStateException, while formatMatrixAlt passes 4 and formatMatrix and
	 * toDisplayString pass negative values.
	 */
	public float[] toEulerAnglesXyz(byte rot) {
		try {
			float[] angles = new float[3];

			angles[0] = (float) -Math.asin(m6);

			if (Math.abs(Math.cos(angles[0])) > 0.005) {
				angles[1] = (float) Math.atan2(m2, m10);
				angles[2] = (float) Math.atan2(m4, m5);
			} else {
				if (m6 < 0) {
					if (rot >= 10) {
						throw new IllegalStateException();
					}
					angles[1] = (float) Math.atan2(m1, m0);
				} else {
					angles[1] = (float) -Math.atan2(m1, m0);
				}

				angles[2] = 0;
			}

			return angles;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.ao(" + ')');
		}
	}

	/**
	 * True only for another Mat4 whose sixteen fields match under ==, via sameValues, so a matrix
	 * holding NaN is not elementsEqual to itself, unlike under equals.
	 */
	public boolean elementsEqual(Object obj) {
		if (obj instanceof Mat4) {
			Mat4 mat = (Mat4) obj;

			if (!sameValues(this, mat)) {
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Same test as elementsEqual with mat as the left operand.
	 */
	public static boolean elementsEqual(Mat4 mat, Object obj) {
			if (mat == null) {
				return mat.elementsEqualAlt(obj);
			}

			if (!(obj instanceof Mat4)) {
				return false;
			}

			Mat4 isMat = (Mat4) obj;

			if (!sameValues(mat, isMat)) {
				return false;
			}

			return true;
	}

	public boolean elementsEqualAlt(Object obj) {
		if (!(obj instanceof Mat4)) {
			return false;
		}

		Mat4 isMat = (Mat4) obj;

		if (!sameValues(this, isMat)) {
			return false;
		}

		return true;
	}

	/**
	 * Same test as elementsEqual with mat as the left operand.
	 */
	public static boolean elementsMatch(Mat4 mat, Object obj) {
		if (mat == null) {
			mat.releaseToPool();
		}

		if (!(obj instanceof Mat4)) {
			return false;
		}

		Mat4 isMat = (Mat4) obj;

		if (!sameValues(mat, isMat)) {
			return false;
		}

		return true;
	}

	/**
	 * Hashes the elements array as 31 + Arrays.hashCode(elements), not the fields, so it ignores
	 * changes to m0..m15 and need not agree with hashCode.
	 */
	public int elementHash() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(elements);
		return result;
	}

	/**
	 * Same value as elementHash.
	 */
	public int elementHashAlt() {
		int result = 1;
		result = 31 * result + Arrays.hashCode(elements);
		return result;
	}

	public int elementHashAlt2() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(elements);
		return result;
	}

	/**
	 * Prints four tab-separated values per line, each read from the field m(column + row·4).
	 * Entries with magnitude under EPSILON print as 0.0, so 0.00005 prints as 0.0.
	 */
	public String formatMatrix() {
		StringBuilder sb = new StringBuilder();

		this.toEulerAnglesXyz((byte) -118);
		Mat4.toEulerAngles(this, 1895532594);

		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				if (column > 0) {
					sb.append("\t");
				}

				// valueAt builds a fresh sixteen-entry copy per call, so one format allocates
				// sixteen arrays; printed line r holds m(4r) to m(4r+3), putting the translation
				// m12–m14 on the last line.
				float elem = valueAt(column + row * 4);

				// sqrt(elem·elem) is |elem|; a NaN entry fails the test and prints as NaN.
				if (Math.sqrt(elem * elem) < Mat4.EPSILON) {
					elem = 0f;
				}

				sb.append(elem);
			}

			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * Same text as formatMatrix for the same fields.
	 */
	public String formatMatrixAlt() {
		StringBuilder sb = new StringBuilder();

		this.toEulerAnglesXyz((byte) 4);
		Mat4.toEulerAngles(this, 1895532594);

		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				if (column > 0) {
					sb.append("\t");
				}

				float elem = valueAt(column + row * 4);

				if (Math.sqrt(elem * elem) < Mat4.EPSILON) {
					elem = 0f;
				}

				sb.append(elem);
			}

			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * Same text as formatMatrix, built from mat's fields.
	 */
	public static String toDisplayString(Mat4 mat) {
		if (mat == null) {
			mat.invertInPlace();
		}

		StringBuilder sb = new StringBuilder();

		mat.toEulerAnglesXyz((byte) -109);
		Mat4.toEulerAngles(mat, 1895532594);

		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				if (column > 0) {
					sb.append("\t");
				}

				float elem = mat.valueAt(column + row * 4);

				if (Math.sqrt(elem * elem) < Mat4.EPSILON) {
					elem = 0f;
				}

				sb.append(elem);
			}

			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * Copies the sixteen fields of matrix into this; the elements array is not copied.
	 */
	public void copyFrom(Mat4 matrix, int rot) {
		this.m0 = matrix.m0;
		this.m1 = matrix.m1;
		this.m2 = matrix.m2;
		this.m3 = matrix.m3;
		this.m4 = matrix.m4;
		this.m5 = matrix.m5;
		this.m6 = matrix.m6;
		this.m7 = matrix.m7;
		this.m8 = matrix.m8;
		this.m9 = matrix.m9;
		this.m10 = matrix.m10;
		this.m11 = matrix.m11;
		this.m12 = matrix.m12;
		this.m13 = matrix.m13;
		this.m14 = matrix.m14;
		this.m15 = matrix.m15;
	}

	/**
	 * Field-by-field copy from src into dst; copying a matrix onto itself leaves it unchanged,
	 * since each field receives its own value.
	 */
	public static void copyStatic(Mat4 dst, Mat4 src, int rot) {
		if (dst == null) {
			dst.copyFrom(dst, rot);
		}

		dst.m0 = src.m0;
		dst.m1 = src.m1;
		dst.m2 = src.m2;
		dst.m3 = src.m3;
		dst.m4 = src.m4;
		dst.m5 = src.m5;
		dst.m6 = src.m6;
		dst.m7 = src.m7;
		dst.m8 = src.m8;
		dst.m9 = src.m9;
		dst.m10 = src.m10;
		dst.m11 = src.m11;
		dst.m12 = src.m12;
		dst.m13 = src.m13;
		dst.m14 = src.m14;
		dst.m15 = src.m15;
	}

	/**
	 * Copies the elements array only, leaving m0..m15 untouched; both arrays need at least sixteen
	 * entries.
	 */
	public void copyElements(Mat4 matrix) {
		System.arraycopy(matrix.elements, 0, elements, 0, 16);
	}

	public void copyElementsAlt(Mat4 matrix) {
		System.arraycopy(matrix.elements, 0, elements, 0, 16);
	}

	public void copyElementsAlt2(Mat4 matrix) {
		System.arraycopy(matrix.elements, 0, elements, 0, 16);
	}

	/**
	 * dst must hold at least sixteen floats; entry i receives field mi, the indexing setValues and
	 * valueAt also use.
	 */
	public void getValues(float[] dst) {
		dst[0] = m0;
		dst[1] = m1;
		dst[2] = m2;
		dst[3] = m3;
		dst[4] = m4;
		dst[5] = m5;
		dst[6] = m6;
		dst[7] = m7;
		dst[8] = m8;
		dst[9] = m9;
		dst[10] = m10;
		dst[11] = m11;
		dst[12] = m12;
		dst[13] = m13;
		dst[14] = m14;
		dst[15] = m15;
	}

	/**
	 * Inverse of getValues: field mi takes src[i], so src needs at least sixteen entries.
	 */
	private void setValues(float[] src) {
		m0 = src[0];
		m1 = src[1];
		m2 = src[2];
		m3 = src[3];
		m4 = src[4];
		m5 = src[5];
		m6 = src[6];
		m7 = src[7];
		m8 = src[8];
		m9 = src[9];
		m10 = src[10];
		m11 = src[11];
		m12 = src[12];
		m13 = src[13];
		m14 = src[14];
		m15 = src[15];
	}

	/**
	 * Copies all sixteen fields into a new array to pick one; an index outside 0–15 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private float valueAt(int index) {
		float[] values = new float[16];
		getValues(values);
		return values[index];
	}

	/**
	 * Plain == on all sixteen pairs, so 0.0 matches -0.0 and NaN matches nothing.
	 */
	private static boolean sameValues(Mat4 a, Mat4 b) {
		return a.m0 == b.m0 && a.m1 == b.m1 && a.m2 == b.m2 && a.m3 == b.m3
			&& a.m4 == b.m4 && a.m5 == b.m5 && a.m6 == b.m6 && a.m7 == b.m7
			&& a.m8 == b.m8 && a.m9 == b.m9 && a.m10 == b.m10 && a.m11 == b.m11
			&& a.m12 == b.m12 && a.m13 == b.m13 && a.m14 == b.m14 && a.m15 == b.m15;
	}

	/**
	 * Returns this matrix to the pool through release.
	 */
	public void releaseToPool() {
		release(-1306757819);
	}

	/**
	 * Pushes this matrix onto the pool when the real count is below capacity and drops it silently
	 * when full. Release each instance at most once: the push does not look for duplicates, so a
	 * second release would let two later obtain calls return the same object.
	 */
	public void release(int rot){
		try {
			synchronized (pool) {
				if (poolCount * 184680741 >= poolCapacity * 453271465) {
					return;
				}
					// A rot of 327116723 aborts with a wrapped IllegalStateException;
					// releaseToPool passes a different value.
					if (rot == 327116723) {
						throw new IllegalStateException();
					}
					// poolCount is updated before the index is formed, and the slot written is the
					// updated real count minus one, the same slot position obtain reads.
					pool[(poolCount += 1878799021) * 184680741 - 1] = this;
			}
		} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "rf.ax(" + ')');
		}
	}

	/**
	 * Zeroes all sixteen fields through setZeroInPlace; the pool is not touched.
	 */
	public void releaseAlt() {
		setZeroInPlace(-581060039);
	}

	/**
	 * Returns angle − 512 + 2048 with no wrapping: 0 gives 1536 and 600 gives 2136, so callers
	 * needing 0–2047 must mask the result.
	 */
	public static int minusQuarterTurn(Heading heading, int angle) {
		if (heading == null) {
			heading.adjust(angle);
		}
		return angle - 512 + 2048;
	}

	// Turns the actor toward its target (or a pending orientation) and picks the matching turn animation.
	static final void updateFacing(AuthToken scene, LoadState actor, int cycle, int check) {
		// Every path that returns normally goes through ActorMotion.endFacingUpdate with the same scene,
		// actor and cycle as the call above. Any new early return must do the same.
		ActorMotion.beginFacingUpdate(scene, actor, cycle);
		// A RuntimeException below, including the IllegalStateException throws, leaves through the
		// catch without reaching endFacingUpdate.
		try {
			// The first phase runs only when the actor's target, read through its multiplier, is
			// not -1; it recomputes orientation from where the target stands.
			if (-1 != 1522989067 * actor.targetIndex) {
				if (check <= -2105448726) {
					ActorMotion.endFacingUpdate(scene, actor, cycle);
					return;
				}
				// Target values below 65536 are looked up in the scene's npcTable; values at or
				// above it have 65536 subtracted and go to playerTable, so 65541 names player 5.
				int highIndexBase = 65536;
				LoadState target;
				AuthToken targetScene;
				if (1522989067 * actor.targetIndex < highIndexBase) {
					// The scene found with the target is kept in targetScene because both
					// positions must be brought into one coordinate space below.
					targetScene = SearchUtil.findVisibleMatch(actor.targetIndex * 1522989067, client.viewManager);
					target = (LoadState) EntityCache.findLink(targetScene.npcTable, actor.targetIndex * 1522989067);
				} else {
					int index = 1522989067 * actor.targetIndex - highIndexBase;
					targetScene = PlayerSync.findPlayerInView(index, client.viewManager, -424841541);
					target = (LoadState) EntityCache.findLink(targetScene.playerTable, index);
				}
				if (null != target) {
					if (check <= -2105448726) {
						throw new IllegalStateException();
					}
					// Positions are taken on the x–z plane with y fixed at 0; only the horizontal
					// offset is used for facing.
					Vector3 from = Vector3.create((float) (actor.x * -57431313), 0.0F, (float) (-1226890569 * actor.z));
					Vector3 to;
					// Scenes are compared by id. When they differ the target's position is
					// converted: with the actor's id at -1, only toParentCoords of the target
					// scene's model; with the target's id at -1, only Helper.toLocalCoords into
					// the actor's scene; otherwise both, target scene to parent and then parent to
					// the actor's scene.
					if (scene.id * 1556374901 != 1556374901 * targetScene.id) {
						if (-1 == scene.id * 1556374901) {
							to = ((WorldEntity) AuthToken.mainView.worldEntities.getLink(targetScene.id * 1556374901)).model
									.toParentCoords(target.x * -57431313, target.z * -1226890569, -954271578);
						} else if (-1 == 1556374901 * targetScene.id) {
							if (check <= -2105448726) {
								throw new IllegalStateException();
							}
							to = Helper.toLocalCoords(((WorldEntity) AuthToken.mainView.worldEntities.getLink(1556374901 * scene.id)).model,
									target.x * -57431313, -1226890569 * target.z, (byte) 1);
						} else {
							Helper targetSubScene = ((WorldEntity) AuthToken.mainView.worldEntities.getLink(1556374901 * targetScene.id)).model;
							Helper ownSubScene = ((WorldEntity) AuthToken.mainView.worldEntities.getLink(1556374901 * scene.id)).model;
							Vector3 parentPos = targetSubScene.toParentCoords(target.x * -57431313, target.z * -1226890569, -1295849182);
							// The intermediate parentPos is truncated to int for toLocalCoords and
							// released once used.
							to = Helper.toLocalCoords(ownSubScene, (int) parentPos.x, (int) parentPos.z, (byte) 1);
							parentPos.release(-2128871023);
						}
					} else {
						to = Vector3.create((float) (target.x * -57431313), 0.0F, (float) (target.z * -1226890569));
					}
					// Deltas run from the target toward the actor and are truncated to int; when
					// both are zero the two share a spot, no direction can be derived and
					// orientation is left as it was.
					int deltaX = (int) (from.x - to.x);
					int deltaZ = (int) (from.z - to.z);
					if (0 == deltaX) {
						if (check <= -2105448726) {
							throw new IllegalStateException();
						}
						if (deltaZ != 0) {
							if (check <= -2105448726) {
								throw new IllegalStateException();
							}
							actor.orientation = Angles.fromDelta(deltaX, deltaZ, 1183060743) * 1288584319;
						}
					} else {
						actor.orientation = Angles.fromDelta(deltaX, deltaZ, 1183060743) * 1288584319;
					}
					// Both vectors are released after use; neither is referenced afterwards.
					from.release(-2033895906);
					to.release(-1536004231);
				} else if (actor.resetTargetWhenFacing) {
					if (check <= -2105448726) {
						throw new IllegalStateException();
					}
					// A missing target with resetTargetWhenFacing set clears the target at once,
					// calls updateTarget(-1) and clears the flag so this happens one time.
					actor.targetIndex = -1996346275;
					actor.updateTarget(-1);
					actor.resetTargetWhenFacing = false;
				}
			}
			// Pending orientation is skipped while the actor has path steps left and pathDelay is
			// zero or less; otherwise a pending value other than -1 becomes the orientation, and
			// finishOrientation runs whenever this block is not skipped.
			applyPending: {
				if (actor.pathLength * -859513317 != 0) {
					if (actor.pathDelay * 1659515619 <= 0) {
						break applyPending;
					}
					if (check <= -2105448726) {
						throw new IllegalStateException();
					}
				}
				int pending = -1;
				if (actor.pendingOrientation * 557661907 != -1) {
					if (check <= -2105448726) {
						throw new IllegalStateException();
					}
					pending = actor.pendingOrientation * 557661907;
				}
				if (-1 != pending) {
					if (check <= -2105448726) {
						throw new IllegalStateException();
					}
					actor.orientation = pending * 1288584319;
					// With snapOrientation set, rotation is assigned from orientation at once, the
					// same assignment the turning step uses when it snaps.
					if (actor.snapOrientation) {
						actor.rotation = 251124577 * actor.orientation;
					}
				}
				ActorMotion.finishOrientation(actor, (byte) 115);
			}
			// Angles wrap modulo 2048: delta is orientation minus rotation masked with 0x7ff into
			// 0–2047, so a rotation 10 ahead of orientation gives 2038 rather than -10.
			int delta = -1312455809 * actor.orientation - -1517311265 * actor.rotation & 0x7ff;
			if (delta != 0) {
				if (check <= -2105448726) {
					ActorMotion.endFacingUpdate(scene, actor, cycle);
					return;
				}
				// turnTicks advances on each call that still has a nonzero delta; the 25-tick test
				// below reads it.
				actor.turnTicks += 1078310357;
				int direction;
				// Above 1024 the shorter way round is negative, so direction becomes -1; exactly
				// 1024 turns positive.
				if (delta > 1024) {
					if (check <= -2105448726) {
						ActorMotion.endFacingUpdate(scene, actor, cycle);
						return;
					}
					direction = -1;
				} else {
					direction = 1;
				}
				// Steps rotation by one turn speed in the chosen direction before deciding whether
				// to snap.
				actor.rotation += -663842529 * (actor.turnSpeed * 2067373969 * direction);
				int turning = 1;
				// Snap rules with turn speed 32: delta 20 is under one step and snaps; delta 2030
				// exceeds 2048 − 32 = 2016, less than a step the other way, and snaps; delta 500
				// keeps the step and turning stays 1.
				if (delta >= 2067373969 * actor.turnSpeed) {
					if (check <= -2105448726) {
						throw new IllegalStateException();
					}
					if (delta > 2048 - 2067373969 * actor.turnSpeed) {
						if (check <= -2105448726) {
							ActorMotion.endFacingUpdate(scene, actor, cycle);
							return;
						}
						actor.rotation = 251124577 * actor.orientation;
						turning = 0;
					}
				} else {
					actor.rotation = 251124577 * actor.orientation;
					turning = 0;
				}
				chooseAnimation: {
					// A turn animation is considered only when the turn speed is positive and the
					// current pose animation is the idle one; while turnTicks is 25 or less and
					// this call's turn has snapped, no animation is set.
					if (2067373969 * actor.turnSpeed > 0 && actor.getPoseAnimation((byte) 0) == actor.idleAnimation * -1804262973) {
						if (-1790583939 * actor.turnTicks <= 25) {
							if (check <= -2105448726) {
								throw new IllegalStateException();
							}
							if (turning == 0) {
								break chooseAnimation;
							}
							if (check <= -2105448726) {
								throw new IllegalStateException();
							}
						}
						// A left turn uses turnLeftAnimation when it is set; a right turn uses
						// turnRightAnimation or, when that is -1, the general turnAnimation, which
						// also covers a left turn with no left animation.
						if (direction == -1 && -1 != 908047871 * actor.turnLeftAnimation) {
							if (check <= -2105448726) {
								throw new IllegalStateException();
							}
							ActorMotion.setTurnAnimation(actor, 908047871 * actor.turnLeftAnimation, -87198743);
						} else if (direction == 1) {
							if (check <= -2105448726) {
								ActorMotion.endFacingUpdate(scene, actor, cycle);
								return;
							}
							if (actor.turnRightAnimation * 266557333 != -1) {
								if (check <= -2105448726) {
									ActorMotion.endFacingUpdate(scene, actor, cycle);
									return;
								}
								ActorMotion.setTurnAnimation(actor, actor.turnRightAnimation * 266557333, -1513697033);
							} else {
								ActorMotion.setTurnAnimation(actor, actor.turnAnimation * -355125629, 427811900);
							}
						} else {
							ActorMotion.setTurnAnimation(actor, actor.turnAnimation * -355125629, 427811900);
						}
					}
				}
				// Wraps rotation back into 0–2047 after the step, so 2040 plus a step of 32 ends
				// as 24.
				actor.rotation = -663842529 * (actor.rotation * -1517311265 & 0x7ff);
			} else {
				// Already facing: a flagged target reset happens here as well, and turnTicks
				// restarts at 0 so the next turn counts its ticks afresh.
				if (actor.resetTargetWhenFacing) {
					actor.targetIndex = -1996346275;
					actor.updateTarget(-1);
					actor.resetTargetWhenFacing = false;
				}
				actor.turnTicks = 0;
			}
			// afterTurn runs on both the turning and the already-facing paths, just before the
			// closing endFacingUpdate.
			ActorMotion.afterTurn(scene, actor, (byte) -112);
			ActorMotion.endFacingUpdate(scene, actor, cycle);
			return;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rf.hw(" + ')');
		}
	}
}
