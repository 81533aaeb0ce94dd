/*
 * Checks Mat4 as read from an AbstractBuffer, either as sixteen big-endian floats or in the
 * compact layout of short angles and translation. It then tests the matrix as a point transform, a
 * product, an inverse, and a pooled object that obtain hands out again after release.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class Mat4Test {

	static AbstractBuffer floats(float... values) {
		// Four bytes per float, written as raw int bits so that Mat4 reads them back as floats.
		AbstractBuffer buffer = new AbstractBuffer(values.length * 4);
		for (float value : values) {
			buffer.writeIntBe(Float.floatToIntBits(value));
		}
		buffer.setPosition(0);
		return buffer;
	}

	static float[] apply(Mat4 matrix, float x, float y, float z) {
		float[] point = new float[3];
		matrix.transformPoint(x, y, z, point, (byte) 0);
		return point;
	}

	@Test
	void matrixReadFromBufferMultipliesAndInverts() {
		// Sixteen floats, column by column: scale (2, 4, 8), then translate by (5, 6, 7).
		Mat4 matrix = new Mat4(floats(2, 0, 0, 0, 0, 4, 0, 0, 0, 0, 8, 0, 5, 6, 7, 1), false);
		// Each coordinate is scaled, then translated: 1 * 2 + 5, 1 * 4 + 6 and 1 * 8 + 7.
		assertArrayEquals(new float[] {7, 10, 15}, apply(matrix, 1, 1, 1));

		Mat4 inverse = new Mat4(matrix);
		inverse.invert();
		assertArrayEquals(new float[] {1, 1, 1}, apply(inverse, 7, 10, 15));
		Mat4 product = new Mat4(matrix);
		product.multiply(inverse);
		assertEquals(new Mat4(), product);

		// this.multiply(m) transforms by this first: the translation gets scaled, not the reverse.
		Mat4 scale = new Mat4(floats(2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 1), false);
		Mat4 translate = new Mat4(floats(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 5, 0, 0, 1), false);
		translate.multiplyBy(scale);
		assertArrayEquals(new float[] {10, 0, 0}, apply(translate, 0, 0, 0));
	}

	@Test
	void compactLayoutReadsAnglesAndTranslation() {
		AbstractBuffer buffer = new AbstractBuffer(12);
		buffer.writeShortBe(0);
		buffer.writeShortBe(0);
		// A quarter turn about z in 2048ths of a turn, then the translation.
		buffer.writeShortBe(512);
		buffer.writeShortBe(10);
		buffer.writeShortBe(-20);
		buffer.writeShortBe(30);
		buffer.setPosition(0);
		Mat4 matrix = new Mat4(buffer, true);
		// The quarter turn takes (1, 0, 0) to (0, 1, 0), and the translation moves that to (10,
		// -19, 30); the tolerance absorbs float error in the rotation.
		assertArrayEquals(new float[] {10, -19, 30}, apply(matrix, 1, 0, 0), 1e-5f);
	}

	@Test
	void releasedMatrixIsHandedOutAgainAsIdentity() {
		Mat4 matrix = Mat4.obtain();
		matrix.m12 = 3;
		matrix.release(0);
		Mat4 again = Mat4.obtain();
		assertSame(matrix, again);
		assertEquals(new Mat4(), again);
	}
}
