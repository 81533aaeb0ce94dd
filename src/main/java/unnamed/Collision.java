/*
 * Static geometry and loading helpers: a flag table built at class load from sixteen angles, edge
 * tests between a quad and a box, an archive group loader, and an overlap test between a QuadShape
 * and a rectangle. The overlap test rejects by distance before it tests corners and edges. The
 * constructor always throws, so the class is never instantiated.
 */
package unnamed;

public class Collision {

    static final int SCALE_HALF = 512;
    static final int STEP_SMALL = 64;
    static final int STEP_TINY = 32;
    static final int STEP_EIGHTH = 128;
    static final int STEP_QUARTER = 256;
    static final int[] FLAGS;
    static final int SCALE_FULL = 1024;
    static final int STEP_SIXTEENTH = 16;

    static {
        // Seventeen slots are allocated, and the loop fills the slots that
        // SoundEngine.segmentCount picks for its sixteen angles; slot 0 is set explicitly.
        FLAGS = new int[17];
        FLAGS[0] = 0;

        for (int i = 0; i < 2048; i += 128) {
            int index = SoundEngine.segmentCount(i, 1327006316);

            int bits = 0;

            // Boundary angles 0, 512, 1024 and 1536 are left out of the strict ranges that start
            // or end at them and gain 0x30 or 0xC0 instead; for example, i = 0 yields 0x880 | 0x30
            // = 0x8B0 and i = 512 yields 0x110 | 0xC0 = 0x1D0.
            if (i > 0 && i < 1024) {
                bits |= 0x110;
            }

            if (i > 512 && i < 1536) {
                bits |= 0x440;
            }

            if (i > 1024) {
                bits |= 0x220;
            }

            if (i > 1536 || i < 512) {
                bits |= 0x880;
            }

            if (i == 0 || i == 1024) {
                bits |= 0x30;
            }

            if (i == 512 || 1536 == i) {
                bits |= 0xC0;
            }

            FLAGS[index] = bits;
        }
    }

    /**
     * Checks the quad's edges 0-1, 1-2, 2-3 and 3-0 in turn against the box and stops at the first
     * edge that intersects.
     */
    static boolean hitsBoxEdges(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3, int xMinBox, int yMinBox, int xMaxBox, int yMaxBox) {
        return StringSetting.segmentsIntersect(x0, y0, x1, y1, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2) || StringSetting.segmentsIntersect(x1, y1, x2, y2, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2) || (StringSetting.segmentsIntersect(x2, y2, x3, y3, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2) || StringSetting.segmentsIntersect(x3, y3, x0, y0, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2));
    }

    static boolean hitsBoxEdgesAlt(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3, int xMinBox, int yMinBox, int xMaxBox, int yMaxBox) {
        return StringSetting.segmentsIntersect(x0, y0, x1, y1, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2) || StringSetting.segmentsIntersect(x1, y1, x2, y2, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2) || (StringSetting.segmentsIntersect(x2, y2, x3, y3, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2) || StringSetting.segmentsIntersect(x3, y3, x0, y0, xMinBox, yMinBox, xMaxBox, yMaxBox, (byte) 2));
    }

    /**
     * When the group is missing, the method returns false only if flag is 4; any other flag throws
     * IllegalStateException, which the catch rethrows wrapped with this method's tag. Data that is
     * found is decoded before the method returns true.
     */
    static boolean loadArchive(ArchiveLoader source, int archiveId, byte flag) {
        try {
            byte[] data = source.getGroup(archiveId, 1216940591);

            if (null == data) {
                if (flag != 4) {
                    throw new IllegalStateException();
                }

                return false;
            }

            SpriteData.decode(data);
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vm.ai(" + ')');
        }
    }

    Collision() throws Throwable {
        throw new Error();
    }

    /**
     * The arithmetic shift rounds toward negative infinity, so 0 and 127 give 1, 128 gives 2 and
     * -1 gives 0.
     */
    static int toBlock(int i) {
        return (i >> 7) + 1;
    }

    static int toBlockAlt(int i) {
        return (i >> 7) + 1;
    }

    public static boolean quadIntersectsRect(QuadShape quad, int minX, int minY, int maxX, int maxY) {
        // Rejects early when the squared distance from the quad's base point to its nearest point
        // in the rectangle exceeds the tag value; for base (10, 10) and a rectangle spanning 0 to
        // 4, the nearest point is (4, 4) and the squared distance is 72.
        int radiusSquared = QuadShape.getTag(quad, -866531362);
        int centerX = QuadShape.getBaseXOf(quad, -1515032224);
        int centerY = quad.getBaseY(441256242);
        int clampedX = Math.max(minX, Math.min(centerX, maxX));
        int clampedY = Math.max(minY, Math.min(centerY, maxY));
        int dx = centerX - clampedX;
        int dy = centerY - clampedY;

        if (dy * dy + dx * dx > radiusSquared) {
            return false;
        }

        int x0 = quad.getX(0, (byte) -26);
        int y0 = quad.getYChecked(0, 533049295);
        int x1 = quad.getX(1, (byte) -42);
        int y1 = quad.getYChecked(1, 847178600);
        int x2 = quad.getX(2, (byte) -115);
        int y2 = quad.getYChecked(2, -1637591698);
        int x3 = quad.getX(3, (byte) -31);
        int y3 = quad.getYChecked(3, 118843808);
        int left = minX;
        int top = minY;
        int right = maxX;
        int bottom = maxY;
        // Shrinking the rectangle by one on every side stops a quad that only touches the border
        // from counting as a hit.
        left++;
        top++;
        right--;
        bottom--;

        boolean hit;

        if (x0 >= left && x0 <= right && y0 >= top && y0 <= bottom) {
            hit = true;
        } else if (x1 >= left && x1 <= right && y1 >= top && y1 <= bottom) {
            hit = true;
        } else if (x2 >= left && x2 <= right && y2 >= top && y2 <= bottom) {
            hit = true;
        } else if (x3 >= left && x3 <= right && y3 >= top && y3 <= bottom) {
            hit = true;
        } else if (!NodePair.isInsideRegion(left, top, x0, y0, x1, y1, x2, y2, 512294231) && (!NodePair.isInsideRegion(left, bottom, x0, y0, x1, y1, x2, y2, -229548962) && !NodePair.isInsideRegion(right, top, x0, y0, x1, y1, x2, y2, -1890951879) && !NodePair.isInsideRegion(right, bottom, x0, y0, x1, y1, x2, y2, -754129814))) {
            if (!Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, left, top, right, top, 50889145) && !Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, right, top, right, bottom, -594089564) && !Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, right, bottom, left, bottom, -2082472908) && !Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, left, bottom, left, top, -881863713)) {
                hit = false;
            } else {
                hit = true;
            }
        } else {
            hit = true;
        }

        return hit;
    }
}
