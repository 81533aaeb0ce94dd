package unnamed;

/**
 * One sound playing from its samples: the position among them (in 1/256 of a sample), the step per
 * output sample, the volume, the pan, the loops left over the sound's loop range, and a ramp that
 * moves the volume to a target over a number of output samples. Also carries the fade its owner
 * drives: from current to target over duration milliseconds from startTime along the curve of mode.
 */
public class SoundInstance extends LinkedNode2 {
	static final int CENTRE_PAN = 8192;
	SoundSource source;
	int position;
	int rate;
	int volume;
	int pan;
	int loops;
	int rampSteps;
	int rampStep;
	int rampTarget;
	int current;
	int target;
	int duration;
	SoundMode mode;
	long startTime;
	boolean fadingOut;

	SoundInstance(SoundSource source, int rate, int volume, int pan) {
		this.source = source;
		this.rate = rate;
		this.volume = volume;
		this.pan = pan;
		this.position = 0;
	}

	/**
	 * rate is the pitch in percent of the sound's own; volume is 0 to 255. Null when the sound has
	 * no samples.
	 */
	static SoundInstance create(SoundSource source, int rate, int volume) {
		if (source.samples == null || source.samples.length == 0) {
			return null;
		}
		// The step in 1/256 of a sample. A 22050 Hz sound at 100% into 44100 Hz gives 22050 * 256
		// * 100 / (100 * 44100) = 128, half a sample per output sample. Longs keep the product
		// from overflowing. Volume 255 becomes 255 << 6 = 16320.
		return new SoundInstance(source, (int) ((long) source.sampleRate * 256L * rate / (100L * (Toggle.sampleRate * 1442950333))), volume << 6, CENTRE_PAN);
	}

	/**
	 * rate is the step per output sample in 1/256 of a sample, volume the raw volume (255 << 6 is
	 * full).
	 */
	static SoundInstance create(SoundSource source, int rate, int volume, int pan) {
		if (source.samples == null || source.samples.length == 0) {
			return null;
		}
		return new SoundInstance(source, rate, volume, pan);
	}

	/**
	 * How many more times the loop range plays again once the loop end is reached; -1 forever.
	 */
	void setLoops(int loops) {
		this.loops = loops;
	}

	int readCount() {
		return this.loops;
	}

	/**
	 * Back to the first sample.
	 */
	void start() {
		// Playing in reverse starts at the last 1/256 step of the last sample.
		this.position = this.rate < 0 ? (this.source.samples.length << 8) - 1 : 0;
	}

	void setRate(int rate) {
		// The new speed keeps the current direction.
		this.rate = this.rate < 0 ? -rate : rate;
	}

	void setReverse(boolean reverse) {
		// Flips only when the requested direction differs from the current one.
		if (reverse != this.rate < 0) {
			this.rate = -this.rate;
		}
	}

	/**
	 * The position in 1/256 of a sample.
	 */
	void setPosition(int position) {
		this.position = position;
	}

	void setGain(int volume) {
		this.volume = volume;
		// A direct volume cancels any ramp.
		this.rampSteps = 0;
	}

	/**
	 * The volume in the units of create(source, rate, volume).
	 */
	int getValue() {
		return this.volume >> 6;
	}

	void setValue(int value) {
		this.setGain(value << 6);
	}

	/**
	 * Moves the volume to volume over steps output samples, and the pan at once.
	 */
	void fadeTo(int steps, int volume, int pan) {
		this.pan = pan;
		if (steps <= 0) {
			this.setGain(volume);
		} else {
			this.rampTarget = volume;
			this.rampSteps = steps;
			// Integer division; the final step snaps to the target. From 0 to 1000 over 3 steps,
			// the step is 333: 999, then 1000.
			this.rampStep = (volume - this.volume) / steps;
		}
	}

	void fadeOut(int steps) {
		this.fadeTo(steps, 0, this.pan);
		// Set after fadeTo, whose setGain path does not clear it.
		this.fadingOut = true;
	}

	/**
	 * True once the last sample has played with no loop left, or a fade out has reached 0. A volume
	 * of 0 otherwise is silence for now, as a voice that fades in starts.
	 */
	boolean isFinished() {
		// Only once the ramp has ended, so a fade out mid-way is not finished.
		if (this.fadingOut && this.volume <= 0 && this.rampSteps == 0) {
			return true;
		}
		return this.loops == 0 && (this.rate >= 0 ? this.position >= this.source.samples.length << 8 : this.position < 0);
	}

	boolean isActive() {
		return !this.isFinished();
	}

	/**
	 * Moves on count output samples: the position steps, loops start over, the ramp runs. When out
	 * is non-null each sample is added into out from offset on.
	 */
	void advance(int[] out, int offset, int count) {
		int start = this.source.start << 8;
		int end = this.source.end << 8;
		byte[] samples = this.source.samples;
		for (int i = 0; i < count; ++i) {
			// A loop needs a non-empty range; -1 loops are never counted down.
			if (this.loops != 0 && end > start && (this.rate >= 0 ? this.position >= end : this.position < start)) {
				if (this.loops > 0) {
					--this.loops;
				}
				// Jumps back by the range length and keeps the overshoot. With a range of 100 to
				// 200 samples, position 51300 becomes 25700.
				this.position += this.rate >= 0 ? start - end : end - start;
			}
			// Past the samples, the rest of out is left untouched.
			if (this.position >= samples.length << 8 || this.position < 0) {
				return;
			}
			if (out != null) {
				// The sample is scaled to 16 bits, then volume / 16384. Sample 100 at full volume
				// gives 25600 * 16320 >> 14 = 25500.
				out[offset + i] += (samples[this.position >> 8] << 8) * this.volume >> 14;
			}
			this.position += this.rate;
			if (this.rampSteps > 0) {
				this.volume += this.rampStep;
				if (--this.rampSteps == 0) {
					this.volume = this.rampTarget;
				}
			}
		}
	}

	protected void fill(int[] buffer, int offset, int length) {
		this.advance(buffer, offset, length);
	}

	protected void writeSpan(int[] buffer, int offset, int length) {
		this.advance(buffer, offset, length);
	}

	void skip(int count) {
		this.advance(null, 0, count);
	}

	protected void writeValue(int length) {
		this.skip(length);
	}

	protected void writeValueAlt(int length) {
		this.skip(length);
	}

	protected void writeIndex(int value) {
		this.skip(value);
	}

	protected void writeLevel(int value) {
		this.setGain(value);
	}

	/**
	 * Loudness from 0 to 255, by which the mixer ranks its streams.
	 */
	protected int size() {
		int level = this.volume >> 6;
		// Clamped to 0 to 255 even if a ramp overshoots.
		return level < 0 ? 0 : Math.min(level, 255);
	}

	protected int readHead() {
		return this.position >> 8;
	}

	protected int readTail() {
		// Counts to the loop end (source.end), not to the last sample.
		return this.source.end - (this.position >> 8);
	}

	protected LinkedNode2 cloneNode() {
		return null;
	}

	protected LinkedNode2 next() {
		return null;
	}

	protected LinkedNode2 previous() {
		return null;
	}

	protected LinkedNode2 mirror() {
		return null;
	}

	protected LinkedNode2 clip() {
		return null;
	}

	protected LinkedNode2 skip() {
		return null;
	}

	protected LinkedNode2 detach() {
		return null;
	}

	protected LinkedNode2 copyNode() {
		return null;
	}
}
