/*
 * Moves a Helper position along a straight path from a stored start to a stored end over a tick
 * window. One of reset, initialize, beginAlt or beginSmooth first copies the current position and
 * the target from a ValueHolder and sets startTick and endTick. The step methods then turn a time
 * value into a fraction of that window, write the interpolated position into the caller's Helper,
 * and return true once the end is reached. The translate methods move both endpoints together, and
 * static helpers for interpolation with shortest-turn orientation, model rotation and array
 * sorting sit alongside.
 */
package unnamed;

public class LinearPathMover extends MoverBase {

	/**
	 * Endpoints of the current path; they are final, so the begin methods overwrite them in place
	 * through Helper.copy rather than replacing them.
	 */
	final Helper startPosition = new Helper();
	final Helper endPosition = new Helper();
	/**
	 * The step methods always read startTick through 1965288589 and endTick through 1740658511, so
	 * any new comparison or subtraction must use the same multipliers.
	 */
	int startTick = 0;
	int endTick = 0;
	static final int delayTicks = -1685750623 + 864611139 * client.cycleBase;

	LinearPathMover() {
	}

	@Override
	void reset(Helper pos, ValueHolder vh, int tick) {
		Helper.copy(startPosition, pos, 1716082364);
		Helper.copy(endPosition, vh.helper, -1594199009);
		// startTick comes from one tick before the given tick, and endTick combines the
		// ValueHolder count with delayTicks.
		startTick = (tick - 1) * -2030455227;
		endTick = 1159362876 * delayTicks + vh.count * -582267212;
	}

