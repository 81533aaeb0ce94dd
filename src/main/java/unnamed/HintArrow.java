package unnamed;

/**
 * The hint arrow the server points at something: type 0 shows none, 1 an npc, 2 a tile, 3 a
 * player and 4 a world entity. Npcs, players and world entities are named by targetIndex; a tile
 * by x and y, plus an offset within it.
 */
public class HintArrow {
	int type;
	int targetIndex;
	int x;
	int y;
	int offsetX;
	int offsetY;

	boolean isActive(byte guard) {
		return type != 0;
	}

	int getType(int guard) {
		return type;
	}

	int getTargetIndex(byte guard) {
		return targetIndex;
	}

	int getY(byte guard) {
		return y;
	}

	int getOffsetY(short guard) {
		return offsetY;
	}
}
