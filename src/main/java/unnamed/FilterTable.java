package unnamed;

/**
 * The filter of a synthesized voice: a feed-forward (direction 0) and a feedback (direction 1)
 * section of up to four pole pairs each, every pair a frequency (phase) and a strength (magnitude),
 * each moving from its value at the start of the sound to its value at the end as the filter
 * envelope goes; unity is the overall gain in the same way. compute fills coefficients (16.16
 * fixed point) and gain for one direction at one point of that move.
 */
public class FilterTable {

	static final int[][] coefficients = new int[2][8];
	static final float[][] factors = new float[2][8];
	static int gain;
	static float gainFactor;

	final int[] pairCounts = new int[2];
	final int[][][] phases = new int[2][2][4];
	final int[][][] magnitudes = new int[2][2][4];
	final int[] unity = new int[2];

	/**
	 * The pole radius of pair i at point t (0 to 1) of the move.
	 */
	float magnitude(int direction, int i, float t) {
		float decibels = this.magnitudes[direction][0][i] + t * (this.magnitudes[direction][1][i] - this.magnitudes[direction][0][i]);
		// The factor is 1/655.36, so 65535 is about 100 dB.
		decibels *= 0.0015258789F;
		// Radius is 1 - 10^(-dB/20). For example, 20 dB gives 0.9, and 0 dB gives radius 0,
		// meaning no resonance.
		return 1.0F - (float) Math.pow(10.0D, -decibels / 20.0F);
	}

	/**
	 * The pole angle of pair i at point t: its phase is a pitch in octaves above 32.7 Hz (1/8192
	 * octave units), turned into radians at sampleRate.
	 */
	float angle(int direction, int i, float t, int sampleRate) {
		float octaves = this.phases[direction][0][i] + t * (this.phases[direction][1][i] - this.phases[direction][0][i]);
		// The factor is 1/8192, so 8192 units is one octave above 32.7 Hz, giving 65.4 Hz.
		octaves *= 1.2207031E-4F;
		float frequency = 32.703197F * (float) Math.pow(2.0D, octaves);
		// This is 2 * pi * f / sampleRate, the angle in radians per sample.
		return frequency * 3.1415927F / (sampleRate / 2.0F);
	}

	/**
	 * Fills the coefficients of one direction at point t and returns how many there are; for
	 * direction 0 it sets gain first, which the feed-forward coefficients are scaled by.
	 */
	int compute(int direction, float t, int sampleRate) {
		if (direction == 0) {
			float decibels = this.unity[0] + (this.unity[1] - this.unity[0]) * t;
			// The factor is 1/327.68, so 65535 is about 200 dB of cut. A value of 0 gives gain
			// 65536, which is unity.
			decibels *= 0.0030517578F;
			gainFactor = (float) Math.pow(0.1D, decibels / 20.0F);
			gain = (int) (gainFactor * 65536.0F);
		}
		// gain is set before this return, so direction 0 still gets its gain when it has no pairs.
		if (this.pairCounts[direction] == 0) {
			return 0;
		}
		float[] f = factors[direction];
		float radius = this.magnitude(direction, 0, t);
		f[0] = -2.0F * radius * (float) Math.cos(this.angle(direction, 0, t, sampleRate));
		f[1] = radius * radius;
		// Each pass multiplies the polynomial by (1 + a z^-1 + b z^-2). With two pairs the result
		// is f = [a1+a2, b1+a1a2+b2, a1b2+b1a2, b1b2].
		for (int pair = 1; pair < this.pairCounts[direction]; ++pair) {
			radius = this.magnitude(direction, pair, t);
			float a = -2.0F * radius * (float) Math.cos(this.angle(direction, pair, t, sampleRate));
			float b = radius * radius;
			f[pair * 2 + 1] = f[pair * 2 - 1] * b;
			f[pair * 2] = f[pair * 2 - 1] * a + f[pair * 2 - 2] * b;
			// The loop runs from the top down so that each term reads lower terms not yet updated
			// in this pass.
			for (int j = pair * 2 - 1; j >= 2; --j) {
				f[j] += f[j - 1] * a + f[j - 2] * b;
			}
			f[1] += f[0] * a + b;
			f[0] += a;
		}
		// Only the feed-forward coefficients carry the gain.
		if (direction == 0) {
			for (int i = 0; i < this.pairCounts[0] * 2; ++i) {
				f[i] *= gainFactor;
			}
		}
		for (int i = 0; i < this.pairCounts[direction] * 2; ++i) {
			// The cast truncates toward zero. 1.0 becomes 65536.
			coefficients[direction][i] = (int) (f[i] * 65536.0F);
		}
		return this.pairCounts[direction] * 2;
	}

	/**
	 * Reads the pair counts (feed-forward in the high four bits), and with any pairs the unity
	 * values, a mask of the pairs that move, the start values and the end values of those that
	 * move; the envelope's segments follow when anything moves.
	 */
	void decode(AbstractBuffer buffer, SynthTrack.Envelope envelope) {
		int counts = buffer.readUnsignedByte(619592519);
		// The high nibble counts feed-forward pairs and the low nibble feedback pairs: 0x21 means
		// two feed-forward pairs and one feedback pair.
		this.pairCounts[0] = counts >> 4;
		this.pairCounts[1] = counts & 15;
		// A zero byte ends this filter, so nothing more is read for it.
		if (counts == 0) {
			this.unity[0] = this.unity[1] = 0;
			return;
		}
		this.unity[0] = buffer.readUnsignedShort(-986513430);
		this.unity[1] = buffer.readUnsignedShort(-986513430);
		int moving = buffer.readUnsignedByte(619592519);
		for (int direction = 0; direction < 2; ++direction) {
			for (int pair = 0; pair < this.pairCounts[direction]; ++pair) {
				this.phases[direction][0][pair] = buffer.readUnsignedShort(-986513430);
				this.magnitudes[direction][0][pair] = buffer.readUnsignedShort(-986513430);
			}
		}
		for (int direction = 0; direction < 2; ++direction) {
			for (int pair = 0; pair < this.pairCounts[direction]; ++pair) {
				// Bit direction*4 + pair marks a pair that moves. For example, feedback pair 2 is
				// bit 6.
				if ((moving & 1 << direction * 4 << pair) != 0) {
					this.phases[direction][1][pair] = buffer.readUnsignedShort(-986513430);
					this.magnitudes[direction][1][pair] = buffer.readUnsignedShort(-986513430);
				} else {
					this.phases[direction][1][pair] = this.phases[direction][0][pair];
					this.magnitudes[direction][1][pair] = this.magnitudes[direction][0][pair];
				}
			}
		}
		// Segments are read only when something moves; otherwise the next field starts here.
		if (moving != 0 || this.unity[1] != this.unity[0]) {
			envelope.decodeSegments(buffer);
		}
	}
}
