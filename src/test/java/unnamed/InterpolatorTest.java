package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class InterpolatorTest {

	/**
	 * x, y and the scalar, each through its three accessors.
	 */
	static int[] values(BaseInterpolator interpolator) {
		return new int[] {interpolator.computeX(), interpolator.evaluateX(), interpolator.xAt((byte) 0),
				interpolator.computeY(), interpolator.evaluateY(), interpolator.yAt(0),
				interpolator.computeScalar(), interpolator.evaluateScalar(), interpolator.scalarAt(0)};
	}

	static void step(Sized interpolator, int steps) {
		for (int i = 0; i < steps; i++) {
			interpolator.updateValue(48826174);
		}
	}

	@Test
	void valuesMoveFromStartToEndWithTheEasedProgress() {
		// (x, y, scalar) from (10, 20, 30) to (50, 60, 70) in four steps, linear.
		ValueInterpolator linear = new ValueInterpolator(10, 20, 30, 50, 60, 70, 4, 0);
		assertArrayEquals(new int[] {10, 10, 10, 20, 20, 20, 30, 30, 30}, values(linear));
		step(linear, 2);
		assertArrayEquals(new int[] {30, 30, 30, 40, 40, 40, 50, 50, 50}, values(linear));
		step(linear, 5);
		assertArrayEquals(new int[] {50, 50, 50, 60, 60, 60, 70, 70, 70}, values(linear));

		// Mode 4 eases in with t squared: halfway in time is a quarter of the way.
		ValueInterpolator eased = new ValueInterpolator(10, 20, 30, 50, 60, 70, 4, 4);
		step(eased, 2);
		assertEquals(0.25, Sized.getValueOf(eased, (byte) 0), 1e-9);
		assertArrayEquals(new int[] {20, 20, 20, 30, 30, 30, 40, 40, 40}, values(eased));
	}

	@Test
	void arcRunsAlongTheCircleThroughItsThreePoints() {
		// Start (100, 0), through (0, 100) to (-100, 0); the scalar goes from 8 to 16.
		Arc arc = new Arc(100, 0, 8, -100, 0, 16, 0, 100, 2, 0);
		assertArrayEquals(new int[] {100, 100, 100, 0, 0, 0, 8, 8, 8}, values(arc));
		step(arc, 1);
		assertArrayEquals(new int[] {0, 0, 0, 100, 100, 100, 12, 12, 12}, values(arc));
		step(arc, 1);
		assertArrayEquals(new int[] {-100, -100, -100, 0, 0, 0, 16, 16, 16}, values(arc));

		// Three points on a line give no circle: every point is the end point.
		Arc line = new Arc(0, 0, 0, 20, 20, 0, 10, 10, 2, 0);
		assertArrayEquals(new int[] {20, 20}, new int[] {line.computeX(), line.computeY()});

		// Two points on one row: the centre lies on the bisector that stands upright.
		Arc startRow = new Arc(0, 0, 0, 50, 50, 0, 100, 0, 2, 0);
		step(startRow, 2);
		assertArrayEquals(new int[] {50, 50}, new int[] {startRow.computeX(), startRow.computeY()});
		Arc endRow = new Arc(50, 50, 0, 0, 0, 0, 100, 0, 2, 0);
		assertArrayEquals(new int[] {50, 50}, new int[] {endRow.computeX(), endRow.computeY()});
	}
}
