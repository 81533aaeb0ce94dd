package unnamed;

/**
 * One packet's floor (Vorbis floor type 1): the amplitudes read for the floor's x positions.
 * apply predicts each amplitude from its neighbours, draws straight lines through the points
 * that carry one, and scales the spectrum by the curve. A floor that read no amplitudes is unused
 * and silences its channel.
 */
public class FloorCurve {

	/**
	 * Linear gain of each curve step: 1.0649863^(i - 255), from about -140 dB up to 1.
	 */
	static final float[] GAINS = new float[256];
	/**
	 * Indexed by multiplier - 1. For example, multiplier 2 gives 128, and range times multiplier
	 * is about 256.
	 */
	static final int[] RANGES = { 256, 128, 86, 64 };

	static {
		for (int i = 0; i < 256; ++i) {
			GAINS[i] = (float) Math.pow(1.0649863D, (double) (i - 255));
		}
	}

	final int[] xList;
	final int multiplier;
	final int[] values;

	/**
	 * xList holds the floor's x positions, the first two being 0 and the end of the range;
	 * values the amplitude read for each, or null when the packet's floor is unused. multiplier
	 * is 1 to 4.
	 */
	public FloorCurve(int[] xList, int multiplier, int[] values) {
		this.xList = xList;
		this.multiplier = multiplier;
		this.values = values;
	}

	public static boolean isUsed(FloorCurve floor, int guard) {
		return floor != null && floor.values != null;
	}

	static int renderPoint(int x0, int y0, int x1, int y1, int x) {
		int dy = y1 - y0;
		// The offset truncates, so the point rounds toward y0.
		int offset = Math.abs(dy) * (x - x0) / (x1 - x0);
		return dy < 0 ? y0 - offset : y0 + offset;
	}

	static void renderLine(int x0, int y0, int x1, int y1, int[] curve, int n) {
		int dy = y1 - y0;
		int dx = x1 - x0;
		// Lines step by the whole slope plus the carried remainder. From 0 to 10 over 4, this
		// writes 0, 2, 5, 7 and leaves x1 to the next line.
		int base = dy / dx;
		int step = dy < 0 ? base - 1 : base + 1;
		int remainder = Math.abs(dy) - Math.abs(base) * dx;
		int error = 0;
		int y = y0;
		// Points past n are not written.
		if (x0 < n) {
			curve[x0] = y;
		}
		for (int x = x0 + 1; x < x1 && x < n; ++x) {
			error += remainder;
			if (error >= dx) {
				error -= dx;
				y += step;
			} else {
				y += base;
			}
			curve[x] = y;
		}
	}

	/**
	 * Multiplies buffer[0..n) by the floor curve.
	 */
	public void apply(float[] buffer, int n, int guard) {
		int count = this.xList.length;
		int range = RANGES[this.multiplier - 1];
		int[] amplitudes = new int[count];
		boolean[] drawn = new boolean[count];
		amplitudes[0] = this.values[0];
		amplitudes[1] = this.values[1];
		drawn[0] = true;
		drawn[1] = true;
		for (int i = 2; i < count; ++i) {
			int x = this.xList[i];
			int low = 0;
			int high = 1;
			// Finds the nearest earlier x on each side. The search starts from points 0 and 1, the
			// ends of the range.
			for (int j = 0; j < i; ++j) {
				int other = this.xList[j];
				if (other < x && other > this.xList[low]) {
					low = j;
				}
				if (other > x && other < this.xList[high]) {
					high = j;
				}
			}
			int predicted = renderPoint(this.xList[low], amplitudes[low], this.xList[high], amplitudes[high], x);
			int value = this.values[i];
			int highRoom = range - predicted;
			int lowRoom = predicted;
			// room is twice the smaller distance from the prediction to 0 or to range.
			int room = Math.min(highRoom, lowRoom) * 2;
			// A value of 0 takes the prediction and marks nothing drawn, so no line bends here.
			if (value == 0) {
				amplitudes[i] = predicted;
			} else {
				drawn[low] = true;
				drawn[high] = true;
				drawn[i] = true;
				// Past room only one side is left, so the value is read as an offset toward the
				// side with more space.
				if (value >= room) {
					amplitudes[i] = highRoom > lowRoom ? value - lowRoom + predicted : predicted - value + highRoom - 1;
				} else if ((value & 1) != 0) {
					amplitudes[i] = predicted - (value + 1) / 2;
				} else {
					amplitudes[i] = predicted + value / 2;
				}
			}
		}
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; ++i) {
			order[i] = i;
		}
		// Points are read in stream order, not in x order. Sorting lets the lines run left to
		// right.
		java.util.Arrays.sort(order, (a, b) -> this.xList[a] - this.xList[b]);
		int[] curve = new int[n];
		int lastX = 0;
		int lastY = amplitudes[order[0]] * this.multiplier;
		for (int k = 1; k < count; ++k) {
			int i = order[k];
			if (drawn[i]) {
				int x = this.xList[i];
				int y = amplitudes[i] * this.multiplier;
				renderLine(lastX, lastY, x, y, curve, n);
				lastX = x;
				lastY = y;
			}
		}
		// After the last drawn point, the curve holds that point's level.
		for (int x = lastX; x < n; ++x) {
			curve[x] = lastY;
		}
		for (int x = 0; x < n; ++x) {
			// The curve value is clamped to 0 to 255 before the table lookup.
			buffer[x] *= GAINS[Math.max(0, Math.min(255, curve[x]))];
		}
	}
}
