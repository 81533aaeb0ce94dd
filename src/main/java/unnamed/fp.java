package unnamed;

/**
 * An animation track: one curve sampled at every whole frame from its first key to its last, so
 * playback reads a value instead of solving the curve. Frames outside that range ask the curve.
 */
public class fp {
	final AnimationCurve curve;
	final int firstFrame;
	final float[] values;

	fp(AnimationCurve curve) {
		this.curve = curve;
		this.firstFrame = curve.firstFrame();
		// One slot per whole frame with both ends included, so keys at frames 3 and 7 give 5
		// values, for frames 3 to 7.
		this.values = new float[curve.lastFrame() - this.firstFrame + 1];
		for (int frame = 0; frame < this.values.length; frame++) {
			this.values[frame] = curve.evaluate((float) (this.firstFrame + frame));
		}
	}

	float evaluate(int frame, int guard) {
		int index = frame - this.firstFrame;
		if (index >= 0 && index < this.values.length) {
			return this.values[index];
		}
		return this.curve.evaluate((float) frame);
	}
}
