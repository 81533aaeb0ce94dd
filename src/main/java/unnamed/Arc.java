/*
 * Moves a point along a circular arc through three given points and blends two integer values,
 * both driven by the eased progress value inherited from Sized. The constructor fits the circle
 * once and stores its centre, radius, start angle and end angle. The x and y methods map the
 * current progress to an angle between those two angles and convert it to coordinates. The scalar
 * methods map the same progress onto a straight line between two stored terms. The file also holds
 * separate static helpers: a bounds setter, a reset of a hash-table bucket cursor and a multi-key
 * quicksort over WorldEntry arrays.
 */
package unnamed;

public class Arc extends BaseInterpolator {
	/**
	 * The constructor stores offset and span multiplied by fixed factors, and the scalar methods
	 * read them back through other factors, so keep both sides in step when changing either.
	 */
	int offset = 0;
	int span = 0;
	double centerX = 0.0;
	double centerY = 0.0;
	double radius = 0.0;
	/**
	 * Both angles come from Math.atan2 and so start in [-π, π]; the constructor may move endAngle
	 * by 2π so that the sweep from startAngle passes the middle point.
	 */
	double startAngle = 0.0;
	double endAngle = 0.0;

	/**
	 * Copies the three bounds straight into the position's fields.
	 */
	public static void setBounds(Position position, int lower, int middle, int upper) {
		if (position == null) {
			position.updateBounds(lower, lower, lower);
		}
		position.lower = lower;
		position.middle = middle;
		position.upper = upper;
	}

	@Override
	public int computeScalar() {
		// The result is round(v * (B - A) + A), where v is the progress value and A and B are the
		// stored offset and span times fixed factors; v = 0 gives A, v = 1 gives B and v = 0.5 the
		// rounded midpoint.
		return (int) Math.round(Sized.getValueOf(this, (byte) -19)
				* (-294334441 * this.span - this.offset * 2112099433)
				+ 2112099433 * this.offset);
	}

	@Override
	public int evaluateScalar() {
		// evaluateScalar and scalarAt compute the same blend as computeScalar, because getValueOf
		// returns the stored value whatever byte is passed.
		return (int) Math.round(Sized.getValueOf(this, (byte) -77)
				* (-294334441 * this.span - 2112099433 * this.offset)
				+ 2112099433 * this.offset);
	}

	/**
	 * (minVal, midVal) is the start point, (x2, y2) the point the arc must pass through and (x1,
	 * y1) the end point; interpA and interpB go to the base class.
	 */
	public Arc(int minVal, int midVal, int scale, int x1, int y1, int angleRange, int x2, int y2, int interpA,
			int interpB) {
		super(interpA, interpB);
		this.offset = scale * -663569447;
		this.span = angleRange * 258303911;
		// Collinear points: no circle, the centre stays on the end point.
		if ((x1 - x2) * (y2 - midVal) == (x2 - minVal) * (y1 - y2)) {
			// In this case radius and both angles stay 0, so every x and y method returns (x1, y1)
			// whatever the progress.
			this.centerX = x1;
			this.centerY = y1;
		} else {
			// Centre of the circle through the three points, from the perpendicular bisectors.
			double midX1 = (float) (minVal + x2) / 2.0;
			double midY1 = (float) (y2 + midVal) / 2.0;
			double midX2 = (float) (x1 + x2) / 2.0;
			double midY2 = (float) (y1 + y2) / 2.0;
			// These are the slopes of the perpendicular bisectors of the start–middle and
			// middle–end chords; a horizontal chord makes its slope infinite, and the tests below
			// route around that.
			double slope1 = (x2 - minVal) * -1.0 / (y2 - midVal);
			double slope2 = -1.0 * (x1 - x2) / (y1 - y2);
			double numerator = midY2 + (midX1 * slope1 - slope2 * midX2) - midY1;
			double denominator = slope1 - slope2;
			// A horizontal first chord puts its bisector on the vertical line x = midX1, and a
			// horizontal second chord gives x = midX2; both cannot hold at once, since three
			// points at one height are collinear and were handled above. Example: start (0,0),
			// middle (1,1) and end (2,0) give slope1 = -1, slope2 = 1, numerator -2 and
			// denominator -2, so centre x = 1.
			this.centerX = y2 == midVal ? midX1 : y1 == y2 ? midX2 : numerator / denominator;
			// centerY comes from whichever bisector is not vertical; in the example slope1 * (1 -
			// 0.5) + 0.5 = 0, giving centre (1,0) and radius 1.
			this.centerY = y2 == midVal ? slope2 * (this.centerX - midX2) + midY2 : slope1 * (this.centerX - midX1) + midY1;
			this.radius = Math.sqrt(Math.pow(this.centerX - minVal, 2.0) + Math.pow(this.centerY - midVal, 2.0));
			this.startAngle = Math.atan2(midVal - this.centerY, minVal - this.centerX);
			double midAngle = Math.atan2(y2 - this.centerY, x2 - this.centerX);
			this.endAngle = Math.atan2(y1 - this.centerY, x1 - this.centerX);
			// In the example startAngle = π, midAngle = π/2 and endAngle = 0, so the middle lies
			// between them and the arc runs from π down to 0.
			boolean withinRange = this.startAngle <= midAngle && midAngle <= this.endAngle
					|| this.endAngle <= midAngle && midAngle <= this.startAngle;
			if (!withinRange) {
				// When the middle angle falls outside, the arc has to go the other way round, and
				// shifting endAngle by 2π makes the sweep cross the middle. Example: with start
				// 3π/4, middle π and end -3π/4, start minus end is positive, so end becomes 5π/4
				// and π now lies between them.
				double orientation = this.startAngle - this.endAngle > 0.0 ? 2.0 : -2.0;
				this.endAngle += orientation * Math.PI;
			}
		}
	}

