package unnamed;

/**
 * One segment of an animation curve: a cubic Bézier from start to end on the time axis, kept as
 * the polynomial coefficients of x(t) and y(t) (c0 + c1 t + c2 t^2 + c3 t^3), or a straight line
 * when linear is set. samples caches y at evenly spaced times when the segment was baked; size is
 * stored encoded.
 */
public class CurveSegment {
	/**
	 * The segment spans start to end on the time axis; the coefficients describe the curve within
	 * that span.
	 */
	float start;
	float end;
	boolean linear;
	float c0x;
	float c1x;
	float c2x;
	float c3x;
	float c0y;
	float c1y;
	float c2y;
	float c3y;
	float[] samples;
	/**
	 * Kept encoded, so it cannot be used directly as a plain count.
	 */
	int size;
}
