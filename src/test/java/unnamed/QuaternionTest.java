/*
 * Checks Quaternion by turning points through a Mat4 built from it, and through Vector3.transform.
 * A product applies its first factor first. A released quaternion is handed out again, reset to
 * identity.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class QuaternionTest {

	static final float QUARTER_TURN = (float) (Math.PI / 2);

	static float[] rotate(Quaternion rotation, float x, float y, float z) {
		Mat4 matrix = new Mat4();
		matrix.setFromQuaternion(rotation);
		float[] point = new float[3];
		// transformPoint writes the turned point into the given array.
		matrix.transformPoint(x, y, z, point, (byte) 0);
		return point;
	}

	@Test
	void axisAngleRotatesAndProductsApplyTheFirstFactorFirst() {
		Quaternion aboutZ = Quaternion.obtain();
		aboutZ.setAxisAngle(0.0F, 0.0F, 1.0F, QUARTER_TURN);
		// A quarter turn about z takes the x axis (1, 0, 0) to the y axis (0, 1, 0).
		assertArrayEquals(new float[] {0, 1, 0}, rotate(aboutZ, 1, 0, 0), 1e-6f);

		Quaternion aboutX = Quaternion.obtain();
		aboutX.setAxisAngle(1.0F, 0.0F, 0.0F, QUARTER_TURN);
		// As Animation builds a bone's rotation: z, then x.
		Quaternion combined = Quaternion.obtain();
		combined.multiply(aboutZ, 0);
		combined.multiply(aboutX, 0);
		// The z turn takes (1, 0, 0) to (0, 1, 0), and the x turn then takes that to (0, 0, 1).
		assertArrayEquals(new float[] {0, 0, 1}, rotate(combined, 1, 0, 0), 1e-6f);

		Vector3 vector = Vector3.create(1.0F, 0.0F, 0.0F);
		vector.transform(combined);
		assertArrayEquals(new float[] {0, 0, 1}, new float[] {vector.x, vector.y, vector.z}, 1e-6f);
	}

	@Test
	void releasedQuaternionIsHandedOutAgainAsIdentity() {
		Quaternion rotation = Quaternion.obtain();
		rotation.setAxisAngle(0.0F, 1.0F, 0.0F, QUARTER_TURN);
		rotation.releaseToPool((byte) 0);
		Quaternion again = Quaternion.obtain();
		// obtain returns the instance just released, reset to equal a new Quaternion.
		assertSame(rotation, again);
		assertEquals(new Quaternion(), again);
	}
}
