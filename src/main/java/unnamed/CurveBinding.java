package unnamed;

/**
 * A decoded curve of an animation and what it drives: the transform type, the component and the
 * target (a bone for BONE, a transform group otherwise).
 */
public class CurveBinding {
	final Animation animation;
	final AnimationCurve curve;
	final TransformType type;
	final CurveComponent component;
	/**
	 * A bone index when type is BONE, otherwise a transform group index.
	 */
	final int target;

	CurveBinding(Animation animation, AnimationCurve curve, TransformType type, CurveComponent component, int target) {
		this.animation = animation;
		this.curve = curve;
		this.type = type;
		this.component = component;
		this.target = target;
	}
}