	@Override
	void initialize(Helper pos, ValueHolder vh, int tick, int ignored) {
		try {
			Helper.copy(startPosition, pos, 1425125061);
			Helper.copy(endPosition, vh.helper, -199460061);
			startTick = (tick - 1) * -2030455227;
			endTick = vh.count * -1860653589 + delayTicks * -680788243;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"tr.ac(" + ')');
		}
	}

	@Override
	boolean advance(Helper pos, int scale, int tick, int guard) {
		try {
			// When start reads at or after end, the window is empty or inverted, so this snaps
			// straight to the end position and reports completion; this also keeps the division
			// below from using a zero or negative span.
			if (startTick * 1965288589 >= endTick * 1740658511) {
				if (guard >= 165946819) {
					throw new IllegalStateException();
				} else {
					Helper.copy(pos, endPosition, -1650459460);
					return true;
				}
			} else {
				int span = 1740658511 * endTick - 1965288589 * startTick;
				// t is the elapsed fraction: with start 100, end 120 and scale 110, span is 20 and
				// t is 0.5, so this returns false; scale 125 gives t 1.25 and returns true. t is
				// not clamped here, so it can fall below 0 or rise above 1.
				float t = (float) (scale - 1965288589 * startTick) / (float) span;
				SpriteUtil.interpolatePosition(startPosition, endPosition, t, pos, (byte) 3);
				boolean done;
				if (t >= 1.0F) {
					if (guard >= 165946819) {
						throw new IllegalStateException();
					}

					done = true;
				} else {
					done = false;
				}

				return done;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"tr.ax(" + ')');
		}
	}

	@Override
	void beginAlt(Helper pos, ValueHolder vh, int tick) {
		Helper.copy(startPosition, pos, -1729671927);
		Helper.copy(endPosition, vh.helper, -1801663214);
		startTick = (tick - 1) * -2030455227;
		endTick = delayTicks * -680788243 + vh.count * -1860653589;
	}

	@Override
	void beginSmooth(Helper pos, ValueHolder vh, int tick) {
		Helper.copy(startPosition, pos, 2139375015);
		Helper.copy(endPosition, vh.helper, 1366629533);
		startTick = (tick - 1) * -2030455227;
		endTick = delayTicks * -211658259 + vh.count * -1860653589;
	}

	public static boolean isTargetType(int type, int token) {
		try {
			// Returns true only for type 18; every other type returns false whatever the token.
			if (type == 18) {
				if (token != 1051682921) {
					throw new IllegalStateException();
				}

				return true;
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"tr.ax(" + ')');
		}
	}

	@Override
	boolean stepLinear(Helper pos, int scale, int chunk) {
		// Same computation as advance without the guard argument: snap to the end when the window
		// is empty, otherwise interpolate and report done once t reaches 1.
		if (startTick * 1965288589 >= endTick * 1740658511) {
			Helper.copy(pos, endPosition, -2084659714);
			return true;
		} else {
			int span = 1740658511 * endTick - 1965288589 * startTick;
			float t = (float) (scale - startTick * 1965288589) / (float) span;
			SpriteUtil.interpolatePosition(startPosition, endPosition, t, pos, (byte) 3);
			return t >= 1.0F;
		}
	}

	@Override
	void snapTo(int x, int z) {
		// Shifts both endpoints by the same amount, so the path keeps its length and direction and
		// the tick window is untouched; offset, offsetTo and shiftAll do the same.
		startPosition.translate( x, z, 321795687);
		endPosition.translate( x, z, 818670850);
	}

	@Override
	void offset(int x, int z) {
		startPosition.translate( x, z, -1718917916);
		endPosition.translate( x,  z,  -1798827148);
	}

	@Override
	void offsetTo(int x, int z) {
		startPosition.translate( x, z,1951712552);
		endPosition.translate( x,  z, -1689007223);
	}

	@Override
	void shiftAll(int x, int z, int ignored) {
		try {
			startPosition.translate(x, z, 400960098);
			endPosition.translate(x, z, -990186255);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"tr.ah(" + ')');
		}
	}

	@Override
	boolean stepCurved(Helper pos, int scale, int chunk) {
		// Same body as stepLinear; the chunk argument is not used.
		if (startTick * 1965288589 >= endTick * 1740658511) {
			Helper.copy(pos, endPosition, -1239823948);
			return true;
		} else {
			int span = 1740658511 * endTick - 1965288589 * startTick;
			float t = (float) (scale - startTick * 1965288589) / (float) span;
			SpriteUtil.interpolatePosition(startPosition, endPosition, t, pos, (byte) 3);
			return t >= 1.0F;
		}
	}

	@Override
	boolean stepEased(Helper pos, int scale, int chunk) {
		// Same body as stepLinear; the chunk argument is not used.
		if (startTick * 1965288589 >= endTick * 1740658511) {
			Helper.copy(pos, endPosition, 469185566);
			return true;
		} else {
			int span = 1740658511 * endTick - 1965288589 * startTick;
			float t = (float) (scale - startTick * 1965288589) / (float) span;
			SpriteUtil.interpolatePosition(startPosition, endPosition, t, pos, (byte) 3);
			return t >= 1.0F;
		}
	}

	// Rotates every vertex of the model in the Y/Z plane by the given angle.
	public static void rotateModel(Packet model, int angle) {
		if (model == null){
			model.clearOverride();
		}else{
			// sin and cos come from Packet's tables indexed by angle, so angle must be a valid
			// index into both; each product is shifted right by 16 to scale it back down.
			int sin = Packet.sinTable[angle];
			int cos = Packet.cosTable[angle];

			for (int i = 0; i < model.vertexCount; ++i) {
				// newY stays in a local until vertexZ is written, so both new coordinates are
				// computed from the original Y and Z of the vertex.
				int newY = (cos * (int)model.vertexY[i] - sin * (int)model.vertexZ[i]) >> 16;
				model.vertexZ[i] = (sin * (int)model.vertexY[i] + cos * (int)model.vertexZ[i]) >> 16;
				model.vertexY[i] = newY;
			}

			// Called once after every vertex has been rotated, not once per vertex.
			model.clearCache();
		}
	}



	@Override
	public boolean stepByTime(Helper pos, double scale, int chunk) {
		if (startTick * 1965288589 >= endTick * 1740658511) {
			Helper.copy(pos, endPosition, 0);
			return true;
		} else {
			// Unlike the int step methods, this uses inverseLerp and lerpPosition, which clamps t
			// to 0..1 before moving the position; the returned flag still tests the unclamped t.
			double t = inverseLerp(scale, 1965288589 * startTick, 1740658511 * endTick);
			lerpPosition(startPosition, endPosition, t, pos);
			return t >= 1.0D;
		}
	}


	/**
	 * Returns where value lies between a and b as a fraction: value 15 between 10 and 20 gives
	 * 0.5. Values outside the range give results below 0 or above 1, and a equal to b divides by
	 * zero, which is why stepByTime checks the window first.
	 */
	public static double inverseLerp(double value, int a, int b) {
		return (value - (double) a) / (double) (b - a);
	}


	public static void lerpPosition(Helper from, Helper to, double t, Helper out) {

		if (t < 0.0D) {
			t = 0.0D;
		}

		if (t > 1.0D) {
			t = 1.0D;
		}

		int interpX = -1238325813 * to.x -  -1238325813 * from.x;
		int interpZ = -418780795 * to.y - -418780795 * from.y;
		// Each position delta is truncated toward zero after scaling by t, so a short move can
		// stay at 0 until t grows large enough.
		int dx = (int)(t * (double)interpX);
		int dz = (int)(t * (double)interpZ);
		out.x = 653219811 * (-1238325813 * from.x + dx);
		out.y = 1604560717 * (-418780795 * from.y + dz);
		// take the shorter way around the 2048-unit circle
		int interpAngle = -69360815 * to.orientation - -69360815 * from.orientation & 2047;
		// Example: with from reading 2000 and to reading 100, the masked difference is 148, a
		// forward turn through 0; from 100 to 2000 gives 1900, which exceeds 1024 and becomes
		// -148. The final result is masked again so it stays within 0..2047.
		if (interpAngle > 1024) {
			interpAngle -= 2048;
		}

		int interpangle = (int)((double)interpAngle * t);
		out.orientation = -753302095 * (-69360815 * from.orientation + interpangle & 2047);
	}

	/**
	 * Float version of lerpPosition that works through Helper accessors: it clamps t, moves x and
	 * y linearly and turns by the shorter signed difference. The orientation sum goes to
	 * setOrientation without being masked here. slerpFacingWrapped and slerpFacingShort below have
	 * the same body.
	 */
	static void slerpFacing(Helper start, Helper end, float t, Helper result) {
		t = Math.max(0.0F, Math.min(t, 1.0F));
		int interpX = end.getX(361852905) - start.getX(-1062719113);
		int interpZ = end.getY( 2084132012) - start.getY(2084132012);
		result.setPosition(start.getX(-199876348) + (int)(t * (float)interpX), start.getY(2084132012) + (int)(t * (float)interpZ), 1356824410);
		int startAngle = Helper.getOrientation(start, (byte) 11);
		int endAngle = Helper.getOrientation(end, (byte) 11);
		int interpAngle = endAngle - startAngle & 2047;
		if (interpAngle > 1024) {
			interpAngle -= 2048;
		}

		result.setOrientation(Helper.getOrientation(start, (byte) 11) + (int)(t * (float)interpAngle), (byte) -115);
	}

	static void slerpFacingWrapped(Helper start, Helper end, float t, Helper result) {
		t = Math.max(0.0F, Math.min(t, 1.0F));
		int interpX = end.getX( -463719852) - start.getX(-779629621);
		int interpZ = end.getY( 2084132012) - start.getY( 2084132012);
		result.setPosition(start.getX(616672491) + (int)(t * (float)interpX), start.getY(2084132012) + (int)(t * (float)interpZ), 1315027988);
		int startAngle = Helper.getOrientation(start, (byte) 11);
		int endAngle = Helper.getOrientation(end, (byte) 11);
		int interpAngle = endAngle - startAngle & 2047;
		if (interpAngle > 1024) {
			interpAngle -= 2048;
		}

		result.setOrientation(Helper.getOrientation(start, (byte) 11) + (int)(t * (float)interpAngle), (byte) -68);
	}

	static void slerpFacingShort(Helper start, Helper end, float t, Helper result) {
		t = Math.max(0.0F, Math.min(t, 1.0F));
		int interpX = end.getX(-480569884) - start.getX(-558952709);
		int interpZ = end.getY( 2084132012) - start.getY( 2084132012);
		result.setPosition(start.getX(1505910597) + (int)(t * (float)interpX), start.getY(2084132012) + (int)(t * (float)interpZ), 425782871);
		int startAngle = Helper.getOrientation(start, (byte) 11);
		int endAngle = Helper.getOrientation(end, (byte) 11);
		int interpAngle = endAngle - startAngle & 2047;
		if (interpAngle > 1024) {
			interpAngle -= 2048;
		}

		result.setOrientation(Helper.getOrientation(start, (byte) 11) + (int)(t * (float)interpAngle), (byte) -83);
	}

	public static void sortEntries(String[] arr, short[] lut, byte ignored) {
		try {
			// Sorts the whole array by passing the index range 0 to arr.length - 1; an empty array
			// gives an end index of -1.
			Sorter.sort(arr, lut, 0, arr.length - 1, (byte) 3);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"tr.ac(" + ')');
		}
	}
}
