package unnamed;

import java.util.function.DoubleUnaryOperator;

/**
 * An easing step that can be marked done, and the evaluation of an easing curve from Curves.
 */
public class Easing {
	boolean done;

	/**
	 * The curve's eased value for counter out of max steps.
	 */
	static double evaluate(int counter, int max, DoubleUnaryOperator curve, int guard) {
		return curve.applyAsDouble((double) counter / (double) max);
	}

	void writeTo(AbstractBuffer buffer) {
		buffer.writeByte(this.done ? 1 : 0, 0);
	}
}
