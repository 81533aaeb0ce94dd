/*
 * Checks the footprint QuadShape of a 100 by 50 object at two turns, and its overlap with
 * axis-aligned rectangles, where two separate overlap routines must agree. Also checks overlap and
 * clipping of the object's boxes. The corners at a quarter turn show the long and short sides
 * swapping axes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BoundsOverlapTest {

	/**
	 * An object 100 long and 50 wide, as ObjectDefinition sizes one, standing at (1000, 1000)
	 * turned by angle (2048 per turn).
	 */
	static QuadShape footprint(int angle) {
		QuadShape quad = new QuadShape();
		quad.loadFrom(new Bounds3(100, 50, 0, 0), 1000, 1000, angle, 0);
		return quad;
	}

	static boolean hits(QuadShape quad, int minX, int minY, int maxX, int maxY) {
		boolean hit = Collision.quadIntersectsRect(quad, minX, minY, maxX, maxY);
		// Both routines are asked each time, so any case where they differ fails the test.
		assertEquals(hit, Bounds.overlapsQuad(quad, minX, minY, maxX, maxY, -707880723));
		return hit;
	}

	@Test
	void footprintCornersTurnWithTheObject() {
		QuadShape quad = footprint(0);
		assertArrayEquals(new int[] {1025, 1025, 975, 975}, quad.xs);
		assertArrayEquals(new int[] {1050, 950, 950, 1050}, quad.ys);
		// The tag is the squared distance from the centre to a corner: 50 * 50 + 25 * 25 = 3125.
		assertEquals(50 * 50 + 25 * 25, QuadShape.getTag(quad, 0));
		assertEquals(1000, QuadShape.getBaseXOf(quad, 0));

		QuadShape turned = footprint(512);
		assertArrayEquals(new int[] {950, 1050, 1050, 950}, turned.xs);
		assertArrayEquals(new int[] {1025, 1025, 975, 975}, turned.ys);
	}

	@Test
	void rectangleOverlapsWhenItTakesInACornerOrAnEdgeCrossesOrItLiesInside() {
		QuadShape quad = footprint(0);
		assertTrue(hits(quad, 1020, 1040, 1100, 1100));
		assertTrue(hits(quad, 900, 995, 1100, 1005));
		assertTrue(hits(quad, 990, 990, 1010, 1010));
		// This rectangle starts at x 1025, the quad's own right edge, and gives no overlap, so
		// touching along an edge does not count.
		assertFalse(hits(quad, 1025, 960, 1100, 1040));
		assertFalse(hits(quad, 2000, 2000, 2100, 2100));
		assertFalse(hits(quad, 1040, 990, 1100, 1010));
		// At angle 0 the quad reaches only to x 1025, but turned by 512 it spans x 950 to 1050 and
		// so takes in the same rectangle.
		assertTrue(hits(footprint(512), 1040, 990, 1100, 1010));
	}

	@Test
	void boxesOfATurnedObjectOverlapAndClip() {
		Bounds3 bounds = new Bounds3(100, 50, 0, 0);
		Region along = bounds.boundsA[0];
		Region across = bounds.boundsA[4];
		assertTrue(along.overlaps(across, 89339256));
		assertFalse(along.overlaps(new Region(26, 51, 10, 10), 89339256));
		Region common = new Region(0, 0);
		along.clip(across, common, 0);
		assertArrayEquals(new int[] {-25, -25, 50, 50}, new int[] {common.getLeft(0), Region.getTopOf(common, 0), Region.getRight(common, (byte) 0) - common.getLeft(0), Region.getBottomOf(common, 0) - Region.getTopOf(common, 0)});
	}
}
