/*
 * Checks that a LinearPathMover, built from a start position and a target holder, places a Helper
 * along the straight line and the shortest turn between them. Times outside its window stay at the
 * two ends, and an offset moves both ends.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LinearPathMoverTest {

	static Helper at(int x, int y, int orientation) {
		Helper position = new Helper();
		position.setPosition(x, y, 0);
		position.setOrientation(orientation, (byte) 0);
		return position;
	}

	static int[] where(Helper position) {
		// Masking with 2047 keeps the orientation within one turn of 2048, so 2000 + 74 reads as
		// 26.
		return new int[] {position.getX(0), position.getY(0), Helper.getOrientation(position, (byte) 0) & 2047};
	}

	/**
	 * A mover from (100, 200) facing 2000 to (300, 0) facing 100, started at tick 11; the
	 * target's count (stored as its reader decodes it) ends the window at tick 20.
	 */
	static MoverBase mover() {
		ValueHolder target = new ValueHolder();
		Helper.copy(target.helper, at(300, 0, 100), 0);
		target.count = 17 * 1525559373;
		MoverBase mover = new LinearPathMover();
		mover.init(at(100, 200, 2000), target, 11);
		return mover;
	}

	@Test
	void positionMovesFromStartToEndAcrossTheWindow() {
		MoverBase mover = mover();
		Helper position = new Helper();
		// advanceAt returns false until the window has run out, and true from its end on.
		assertFalse(mover.advanceAt(position, 10, 0));
		assertArrayEquals(new int[] {100, 200, 2000}, where(position));
		assertFalse(mover.advanceAt(position, 15, 0));
		// Halfway, and the turn goes the short way through 0.
		assertArrayEquals(new int[] {200, 100, 26}, where(position));
		assertTrue(mover.advanceAt(position, 20, 0));
		assertArrayEquals(new int[] {300, 0, 100}, where(position));

		// At 12.5 the mover is a quarter of the way: x = 100 + 200 / 4 = 150, and the turn is 2000
		// + 148 / 4 = 2037.
		assertFalse(mover.stepByTime(position, 12.5, 0));
		assertArrayEquals(new int[] {150, 150, 2037}, where(position));
	}

	@Test
	void timesOutsideTheWindowStayAtItsEndsAndAShiftMovesBoth() {
		MoverBase mover = mover();
		Helper position = new Helper();
		assertFalse(mover.advanceAt(position, 0, 0));
		assertArrayEquals(new int[] {100, 200, 2000}, where(position));
		assertTrue(mover.advanceAt(position, 50, 0));
		assertArrayEquals(new int[] {300, 0, 100}, where(position));

		mover.offset(5, -5);
		assertTrue(mover.advanceAt(position, 50, 0));
		assertArrayEquals(new int[] {305, -5, 100}, where(position));
	}
}
