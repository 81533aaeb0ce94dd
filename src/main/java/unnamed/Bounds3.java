/*
 * Precomputes, for sixteen orientations of a rectangle, its rotated center offset, four corner
 * points, two axis spans and three bounding Regions, all in the constructor, and serves them from
 * final arrays. Angle-only accessors mask with 15 so any int maps into the tables. Corner
 * accessors index without masking, so they need an index of 0 to 15 and a corner of 0 to 3. Some
 * accessors rethrow runtime failures through ExceptionWrapper with a tag, and none reads its extra
 * parameter.
 */
package unnamed;

import java.awt.Component;

public class Bounds3 extends SizedRegion {

    final int[] spanY;
    final int[][] yPoints;
    final int[] centerX;
    final int[] centerY;
    final Region[] boundsC;
    final Region[] boundsB;
    final Region[] boundsA;
    final int[][] xPoints;
    final int[] spanX;

    /**
     * Looks up a corner x with no masking, so an index past 15 or a corner past 3 raises an array
     * index exception, which is rethrown wrapped with this method's tag.
     */
    int getCornerX(int index, int corner, byte unused) {
        try {
            return this.xPoints[index][corner];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vj.ac(" + ')');
        }
    }

    /**
     * Masking with 15 wraps any angle into the table: 17 reads entry 1 and -1 reads entry 15.
     */
    int centerXAt(int angle) {
        return this.centerX[angle & 15];
    }

    /**
     * Returns the global client flag and ignores the argument.
     */
    static final boolean isFlagSet(short unused) {
        try {
            return client.flagEnabled;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vj.ky(" + ')');
        }
    }

    public static int yPointOf(Bounds3 bounds, int index, int corner) {
        return bounds.yPoints[index][corner];
    }

    int getCornerY(int index, int corner, int unused) {
        try {
            return this.yPoints[index][corner];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vj.ax(" + ')');
        }
    }

    int getFaceX(int angle, int unused) {
        try {
            return this.centerX[angle & 15];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vj.ah(" + ')');
        }
    }

    Bounds3(int width, int height, int offsetX, int offsetY, int extraA, int extraB) {
        super(width, height, offsetX, offsetY, extraA, extraB);
        this.xPoints = new int[16][4];
        this.yPoints = new int[16][4];
        this.centerX = new int[16];
        this.centerY = new int[16];
        this.spanX = new int[16];
        this.spanY = new int[16];
        this.boundsA = new Region[16];
        this.boundsB = new Region[16];
        this.boundsC = new Region[16];

        // Rotated corner points and bounding boxes for each of the 16 orientations
        for (int index = 0; index < 16; ++index) {
            // Orientations are 128 units apart, so the sixteen steps cover 0 to 1920, and the mask
            // 2047 below keeps each value in table range.
            int rotation = 128 * index;
            int sin = TrigTable.lookup(rotation, 911189813);
            int sinOfDirection = SceneUtil.angleTable[rotation & 2047];

            // Rotates the constructor's raw offsets, not the scaled fields, by the two table
            // values, then shifts right by 16; the shift applies to the difference before the
            // negation.
            this.centerX[index] = -(offsetX * sin - offsetY * sinOfDirection >> 16);
            this.centerY[index] = sinOfDirection * offsetX + sin * offsetY >> 16;

            // Rotates the two half extents, read from the stored fields through fixed multipliers,
            // into two corner vectors: (xa, ya) and its negation give the opposite corners 0 and 2
            // about the center, and (xb, yb) gives corners 1 and 3.
            int xa = this.halfWidth * 380763957 * sin - this.halfHeight * 89986553 * sinOfDirection >> 16;
            int ya = this.halfHeight * 89986553 * sin + this.halfWidth * 380763957 * sinOfDirection >> 16;
            int xb = this.halfWidth * 380763957 * sin + this.halfHeight * 89986553 * sinOfDirection >> 16;
            int yb = this.halfHeight * 89986553 * sin - this.halfWidth * 380763957 * sinOfDirection >> 16;

            this.xPoints[index] = new int[4];
            this.yPoints[index] = new int[4];
            this.xPoints[index][0] = this.centerX[index] - xa;
            this.yPoints[index][0] = this.centerY[index] + ya;
            this.xPoints[index][1] = xb + this.centerX[index];
            this.yPoints[index][1] = this.centerY[index] + yb;
            this.xPoints[index][2] = this.centerX[index] + xa;
            this.yPoints[index][2] = this.centerY[index] - ya;
            this.xPoints[index][3] = this.centerX[index] - xb;
            this.yPoints[index][3] = this.centerY[index] - yb;

            // Rotating only the half width gives the two ends, (x0, y0) and (x1, y1), of the
            // segment through the center along the width; y0 subtracts the negated t2, so it
            // equals centerY plus t2.
            int t1 = this.halfWidth * 380763957 * sin >> 16;
            int t2 = this.halfWidth * 380763957 * sinOfDirection >> 16;
            int x0 = this.centerX[index] - t1;
            int y0 = this.centerY[index] - -t2;
            int x1 = this.centerX[index] + t1;
            int y1 = this.centerY[index] - t2;

            // The absolute value is taken before the shift, so a negative rotated component gives
            // the same span as its positive counterpart.
            this.spanX[index] = Math.abs(this.halfHeight * 89986553 * sinOfDirection) >> 16;
            this.spanY[index] = Math.abs(this.halfHeight * 89986553 * sin) >> 16;

            int minA = Math.min(this.xPoints[index][0], Math.min(this.xPoints[index][1], Math.min(this.xPoints[index][2], this.xPoints[index][3])));
            int maxA = Math.max(this.xPoints[index][0], Math.max(this.xPoints[index][1], Math.max(this.xPoints[index][2], this.xPoints[index][3])));
            int minAy = Math.min(this.yPoints[index][0], Math.min(this.yPoints[index][1], Math.min(this.yPoints[index][2], this.yPoints[index][3])));
            int maxAy = Math.max(this.yPoints[index][0], Math.max(this.yPoints[index][1], Math.max(this.yPoints[index][2], this.yPoints[index][3])));

            // boundsA encloses all four corners, with width and height taken as max minus min.
            this.boundsA[index] = new Region(minA, minAy, maxA - minA, maxAy - minAy);

            int bx0 = Math.min(this.xPoints[index][2], Math.min(this.xPoints[index][3], Math.min(x1, x0)));
            int bx1 = Math.max(this.xPoints[index][2], Math.max(this.xPoints[index][3], Math.max(x1, x0)));
            int by0 = Math.min(this.yPoints[index][2], Math.min(this.yPoints[index][3], Math.min(y1, y0)));
            int by1 = Math.max(this.yPoints[index][2], Math.max(this.yPoints[index][3], Math.max(y1, y0)));

            // boundsB encloses corners 2 and 3 plus both segment ends, which is the half of the
            // rectangle on that side of the width segment.
            this.boundsB[index] = new Region(bx0, by0, bx1 - bx0, by1 - by0);

            int cx1 = Math.min(this.xPoints[index][0], Math.min(this.xPoints[index][1], Math.min(x0, x1)));
            int cx0 = Math.max(this.xPoints[index][0], Math.max(this.xPoints[index][1], Math.max(x0, x1)));
            int cy1 = Math.min(this.yPoints[index][0], Math.min(this.yPoints[index][1], Math.min(y1, y0)));
            int cy0 = Math.max(this.yPoints[index][0], Math.max(this.yPoints[index][1], Math.max(y1, y0)));

            // boundsC is the matching box for corners 0 and 1 and the segment ends; cx1 and cy1
            // hold the minimums and cx0 and cy0 the maximums.
            this.boundsC[index] = new Region(cx1, cy1, cx0 - cx1, cy0 - cy1);
        }
    }

    /**
     * An unmasked, unwrapped corner lookup; the other xPointAt and yPointAt variants read the same
     * tables the same way.
     */
    int xPointAtAlt(int index, int corner) {
        return this.xPoints[index][corner];
    }

    public static void removeWheelListener(WheelListener wheelListener, Component component) {
        if (wheelListener == null) {
            wheelListener.bindComponent(component);
        }

        component.removeMouseWheelListener(wheelListener);
    }

    int xPointAtB(int index, int corner) {
        return this.xPoints[index][corner];
    }

    int xPointAtC(int index, int corner) {
        return this.xPoints[index][corner];
    }

    int xPointAtD(int index, int corner) {
        return this.xPoints[index][corner];
    }

    int yPointAtAlt(int index, int corner) {
        return this.yPoints[index][corner];
    }

    /**
     * Masks the index with 15 before reading centerY and wraps any runtime failure with a tag; the
     * third argument is ignored.
     */
    public static int getFaceY(Bounds3 bounds, int index, int unused) {
        if (bounds == null) {
            bounds.centerXChecked(index, index);
        }

        try {
            return bounds.centerY[index & 15];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vj.af(" + ')');
        }
    }

    int yPointAtB(int index, int corner) {
        return this.yPoints[index][corner];
    }

    int centerXChecked(int angle, int unused) {
        try {
            return this.centerX[angle & 15];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vj.af(" + ')');
        }
    }

    int centerXAlt(int angle) {
        return this.centerX[angle & 15];
    }

    int centerXSimple(int angle) {
        return this.centerX[angle & 15];
    }

    /**
     * Delegates to the six-argument constructor with fixed values for its last two arguments.
     */
    public Bounds3(int width, int height, int offsetX, int offsetY) {
        this(width, height, offsetX, offsetY, 2359552, 0);
    }

    int centerYAt(int angle) {
        return this.centerY[angle & 15];
    }

    int centerYAlt(int angle) {
        return this.centerY[angle & 15];
    }

    public static int centerXStatic(Bounds3 bounds, int angle) {
        return bounds.centerX[angle & 15];
    }

    int centerYAlt2(int angle) {
        return this.centerY[angle & 15];
    }

    int yPointAtC(int index, int corner) {
        return this.yPoints[index][corner];
    }
}
