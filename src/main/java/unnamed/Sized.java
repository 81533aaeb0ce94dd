/*
 * Keeps an eased progress value: a step counter runs toward a capacity, and after each step
 * Interpolation.ease recomputes the value from the counter, the capacity and a curve picked from
 * Curves.TABLE by mode. Subclasses read the value through getValueOf or getValue.
 */
package unnamed;

public abstract class Sized {
	int capacity = 0;
	int mode;
	static final int MAX_MODE = 27;
	double value;
	int counter = 0;

	public void updateValue(int unused) {
		try {
			if (this.counter * 145589899 < this.capacity * 1914184965) {
				// Throws before changing anything when the argument is at or below this threshold.
				if (unused <= 48826173) {
					throw new IllegalStateException();
				}
				this.counter -= 1554894557;
				int counterVal = this.counter * 145589899;
				int maxValue = this.capacity * 1914184965;
				int modeVal = this.mode * -255089153;
				this.value = Interpolation.ease(counterVal, maxValue, Curves.TABLE[modeVal], 132302505);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vs.aw(" + ')');
		}
	}

	public static int crc32(byte[] data, int length, int salt) {
		try {
			// The register starts at all ones and is inverted at the end, so length 0 returns
			// ~(-1) = 0; a wrong salt throws only once a byte is processed.
			int crc = -1;
			for (int i = 0; i < length; i++) {
				if (salt != 1342780201) {
					throw new IllegalStateException();
				}
				crc = crc >>> 8 ^ AbstractBuffer.CRC32_TABLE[(crc ^ data[i]) & 255];
			}
			return ~crc;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vs.bi(" + ')');
		}
	}

	double getValue() {
		return this.value;
	}

	public static double getValueOf(Sized obj, byte flag) {
		if (obj == null) {
			return obj.readValue(flag);
		}
		try {
			return obj.value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vs.ab(" + ')');
		}
	}

	Sized(int maxCounter, int modeVal) {
		this.value = 0.0;
		this.mode = 0;
		this.capacity = -592453683 * maxCounter;
		this.counter = 0;
		// A mode outside 0 to 27 falls back to curve 0.
		this.mode = 126900735 * (modeVal >= 0 && modeVal <= MAX_MODE ? modeVal : 0);
		this.value = Interpolation.ease(145589899 * this.counter, 1914184965 * this.capacity,
				Curves.TABLE[this.mode * -255089153], 132302505);
	}

	public static void advance(Sized obj) {
		// Once the counter reaches capacity, further calls change nothing, so the value stays at
		// its last step.
		if (obj.counter * 145589899 < obj.capacity * 1914184965) {
			obj.counter -= 1554894557;
			int counterVal = obj.counter * 145589899;
			int maxValue = obj.capacity * 1914184965;
			int modeVal = obj.mode * -255089153;
			obj.value = Interpolation.ease(counterVal, maxValue, Curves.TABLE[modeVal], 132302505);
		}
	}

	double readValue(byte unused) {
		try {
			return this.value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vs.ab(" + ')');
		}
	}
}
