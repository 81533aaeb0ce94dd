package unnamed;

/**
 * Turns the bindings start (inclusive) to end (exclusive) into tracks, on the animation's
 * executor: bone curves go to primaryTracks and the others to secondaryTracks, at the target's
 * slot for the component. A component with no slot in its target's track array is dropped.
 */
public class CurveDecodeTask implements Runnable {
	final Animation animation;
	final int start;
	final int end;
	final CurveBinding[] bindings;

	CurveDecodeTask(Animation animation, int start, int end, CurveBinding[] bindings) {
		this.animation = animation;
		this.start = start;
		this.end = end;
		this.bindings = bindings;
	}

	@Override
	public void run() {
		// Within one task, a later binding for the same slot overwrites an earlier one.
		for (int index = this.start; index < this.end; index++) {
			CurveBinding binding = this.bindings[index];
			fp[][] tracks = binding.type == TransformType.BONE ? this.animation.primaryTracks : this.animation.secondaryTracks;
			fp[] targetTracks = tracks[binding.target];
			// A null target array, or a slot past its end, is skipped without throwing.
			if (targetTracks != null && binding.component.slot < targetTracks.length) {
				// Each binding gets its own new fp, made from its curve.
				targetTracks[binding.component.slot] = new fp(binding.curve);
			}
		}
	}
}
