package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PathFinderTest {

	final PathFinder finder = new PathFinder();
	final int[] routeX = new int[25];
	final int[] routeY = new int[25];

	/**
	 * A 104 by 104 map whose chunks are all loaded: the unloaded bit is off on every tile, as the
	 * region loader leaves it.
	 */
	static CollisionMap loadedMap() {
		CollisionMap map = new CollisionMap(104, 104, true);
		for (int x = 0; x < 104; x++) {
			for (int y = 0; y < 104; y++) {
				// A map built this way starts with bit 30 set on every tile, and each step onto
				// such a tile is blocked.
				map.removeFlag(x, y, 1 << 30, 0);
			}
		}
		return map;
	}

	@BeforeEach
	void grid() {
		// The finder's buffers must be set up before computeRoute is called.
		this.finder.initDefaultBuffers();
	}

	/**
	 * The route as "x,y" waypoints, or the result code when no route was built.
	 */
	String route(int startX, int startY, int size, Goal goal, CollisionMap map, boolean nearest) {
		int count = StringSetting.computeRoute(this.finder, startX, startY, size, goal, map, nearest, this.routeX, this.routeY);
		// A negative count is a failure code and the route arrays are not read.
		if (count < 0) {
			return String.valueOf(count);
		}
		String[] points = new String[count];
		for (int i = 0; i < count; i++) {
			points[i] = this.routeX[i] + "," + this.routeY[i];
		}
		return String.join(" ", points);
	}

	@Test
	void aShortestRouteGoesRoundABlockingObjectWithAWaypointAtEachTurn() {
		CollisionMap map = loadedMap();
		// One tile wide and 11 tall: the wall covers x 53, y 45 to 55.
		map.addRectFlags(53, 45, 1, 11, false);

		// 14 steps, the fewest around the 11-tile object; only the turning tiles are kept.
		assertEquals("50,46 52,44 54,44 54,48 56,50", this.route(50, 50, 1, new Goal(56, 50, 1, 1), map, false));
	}

	@Test
	void aFootprintPassesOnlyGapsAsWideAsItself() {
		CollisionMap map = loadedMap();
		// A wall at x 53 from y 30 to 69 with a two-tile gap at y 50 and 51.
		for (int y = 30; y < 70; y++) {
			if (y != 50 && y != 51) {
				map.addRectFlags(53, y, 1, 1, false);
			}
		}
		Goal goal = new Goal(57, 50, 1, 1);

		assertEquals("57,50", this.route(50, 50, 1, goal, map, false));
		// A 2 by 2 mover has arrived once its footprint overlaps the goal.
		assertEquals("56,50", this.route(50, 50, 2, goal, map, false));
		assertEquals("-1", this.route(50, 50, 3, goal, map, false));
		// Allowed to stop short, the 3 by 3 mover heads for the reached tile nearest the goal.
		assertEquals("50,50", this.route(48, 50, 3, goal, map, true));
	}

	@Test
	void standingOnTheGoalOrHavingNoWayGivesNoSteps() {
		CollisionMap map = loadedMap();
		// No steps are needed, and the first slot still holds the start tile.
		assertEquals(0, StringSetting.computeRoute(this.finder, 50, 50, 1, new Goal(50, 50, 1, 1), map, false, this.routeX, this.routeY));
		assertArrayEquals(new int[] {50, 50}, new int[] {this.routeX[0], this.routeY[0]});

		// The search grid spans 32 tiles round the start, so a goal 30 tiles off is out of reach,
		// and no reached tile lies within 10 tiles of it.
		Goal far = new Goal(80, 50, 1, 1);
		assertEquals("-1", this.route(50, 50, 1, far, map, false));
		assertEquals("-1", this.route(50, 50, 1, far, map, true));

		// A map whose chunks are not loaded yet blocks every step.
		assertEquals("-1", this.route(50, 50, 1, new Goal(52, 50, 1, 1), new CollisionMap(104, 104, true), false));
	}
}