	@Override
	public int scalarAt(int unused) {
		try {
			return (int) Math.round(Sized.getValueOf(this, (byte) -5) * (-294334441 * span - 2112099433 * offset)
					+ 2112099433 * offset);
		} catch (RuntimeException e) {
			// Runtime failures are rethrown, wrapped with a method label.
			throw ExceptionWrapper.wrapException(e, "vr.ah(" + ')');
		}
	}

	@Override
	public int computeX() {
		double interpVal = Sized.getValueOf(this, (byte) -45);
		// The angle is linear in the progress value: v = 0 gives startAngle and v = 1 gives
		// endAngle; on the example circle v = 0.5 gives π/2 and the point (1, 1).
		double angle = (this.endAngle - this.startAngle) * interpVal + this.startAngle;
		return (int) Math.round(this.centerX + this.radius * Math.cos(angle));
	}

	@Override
	public int evaluateX() {
		// computeX, evaluateX and xAt give the same x, and computeY, evaluateY and yAt the same y,
		// since the byte argument does not change the value read.
		double interpVal = Sized.getValueOf(this, (byte) -27);
		double angle = (this.endAngle - this.startAngle) * interpVal + this.startAngle;
		return (int) Math.round(this.centerX + this.radius * Math.cos(angle));
	}

	@Override
	public int computeY() {
		double interpVal = Sized.getValueOf(this, (byte) -28);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * interpVal;
		return (int) Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	@Override
	public int evaluateY() {
		double interpVal = Sized.getValueOf(this, (byte) -24);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * interpVal;
		return (int) Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	/**
	 * This is a weighted sum of the face's extentX and x with fixed factors; int overflow wraps
	 * silently.
	 */
	public static int combineKey(FaceRef modelFace) {
		return modelFace.extentX * 275474051 + modelFace.x * 43871951;
	}

	@Override
	public int yAt(int unused) {
		try {
			double interpVal = Sized.getValueOf(this, (byte) -7);
			double angle = this.startAngle + (this.endAngle - this.startAngle) * interpVal;
			return (int) Math.round(this.centerY + this.radius * Math.sin(angle));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vr.ax(" + ')');
		}
	}

	public static LinkedNode firstBucketNode(NodeHashTable nodeList) {
		if (nodeList == null) {
			return nodeList.previousNode();
		}
		// The table's bucketIndex is set to 0 before nextBucketNode is called, so that call runs
		// from bucket index 0.
		nodeList.bucketIndex = 0;
		return nodeList.nextBucketNode();
	}

	@Override
	public int xAt(byte unused) {
		try {
			double interpVal = Sized.getValueOf(this, (byte) -91);
			double angle = (this.endAngle - this.startAngle) * interpVal + this.startAngle;
			return (int) Math.round(this.centerX + this.radius * Math.cos(angle));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vr.ac(" + ')');
		}
	}

	/**
	 * Sorts entries[lo..hi] in place by up to four keys in priority order: typeSequence[i] picks
	 * the key (2 index, 1 playerCount, 3 a flag as 0 or 1, anything else id) and
	 * directionSequence[i] its order (1 ascending, 0 descending).
	 */
	static void quickSort(WorldEntry[] entries, int lo, int hi, int[] typeSequence, int[] directionSequence,
			int unused) {
		try {
			if (lo < hi) {
				// Returns without sorting when the last argument is at or above this threshold;
				// both recursive calls pass values below it.
				if (unused >= -442292362) {
					return;
				}
				int left = lo - 1;
				int right = 1 + hi;
				// Hoare partition: the middle element is the pivot, parked at lo while the two
				// scans run toward each other.
				int pivotIdx = (hi + lo) / 2;
				WorldEntry pivot = entries[pivotIdx];
				entries[pivotIdx] = entries[lo];
				entries[lo] = pivot;
				while (left < right) {
					boolean outerLoopExit;
					do {
						right--;
						outerLoopExit = true;
						// Keys are compared in order until one differs, and that key decides
						// whether entries[right] belongs right of the pivot (keep scanning) or not
						// (stop). An entry equal to the pivot on all four keys also stops the
						// scan.
						for (int i = 0; i < 4; i++) {
							int pivotVal;
							int rightVal;
							if (2 == typeSequence[i]) {
								rightVal = 1257869891 * entries[right].index;
								pivotVal = pivot.index * 1257869891;
							} else if (typeSequence[i] == 1) {
								rightVal = 1855698949 * entries[right].playerCount;
								pivotVal = pivot.playerCount * 1855698949;
								// In ascending order a playerCount of -1 is compared as 2001, so
								// it sorts above counts up to 2000 rather than first.
								if (-1 == rightVal && 1 == directionSequence[i]) {
									rightVal = 2001;
								}
								if (-1 == pivotVal && 1 == directionSequence[i]) {
									pivotVal = 2001;
								}
							} else if (3 == typeSequence[i]) {
								rightVal = entries[right].isFlagSetIntB(1838889026) ? 1 : 0;
								pivotVal = pivot.isFlagSetIntB(1871328067) ? 1 : 0;
							} else {
								rightVal = entries[right].id * 672790153;
								pivotVal = pivot.id * 672790153;
							}
							if (pivotVal == rightVal) {
								if (i == 3) {
									outerLoopExit = false;
								}
								continue;
							}
							if (1 == directionSequence[i] && rightVal > pivotVal) {
								break;
							}
							if (0 == directionSequence[i] && rightVal < pivotVal) {
								break;
							}
							outerLoopExit = false;
							break;
						}
					} while (outerLoopExit);
					boolean outerLoopExitB;
					do {
						// This mirrors the right scan: it skips entries that sort before the pivot
						// and stops on one that does not or that equals it on every key.
						left++;
						outerLoopExitB = true;
						for (int i = 0; i < 4; i++) {
							int pivotVal;
							int leftVal;
							if (typeSequence[i] == 2) {
								leftVal = entries[left].index * 1257869891;
								pivotVal = 1257869891 * pivot.index;
							} else if (typeSequence[i] == 1) {
								leftVal = 1855698949 * entries[left].playerCount;
								pivotVal = pivot.playerCount * 1855698949;
								if (-1 == leftVal && 1 == directionSequence[i]) {
									leftVal = 2001;
								}
								if (-1 == pivotVal && 1 == directionSequence[i]) {
									pivotVal = 2001;
								}
							} else if (typeSequence[i] == 3) {
								leftVal = entries[left].isFlagSetIntB(1642050773) ? 1 : 0;
								pivotVal = pivot.isFlagSetIntB(1693093603) ? 1 : 0;
							} else {
								leftVal = 672790153 * entries[left].id;
								pivotVal = pivot.id * 672790153;
							}
							if (leftVal == pivotVal) {
								if (i == 3) {
									outerLoopExitB = false;
								}
								continue;
							}
							if (directionSequence[i] == 1 && leftVal < pivotVal) {
								break;
							}
							if (0 == directionSequence[i] && leftVal > pivotVal) {
								break;
							}
							outerLoopExitB = false;
							break;
						}
					} while (outerLoopExitB);
					if (left < right) {
						WorldEntry tmp = entries[left];
						entries[left] = entries[right];
						entries[right] = tmp;
					}
				}
				// [lo, right] and [right + 1, hi] split the range where the two scans crossed.
				quickSort(entries, lo, right, typeSequence, directionSequence, -855702323);
				quickSort(entries, right + 1, hi, typeSequence, directionSequence, -705175325);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vr.ah(" + ')');
		}
	}
}
