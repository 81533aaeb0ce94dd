package unnamed;

/**
 * How a value moves towards its target over time: linear (0), then ten easing families (sine,
 * quad, cubic, quart, quint, expo, circ, back, elastic, bounce), each in its in, out and in-out
 * forms. Definitions refer to a mode by its index in VALUES.
 */
public class SoundMode {

	/**
	 * Linear plus ten families in three forms each makes 1 + 10 × 3 = 31 modes, with ids 0 to 30.
	 */
	public static final SoundMode[] VALUES = new SoundMode[31];
	public static final SoundMode DEFAULT;

	static {
		for (int i = 0; i < VALUES.length; ++i) {
			// Each mode's id equals its index, so VALUES[id] finds it again.
			VALUES[i] = new SoundMode(i);
		}
		DEFAULT = VALUES[0];
	}

	final int id;

	SoundMode(int id) {
		this.id = id;
	}
}
