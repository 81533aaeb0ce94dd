package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CollisionMapTest {

	static final int UNLOADED = 1 << 30;

	/**
	 * The flags of world tile (x, y) of a padded map, whose array starts one tile before world 0.
	 */
	static int at(CollisionMap map, int x, int y) {
		return map.getFlags()[x + 1][y + 1];
	}

	@Test
	void aNewMapIsBlockedAtItsBorderAndUnloadedInside() {
		CollisionMap map = new CollisionMap(104, 104, true);

		// The array holds 104 tiles, one border column before world 0 and five after it, so 110
		// indices span world -1 to 108.
		assertEquals(110, map.getFlags().length);
		// Border tiles start with all 24 low bits set, which stops movement into them from any
		// side.
		assertEquals(0xFFFFFF, at(map, -1, 50));
		assertEquals(0xFFFFFF, at(map, 104, 50));
		assertEquals(0xFFFFFF, at(map, 50, 108));
		assertEquals(UNLOADED, at(map, 0, 0));
		assertEquals(UNLOADED, at(map, 103, 103));
		// The unloaded bit alone does not stop canWalk; only the border does.
		assertTrue(map.canWalk(0, 103, (byte) 1));
		assertFalse(map.canWalk(104, 50, (byte) 1));
		assertFalse(map.canWalk(50, -1, (byte) 1));

		// removeFlag clears only the bits it is given, so clearing the unloaded bit leaves the
		// tile at 0.
		map.removeFlag(10, 20, UNLOADED, 0);
		assertEquals(0, at(map, 10, 20));
	}

	@Test
	void wallsMarkBothTilesTheySeparate() {
		CollisionMap map = PathFinderTest.loadedMap();

		// A west wall that also stops projectiles: west bits on its tile, east bits on the next.
		map.addWallBits(50, 50, 0, 0, true, 0);
		assertEquals(CollisionMap.WALL_WEST | CollisionMap.PROJECTILE_WEST, at(map, 50, 50));
		assertEquals(CollisionMap.WALL_EAST | 4096, at(map, 49, 50));

		// A corner (type 2) facing north and east, on the same tile.
		map.addWallBits(50, 50, 2, 1, false, 0);
		assertEquals(CollisionMap.WALL_WEST | CollisionMap.PROJECTILE_WEST | CollisionMap.WALL_NORTH | CollisionMap.WALL_EAST, at(map, 50, 50));
		assertEquals(CollisionMap.WALL_SOUTH, at(map, 50, 51));
		assertEquals(CollisionMap.WALL_WEST, at(map, 51, 50));

		// A diagonal wall marks the diagonal neighbour's opposite corner.
		map.addWallBits(60, 60, 1, 0, false, 0);
		assertEquals(CollisionMap.WALL_NORTH_WEST, at(map, 60, 60));
		assertEquals(16, at(map, 59, 61));

		// Taking the first wall away leaves the corner's bits.
		map.removeWallFlags(50, 50, 0, 0, true, Integer.MIN_VALUE);
		assertEquals(CollisionMap.WALL_NORTH | CollisionMap.WALL_EAST, at(map, 50, 50));
		// Removing the wall clears the neighbour's bits too, including the projectile one.
		assertEquals(0, at(map, 49, 50));
	}

	@Test
	void objectsFillTheirTurnedFootprintClippedToTheMap() {
		CollisionMap map = PathFinderTest.loadedMap();
		// The two bits applyFlagsRect puts on every footprint tile when its boolean is true.
		int object = 256 | 131072;

		// 2 wide and 3 long, turned a quarter: 3 tiles in x, 2 in y.
		CollisionMap.applyFlagsRect(map, 10, 20, 2, 3, 1, true, (byte) 0);
		assertEquals(object, at(map, 12, 21));
		assertEquals(0, at(map, 13, 20));
		assertEquals(0, at(map, 10, 22));

		// Hanging over the far edge of the array: only the tiles inside are marked.
		CollisionMap.applyFlagsRect(map, 107, 0, 4, 1, 0, false, (byte) 0);
		// The border already holds all 24 bits, so it stays 0xFFFFFF.
		assertEquals(0xFFFFFF, at(map, 108, 0));

		// Removing with the same size and turn clears the whole footprint again.
		map.removeRectFlags(10, 20, 2, 3, 1, true);
		assertEquals(0, at(map, 12, 21));
		assertEquals(0, at(map, 10, 20));

		map.setBlockedAt(5, 5);
		assertEquals(0x40000, at(map, 5, 5));
		CollisionMap.unsetBlockedFlag(map, 5, 5, 0);
		assertEquals(0, at(map, 5, 5));
	}
}
