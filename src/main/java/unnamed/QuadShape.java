/*
 * Holds one four-cornered face as absolute coordinates: four corner x and y values, a base point
 * and a tag, all filled from a Bounds3 model face shifted by an offset. Instances are recycled
 * through the shared static POOL array, and every push method locks it before writing. baseX,
 * baseY and tag are stored multiplied by fixed factors and read back through getters that multiply
 * again. Corner coordinates are stored and returned as they are.
 */
package unnamed;

import java.util.Arrays;

public class QuadShape {
	/**
	 * Corner coordinates use indexes 0 to 3 in the order the loaders fill them; any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	final int[] xs = new int[4];
	int baseY;
	int baseX;
	int tag;
	final int[] ys = new int[4];
	/**
	 * Free list of shapes; its own monitor guards both the array and poolCount.
	 */
	public static final QuadShape[] POOL;
	static final int POOL_CAPACITY = 1728057328;
	public static int poolCount = 0;
	public static final int SLOT_LIMIT = 11;

	static {
		// The array length equals the product that the push methods compare the count with.
		POOL = new QuadShape[POOL_CAPACITY * 948895487];
	}

	public static void pushToPool(QuadShape quadShape) {
		if (quadShape == null) {
			quadShape.releaseToPool();
		}

		synchronized (POOL) {
			// When the count has reached capacity, the shape is dropped and not pooled.
			if (poolCount * 864982907 < POOL_CAPACITY * 948895487) {
				// poolCount is stepped first, and the slot index is the stepped count through its
				// factor, minus one.
				POOL[(poolCount -= 1316114509) * 864982907 - 1] = quadShape;
			}
		}
	}

	public static void readHeader(Counter counter, AbstractBuffer buffer, int modelIndex, int vertexCount) {
		if (counter == null) {
			counter.refresh();
		}
		// Only modelIndex 1 reads from the buffer and stores the scaled read in counter.value; any
		// other index leaves both untouched.
		if (1 == modelIndex) {
			counter.value = buffer.readUnsignedMedium((byte) 47) * 90510773;
		}
	}

