package unnamed;

import java.util.function.DoubleUnaryOperator;

/**
 * The easing curves picked by a mode (0 to Sized.MAX_MODE). Each maps progress 0..1 to eased
 * progress, 0 at the start and 1 at the end. Mode 0 is linear; then come nine families, each as
 * ease-in, ease-out and ease-in-out: sine, quad, cubic, quart, quint, expo, circ, back, elastic.
 */
public class Curves {
	static final DoubleUnaryOperator[] TABLE = new DoubleUnaryOperator[28];

	static {
		TABLE[0] = t -> t;
		DoubleUnaryOperator[] in = {
			t -> 1.0 - Math.cos(t * Math.PI / 2.0),
			t -> t * t,
			t -> t * t * t,
			t -> t * t * t * t,
			t -> t * t * t * t * t,
			t -> t == 0.0 ? 0.0 : Math.pow(2.0, 10.0 * t - 10.0),
			t -> 1.0 - Math.sqrt(1.0 - t * t),
			t -> 2.70158 * t * t * t - 1.70158 * t * t,
			t -> t == 0.0 || t == 1.0 ? t : -Math.pow(2.0, 10.0 * t - 10.0) * Math.sin((t * 10.0 - 10.75) * (2.0 * Math.PI / 3.0)),
		};
		for (int family = 0; family < in.length; family++) {
			DoubleUnaryOperator easeIn = in[family];
			TABLE[1 + family * 3] = easeIn;
			TABLE[2 + family * 3] = t -> 1.0 - easeIn.applyAsDouble(1.0 - t);
			TABLE[3 + family * 3] = t -> t < 0.5 ? easeIn.applyAsDouble(2.0 * t) / 2.0 : 1.0 - easeIn.applyAsDouble(2.0 - 2.0 * t) / 2.0;
		}
	}
}
