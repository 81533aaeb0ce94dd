package unnamed;

/**
 * Real roots of polynomials, and the step of a seeded value generator.
 */
public class ArrayUtil2 {
	static final float EPSILON = 1.0E-5F;

	/**
	 * Finds the real roots of coeffs[0] + coeffs[1] x + ... + coeffs[degree] x^degree between lo and
	 * hi (each end counted only when its flag says so), writes them in increasing order into roots
	 * and returns how many there are. The roots of the derivative cut the range into pieces where
	 * the polynomial is monotonic, and each piece whose ends differ in sign is halved down to its
	 * root.
	 */
	static int findRoots(float[] coeffs, int degree, float lo, boolean loInclusive, float hi, boolean hiInclusive, float[] roots, int guard) {
		// Near-zero leading terms are dropped so the real degree is used: {1, 2, 0} is treated as
		// degree 1.
		while (degree > 0 && Math.abs(coeffs[degree]) < EPSILON) {
			--degree;
		}
		// A constant reports no roots, even when it is zero.
		if (degree <= 0) {
			return 0;
		}
		int count = 0;
		if (degree == 1) {
			// For example, {-6, 2} gives 3.
			float root = -coeffs[0] / coeffs[1];
			if (inRange(root, lo, loInclusive, hi, hiInclusive)) {
				roots[count++] = root;
			}
			return count;
		}
		float[] derivative = new float[degree];
		for (int i = 1; i <= degree; ++i) {
			// For example, {c0, c1, c2} becomes {c1, 2*c2}.
			derivative[i - 1] = coeffs[i] * i;
		}
		float[] turns = new float[degree + 1];
		// Turning points are searched strictly inside the range, so they come back in increasing
		// order and cut it into monotonic pieces.
		int turnCount = findRoots(derivative, degree - 1, lo, false, hi, false, turns, guard);
		float start = lo;
		for (int piece = 0; piece <= turnCount; ++piece) {
			// The last piece runs from the last turning point to hi.
			float end = piece < turnCount ? turns[piece] : hi;
			float root = rootBetween(coeffs, degree, start, end);
			// A root on a shared piece end can be found from both sides. It is kept once because
			// roots closer than EPSILON to the previous one are dropped.
			if (!Float.isNaN(root) && inRange(root, lo, loInclusive, hi, hiInclusive) && (count == 0 || root - roots[count - 1] > EPSILON)) {
				roots[count++] = root;
			}
			start = end;
		}
		return count;
	}

	static boolean inRange(float x, float lo, boolean loInclusive, float hi, boolean hiInclusive) {
		return (loInclusive ? x >= lo : x > lo) && (hiInclusive ? x <= hi : x < hi);
	}

	static float evaluate(float[] coeffs, int degree, float x) {
		float value = 0.0F;
		for (int i = degree; i >= 0; --i) {
			value = value * x + coeffs[i];
		}
		return value;
	}

	/**
	 * The root of a piece on which the polynomial is monotonic, or NaN when it has none there.
	 */
	static float rootBetween(float[] coeffs, int degree, float start, float end) {
		float startValue = evaluate(coeffs, degree, start);
		float endValue = evaluate(coeffs, degree, end);
		// An end within EPSILON of zero is taken as the root, and start is checked before end.
		if (Math.abs(startValue) < EPSILON) {
			return start;
		}
		if (Math.abs(endValue) < EPSILON) {
			return end;
		}
		// On a monotonic piece, the same sign at both ends means no root.
		if (startValue < 0.0F == endValue < 0.0F) {
			return Float.NaN;
		}
		// 64 halvings are more than float precision allows, so the interval has stopped shrinking
		// before the loop ends.
		for (int i = 0; i < 64; ++i) {
			float middle = (start + end) / 2.0F;
			float middleValue = evaluate(coeffs, degree, middle);
			// Keeps the half whose ends still differ in sign.
			if (middleValue < 0.0F == startValue < 0.0F) {
				start = middle;
				startValue = middleValue;
			} else {
				end = middle;
			}
		}
		return (start + end) / 2.0F;
	}

	/**
	 * Moves the generator's slot on one step: the value in the cursor is mixed with the seed and
	 * the slot's count, and the count goes up.
	 */
	static void advance(StateBlock block, int slot) {
		// The cursor's value is decoded with 1389445179 and stored back with -1863870221 after the
		// step.
		int value = block.cursor.value * 1389445179;
		// The 64-bit seed is folded to 32 bits by xoring its halves, and the slot's count is added
		// so that repeated steps differ.
		value = value * 1103515245 + 12345 + (int) (block.seed ^ block.seed >>> 32) + block.counters[slot];
		block.cursor.value = value * -1863870221;
		++block.counters[slot];
	}
}