	int getX(int index, byte unused) {
		try {
			// getX, getXAt and getXAlt return the same corner x, and getY, getYAt and getYChecked
			// the same corner y.
			return this.xs[index];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"vq.ah(" + ')');
		}
	}

	public static int getTag(QuadShape quadShape, int modelIndex) {
		if (quadShape == null) {
			quadShape.getTagAt(modelIndex);
		}
		try {
			// Reads tag through the same factor as getTagScaled, getTagAlt and getTagAt.
			return 728617609 * quadShape.tag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vq.ay("
					+ ')');
		}
	}

	/**
	 * This is the same pooling step as pushToPool, applied to this instance; releaseToPool,
	 * recycle and returnToPool2 repeat it too, so a change to the pool rule must be made in every
	 * copy.
	 */
	public void returnToPool(byte unused) {
		try {
			synchronized (POOL) {
				if (poolCount * 864982907 < POOL_CAPACITY * 948895487) {
					POOL[(poolCount -= 1316114509) * 864982907 - 1] = this;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vq.ac("
					+ ')');
		}
	}

	/**
	 * getBaseX, getBaseXAlt2, getBaseXAt and getBaseXOf read baseX through one factor, while
	 * getBaseXAlt and getBaseXScaled use other factors and so return different numbers for the
	 * same shape.
	 */
	int getBaseX() {
		return this.baseX * -993529311;
	}

	int getY(int index) {
		return this.ys[index];
	}

	int getYChecked(int index, int unused) {
		try {
			return this.ys[index];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"vq.af(" + ')');
		}
	}

	int getBaseY(int unused) {
		try {
			// getBaseY and getBaseYScaled read baseY through the same factor.
			return 87433371 * this.baseY;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"vq.ad(" + ')');
		}
	}

	/**
	 * Zeroes every field so that a shape reused from the pool starts empty; reset, resetAll,
	 * resetState and resetStatic do the same.
	 */
	public void clear() {
		this.baseX = 0;
		this.baseY = 0;
		this.tag = 0;
		Arrays.fill(this.xs, 0);
		Arrays.fill(this.ys, 0);
	}

	int getBaseXAlt() {
		return this.baseX * -1490951377;
	}

	public static int getBaseXOf(QuadShape quadShape, int unused) {
		if (quadShape == null) {
			return quadShape.getBaseXAt(unused);
		}
		try {
			return quadShape.baseX * -993529311;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vq.ao("
					+ ')');
		}
	}

	public void loadFrom(Bounds3 model, int xOffset, int yOffset, int lodLevel,
			int unused) {
		try {
			// tag and the base point are stored multiplied by factors, while each corner is stored
			// plain as the offset plus the model's corner value.
			this.tag = 456005355 * model.hash;
			// lodLevel becomes the single face index used for every lookup below, so the base
			// point and all four corners come from the same face.
			int faceIndex = FaceLookup.toFaceIndex(lodLevel, (byte) 85);
			// The base point is the face's own position, shifted by the same offsets as the
			// corners.
			this.baseX = 2133856737 * (xOffset + model.getFaceX(faceIndex, -1723572322));
			this.baseY = 1270662547 * (yOffset + Bounds3.getFaceY(model, faceIndex, 1476682266));
			this.xs[0] = xOffset + model.getCornerX(faceIndex, 0, (byte) 31);
			this.ys[0] = yOffset + model.getCornerY(faceIndex, 0, 1583076334);
			this.xs[1] = xOffset + model.getCornerX(faceIndex, 1, (byte) 44);
			this.ys[1] = yOffset + model.getCornerY(faceIndex, 1, 1583076334);
			this.xs[2] = xOffset + model.getCornerX(faceIndex, 2, (byte) 43);
			this.ys[2] = yOffset + model.getCornerY(faceIndex, 2, 1583076334);
			this.xs[3] = xOffset + model.getCornerX(faceIndex, 3, (byte) 28);
			this.ys[3] = yOffset + model.getCornerY(faceIndex, 3, 1583076334);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"vq.al(" + ')');
		}
	}

	public static void resetState(QuadShape quadShape) {
		if (quadShape == null) {
			quadShape.recycle();
		}

		quadShape.baseX = 0;
		quadShape.baseY = 0;
		quadShape.tag = 0;
		Arrays.fill(quadShape.xs, 0);
		Arrays.fill(quadShape.ys, 0);
	}

	public void releaseToPool() {
		synchronized (POOL) {
			if (poolCount * 864982907 < POOL_CAPACITY * 948895487) {
				POOL[(poolCount -= 1316114509) * 864982907 - 1] = this;
			}
		}
	}

	public void reset() {
		this.baseX = 0;
		this.baseY = 0;
		this.tag = 0;
		Arrays.fill(this.xs, 0);
		Arrays.fill(this.ys, 0);
	}

	public void resetAll() {
		this.baseX = 0;
		this.baseY = 0;
		this.tag = 0;
		Arrays.fill(this.xs, 0);
		Arrays.fill(this.ys, 0);
	}

	int getXAt(int index) {
		return this.xs[index];
	}

	int getXAlt(int index) {
		return this.xs[index];
	}

	int getYAt(int index) {
		return this.ys[index];
	}

	/**
	 * Same steps as loadFrom.
	 */
	public void loadFromModel(Bounds3 model, int xOffset, int yOffset, int lodLevel) {
		this.tag = 456005355 * model.hash;
		int faceIndex = FaceLookup.toFaceIndex(lodLevel, (byte) 19);
		this.baseX = 2133856737 * (xOffset + model.getFaceX(faceIndex, -1257687644));
		this.baseY = 1270662547 * (yOffset + Bounds3.getFaceY(model, faceIndex, 1734428801));
		this.xs[0] = xOffset + model.getCornerX(faceIndex, 0, (byte) 26);
		this.ys[0] = yOffset + model.getCornerY(faceIndex, 0, 1583076334);
		this.xs[1] = xOffset + model.getCornerX(faceIndex, 1, (byte) 93);
		this.ys[1] = yOffset + model.getCornerY(faceIndex, 1, 1583076334);
		this.xs[2] = xOffset + model.getCornerX(faceIndex, 2, (byte) 62);
		this.ys[2] = yOffset + model.getCornerY(faceIndex, 2, 1583076334);
		this.xs[3] = xOffset + model.getCornerX(faceIndex, 3, (byte) 92);
		this.ys[3] = yOffset + model.getCornerY(faceIndex, 3, 1583076334);
	}

	int getBaseXAlt2() {
		return this.baseX * -993529311;
	}

	int getBaseXScaled() {
		return this.baseX * -414378635;
	}

	public void recycle() {
		synchronized (POOL) {
			if (poolCount * 864982907 < POOL_CAPACITY * 948895487) {
				POOL[(poolCount -= 1316114509) * 864982907 - 1] = this;
			}
		}
	}

	int getBaseYScaled() {
		return 87433371 * this.baseY;
	}

	int getTagScaled() {
		return 728617609 * this.tag;
	}

	int getTagAlt() {
		return 728617609 * this.tag;
	}

	/**
	 * This repeats loadFromModel apart from constant arguments; loadFrom, loadFromModel,
	 * loadFromModelB and loadFromModelC must be changed together.
	 */
	public void loadFromModelB(Bounds3 model, int xOffset, int yOffset, int lodLevel) {
		this.tag = 456005355 * model.hash;
		int faceIndex = FaceLookup.toFaceIndex(lodLevel, (byte) 60);
		this.baseX = 2133856737 * (xOffset + model.getFaceX(faceIndex, -2125573016));
		this.baseY = 1270662547 * (yOffset + Bounds3.getFaceY(model, faceIndex, 2016890987));
		this.xs[0] = xOffset + model.getCornerX(faceIndex, 0, (byte) 76);
		this.ys[0] = yOffset + model.getCornerY(faceIndex, 0, 1583076334);
		this.xs[1] = xOffset + model.getCornerX(faceIndex, 1, (byte) 26);
		this.ys[1] = yOffset + model.getCornerY(faceIndex, 1, 1583076334);
		this.xs[2] = xOffset + model.getCornerX(faceIndex, 2, (byte) 14);
		this.ys[2] = yOffset + model.getCornerY(faceIndex, 2, 1583076334);
		this.xs[3] = xOffset + model.getCornerX(faceIndex, 3, (byte) 59);
		this.ys[3] = yOffset + model.getCornerY(faceIndex, 3, 1583076334);
	}

	public void loadFromModelC(Bounds3 model, int xOffset, int yOffset, int lodLevel) {
		this.tag = 456005355 * model.hash;
		int faceIndex = FaceLookup.toFaceIndex(lodLevel, (byte) 113);
		this.baseX = 2133856737 * (xOffset + model.getFaceX(faceIndex, -1878011331));
		this.baseY = 1270662547 * (yOffset + Bounds3.getFaceY(model, faceIndex, 1994005772));
		this.xs[0] = xOffset + model.getCornerX(faceIndex, 0, (byte) 108);
		this.ys[0] = yOffset + model.getCornerY(faceIndex, 0, 1583076334);
		this.xs[1] = xOffset + model.getCornerX(faceIndex, 1, (byte) 115);
		this.ys[1] = yOffset + model.getCornerY(faceIndex, 1, 1583076334);
		this.xs[2] = xOffset + model.getCornerX(faceIndex, 2, (byte) 61);
		this.ys[2] = yOffset + model.getCornerY(faceIndex, 2, 1583076334);
		this.xs[3] = xOffset + model.getCornerX(faceIndex, 3, (byte) 23);
		this.ys[3] = yOffset + model.getCornerY(faceIndex, 3, 1583076334);
	}

	int getBaseXAt(int unused) {
		try {
			return this.baseX * -993529311;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vq.ao("
					+ ')');
		}
	}

	int getTagAt(int unused) {
		try {
			return 728617609 * this.tag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vq.ay("
					+ ')');
		}
	}

	public static void resetStatic(QuadShape quadShape, byte unused) {
		if (quadShape == null) {
			quadShape.clearAll(unused);
		}
		try {
			quadShape.baseX = 0;
			quadShape.baseY = 0;
			quadShape.tag = 0;
			Arrays.fill(quadShape.xs, 0);
			Arrays.fill(quadShape.ys, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vq.ax("
					+ ')');
		}
	}

	public static void returnToPool2(QuadShape quadShape) {
		if (quadShape == null) {
			quadShape.clear();
		}

		synchronized (POOL) {
			if (poolCount * 864982907 < 948895487 * POOL_CAPACITY) {
				POOL[(poolCount -= 1316114509) * 864982907 - 1] = quadShape;
			}
		}
	}

	public void clearAll(byte unused) {
		try {
			this.baseX = 0;
			this.baseX = 0;
			this.tag = 0;
			Arrays.fill(this.xs, 0);
			Arrays.fill(this.ys, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vq.ax("
					+ ')');
		}
	}
}
