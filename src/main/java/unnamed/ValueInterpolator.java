/*
 * Interpolates three values, x, y and a scalar, between a start and an end, using timing held by
 * BaseInterpolator. The constructor stores each endpoint multiplied by its own constant, and each
 * accessor reads it back through a second constant. Each accessor then takes the progress t from
 * Sized.getValueOf and returns start plus t times (end minus start), rounded to an int.
 */
package unnamed;

public class ValueInterpolator extends BaseInterpolator {

	int startX;
	int endY;
	int startScalar;
	int endX;
	int startY;
	int endScalar;

	/**
	 * startDelay and duration go to BaseInterpolator; the six endpoints are kept only in their
	 * scaled form.
	 */
	public ValueInterpolator(int startX, int startY, int startScalar, int endX, int endY, int endScalar, int startDelay, int duration) {
		super(startDelay, duration);
		this.startX = 0;
		this.startY = 0;
		this.startScalar = 0;
		this.endX = 0;
		this.endY = 0;
		this.endScalar = 0;
		this.startX = startX * 1760205961;
		this.startY = startY * -1553223287;
		this.startScalar = startScalar * 923725715;
		this.endX = endX * 916049021;
		this.endY = endY * 707575227;
		this.endScalar = endScalar * 144614235;
	}

	@Override
	public int computeX() {
		double t = Sized.getValueOf(this, (byte) -18);
		// Linear interpolation: with a start of 10, an end of 20 and t = 0.25, this gives
		// round(12.5) = 13. Math.round rounds halves upward, so -2.5 becomes -2. A t outside 0..1
		// extrapolates past the endpoints.
		return (int) Math.round(t * (endX * 1336872149 - startX * 2079300025) + startX * 2079300025);
	}

	@Override
	public int evaluateX() {
		double t = Sized.getValueOf(this, (byte) -109);
		return (int) Math.round(t * (endX * 1336872149 - startX * 2079300025) + startX * 2079300025);
	}

	/**
	 * The int argument is ignored, and failures are rethrown through ExceptionWrapper. yAt and xAt
	 * follow the same pattern.
	 */
	@Override
	public int scalarAt(int dummy) {
		try {
			double t = Sized.getValueOf(this, (byte) -16);
			return (int) Math.round(t * (endScalar * -882322221 - startScalar * 1912243867) + startScalar * 1912243867);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vt.ah(" + ')');
		}
	}

	@Override
	public int computeY() {
		double t = Sized.getValueOf(this, (byte) -7);
		// Same formula, applied to the y endpoints.
		return (int) Math.round(t * (endY * 1936031603 - startY * -1520560967) + startY * -1520560967);
	}

	@Override
	public int evaluateY() {
		double t = Sized.getValueOf(this, (byte) -83);
		return (int) Math.round(t * (endY * 1936031603 - startY * -1520560967) + startY * -1520560967);
	}

	@Override
	public int yAt(int dummy) {
		try {
			double t = Sized.getValueOf(this, (byte) -38);
			return (int) Math.round(t * (endY * 1936031603 - startY * -1520560967) + startY * -1520560967);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vt.ax(" + ')');
		}
	}

	@Override
	public int xAt(byte dummy) {
		try {
			double t = Sized.getValueOf(this, (byte) -34);
			return (int) Math.round(t * (endX * 1336872149 - startX * 2079300025) + startX * 2079300025);
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vt.ac(" + ')');
		}
	}

	@Override
	public int computeScalar() {
		double t = Sized.getValueOf(this, (byte) -67);
		return (int) Math.round(t * (endScalar * -882322221 - startScalar * 1912243867) + startScalar * 1912243867);
	}

	@Override
	public int evaluateScalar() {
		double t = Sized.getValueOf(this, (byte) -51);
		return (int) Math.round(t * (endScalar * -882322221 - startScalar * 1912243867) + startScalar * 1912243867);
	}
}
