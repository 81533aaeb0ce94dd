package unnamed;

/**
 * The time the connection was last serviced, and the test of a segment against the edges of a
 * quad.
 */
public class Scheduler {
	static long lastUpdate;

	static void update(int guard) {
		lastUpdate = System.currentTimeMillis();
	}

	/**
	 * True when the segment (sx0, sy0)-(sx1, sy1) crosses or touches an edge of the quad with
	 * corners (x0, y0) to (x3, y3) in order.
	 */
	static boolean intersects(int x0, int y0, int x1, int y1, int x2, int y2, int x3, int y3, int sx0, int sy0, int sx1, int sy1, int guard) {
		// Edges go 0-1, 1-2, 2-3 and 3 back to 0. A segment lying wholly inside the quad touches
		// no edge and gives false.
		return segmentsCross(x0, y0, x1, y1, sx0, sy0, sx1, sy1) || segmentsCross(x1, y1, x2, y2, sx0, sy0, sx1, sy1) || segmentsCross(x2, y2, x3, y3, sx0, sy0, sx1, sy1) || segmentsCross(x3, y3, x0, y0, sx0, sy0, sx1, sy1);
	}

	/**
	 * Longs, so the cross products of int coordinates can't overflow.
	 */
	static boolean segmentsCross(long ax, long ay, long bx, long by, long cx, long cy, long dx, long dy) {
		long d1 = side(cx, cy, dx, dy, ax, ay);
		long d2 = side(cx, cy, dx, dy, bx, by);
		long d3 = side(ax, ay, bx, by, cx, cy);
		long d4 = side(ax, ay, bx, by, dx, dy);
		// A proper crossing: each segment's ends lie strictly on opposite sides of the other
		// segment.
		if ((d1 > 0 && d2 < 0 || d1 < 0 && d2 > 0) && (d3 > 0 && d4 < 0 || d3 < 0 && d4 > 0)) {
			return true;
		}
		// Otherwise a zero cross product means an end is collinear, and it counts when it lies
		// within the other segment's box.
		return d1 == 0 && onSegment(cx, cy, dx, dy, ax, ay) || d2 == 0 && onSegment(cx, cy, dx, dy, bx, by) || d3 == 0 && onSegment(ax, ay, bx, by, cx, cy) || d4 == 0 && onSegment(ax, ay, bx, by, dx, dy);
	}

	/**
	 * The cross product of (b - a) and (p - a): its sign tells which side of ab the point p is on.
	 */
	static long side(long ax, long ay, long bx, long by, long px, long py) {
		// Example: a (0, 0), b (2, 0) and p (1, 1) give 2, p on the left; p (1, -1) gives -2.
		return (bx - ax) * (py - ay) - (by - ay) * (px - ax);
	}

	static boolean onSegment(long ax, long ay, long bx, long by, long px, long py) {
		// Only a bounding-box test; it holds because it is called only for collinear points.
		return Math.min(ax, bx) <= px && px <= Math.max(ax, bx) && Math.min(ay, by) <= py && py <= Math.max(ay, by);
	}
}
