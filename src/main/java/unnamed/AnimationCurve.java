package unnamed;

/**
 * One animation curve as the sequence file stores it: its keys (a frame and five floats each:
 * value, in-tangent x and y, out-tangent x and y) and what it does before its first and after its
 * last key (0 hold, 1 linear, 2 repeat, 3 repeat with offset, 4 mirror).
 */
public class AnimationCurve {
	static final int HOLD = 0;
	static final int LINEAR = 1;
	static final int REPEAT = 2;
	static final int OFFSET = 3;
	static final int MIRROR = 4;
	byte startMode;
	byte endMode;
	boolean hasTangents;
	short[] times = new short[0];
	float[] keys = new float[0];

	/**
	 * Reads the key count, a byte that is skipped, the two extrapolation modes, the tangent flag
	 * and the keys. version is the sequence file's.
	 */
	void decode(AbstractBuffer buffer, int version, byte guard) {
		int count = buffer.readUShort(-986513430);
		// This byte is read only to advance the position.
		buffer.readUnsignedByte(0);
		this.startMode = buffer.readByte(0);
		this.endMode = buffer.readByte(0);
		this.hasTangents = buffer.readUnsignedByte(0) != 0;
		this.times = new short[count];
		// There are five floats per key: key k's value is keys[k * 5], its in-tangent is at + 1
		// and + 2, and its out-tangent is at + 3 and + 4. version does not change the layout read.
		this.keys = new float[count * 5];
		for (int key = 0; key < count; key++) {
			this.times[key] = (short) buffer.readSignedShort((byte) -128);
			for (int value = 0; value < 5; value++) {
				this.keys[key * 5 + value] = buffer.readFloat(0);
			}
		}
	}

	int firstFrame() {
		// An empty curve reports 0 for both ends.
		return this.times.length == 0 ? 0 : this.times[0];
	}

	int lastFrame() {
		return this.times.length == 0 ? 0 : this.times[this.times.length - 1];
	}

	/**
	 * The curve's value at time. Between two keys it is the cubic through both with the first
	 * key's out-tangent and the second's in-tangent (each a dx, dy slope); an out-tangent of
	 * (0, 0) holds the key's value and one of (Float.MAX_VALUE, Float.MAX_VALUE) steps.
	 */
	float evaluate(float time) {
		int count = this.times.length;
		// With no keys the result is 0, which also keeps the indexing below in range.
		if (count == 0) {
			return 0.0F;
		}
		float first = this.times[0];
		float last = this.times[count - 1];
		if (time < first) {
			return this.startMode == HOLD ? this.keys[0] : this.extrapolate(time, true);
		}
		if (time > last) {
			return this.endMode == HOLD ? this.keys[(count - 1) * 5] : this.extrapolate(time, false);
		}
		int key = 0;
		// This finds the last key at or before time. Among keys with equal times, the later one is
		// picked.
		while (key + 1 < count && this.times[key + 1] <= time) {
			key++;
		}
		float value = this.keys[key * 5];
		// Exactly at the last key's time there is no next key, so the value is held.
		if (key + 1 >= count) {
			return value;
		}
		float outX = this.keys[key * 5 + 3];
		float outY = this.keys[key * 5 + 4];
		if (outX == 0.0F && outY == 0.0F) {
			return value;
		}
		if (outX == Float.MAX_VALUE && outY == Float.MAX_VALUE) {
			return time == this.times[key] ? value : this.keys[(key + 1) * 5];
		}
		float start = this.times[key];
		float duration = this.times[key + 1] - start;
		float next = this.keys[(key + 1) * 5];
		float inX = this.keys[(key + 1) * 5 + 1];
		float inY = this.keys[(key + 1) * 5 + 2];
		// Multiplying dy/dx by the span turns the slope into a change over the whole segment, as
		// the basis on t from 0 to 1 needs. A zero dx gives a flat tangent instead of dividing by
		// zero.
		float startSlope = outX == 0.0F ? 0.0F : outY / outX * duration;
		float endSlope = inX == 0.0F ? 0.0F : inY / inX * duration;
		// duration is positive for ascending times, because times[key] <= time < times[key + 1].
		float t = (time - start) / duration;
		float t2 = t * t;
		float t3 = t2 * t;
		// t = 0 gives value and t = 1 gives next. At t = 0.5 the weights are 0.5 each, plus 0.125
		// of startSlope and minus 0.125 of endSlope.
		return (2.0F * t3 - 3.0F * t2 + 1.0F) * value + (t3 - 2.0F * t2 + t) * startSlope + (-2.0F * t3 + 3.0F * t2) * next + (t3 - t2) * endSlope;
	}

	/**
	 * The value before the first key (before set) or after the last, by that end's mode.
	 */
	float extrapolate(float time, boolean before) {
		int count = this.times.length;
		float first = this.times[0];
		float last = this.times[count - 1];
		float firstValue = this.keys[0];
		float lastValue = this.keys[(count - 1) * 5];
		float duration = last - first;
		int mode = before ? this.startMode : this.endMode;
		// Linear extends along the end key's tangent: the first key's in-tangent before the curve,
		// the last key's out-tangent after it.
		if (mode == LINEAR) {
			float slopeX = before ? this.keys[1] : this.keys[(count - 1) * 5 + 3];
			float slopeY = before ? this.keys[2] : this.keys[(count - 1) * 5 + 4];
			float distance = before ? time - first : time - last;
			return (before ? firstValue : lastValue) + (slopeX == 0.0F ? 0.0F : slopeY * distance / slopeX);
		}
		// A curve spanning no time cannot repeat, so it gives the first value.
		if (duration == 0.0F) {
			return firstValue;
		}
		// floor keeps cycles right before first. With first 0, duration 10 and time -3, cycles is
		// -1 and local is 7.
		float cycles = (float) Math.floor((time - first) / duration);
		float local = time - first - cycles * duration;
		// Odd cycles run backwards. This holds for negative cycles too, since -1 & 1 is 1.
		if (mode == MIRROR && ((int) cycles & 1) != 0) {
			local = duration - local;
		}
		// Repeat and any mode other than linear, offset or mirror land here. first + local lies
		// within first to last, so evaluate does not extrapolate again.
		float result = this.evaluate(first + local);
		if (mode == OFFSET) {
			// Each cycle shifts by the curve's rise. For values running 2 to 5, two cycles on adds
			// 6.
			result += cycles * (lastValue - firstValue);
		}
		return result;
	}
}
