/*
 * Finds paths on a tile grid for objects that fill a square of 1, 2 or more tiles. Breadth-first
 * floods work outward from the start tile through a CollisionGrid. Each reached tile records its
 * step count and a direction code that points back to the tile it was reached from, and a flood
 * stops at the first tile the Goal accepts. The findPath methods reset the grid and choose the
 * flood by size. If the goal was not reached, they can fall back to the reachable tile nearest the
 * goal rectangle. They then follow the direction codes back from the end tile and write only the
 * turning points into the caller's arrays. The grid's queue arrays are reused as the waypoint
 * stack for that walk, so a grid holds the state of one search at a time. mapBuffers must be
 * filled by one of the init methods before the instance entry points run, and a few small static
 * helpers (sprite cache lookup, move timing, byte unpacking, a command sender, a Vector3 pool) sit
 * alongside.
 */
package unnamed;

public class PathFinder {
    /**
     * Holds the grid used by findPathCached and findPathStatic, always at index 0. Each init
     * method replaces the whole array with a one-element array holding a newly built grid.
     */
    CollisionGrid[] mapBuffers;
    static NodePair pathHelper;

    /*
     * BFS search for 2x2 objects.
     */
    final boolean bfsSearchSmall(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid) {
	// Floods for a 2x2 footprint anchored at its lowest-x, lowest-y tile, so the square covers
	// mapX..mapX+1 and mapY..mapY+1. A straight step needs both tiles of the entered row or column
	// clear, and a diagonal step needs the three tiles of the entered L-shaped edge clear.
	// Unvisited cells must read 0 in directions, because any nonzero entry counts as visited, so
	// the arrays have to be cleared between searches.
	int width = grid.getRowCount(1073570399);
	int height = grid.getColumnCount(1412379602);
	// distances holds each reached cell's step count from the start; directions holds the code of
	// the step that reached it, and 0 means not yet reached.
	int[][] distances = grid.getCostsAt(-1090605076);
	int[][] directions = grid.getCostsByte((byte) -1);
	// The queue stores absolute tile coordinates; the local and map offsets are worked out again
	// for every dequeued tile.
	int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) -10);
	int[] queueY = grid.getQueueX(2127828035);
	int mask = CollisionGrid.getCapacityOf(grid, -46620839);
	int curX = startX;
	int curY = startY;
	// The start sits in the middle of the local grid. With a grid 8 wide and start x 100, halfW is
	// 4 and originX is 96, so the start lands on index 4.
	int halfW = width >> 1;
	int halfH = height >> 1;
	// Grid arrays are indexed by tile minus originX/originY, while flag checks use tile minus the
	// collision map base. Mixing the two frames reads the wrong cell.
	int originX = startX - halfW;
	int originY = startY - halfH;
	// Giving the start cell a nonzero code stops any neighbour from queueing it again. Its value
	// is never followed, because the walk-back in the findPath methods stops as soon as it reaches
	// the start.
	directions[halfW][halfH] = 99;
	distances[halfW][halfH] = 0;
	int tail = 0;
	int head = 0;
	queueX[tail] = curX;
	queueY[tail++] = curY;
	// The queue is empty when head and tail meet. Indices wrap with "& mask", so mask must be one
	// less than a power of two that fits the queue arrays. Each cell is queued at most once, so a
	// queue at least as large as the grid cannot overrun.
	while (tail != head) {
	    curX = queueX[head];
	    curY = queueY[head];
	    head = head + 1 & mask;
	    int localX = curX - originX;
	    int localY = curY - originY;
	    int mapX = curX - map.getBaseX(-1107745010);
	    int mapY = curY - map.getBaseY(-1735432872);
	    // The goal test runs when a tile leaves the queue, not when it enters. Tiles leave in
	    // order of step count, so the first tile accepted is one of the closest to the start in
	    // moves.
	    if (goal.isGoal(2, curX, curY, map, 686468626)) {
		CollisionGrid.setCursorAll(grid, curX, curY, -1139020640);
		return true;
	    }
	    // A straight step and a diagonal step both add one, so a diagonal costs the same as a
	    // straight move. For example, from the start at cost 0, both the tile east and the tile
	    // north-east get cost 1.
	    int cost = distances[localX][localY] + 1;
	    // West: the square moves to x-1, so column mapX-1 must be clear at rows mapY and mapY+1.
	    // The stored code 2 tells the walk-back to step x+1 to return to this parent.
	    if (localX > 0 && 0 == directions[localX - 1][localY]
		&& (!(map.hasFlagChecked(mapX - 1, mapY, 2121048499, -1700131038))
		    && !(map.hasFlagChecked(mapX - 1, mapY + 1, 1076101432, 1866441846)))) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY;
		tail = tail + 1 & mask;
		directions[localX - 1][localY] = 2;
		distances[localX - 1][localY] = cost;
	    }
	    // East: the entered column is mapX+2, because the square already covers mapX and mapX+1.
	    // localX < width-2 keeps the moved square inside the grid; with width 8, localX can be at
	    // most 5, which puts the new square at local columns 6 and 7.
	    if (localX < width - 2 && 0 == directions[localX + 1][localY]
		&& (!(map.hasFlagChecked(mapX + 2, mapY, -1617318006, -618981446))
		    && !(map.hasFlagChecked(mapX + 2, mapY + 1, 1076101600, 2060212229)))) {
		queueX[tail] = curX + 1;
		queueY[tail] = curY;
		tail = tail + 1 & mask;
		directions[localX + 1][localY] = 8;
		distances[localX + 1][localY] = cost;
	    }
	    // North (y-1): row mapY-1 must be clear at columns mapX and mapX+1. Code 1 makes the
	    // walk-back step y+1.
	    if (localY > 0 && 0 == directions[localX][localY - 1]
		&& (!(map.hasFlagChecked(mapX, mapY - 1, 1076101390, -1189669791))
		    && !(map.hasFlagChecked(mapX + 1, mapY - 1, 1076101507, -948032834)))) {
		queueX[tail] = curX;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX][localY - 1] = 1;
		distances[localX][localY - 1] = cost;
	    }
	    // South (y+1): the entered row is mapY+2. Code 4 makes the walk-back step y-1.
	    if (localY < height - 2 && 0 == directions[localX][localY + 1]
		&& (!(map.hasFlagChecked(mapX, mapY + 2, 1076101432, -264647664))
		    && !(map.hasFlagChecked(mapX + 1, mapY + 2, 1076101600, -41593813)))) {
		queueX[tail] = curX;
		queueY[tail] = curY + 1;
		tail = tail + 1 & mask;
		directions[localX][localY + 1] = 4;
		distances[localX][localY + 1] = cost;
	    }
	    // North-west: the three entered tiles are (mapX-1, mapY), (mapX-1, mapY-1) and (mapX,
	    // mapY-1). Code 3 combines bits 2 and 1, so the walk-back moves x+1 and y+1 in one step.
	    if (localX > 0 && localY > 0 && 0 == directions[localX - 1][localY - 1]
		&& (!(map.hasFlagChecked(mapX - 1, mapY, 911814252, 141264139))
		    && (!(map.hasFlagChecked(mapX - 1, mapY - 1, 579845641, 1070296595))
			&& !(map.hasFlagChecked(mapX, mapY - 1, 1650635692, 114559228))))) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX - 1][localY - 1] = 3;
		distances[localX - 1][localY - 1] = cost;
	    }
	    // North-east: the entered tiles are (mapX+1, mapY-1), (mapX+2, mapY-1) and (mapX+2, mapY).
	    // Code 9 is 8 plus 1, so the walk-back moves x-1 and y+1.
	    if (localX < width - 2 && localY > 0 && 0 == directions[localX + 1][localY - 1]
		&& (!(map.hasFlagChecked(mapX + 1, mapY - 1, 1076101519, 63487748))
		    && (!(map.hasFlagChecked(mapX + 2, mapY - 1, -749738298, 2134891004))
			&& !(map.hasFlagChecked(mapX + 2, mapY, -1237007121, 1310301670))))) {
		queueX[tail] = curX + 1;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX + 1][localY - 1] = 9;
		distances[localX + 1][localY - 1] = cost;
	    }
	    // South-west: the entered tiles are (mapX-1, mapY+1), (mapX-1, mapY+2) and (mapX, mapY+2).
	    // Code 6 is 2 plus 4, so the walk-back moves x+1 and y-1.
	    if (localX > 0 && localY < height - 2 && 0 == directions[localX - 1][localY + 1]
		&& (!(map.hasFlagChecked(mapX - 1, mapY + 1, -607401825, -649484123))
		    && (!(map.hasFlagChecked(mapX - 1, mapY + 2, 690440477, 891059848))
			&& !(map.hasFlagChecked(mapX, mapY + 2, 2064295010, 95099682))))) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY + 1;
		tail = tail + 1 & mask;
		directions[localX - 1][localY + 1] = 6;
		distances[localX - 1][localY + 1] = cost;
	    }
	    // South-east: the entered tiles are (mapX+1, mapY+2), (mapX+2, mapY+2) and (mapX+2,
	    // mapY+1). Code 12 is 8 plus 4, so the walk-back moves x-1 and y-1.
	    if (localX < width - 2 && localY < height - 2 && 0 == directions[localX + 1][localY + 1]
		&& (!(map.hasFlagChecked(mapX + 1, mapY + 2, 1076101624, 1289369397))
		    && (!(map.hasFlagChecked(mapX + 2, mapY + 2, -187825413, 691598654))
			&& !(map.hasFlagChecked(mapX + 2, mapY + 1, 1076101603, -402452672)))))
	    {
		queueX[tail] = curX + 1;
		queueY[tail] = curY + 1;
		tail = tail + 1 & mask;
		directions[localX + 1][localY + 1] = 12;
		distances[localX + 1][localY + 1] = cost;
	    }
	}
	// The queue ran dry with no goal tile. curX and curY still hold the last tile dequeued, and
	// that tile becomes the cursor.
	CollisionGrid.setCursorAll(grid, curX, curY, 379520966);
	return false;
    }

    /*
     * bfsSearchSized — BFS search for objects of the given size.
     */
    final boolean bfsSearchSized(int startX, int startY, int size, Goal goal, CollisionMap map, CollisionGrid grid, byte guard) {
	// Extends the 2x2 flood to a size-by-size square anchored at its low corner. A straight step
	// checks the two end tiles of the entered row or column in its condition, then the size-2
	// middle tiles in a loop. A diagonal step checks the corner tile first, then for each k from 1
	// to size-1 one tile on each arm of the entered L. guard must be 24, otherwise the first loop
	// pass throws IllegalStateException; each caller in this class passes 24.
	try {
	    int width = grid.getRowCount(-376506207);
	    int height = grid.getColumnCount(1412379602);
	    int[][] distances = grid.getCostsAt(-1813617817);
	    int[][] directions = grid.getCostsByte((byte) -19);
	    int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) -13);
	    int[] queueY = grid.getQueueX(2051203902);
	    int mask = CollisionGrid.getCapacityOf(grid, -128099851);
	    int curX = startX;
	    int curY = startY;
	    int halfW = width >> 1;
	    int halfH = height >> 1;
	    int originX = startX - halfW;
	    int originY = startY - halfH;

	    directions[halfW][halfH] = 99;
	    distances[halfW][halfH] = 0;
	    int tail = 0;
	    int head = 0;
	    queueX[tail] = curX;
	    queueY[tail++] = curY;

	    // The label lets the south-east check drop the current tile with continue once it finds a
	    // blocked tile. That check comes last, so no other neighbour is skipped by it.
	    label_search:
	    while (head != tail) {
		if (guard != 24) {
		    throw new IllegalStateException();
		}

		curX = queueX[head];
		curY = queueY[head];
		head = head + 1 & mask;
		int localX = curX - originX;
		int localY = curY - originY;
		int mapX = curX - map.getBaseX(-1107745010);
		int mapY = curY - map.getBaseY(-1735432872);

		if (goal.isGoal(size, curX, curY, map, -673491632)) {
		    CollisionGrid.setCursorAll(grid, curX, curY, 2062992482);
		    return true;
		}

		int cost = distances[localX][localY] + 1;

		// West, worked for size 3 at mapX 40, mapY 20: column 39 must be clear at rows 20 and 22
		// in these checks, and at row 21 in the loop below.
		if (localX > 0 && directions[localX - 1][localY] == 0
		    && !map.hasFlagChecked(mapX - 1, mapY, 1076101390, -2041740244)) {
		    if (map.hasFlagChecked(mapX - 1, mapY + size - 1, 1076101432, -1548409201)) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else {
			label_west: {
			    // For size 2 this loop runs zero times, because k < 1 fails at once; the two end
			    // checks already cover both rows.
			    for (int k = 1; k < size - 1; k++) {
				if (map.hasFlagChecked(mapX - 1, mapY + k, 1076101438, -473660440)) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    // A blocked middle tile leaves the labelled block, so the enqueue below is
				    // skipped and the neighbour stays unvisited for now.
				    break label_west;
				}
			    }
			    queueX[tail] = curX - 1;
			    queueY[tail] = curY;
			    tail = tail + 1 & mask;
			    directions[localX - 1][localY] = 2;
			    distances[localX - 1][localY] = cost;
			}
		    }
		}

		// East: the entered column is mapX+size. localX < width-size keeps the moved square inside
		// the grid; with width 128 and size 3, localX can be at most 124, which puts the new
		// footprint at local columns 125 to 127.
		if (localX < width - size) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (0 != directions[localX + 1][localY]) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(size + mapX, mapY, 1076101507, 1479701206)) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(size + mapX, size + mapY - 1, 1076101600, -1157952767)) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else {
			label_east: {
			    for (int k = 1; k < size - 1; k++) {
				if (guard != 24) {
				    throw new IllegalStateException();
				}
				if (map.hasFlagChecked(size + mapX, k + mapY, 1076101603, -1143851178)) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    break label_east;
				}
			    }
			    queueX[tail] = 1 + curX;
			    queueY[tail] = curY;
			    tail = tail + 1 & mask;
			    directions[localX + 1][localY] = 8;
			    distances[localX + 1][localY] = cost;
			}
		    }
		}

		// North: the entered row is mapY-1, checked at column mapX and column mapX+size-1 first,
		// then across the middle columns.
		if (localY > 0) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (0 != directions[localX][localY - 1]) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX, mapY - 1, 1076101390, -1438091779)) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX + size - 1, mapY - 1, 1076101507, -2008237955)) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else {
			label_north: {
			    for (int k = 1; k < size - 1; k++) {
				if (guard != 24) {
				    throw new IllegalStateException();
				}
				if (map.hasFlagChecked(mapX + k, mapY - 1, 1076101519, 2007181270)) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    break label_north;
				}
			    }
			    queueX[tail] = curX;
			    queueY[tail] = curY - 1;
			    tail = 1 + tail & mask;
			    directions[localX][localY - 1] = 1;
			    distances[localX][localY - 1] = cost;
			}
		    }
		}

		// South: the entered row is mapY+size, one below the square's last row mapY+size-1.
		if (localY < height - size) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (0 == directions[localX][localY + 1]) {
			if (map.hasFlagChecked(mapX, size + mapY, 1076101432, -868988654)) {
			    if (guard != 24) {
				throw new IllegalStateException();
			    }
			} else if (!map.hasFlagChecked(size + mapX - 1, mapY + size, 1076101600, 811655174)) {
			    label_south: {
				for (int k = 1; k < size - 1; k++) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    if (map.hasFlagChecked(k + mapX, size + mapY, 1076101624, -97175865)) {
					if (guard != 24) {
					    throw new IllegalStateException();
					}
					break label_south;
				    }
				}
				queueX[tail] = curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & mask;
				directions[localX][localY + 1] = 4;
				distances[localX][localY + 1] = cost;
			    }
			}
		    }
		}

		// North-west: the square moves to (x-1, y-1). The entered tiles are column mapX-1 from row
		// mapY-1 to mapY+size-2, and row mapY-1 from column mapX-1 to mapX+size-2. For size 3 at
		// mapX 40, mapY 20, the corner (39,19) is tested first, then (39,20) and (40,19) for k=1,
		// then (39,21) and (41,19) for k=2.
		if (localX > 0) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (localY > 0) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}

			if (0 == directions[localX - 1][localY - 1]) {
			    if (map.hasFlagChecked(mapX - 1, mapY - 1, 1076101390, -542350953)) {
				if (guard != 24) {
				    throw new IllegalStateException();
				}
			    } else {
				label_northwest: {
				    for (int k = 1; k < size; k++) {
					if (guard != 24) {
					    throw new IllegalStateException();
					}
					if (map.hasFlagChecked(mapX - 1, k + (mapY - 1), 1076101438, 1037955012)) {
					    if (guard != 24) {
						throw new IllegalStateException();
					    }
					    break label_northwest;
					}
					if (map.hasFlagChecked(k + (mapX - 1), mapY - 1, 1076101519, 2081717046)) {
					    if (guard != 24) {
						throw new IllegalStateException();
					    }
					    break label_northwest;
					}
				    }

				    queueX[tail] = curX - 1;
				    queueY[tail] = curY - 1;
				    tail = tail + 1 & mask;
				    directions[localX - 1][localY - 1] = 3;
				    distances[localX - 1][localY - 1] = cost;
				}
			    }
			}
		    }
		}

		// North-east: the corner (mapX+size, mapY-1) is tested first. The loop then covers column
		// mapX+size from row mapY to mapY+size-2, and row mapY-1 from column mapX+1 to
		// mapX+size-1.
		if (localX < width - size && localY > 0) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (0 != directions[localX + 1][localY - 1]) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX + size, mapY - 1, 1076101507, -946212547)) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else {
			label_northeast: {
			    for (int k = 1; k < size; k++) {
				if (guard != 24) {
				    throw new IllegalStateException();
				}
				if (map.hasFlagChecked(mapX + size, k + (mapY - 1), 1076101603, -1798733760)) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    break label_northeast;
				}
				if (map.hasFlagChecked(k + mapX, mapY - 1, 1076101519, -408744196)) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    break label_northeast;
				}
			    }
			    queueX[tail] = 1 + curX;
			    queueY[tail] = curY - 1;
			    tail = tail + 1 & mask;
			    directions[localX + 1][localY - 1] = 9;
			    distances[localX + 1][localY - 1] = cost;
			}
		    }
		}

		// South-west: the corner (mapX-1, mapY+size) is tested first. The loop then covers column
		// mapX-1 from row mapY+1 to mapY+size-1, and row mapY+size from column mapX to
		// mapX+size-2.
		if (localX > 0) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (localY < height - size) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}

			if (directions[localX - 1][localY + 1] == 0
			    && !map.hasFlagChecked(mapX - 1, mapY + size, 1076101432, -513850669)) {
			    label_southwest: {
				for (int k = 1; k < size; k++) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    if (map.hasFlagChecked(mapX - 1, mapY + k, 1076101438, -1638554633)) {
					if (guard != 24) {
					    throw new IllegalStateException();
					}
					break label_southwest;
				    }
				    if (map.hasFlagChecked(k + (mapX - 1), mapY + size, 1076101624, 876256991)) {
					if (guard != 24) {
					    throw new IllegalStateException();
					}
					break label_southwest;
				    }
				}
				queueX[tail] = curX - 1;
				queueY[tail] = curY + 1;
				tail = tail + 1 & mask;
				directions[localX - 1][localY + 1] = 6;
				distances[localX - 1][localY + 1] = cost;
			    }
			}
		    }
		}

		// South-east: the corner (mapX+size, mapY+size) is tested first. The loop then covers row
		// mapY+size from column mapX+1 to mapX+size-1, and column mapX+size from row mapY+1 to
		// mapY+size-1.
		if (localX < width - size) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (localY < height - size) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}

			if (0 == directions[localX + 1][localY + 1]) {
			    if (map.hasFlagChecked(mapX + size, mapY + size, 1076101600, -1198703654)) {
				if (guard != 24) {
				    throw new IllegalStateException();
				}
			    } else {
				for (int k = 1; k < size; k++) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    if (map.hasFlagChecked(mapX + k, size + mapY, 1076101624, -1858951630)) {
					if (guard != 24) {
					    throw new IllegalStateException();
					}
					// Jumps straight to the next queued tile. This is the last neighbour check, so
					// nothing else for the current tile is lost.
					continue label_search;
				    }
				    if (map.hasFlagChecked(size + mapX, mapY + k, 1076101603, 695747997)) {
					if (guard != 24) {
					    throw new IllegalStateException();
					}
					continue label_search;
				    }
				}
				queueX[tail] = 1 + curX;
				queueY[tail] = 1 + curY;
				tail = 1 + tail & mask;
				directions[localX + 1][localY + 1] = 12;
				distances[localX + 1][localY + 1] = cost;
			    }
			}
		    }
		}
	    }

	    // No goal tile was reached; the last tile dequeued is stored as the cursor, as in the
	    // other floods.
	    CollisionGrid.setCursorAll(grid, curX, curY, -1151136435);
	    return false;
	} catch (RuntimeException e) {
	    // Any RuntimeException, including a guard failure or an index outside the grid, is
	    // rethrown wrapped together with this method's tag string.
	    throw ExceptionWrapper.wrapException(e, "km.ad(" + ')');
	}
    }

    /*
     * bfsSearchFixed — BFS search for objects of the given size, without a guard parameter.
     */
    final boolean bfsSearchFixed(int startX, int startY, int size, Goal goal, CollisionMap map, CollisionGrid grid) {
	// Runs the same size-by-size flood as bfsSearchSized, without the guard checks, and folds each
	// neighbour's tests into a single condition. Its tile checks and bounds match
	// bfsSearchSized's, so a change to one should be made to the other as well.
	int width = grid.getRowCount(766253662);
	int height = grid.getColumnCount(1412379602);
	int[][] distances = grid.getCostsAt(-1706766942);
	int[][] directions = grid.getCostsByte((byte) -114);
	int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) 40);
	int[] queueY = grid.getQueueX(2040991154);
	int mask = CollisionGrid.getCapacityOf(grid, -73439012);
	int curX = startX;
	int curY = startY;
	int halfW = width >> 1;
	int halfH = height >> 1;
	int originX = startX - halfW;
	int originY = startY - halfH;

	directions[halfW][halfH] = -199165892;
	distances[halfW][halfH] = 0;
	int tail = 0;
	int head = 0;
	queueX[tail] = curX;
	queueY[tail++] = curY;

	label_search:
	while (head != tail) {
	    curX = queueX[head];
	    curY = queueY[head];
	    head = head + 1 & mask;
	    int localX = curX - originX;
	    int localY = curY - originY;
	    int mapX = curX - map.getBaseX(-1107745010);
	    int mapY = curY - map.getBaseY(-1735432872);

	    if (goal.isGoal(size, curX, curY, map, -966915194)) {
		CollisionGrid.setCursorAll(grid, curX, curY, -1332418922);
		return true;
	    }

	    int cost = distances[localX][localY] + 1;

	    // West: rows mapY and mapY+size-1 of column mapX-1 are tested in the condition, and rows
	    // mapY+1 to mapY+size-2 in the loop. For size 4 at mapY 10, rows 10 and 13 are tested here
	    // and rows 11 and 12 below.
	    if (localX > 0 && (directions[localX - 1][localY] == 0 && !map.hasFlagChecked(mapX - 1, mapY, -915729948, -583028360))
		&& !map.hasFlagChecked(mapX - 1, mapY + size - 1, 1076101432, -1042012525)) {
		label_west: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(mapX - 1, mapY + k, 574075744, -1858692341)) {
			    break label_west;
			}
		    }
		    queueX[tail] = curX - 1;
		    queueY[tail] = curY;
		    tail = tail + 1 & mask;
		    directions[localX - 1][localY] = 2;
		    distances[localX - 1][localY] = cost;
		}
	    }

	    // East: the same three-part test on column mapX+size; the bound localX < width-size keeps
	    // the square's new right column inside the grid.
	    if (localX < width - size && 0 == directions[localX + 1][localY]
		&& !map.hasFlagChecked(size + mapX, mapY, -232216860, 367117892)
		&& !map.hasFlagChecked(size + mapX, size + mapY - 1, 1076101600, 1762687242)) {
		label_east: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(size + mapX, k + mapY, 1076101603, 1530669600)) {
			    break label_east;
			}
		    }
		    queueX[tail] = 1 + curX;
		    queueY[tail] = curY;
		    tail = tail + 1 & mask;
		    directions[localX + 1][localY] = 8;
		    distances[localX + 1][localY] = cost;
		}
	    }

	    // North: the ends of row mapY-1 are tested here, at columns mapX and mapX+size-1, and the
	    // columns between them in the loop.
	    if (localY > 0 && 0 == directions[localX][localY - 1]
		&& !map.hasFlagChecked(mapX, mapY - 1, 1678405106, -959325597)
		&& !map.hasFlagChecked(mapX + size - 1, mapY - 1, 1736926423, 1487754045)) {
		label_north: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(mapX + k, mapY - 1, 1076101519, -1232727306)) {
			    break label_north;
			}
		    }
		    queueX[tail] = curX;
		    queueY[tail] = curY - 1;
		    tail = 1 + tail & mask;
		    directions[localX][localY - 1] = 1;
		    distances[localX][localY - 1] = cost;
		}
	    }

	    // South: the ends of row mapY+size are tested here and the middle columns in the loop.
	    // Code 4 makes the walk-back step y-1.
	    if (localY < height - size && directions[localX][localY + 1] == 0
		&& !map.hasFlagChecked(mapX, size + mapY, 1076101432, 600273804)
		&& !map.hasFlagChecked(size + mapX - 1, mapY + size, 1076101600, -231933528)) {
		label_south: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(k + mapX, size + mapY, -212099848, -1931181468)) {
			    break label_south;
			}
		    }
		    queueX[tail] = curX;
		    queueY[tail] = 1 + curY;
		    tail = 1 + tail & mask;
		    directions[localX][localY + 1] = 4;
		    distances[localX][localY + 1] = cost;
		}
	    }

	    // North-west: the corner tile is tested here, and the loop tests one tile on each arm of
	    // the entered L for each k up to size-1. A single || leaves the block on either arm.
	    if (localX > 0 && localY > 0 && 0 == directions[localX - 1][localY - 1]
		&& !map.hasFlagChecked(mapX - 1, mapY - 1, 1076101390, 2026665833)) {
		label_northwest: {
		    for (int k = 1; k < size; k++) {
			if (map.hasFlagChecked(mapX - 1, k + (mapY - 1), 1076101438, -1427076585)
			    || map.hasFlagChecked(k + (mapX - 1), mapY - 1, -1235754439, 561117007)) {
			    break label_northwest;
			}
		    }
		    queueX[tail] = curX - 1;
		    queueY[tail] = curY - 1;
		    tail = tail + 1 & mask;
		    directions[localX - 1][localY - 1] = 3;
		    distances[localX - 1][localY - 1] = cost;
		}
	    }

	    // North-east: the corner is (mapX+size, mapY-1); the arms are column mapX+size and row
	    // mapY-1, as in bfsSearchSized.
	    if (localX < width - size && localY > 0 && 0 == directions[localX + 1][localY - 1]
		&& !map.hasFlagChecked(mapX + size, mapY - 1, 1076101507, 2069970560)) {
		label_northeast: {
		    for (int k = 1; k < size; k++) {
			if (map.hasFlagChecked(mapX + size, k + (mapY - 1), -978455208, -1717516386)
			    || map.hasFlagChecked(k + mapX, mapY - 1, 1076101519, 860253331)) {
			    break label_northeast;
			}
		    }
		    queueX[tail] = 1 + curX;
		    queueY[tail] = curY - 1;
		    tail = tail + 1 & mask;
		    directions[localX + 1][localY - 1] = 9;
		    distances[localX + 1][localY - 1] = cost;
		}
	    }

	    // South-west: the corner is (mapX-1, mapY+size); the arms are column mapX-1 and row
	    // mapY+size.
	    if (localX > 0 && localY < height - size && directions[localX - 1][localY + 1] == 0
		&& !map.hasFlagChecked(mapX - 1, mapY + size, 355027822, 1600879581)) {
		label_southwest: {
		    for (int k = 1; k < size; k++) {
			if (map.hasFlagChecked(mapX - 1, mapY + k, 1076101438, -678964501)
			    || map.hasFlagChecked(k + (mapX - 1), mapY + size, 1076101624, 323444706)) {
			    break label_southwest;
			}
		    }
		    queueX[tail] = curX - 1;
		    queueY[tail] = curY + 1;
		    tail = tail + 1 & mask;
		    directions[localX - 1][1 + localY] = 6;
		    distances[localX - 1][localY + 1] = cost;
		}
	    }

	    // South-east comes last, which lets a blocked arm tile use continue on the outer loop in
	    // place of a labelled break.
	    if (localX < width - size && localY < height - size && 0 == directions[localX + 1][localY + 1]
		&& !map.hasFlagChecked(size + mapX, mapY + size, 1076101600, 1964897119)) {
		for (int k = 1; k < size; k++) {
		    if (map.hasFlagChecked(mapX + k, size + mapY, 1076101624, -1786115098)
			|| map.hasFlagChecked(size + mapX, mapY + k, -1483082132, -413373043)) {
			continue label_search;
		    }
		}
		queueX[tail] = 1 + curX;
		queueY[tail] = 1 + curY;
		tail = 1 + tail & mask;
		directions[1 + localX][1 + localY] = 12;
		distances[localX + 1][localY + 1] = cost;
	    }
	}

	// Reached only when the queue empties with no goal; the last tile dequeued becomes the cursor.
	CollisionGrid.setCursorAll(grid, curX, curY, -1283589568);
	return false;
    }

    /*
     * BFS search for 2x2 objects, checked against the guard value.
     */
    final boolean bfsSearchWideSize2(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid, int guard) {
	// Runs the 2x2 flood with the same tile tests as bfsSearchSmall, written as if/else chains.
	// Each blocked branch rechecks guard, and every caller in this class passes the one value that
	// is accepted. Any other value throws IllegalStateException at the first loop pass, and the
	// catch wraps it.
	try {
	    int width = grid.getRowCount(-934729932);
	    int height = grid.getColumnCount(1412379602);
	    int[][] distances = grid.getCostsAt(4764004);
	    int[][] directions = grid.getCostsByte((byte) -58);
	    int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) -43);
	    int[] queueY = grid.getQueueX(2029369861);
	    int mask = CollisionGrid.getCapacityOf(grid, 923151297);
	    int curX = startX;
	    int curY = startY;
	    int halfW = width >> 1;
	    int halfH = height >> 1;
	    int originX = startX - halfW;
	    int originY = startY - halfH;

	    directions[halfW][halfH] = 99;
	    distances[halfW][halfH] = 0;
	    int tail = 0;
	    int head = 0;
	    queueX[tail] = curX;
	    queueY[tail++] = curY;

	    while (tail != head) {
		if (guard != 1298103532) {
		    throw new IllegalStateException();
		}

		curX = queueX[head];
		curY = queueY[head];
		head = head + 1 & mask;
		int localX = curX - originX;
		int localY = curY - originY;
		int mapX = curX - map.getBaseX(-1107745010);
		int mapY = curY - map.getBaseY(-1735432872);

		// The goal is tested with size 2, so the Goal judges the whole 2x2 footprint and not just
		// the anchor tile.
		if (goal.isGoal(2, curX, curY, map, 213601974)) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }
		    CollisionGrid.setCursorAll(grid, curX, curY, -489349341);
		    return true;
		}

		int cost = distances[localX][localY] + 1;

		// West: it stops at the first blocker in turn: already visited, then tile (mapX-1, mapY),
		// then tile (mapX-1, mapY+1). Only when all three pass is the neighbour queued with code
		// 2.
		if (localX > 0) {
		    if (0 != directions[localX - 1][localY]) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX - 1, mapY, 1076101390, 1869326339)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX - 1, mapY + 1, 1076101432, -377443751)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else {
			queueX[tail] = curX - 1;
			queueY[tail] = curY;
			tail = 1 + tail & mask;
			directions[localX - 1][localY] = 2;
			distances[localX - 1][localY] = cost;
		    }
		}

		// East: the entered column is mapX+2, and the bound width-2 keeps the moved square's right
		// column on the grid.
		if (localX < width - 2) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }

		    if (0 != directions[1 + localX][localY]) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX + 2, mapY, 1076101507, -1044614405)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX + 2, mapY + 1, 1076101600, -1964709919)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else {
			queueX[tail] = curX + 1;
			queueY[tail] = curY;
			tail = tail + 1 & mask;
			directions[localX + 1][localY] = 8;
			distances[1 + localX][localY] = cost;
		    }
		}

		// North: the entered row mapY-1 is tested at columns mapX and mapX+1.
		if (localY > 0) {
		    if (0 != directions[localX][localY - 1]) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX, mapY - 1, 1076101390, 656715654)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(1 + mapX, mapY - 1, 1076101507, 1065668013)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else {
			queueX[tail] = curX;
			queueY[tail] = curY - 1;
			tail = 1 + tail & mask;
			directions[localX][localY - 1] = 1;
			distances[localX][localY - 1] = cost;
		    }
		}

		// South: the entered row mapY+2 is tested at columns mapX and mapX+1 before the neighbour
		// is queued with code 4.
		if (localY < height - 2) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }

		    if (0 == directions[localX][localY + 1]) {
			if (map.hasFlagChecked(mapX, mapY + 2, 1076101432, 459082545)) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else if (!map.hasFlagChecked(mapX + 1, 2 + mapY, 1076101600, -177399899)) {
			    queueX[tail] = curX;
			    queueY[tail] = curY + 1;
			    tail = 1 + tail & mask;
			    directions[localX][1 + localY] = 4;
			    distances[localX][localY + 1] = cost;
			}
		    }
		}

		// North-west needs (mapX-1, mapY), (mapX-1, mapY-1) and (mapX, mapY-1) clear, the L the
		// square sweeps into when it moves up and left together.
		if (localX > 0) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }

		    if (localY > 0) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}

			if (0 != directions[localX - 1][localY - 1]) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else if (map.hasFlagChecked(mapX - 1, mapY, 1076101438, -336886693)) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else if (map.hasFlagChecked(mapX - 1, mapY - 1, 1076101390, -278343323)) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else if (map.hasFlagChecked(mapX, mapY - 1, 1076101519, 283248195)) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else {
			    queueX[tail] = curX - 1;
			    queueY[tail] = curY - 1;
			    tail = 1 + tail & mask;
			    directions[localX - 1][localY - 1] = 3;
			    distances[localX - 1][localY - 1] = cost;
			}
		    }
		}

		// North-east needs (mapX+1, mapY-1), (mapX+2, mapY-1) and (mapX+2, mapY) clear.
		if (localX < width - 2) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }

		    if (localY > 0) {
			if (directions[1 + localX][localY - 1] != 0) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else if (map.hasFlagChecked(1 + mapX, mapY - 1, 1076101519, 1665661139)) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else if (map.hasFlagChecked(2 + mapX, mapY - 1, 1076101507, 271627805)) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else if (map.hasFlagChecked(2 + mapX, mapY, 1076101603, 329497008)) {
			    if (guard != 1298103532) {
				throw new IllegalStateException();
			    }
			} else {
			    queueX[tail] = curX + 1;
			    queueY[tail] = curY - 1;
			    tail = 1 + tail & mask;
			    directions[localX + 1][localY - 1] = 9;
			    distances[1 + localX][localY - 1] = cost;
			}
		    }
		}

		// South-west needs (mapX-1, mapY+1), (mapX-1, mapY+2) and (mapX, mapY+2) clear; the first
		// is folded into the condition above, the other two follow.
		if (localX > 0) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }

		    if (localY < height - 2) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}

			if (0 == directions[localX - 1][localY + 1]
			    && !map.hasFlagChecked(mapX - 1, mapY + 1, 1076101438, -814350056)) {
			    if (map.hasFlagChecked(mapX - 1, mapY + 2, 1076101432, -2067738077)) {
				if (guard != 1298103532) {
				    throw new IllegalStateException();
				}
			    } else if (map.hasFlagChecked(mapX, mapY + 2, 1076101624, 315063161)) {
				if (guard != 1298103532) {
				    throw new IllegalStateException();
				}
			    } else {
				queueX[tail] = curX - 1;
				queueY[tail] = 1 + curY;
				tail = tail + 1 & mask;
				directions[localX - 1][localY + 1] = 6;
				distances[localX - 1][localY + 1] = cost;
			    }
			}
		    }
		}

		// South-east needs (mapX+1, mapY+2), (mapX+2, mapY+2) and (mapX+2, mapY+1) clear.
		if (localX < width - 2 && localY < height - 2) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }

		    if (0 != directions[1 + localX][1 + localY]) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX + 1, 2 + mapY, 1076101624, -1146507187)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(2 + mapX, mapY + 2, 1076101600, 965714083)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else if (map.hasFlagChecked(mapX + 2, 1 + mapY, 1076101603, -1532831525)) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}
		    } else {
			queueX[tail] = 1 + curX;
			queueY[tail] = curY + 1;
			tail = 1 + tail & mask;
			directions[1 + localX][localY + 1] = 12;
			distances[localX + 1][1 + localY] = cost;
		    }
		}
	    }

	    // The queue emptied without a goal; the last tile dequeued becomes the cursor.
	    CollisionGrid.setCursorAll(grid, curX, curY, 637701059);
	    return false;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ao(" + ')');
	}
    }

    /**
     * Replaces mapBuffers with a one-element array holding a new grid sized from SizeInfo.SIZE_32.
     * Any grid held before is dropped, so a search still running on it keeps its own reference but
     * later calls use the new grid.
     */
    public void initDefaultBuffers() {
	mapBuffers = new CollisionGrid[1];
	SizeInfo size = SizeInfo.SIZE_32;
	mapBuffers[0] = new CollisionGrid(size.width * 1197968135, size.height * 483130525);
    }

    /*
     * Searches a path; when the goal is unreachable and the fallback flag is set,
     * walks to the closest reached tile within 10 tiles of the goal instead.
     */
    int findPathOrNearest(int startX, int startY, int size, Goal goal, CollisionMap collisionMap, boolean allowFallback, int[] outputX, int[] outputY, CollisionGrid collisionGrid) {
	// Reset comes before any flood reads directions, because the floods treat every nonzero entry
	// as visited. The method returns -1 when the goal is unreached and no fallback applies. It
	// returns 0 when the end tile is the start, and otherwise returns the number of waypoints
	// written.
	collisionGrid.resetGrids(1645565814);
	int width = collisionGrid.getRowCount(-368432630);
	int height = collisionGrid.getColumnCount(1412379602);
	int[][] distances = collisionGrid.getCostsAt(-1048477020);
	int[][] directions = collisionGrid.getCostsByte((byte) -101);
	// The queue arrays are fetched here only to serve as the waypoint stack once the flood has
	// finished with them.
	int[] queueX = CollisionGrid.getQueueXOf(collisionGrid, (byte) 24);
	int[] queueY = collisionGrid.getQueueX(2011072936);
	boolean found;
	// Sizes 1 and 2 use their dedicated floods; any other size, large or not, goes to
	// bfsSearchSized.
	if (1 == size)
	    found = bfsSearchSize1(startX, startY, goal, collisionMap, collisionGrid, 2132029559);
	else if (size == 2)
	    found = bfsSearchWideSize2(startX, startY, goal, collisionMap, collisionGrid, 1298103532);
	else
	    found = bfsSearchSized(startX, startY, size, goal, collisionMap, collisionGrid, (byte) 24);
	// This is the same origin the flood used, so directions can be indexed by end tile minus
	// origin.
	int originX = startX - (width >> 1);
	int originY = startY - (height >> 1);
	// The end tile comes from the grid's cursor; each flood calls setCursorAll with its last tile
	// just before returning.
	int endX = collisionGrid.getCursorXScaled(-1813157177);
	int endY = collisionGrid.getCursorYValue(1951309870);
	if (!found) {
	    if (!allowFallback) return -1;
	    int bestDistance = -204028239;
	    int bestCost = 1971860352;
	    int radius = 10;
	    int goalX = goal.baseX * 1205732909;
	    int goalY = 1703696949 * goal.baseY;
	    int goalWidth = -1581436031 * goal.sizeX;
	    int goalHeight = -329360246 * goal.sizeY;
	    // The fallback scans a 21-by-21 square centred on the goal's base tile, radius 10 each
	    // way. It keeps only tiles that lie inside the grid and have a recorded cost under 100.
	    for (int tileX = goalX - radius; tileX <= radius + goalX; tileX++) {
		for (int tileY = goalY - radius; tileY <= radius + goalY; tileY++) {
		    int localX = tileX - originX;
		    int localY = tileY - originY;
		    if (localX >= 0 && localY >= 0 && localX < width && localY < height && distances[localX][localY] < 100) {
			int dx = 0;
			int dy = 0;
			// dx is the gap to the nearest column of the goal rectangle and stays 0 inside it.
			// With goalX 50 and goalWidth 2, the rectangle spans columns 50 and 51, so tileX 53
			// gives dx 2 and tileX 47 gives dx 3.
			if (tileX < goalX)
			    dx = goalX - tileX;
			else if (tileX > goalX + goalWidth - 1)
			    dx = tileX - (goalX + goalWidth - 1);
			if (tileY < goalY)
			    dy = goalY - tileY;
			else if (tileY > goalHeight + goalY - 1)
			    dy = tileY - (goalY + goalHeight - 1);
			// The squared distance is enough because it is only compared. For example, dx 2 and dy
			// 1 give 5, and a tile at dx 2, dy 0 with 4 wins over it.
			int distance = dx * dx + dy * dy;
			// Equal squared distances are settled by the smaller step cost, so of two equally near
			// tiles the one the object reaches sooner becomes the end.
			if (distance < bestDistance || bestDistance == distance && distances[localX][localY] < bestCost) {
			    bestDistance = distance;
			    bestCost = distances[localX][localY];
			    endX = tileX;
			    endY = tileY;
			}
		    }
		}
	    }
	    if (bestDistance == Integer.MAX_VALUE) return -1;
	}
	// When the end is the start there is nothing to walk. The start is still written at index 0,
	// but 0 is returned as the count.
	if (endX == startX && startY == endY) {
	    outputX[0] = endX;
	    outputY[0] = endY;
	    return 0;
	}
	// Worked trace: with the start at (10,10), one step east to (11,10) stores code 8 there, and
	// then one step north to (11,9) stores code 1. Starting from end (11,9), the stack holds
	// (11,9); bit 1 moves the walk to (11,10), where code 8 differs from 1, so (11,10) is pushed;
	// bit 8 then moves it to (10,10), the start. The output is (11,10), (11,9) and the count is 2.
	int stackSize = 0;
	queueX[stackSize] = endX;
	queueY[stackSize++] = endY;
	int lastDirection;
	int direction;
	// lastDirection is the direction of the current straight run and direction is the direction stored at the
	// current tile.
	direction = lastDirection = directions[endX - originX][endY - originY];
	for (;;) {
	    // Back at the start. The stack is copied in reverse, so the output runs from the first
	    // turn after the start to the end tile, and the start itself is not included. Copying
	    // stops at outputX.length, keeping the part nearest the start, and the count written is
	    // returned. outputY must be at least as long as outputX.
	    if (endX == startX && endY == startY) {
		int count = 0;
		while (stackSize-- > 0) {
		    outputX[count] = queueX[stackSize];
		    outputY[count++] = queueY[stackSize];
		    if (count >= outputX.length) break;
		}
		return count;
	    }
	    // A waypoint is pushed only where the direction code changes, so a straight run adds just
	    // its far end and the corner where it began.
	    if (direction != lastDirection) {
		lastDirection = direction;
		queueX[stackSize] = endX;
		queueY[stackSize++] = endY;
	    }
	    // The code's bits give the way back to the parent: 2 means x+1, 8 means x-1, 1 means y+1
	    // and 4 means y-1. The diagonal codes combine one x bit with one y bit.
	    if ((direction & 0x2) != 0) endX++;
	    else if ((direction & 0x8) != 0) endX--;
	    if (0 != (direction & 0x1)) endY++;
	    else if ((direction & 0x4) != 0) endY--;
	    // Every tile on the chain was reached by the flood, so its code is nonzero and the walk
	    // keeps moving until it lands on the start.
	    direction = directions[endX - originX][endY - originY];
	}
    }

    /*
     * bfsSearchSize1 — BFS search for 1x1 objects.
     */
    final boolean bfsSearchSize1(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid, int guard) {
	// Floods for a single tile, with guard checks; guard must be above 2065062330, and each caller
	// in this class passes a larger value. A straight step tests only the target tile. A diagonal
	// step tests the target and both orthogonal neighbours, so the walker cannot pass between two
	// blocked tiles that touch at a corner.
	try {
	    int width = grid.getRowCount(838328205);
	    int height = grid.getColumnCount(1412379602);
	    int[][] distances = grid.getCostsAt(-1188953470);
	    int[][] directions = grid.getCostsByte((byte) -126);
	    int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) -48);
	    int[] queueY = grid.getQueueX(2058041816);
	    int mask = CollisionGrid.getCapacityOf(grid, 295119227);
	    int curX = startX;
	    int curY = startY;
	    int halfW = width >> 1;
	    int halfH = height >> 1;
	    int originX = startX - halfW;
	    int originY = startY - halfH;

	    directions[halfW][halfH] = 99;
	    distances[halfW][halfH] = 0;
	    int tail = 0;
	    int head = 0;
	    queueX[tail] = curX;
	    queueY[tail++] = curY;

	    while (head != tail) {
		if (guard <= 2065062330) {
		    throw new IllegalStateException();
		}

		curX = queueX[head];
		curY = queueY[head];
		head = 1 + head & mask;
		int localX = curX - originX;
		int localY = curY - originY;
		int mapX = curX - map.getBaseX(-1107745010);
		int mapY = curY - map.getBaseY(-1735432872);

		// The goal is tested with size 1, so only the tile itself has to satisfy the Goal.
		if (goal.isGoal(1, curX, curY, map, -8383335)) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }
		    CollisionGrid.setCursorAll(grid, curX, curY, 208502219);
		    return true;
		}

		int cost = distances[localX][localY] + 1;

		// West: only tile (mapX-1, mapY) is tested; code 2 makes the walk-back step x+1.
		if (localX > 0) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (0 == directions[localX - 1][localY]) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			if (!map.hasFlagChecked(mapX - 1, mapY, 1076101384, 377634325)) {
			    if (guard <= 2065062330) {
				throw new IllegalStateException();
			    }
			    queueX[tail] = curX - 1;
			    queueY[tail] = curY;
			    tail = 1 + tail & mask;
			    directions[localX - 1][localY] = 2;
			    distances[localX - 1][localY] = cost;
			}
		    }
		}

		// East: width-1 is the last local column, so localX + 1 stays inside the grid.
		if (localX < width - 1) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (directions[localX + 1][localY] == 0) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			if (!map.hasFlagChecked(1 + mapX, mapY, 1076101504, 2021408711)) {
			    if (guard <= 2065062330) {
				throw new IllegalStateException();
			    }
			    queueX[tail] = 1 + curX;
			    queueY[tail] = curY;
			    tail = tail + 1 & mask;
			    directions[1 + localX][localY] = 8;
			    distances[localX + 1][localY] = cost;
			}
		    }
		}

		// North tests tile (mapX, mapY-1); the condition is checked before the guard here, and the
		// result is the same.
		if (localY > 0 && 0 == directions[localX][localY - 1]
		    && !map.hasFlagChecked(mapX, mapY - 1, 1076101378, -371796191)) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }
		    queueX[tail] = curX;
		    queueY[tail] = curY - 1;
		    tail = tail + 1 & mask;
		    directions[localX][localY - 1] = 1;
		    distances[localX][localY - 1] = cost;
		}

		// South tests tile (mapX, mapY+1) and stores code 4.
		if (localY < height - 1) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (0 == directions[localX][1 + localY]
			&& !map.hasFlagChecked(mapX, 1 + mapY, 1076101408, -1696481748)) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}
			queueX[tail] = curX;
			queueY[tail] = curY + 1;
			tail = 1 + tail & mask;
			directions[localX][1 + localY] = 4;
			distances[localX][1 + localY] = cost;
		    }
		}

		// North-west needs three tests to pass: the diagonal tile, the tile to the west and the
		// tile to the north. A block on either side stops the diagonal even when the diagonal tile
		// itself is open.
		if (localX > 0) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (localY > 0) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			if (0 == directions[localX - 1][localY - 1]
			    && !map.hasFlagChecked(mapX - 1, mapY - 1, 1076101390, 1354257713)) {
			    if (guard <= 2065062330) {
				throw new IllegalStateException();
			    }

			    if (!map.hasFlagChecked(mapX - 1, mapY, 1076101384, -1736326603)) {
				if (guard <= 2065062330) {
				    throw new IllegalStateException();
				}

				if (!map.hasFlagChecked(mapX, mapY - 1, 1076101378, 1818786190)) {
				    if (guard <= 2065062330) {
					throw new IllegalStateException();
				    }
				    queueX[tail] = curX - 1;
				    queueY[tail] = curY - 1;
				    tail = 1 + tail & mask;
				    directions[localX - 1][localY - 1] = 3;
				    distances[localX - 1][localY - 1] = cost;
				}
			    }
			}
		    }
		}

		// North-east tests (mapX+1, mapY-1), then the east tile, then the north tile, in that
		// order.
		if (localX < width - 1) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (localY > 0) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			if (directions[localX + 1][localY - 1] == 0) {
			    if (guard <= 2065062330) {
				throw new IllegalStateException();
			    }

			    if (!map.hasFlagChecked(mapX + 1, mapY - 1, 1076101507, 1684491842)) {
				if (guard <= 2065062330) {
				    throw new IllegalStateException();
				}

				if (!map.hasFlagChecked(1 + mapX, mapY, 1076101504, 1383651789)) {
				    if (guard <= 2065062330) {
					throw new IllegalStateException();
				    }

				    if (!map.hasFlagChecked(mapX, mapY - 1, 1076101378, -687430683)) {
					if (guard <= 2065062330) {
					    throw new IllegalStateException();
					}
					queueX[tail] = curX + 1;
					queueY[tail] = curY - 1;
					tail = tail + 1 & mask;
					directions[localX + 1][localY - 1] = 9;
					distances[localX + 1][localY - 1] = cost;
				    }
				}
			    }
			}
		    }
		}

		// South-west tests (mapX-1, mapY+1), then the west tile, then the south tile.
		if (localX > 0 && localY < height - 1) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (0 == directions[localX - 1][1 + localY]) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			if (!map.hasFlagChecked(mapX - 1, 1 + mapY, 1076101432, 377369574)) {
			    if (guard <= 2065062330) {
				throw new IllegalStateException();
			    }

			    if (!map.hasFlagChecked(mapX - 1, mapY, 1076101384, 1880317567)) {
				if (guard <= 2065062330) {
				    throw new IllegalStateException();
				}

				if (!map.hasFlagChecked(mapX, mapY + 1, 1076101408, -571804861)) {
				    if (guard <= 2065062330) {
					throw new IllegalStateException();
				    }
				    queueX[tail] = curX - 1;
				    queueY[tail] = curY + 1;
				    tail = 1 + tail & mask;
				    directions[localX - 1][localY + 1] = 6;
				    distances[localX - 1][localY + 1] = cost;
				}
			    }
			}
		    }
		}

		// South-east tests (mapX+1, mapY+1) and the east tile together, then the south tile.
		if (localX < width - 1) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (localY < height - 1) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			if (0 == directions[1 + localX][localY + 1]) {
			    if (guard <= 2065062330) {
				throw new IllegalStateException();
			    }

			    if (!map.hasFlagChecked(1 + mapX, mapY + 1, 1076101600, 710125254)
				&& !map.hasFlagChecked(mapX + 1, mapY, 1076101504, -1749879089)) {
				if (guard <= 2065062330) {
				    throw new IllegalStateException();
				}

				if (!map.hasFlagChecked(mapX, mapY + 1, 1076101408, -1182199972)) {
				    queueX[tail] = curX + 1;
				    queueY[tail] = curY + 1;
				    tail = 1 + tail & mask;
				    directions[1 + localX][1 + localY] = 12;
				    distances[localX + 1][1 + localY] = cost;
				}
			    }
			}
		    }
		}
	    }

	    // No goal was reached; the last tile dequeued becomes the cursor.
	    CollisionGrid.setCursorAll(grid, curX, curY, 920455348);
	    return false;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.af(" + ')');
	}
    }

    /**
     * Follows the same flow as findPathOrNearest. Here bestDistance starts at Integer.MAX_VALUE,
     * so if it is still MAX_VALUE after the scan, no reachable tile lay within range and the
     * method returns -1.
     */
    int findPathOrNearestAlt(int startX, int startY, int size, Goal goal, CollisionMap collisionMap, boolean allowFallback, int[] outputX, int[] outputY, CollisionGrid collisionGrid) {
	collisionGrid.resetGrids(478167681);
	int width = collisionGrid.getRowCount(377642959);
	int height = collisionGrid.getColumnCount(1412379602);
	int[][] distances = collisionGrid.getCostsAt(2104512941);
	int[][] directions = collisionGrid.getCostsByte((byte) -96);
	int[] queueX = CollisionGrid.getQueueXOf(collisionGrid, (byte) -81);
	int[] queueY = collisionGrid.getQueueX(2080494812);
	boolean found;
	// Each flood is called with a guard value it accepts, so none of them throws on that check.
	if (1 == size)
	    found = bfsSearchSize1(startX, startY, goal, collisionMap, collisionGrid, 2067183081);
	else if (size == 2)
	    found = bfsSearchWideSize2(startX, startY, goal, collisionMap, collisionGrid, 1298103532);
	else
	    found = bfsSearchSized(startX, startY, size, goal, collisionMap, collisionGrid, (byte) 24);
	int originX = startX - (width >> 1);
	int originY = startY - (height >> 1);
	int endX = collisionGrid.getCursorXScaled(-1037655037);
	int endY = collisionGrid.getCursorYValue(1603344501);
	if (!found) {
	    if (!allowFallback) return -1;
	    // Starting both bests at Integer.MAX_VALUE means the first qualifying tile always replaces
	    // them.
	    int bestDistance = Integer.MAX_VALUE;
	    int bestCost = Integer.MAX_VALUE;
	    int radius = 10;
	    int goalX = goal.baseX * -77420029;
	    int goalY = 1703696949 * goal.baseY;
	    int goalWidth = -1581436031 * goal.sizeX;
	    int goalHeight = -109396327 * goal.sizeY;
	    // Scan order is x outer and y inner, so among tiles that tie on distance and cost the
	    // first one found in that order is kept.
	    for (int tileX = goalX - radius; tileX <= radius + goalX; tileX++) {
		for (int tileY = goalY - radius; tileY <= radius + goalY; tileY++) {
		    int localX = tileX - originX;
		    int localY = tileY - originY;
		    if (localX >= 0 && localY >= 0 && localX < width && localY < height && distances[localX][localY] < 100) {
			int dx = 0;
			int dy = 0;
			if (tileX < goalX)
			    dx = goalX - tileX;
			else if (tileX > goalX + goalWidth - 1)
			    dx = tileX - (goalX + goalWidth - 1);
			if (tileY < goalY)
			    dy = goalY - tileY;
			else if (tileY > goalHeight + goalY - 1)
			    dy = tileY - (goalY + goalHeight - 1);
			// Tiles inside the goal rectangle give 0 and win at once unless a cheaper tile also
			// scores 0.
			int distance = dx * dx + dy * dy;
			if (distance < bestDistance || bestDistance == distance && distances[localX][localY] < bestCost) {
			    bestDistance = distance;
			    bestCost = distances[localX][localY];
			    endX = tileX;
			    endY = tileY;
			}
		    }
		}
	    }
	    // Every tile in range was either off the grid or had a cost of 100 or more.
	    if (bestDistance == Integer.MAX_VALUE) return -1;
	}
	if (endX == startX && startY == endY) {
	    outputX[0] = endX;
	    outputY[0] = endY;
	    return 0;
	}
	int stackSize = 0;
	queueX[stackSize] = endX;
	queueY[stackSize++] = endY;
	int lastDirection;
	int direction;
	// The end tile's own code starts the first run; it is pushed as the last waypoint before the
	// walk begins.
	direction = lastDirection = directions[endX - originX][endY - originY];
	for (;;) {
	    // Output runs from the start side to the end, is capped by outputX.length, and excludes the
	    // start.
	    if (endX == startX && endY == startY) {
		int count = 0;
		while (stackSize-- > 0) {
		    outputX[count] = queueX[stackSize];
		    outputY[count++] = queueY[stackSize];
		    if (count >= outputX.length) break;
		}
		return count;
	    }
	    if (direction != lastDirection) {
		lastDirection = direction;
		queueX[stackSize] = endX;
		queueY[stackSize++] = endY;
	    }
	    if ((direction & 0x2) != 0) endX++;
	    else if ((direction & 0x8) != 0) endX--;
	    if (0 != (direction & 0x1)) endY++;
	    else if ((direction & 0x4) != 0) endY--;
	    direction = directions[endX - originX][endY - originY];
	}
    }

    /**
     * A negative id returns null without touching the cache. Otherwise the cache is tried first;
     * on a miss the sprite is loaded from ScriptDecoder.archive. It is cached only when the load
     * returned non-null, so a sprite that fails to load is looked up again on every call.
     */
    public static Sprite lookupSprite(Defaults def) {
	if (1938758107 * def.id < 0) return null;
	Sprite model = ((Sprite) CacheLookup.getCachedNode(Defaults.cache, def.id * 1938758107));
	if (model != null) return model;
	model = ModelLoader.loadSprite(ScriptDecoder.archive, 1938758107 * def.id, 0, (byte) -82);
	if (null != model) Defaults.cache.put(model, def.id * 1938758107);
	return model;
    }

    /**
     * The answer depends on client.cycle, so for the same loadState it changes from true to false
     * once the client's cycle moves past the end cycle.
     */
    public static boolean isMoveUnfinished(LoadState loadState) {
	if (loadState == null) loadState.invalidate();
	// A move is unfinished up to and including its end cycle.
	return loadState.moveEndCycle * -1381506719 >= 1224452417 * client.cycle;
    }

    /**
     * Runs the same flow as findPathOrNearest: reset, flood by size, an optional scan near the
     * goal, then the walk-back that turns direction codes into waypoints.
     */
    int findPathOrNearestBySize(int startX, int startY, int size, Goal goal, CollisionMap collisionMap, boolean allowFallback, int[] outputX, int[] outputY, CollisionGrid collisionGrid) {
	collisionGrid.resetGrids(355606795);
	int width = collisionGrid.getRowCount(-36855537);
	int height = collisionGrid.getColumnCount(1412379602);
	int[][] distances = collisionGrid.getCostsAt(698581639);
	int[][] directions = collisionGrid.getCostsByte((byte) -127);
	int[] queueX = CollisionGrid.getQueueXOf(collisionGrid, (byte) 15);
	int[] queueY = collisionGrid.getQueueX(2126770313);
	boolean found;
	// Only sizes 1 and 2 get their own floods; every other size uses bfsSearchSized.
	if (1 == size)
	    found = bfsSearchSize1(startX, startY, goal, collisionMap, collisionGrid, 2091597491);
	else if (size == 2)
	    found = bfsSearchWideSize2(startX, startY, goal, collisionMap, collisionGrid, 1298103532);
	else
	    found = bfsSearchSized(startX, startY, size, goal, collisionMap, collisionGrid, (byte) 24);
	// The grid is centred on the start, so tile (startX, startY) sits at local (width/2,
	// height/2).
	int originX = startX - (width >> 1);
	int originY = startY - (height >> 1);
	int endX = collisionGrid.getCursorXScaled(1383708521);
	int endY = collisionGrid.getCursorYValue(1872948893);
	// Without a goal tile, allowFallback alone decides between giving up with -1 and scanning near
	// the goal.
	if (!found) {
	    if (!allowFallback) return -1;
	    int bestDistance = 393722211;
	    int bestCost = 2069496179;
	    int radius = 10;
	    int goalX = goal.baseX * 365478540;
	    int goalY = 1703696949 * goal.baseY;
	    int goalWidth = -1138647199 * goal.sizeX;
	    int goalHeight = -109396327 * goal.sizeY;
	    // The scan covers radius 10 tiles on every side of the goal's base tile, checking grid
	    // bounds before reading distances.
	    for (int tileX = goalX - radius; tileX <= radius + goalX; tileX++) {
		for (int tileY = goalY - radius; tileY <= radius + goalY; tileY++) {
		    int localX = tileX - originX;
		    int localY = tileY - originY;
		    if (localX >= 0 && localY >= 0 && localX < width && localY < height && distances[localX][localY] < 821189912) {
			int dx = 0;
			int dy = 0;
			if (tileX < goalX)
			    dx = goalX - tileX;
			else if (tileX > goalX + goalWidth - 1)
			    dx = tileX - (goalX + goalWidth - 1);
			if (tileY < goalY)
			    dy = goalY - tileY;
			else if (tileY > goalHeight + goalY - 1)
			    dy = tileY - (goalY + goalHeight - 1);
			// Ties on distance go to the lower step cost, so of two equally near tiles the one
			// reached sooner is chosen.
			int distance = dx * dx + dy * dy;
			if (distance < bestDistance || bestDistance == distance && distances[localX][localY] < bestCost) {
			    bestDistance = distance;
			    bestCost = distances[localX][localY];
			    endX = tileX;
			    endY = tileY;
			}
		    }
		}
	    }
	    if (bestDistance == -508544529) return -1;
	}
	// An end equal to the start writes that tile at index 0 and returns 0.
	if (endX == startX && startY == endY) {
	    outputX[0] = endX;
	    outputY[0] = endY;
	    return 0;
	}
	// Straight-line trace: start (5,5), end (8,5) reached by three east steps, each storing code
	// 8. The stack holds (8,5); the code never changes, so the walk moves to (7,5), (6,5) and then
	// (5,5) without pushing. The output is just (8,5) and the count is 1.
	int stackSize = 0;
	queueX[stackSize] = endX;
	queueY[stackSize++] = endY;
	int lastDirection;
	int direction;
	direction = lastDirection = directions[endX - originX][endY - originY];
	// Walk back from the end until the start; waypoints are kept at direction changes and copied
	// out in reverse, capped at outputX.length.
	for (;;) {
	    if (endX == startX && endY == startY) {
		int count = 0;
		while (stackSize-- > 0) {
		    outputX[count] = queueX[stackSize];
		    outputY[count++] = queueY[stackSize];
		    if (count >= outputX.length) break;
		}
		return count;
	    }
	    if (direction != lastDirection) {
		lastDirection = direction;
		queueX[stackSize] = endX;
		queueY[stackSize++] = endY;
	    }
	    if ((direction & 0x2) != 0) endX++;
	    else if ((direction & 0x8) != 0) endX--;
	    if (0 != (direction & 0x1)) endY++;
	    else if ((direction & 0x4) != 0) endY--;
	    direction = directions[endX - originX][endY - originY];
	}
    }

    /*
     * BFS search for 1x1 objects, without a guard parameter.
     */
    final boolean bfsSearchSize1Fixed(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid) {
	// Floods for a single tile with the same tests as bfsSearchSize1, without the guard checks and
	// with each neighbour's tests joined into one condition.
	int width = grid.getRowCount(-81154709);
	int height = grid.getColumnCount(1412379602);
	int[][] distances = grid.getCostsAt(-1709959664);
	int[][] directions = grid.getCostsByte((byte) -123);
	int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) 46);
	int[] queueY = grid.getQueueX(2017175263);
	int mask = CollisionGrid.getCapacityOf(grid, 29589705);
	int curX = startX;
	int curY = startY;
	int halfW = width >> 1;
	int halfH = height >> 1;
	int originX = startX - halfW;
	int originY = startY - halfH;

	directions[halfW][halfH] = 99;
	distances[halfW][halfH] = 0;
	int tail = 0;
	int head = 0;
	queueX[tail] = curX;
	queueY[tail++] = curY;

	while (head != tail) {
	    curX = queueX[head];
	    curY = queueY[head];
	    head = 1 + head & mask;
	    int localX = curX - originX;
	    int localY = curY - originY;
	    int mapX = curX - map.getBaseX(-1107745010);
	    int mapY = curY - map.getBaseY(-1735432872);

	    // The goal is tested on dequeue with size 1, so the first accepted tile has the fewest
	    // moves.
	    if (goal.isGoal(1, curX, curY, map, -1189747597)) {
		CollisionGrid.setCursorAll(grid, curX, curY, -2127886987);
		return true;
	    }

	    int cost = distances[localX][localY] + 1;

	    // The four straight steps test only the tile being entered, guarded by the local bounds 0
	    // and width-1 or height-1.
	    if (localX > 0 && 0 == directions[localX - 1][localY]
		&& !map.hasFlagChecked(mapX - 1, mapY, 1076101384, -2141291121)) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY;
		tail = 1 + tail & mask;
		directions[localX - 1][localY] = 2;
		distances[localX - 1][localY] = cost;
	    }

	    if (localX < width - 1 && directions[localX + 1][localY] == 0
		&& !map.hasFlagChecked(1 + mapX, mapY, 1076101504, 833249040)) {
		queueX[tail] = 1 + curX;
		queueY[tail] = curY;
		tail = tail + 1 & mask;
		directions[1 + localX][localY] = 8;
		distances[localX + 1][localY] = cost;
	    }

	    if (localY > 0 && 0 == directions[localX][localY - 1]
		&& !map.hasFlagChecked(mapX, mapY - 1, 1076101378, 1636432567)) {
		queueX[tail] = curX;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX][localY - 1] = 1;
		distances[localX][localY - 1] = cost;
	    }

	    if (localY < height - 1 && 0 == directions[localX][1 + localY]
		&& !map.hasFlagChecked(mapX, 1 + mapY, 1076101408, -1373779606)) {
		queueX[tail] = curX;
		queueY[tail] = curY + 1;
		tail = 1 + tail & mask;
		directions[localX][1 + localY] = 4;
		distances[localX][1 + localY] = cost;
	    }

	    // A diagonal step also requires both orthogonal neighbours clear. For example, a step from
	    // (3,3) to (2,2) is refused if (2,3) or (3,2) is blocked, even when (2,2) is open.
	    if (localX > 0 && localY > 0 && 0 == directions[localX - 1][localY - 1]
		&& !map.hasFlagChecked(mapX - 1, mapY - 1, 1076101390, -665054339)
		&& !map.hasFlagChecked(mapX - 1, mapY, 1076101384, -632449315)
		&& !map.hasFlagChecked(mapX, mapY - 1, 1076101378, -992268842)) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX - 1][localY - 1] = 3;
		distances[localX - 1][localY - 1] = cost;
	    }

	    if (localX < width - 1 && localY > 0 && directions[localX + 1][localY - 1] == 0
		&& !map.hasFlagChecked(mapX + 1, mapY - 1, 1076101507, -1348787933)
		&& !map.hasFlagChecked(1 + mapX, mapY, 1076101504, 279732454)
		&& !map.hasFlagChecked(mapX, mapY - 1, 1076101378, 852121874)) {
		queueX[tail] = curX + 1;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX + 1][localY - 1] = 9;
		distances[localX + 1][localY - 1] = cost;
	    }

	    if (localX > 0 && localY < height - 1 && 0 == directions[localX - 1][1 + localY]
		&& !map.hasFlagChecked(mapX - 1, 1 + mapY, 1076101432, 1747695380)
		&& !map.hasFlagChecked(mapX - 1, mapY, 1076101384, 1468628772)
		&& !map.hasFlagChecked(mapX, mapY + 1, 1076101408, 1347191061)) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY + 1;
		tail = 1 + tail & mask;
		directions[localX - 1][localY + 1] = 6;
		distances[localX - 1][localY + 1] = cost;
	    }

	    // South-east stores code 12, so the walk-back moves x-1 and y-1 to return to this tile.
	    if (localX < width - 1 && localY < height - 1 && 0 == directions[1 + localX][localY + 1]
		&& !map.hasFlagChecked(1 + mapX, mapY + 1, 1076101600, 582079760)
		&& !map.hasFlagChecked(mapX + 1, mapY, 1076101504, -1877882363)
		&& !map.hasFlagChecked(mapX, mapY + 1, 1076101408, 1731713108)) {
		queueX[tail] = 1 + curX;
		queueY[tail] = 1 + curY;
		tail = tail + 1 & mask;
		directions[1 + localX][1 + localY] = 12;
		distances[localX + 1][1 + localY] = cost;
	    }
	}

	// The queue is empty with no goal; the last tile dequeued is recorded as the cursor.
	CollisionGrid.setCursorAll(grid, curX, curY, -982900689);
	return false;
    }

    /**
     * Floods a 2x2 footprint with the same neighbour tests and direction codes as bfsSearchSmall.
     */
    final boolean bfsSearchSize2Diag(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid) {
	int width = grid.getRowCount(-777371711);
	int height = grid.getColumnCount(1412379602);
	int[][] distances = grid.getCostsAt(930993254);
	int[][] directions = grid.getCostsByte((byte) -9);
	int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) 13);
	int[] queueY = grid.getQueueX(2023130160);
	int mask = CollisionGrid.getCapacityOf(grid, 1354259333);
	int curX = startX;
	int curY = startY;
	int halfW = width >> 1;
	int halfH = height >> 1;
	int originX = startX - halfW;
	int originY = startY - halfH;
	directions[halfW][halfH] = 99;
	distances[halfW][halfH] = 0;
	int tail = 0;
	int head = 0;
	queueX[tail] = curX;
	queueY[tail++] = curY;
	// The queue wraps with "& mask"; head equal to tail means empty.
	while (tail != head) {
	    curX = queueX[head];
	    curY = queueY[head];
	    head = head + 1 & mask;
	    int localX = curX - originX;
	    int localY = curY - originY;
	    int mapX = curX - map.getBaseX(-1107745010);
	    int mapY = curY - map.getBaseY(-1735432872);
	    if (goal.isGoal(2, curX, curY, map, 89142588)) {
		CollisionGrid.setCursorAll(grid, curX, curY, 1189327370);
		return true;
	    }
	    int cost = distances[localX][localY] + 1;
	    // The straight steps test the two tiles of the row or column the square enters: column
	    // mapX-1 or mapX+2, row mapY-1 or mapY+2.
	    if (localX > 0 && 0 == directions[localX - 1][localY]
		&& (!(map.hasFlagChecked(mapX - 1, mapY, 1076101390, 1197472873))
		    && !(map.hasFlagChecked(mapX - 1, mapY + 1, 1076101432, 2023396807)))) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY;
		tail = tail + 1 & mask;
		directions[localX - 1][localY] = 2;
		distances[localX - 1][localY] = cost;
	    }
	    if (localX < width - 2 && 0 == directions[localX + 1][localY]
		&& (!(map.hasFlagChecked(mapX + 2, mapY, 1076101507, 233424973))
		    && !(map.hasFlagChecked(mapX + 2, mapY + 1, 1076101600, -1593137621)))) {
		queueX[tail] = curX + 1;
		queueY[tail] = curY;
		tail = tail + 1 & mask;
		directions[localX + 1][localY] = 8;
		distances[localX + 1][localY] = cost;
	    }
	    if (localY > 0 && 0 == directions[localX][localY - 1]
		&& (!(map.hasFlagChecked(mapX, mapY - 1, 1076101390, -452240820))
		    && !(map.hasFlagChecked(mapX + 1, mapY - 1, 1076101507, -897948744)))) {
		queueX[tail] = curX;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX][localY - 1] = 1;
		distances[localX][localY - 1] = cost;
	    }
	    if (localY < height - 2 && 0 == directions[localX][localY + 1]
		&& (!(map.hasFlagChecked(mapX, mapY + 2, 1076101432, -2021133406))
		    && !(map.hasFlagChecked(mapX + 1, mapY + 2, 1076101600, -514725710)))) {
		queueX[tail] = curX;
		queueY[tail] = curY + 1;
		tail = tail + 1 & mask;
		directions[localX][localY + 1] = 4;
		distances[localX][localY + 1] = cost;
	    }
	    // The diagonal steps test the three tiles of the entered L: the corner plus one tile next
	    // to it on each side.
	    if (localX > 0 && localY > 0 && 0 == directions[localX - 1][localY - 1]
		&& (!(map.hasFlagChecked(mapX - 1, mapY, 1076101438, -1555107013))
		    && (!(map.hasFlagChecked(mapX - 1, mapY - 1, 1076101390, -560306445))
			&& !(map.hasFlagChecked(mapX, mapY - 1, 1076101519, -860987448))))) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX - 1][localY - 1] = 3;
		distances[localX - 1][localY - 1] = cost;
	    }
	    if (localX < width - 2 && localY > 0 && 0 == directions[localX + 1][localY - 1]
		&& (!(map.hasFlagChecked(mapX + 1, mapY - 1, 1076101519, -2028115839))
		    && (!(map.hasFlagChecked(mapX + 2, mapY - 1, 1076101507, -1867906364))
			&& !(map.hasFlagChecked(mapX + 2, mapY, 1076101603, -1104312039))))) {
		queueX[tail] = curX + 1;
		queueY[tail] = curY - 1;
		tail = tail + 1 & mask;
		directions[localX + 1][localY - 1] = 9;
		distances[localX + 1][localY - 1] = cost;
	    }
	    if (localX > 0 && localY < height - 2 && 0 == directions[localX - 1][localY + 1]
		&& (!(map.hasFlagChecked(mapX - 1, mapY + 1, 1076101438, 378479762))
		    && (!(map.hasFlagChecked(mapX - 1, mapY + 2, 1076101432, 1452751041))
			&& !(map.hasFlagChecked(mapX, mapY + 2, 1076101624, 1884158338))))) {
		queueX[tail] = curX - 1;
		queueY[tail] = curY + 1;
		tail = tail + 1 & mask;
		directions[localX - 1][localY + 1] = 6;
		distances[localX - 1][localY + 1] = cost;
	    }
	    // A true result from any of the three tests blocks the south-east step.
	    if (localX < width - 2 && localY < height - 2 && 0 == directions[localX + 1][localY + 1]
		&& (!(map.hasFlagChecked(mapX + 1, mapY + 2, 1076101624, -1416554663))
		    && (!(map.hasFlagChecked(mapX + 2, mapY + 2, 1076101600, 1319292903))
			&& !(map.hasFlagChecked(mapX + 2, mapY + 1, 1076101603, -1486063317)))))
	    {
		queueX[tail] = curX + 1;
		queueY[tail] = curY + 1;
		tail = tail + 1 & mask;
		directions[localX + 1][localY + 1] = 12;
		distances[localX + 1][localY + 1] = cost;
	    }
	}
	// The cursor is left on the last tile dequeued when no goal is found.
	CollisionGrid.setCursorAll(grid, curX, curY, 1651031918);
	return false;
    }

    /**
     * Unpacks a byte block with a header read from the front. Mode 0 copies the stored bytes as
     * they are. Mode 1 hands the data to ResourceArchive.copyBytes, and any other mode goes
     * through gunzip. Negative lengths throw RuntimeException.
     */
    static final byte[] decompressBytes(byte[] data, int guard) {
	AbstractBuffer buffer = new AbstractBuffer(data);
	// The first header field selects the mode, and the second is the stored length.
	int mode = buffer.readUnsignedByteAlt();
	int storedLength = buffer.readIntPlain();
	// A negative stored length skips every branch and reaches the throw at the end.
	if (storedLength >= 0) {
	    // In mode 0 the payload follows the header directly and is copied with no second length
	    // field.
	    if (mode == 0) {
		byte[] plain = new byte[storedLength];
		buffer.readBytesAlt2(plain, 0, storedLength);
		return plain;
	    }
	    // Modes other than 0 carry a second length, the size of the unpacked output, which sizes
	    // the result array.
	    int outputLength = buffer.readIntPlain();
	    if (outputLength < 0)
		throw new RuntimeException();
	    byte[] output = new byte[outputLength];
	    if (mode == 1)
		ResourceArchive.copyBytes(output, outputLength, data, storedLength, 9);
	    else {
		// gunzipInto is called on the shared lock object itself, so holding its monitor keeps two
		// threads from unpacking through it at once.
		synchronized (ArchiveLoader.lock) {
		    ArchiveLoader.lock.gunzipInto(buffer, output);
		}
	    }
	    return output;
	}
	throw new RuntimeException();
    }

    /**
     * Delegates to findPathNearestStatic using this finder's grid at index 0. An init method must
     * run first; otherwise mapBuffers is null, the access throws, and the catch wraps the
     * exception.
     */
    public static int findPathStatic(PathFinder pathFinder, int startX, int startY, int size, Goal goal, CollisionMap collisionMap, boolean allowFallback, int[] outputX, int[] outputY, byte guard) {
	if (pathFinder == null)
	    pathFinder.findPathCached(startX, startX, startX, goal, collisionMap, allowFallback, outputX, outputX, guard);
	try {
	    // The guard passed here is above the bound findPathNearestStatic checks, so its guarded
	    // branches do not throw.
	    return findPathNearestStatic(pathFinder, startX, startY, size, goal, collisionMap, allowFallback, outputX, outputY, pathFinder.mapBuffers[0], 2046403781);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ax(" + ')');
	}
    }

    /*
     * bfsSearchSizedFixed — BFS search for objects of the given size, without a guard parameter.
     */
    final boolean bfsSearchSizedFixed(int startX, int startY, int size, Goal goal, CollisionMap map, CollisionGrid grid) {
	// Floods a size-by-size square without guard checks, with the same tile tests as
	// bfsSearchFixed.
	int width = grid.getRowCount(-1522386750);
	int height = grid.getColumnCount(1412379602);
	int[][] distances = grid.getCostsAt(640876110);
	int[][] directions = grid.getCostsByte((byte) -86);
	int[] queueX = CollisionGrid.getQueueXOf(grid, (byte) 45);
	int[] queueY = grid.getQueueX(2005167834);
	int mask = CollisionGrid.getCapacityOf(grid, 714195856);
	int curX = startX;
	int curY = startY;
	int halfW = width >> 1;
	int halfH = height >> 1;
	int originX = startX - halfW;
	int originY = startY - halfH;

	directions[halfW][halfH] = 99;
	distances[halfW][halfH] = 0;
	int tail = 0;
	int head = 0;
	queueX[tail] = curX;
	queueY[tail++] = curY;

	label_search:
	while (head != tail) {
	    curX = queueX[head];
	    curY = queueY[head];
	    head = head + 1 & mask;
	    int localX = curX - originX;
	    int localY = curY - originY;
	    int mapX = curX - map.getBaseX(-1107745010);
	    int mapY = curY - map.getBaseY(-1735432872);

	    if (goal.isGoal(size, curX, curY, map, 1744442125)) {
		CollisionGrid.setCursorAll(grid, curX, curY, 1969769792);
		return true;
	    }

	    int cost = distances[localX][localY] + 1;

	    // West, worked for size 3 at mapY 7: column mapX-1 is tested at rows 7 and 9 here and at
	    // row 8 in the loop.
	    if (localX > 0 && directions[localX - 1][localY] == 0
		&& !map.hasFlagChecked(mapX - 1, mapY, 1076101390, 2020747665)
		&& !map.hasFlagChecked(mapX - 1, mapY + size - 1, 1076101432, 457011820)) {
		label_west: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(mapX - 1, mapY + k, 1076101438, 580745742)) {
			    break label_west;
			}
		    }
		    queueX[tail] = curX - 1;
		    queueY[tail] = curY;
		    tail = tail + 1 & mask;
		    directions[localX - 1][localY] = 2;
		    distances[localX - 1][localY] = cost;
		}
	    }

	    // East: the bound localX < width-size keeps the new right column, localX+size, within the
	    // grid.
	    if (localX < width - size && 0 == directions[localX + 1][localY]
		&& !map.hasFlagChecked(size + mapX, mapY, 1076101507, 1409736926)
		&& !map.hasFlagChecked(size + mapX, size + mapY - 1, 1076101600, 1608461592)) {
		label_east: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(size + mapX, k + mapY, 1076101603, -660956356)) {
			    break label_east;
			}
		    }
		    queueX[tail] = 1 + curX;
		    queueY[tail] = curY;
		    tail = tail + 1 & mask;
		    directions[localX + 1][localY] = 8;
		    distances[localX + 1][localY] = cost;
		}
	    }

	    // North tests row mapY-1 from column mapX to mapX+size-1: the ends here, the middle in the
	    // loop.
	    if (localY > 0 && 0 == directions[localX][localY - 1]
		&& !map.hasFlagChecked(mapX, mapY - 1, 1076101390, -259352308)
		&& !map.hasFlagChecked(mapX + size - 1, mapY - 1, 1076101507, -364075545)) {
		label_north: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(mapX + k, mapY - 1, 1076101519, -629709836)) {
			    break label_north;
			}
		    }
		    queueX[tail] = curX;
		    queueY[tail] = curY - 1;
		    tail = 1 + tail & mask;
		    directions[localX][localY - 1] = 1;
		    distances[localX][localY - 1] = cost;
		}
	    }

	    // South tests row mapY+size from column mapX to mapX+size-1.
	    if (localY < height - size && directions[localX][localY + 1] == 0
		&& !map.hasFlagChecked(mapX, size + mapY, 1076101432, -818766116)
		&& !map.hasFlagChecked(size + mapX - 1, mapY + size, 1076101600, -733663839)) {
		label_south: {
		    for (int k = 1; k < size - 1; k++) {
			if (map.hasFlagChecked(k + mapX, size + mapY, 1076101624, 2072583744)) {
			    break label_south;
			}
		    }
		    queueX[tail] = curX;
		    queueY[tail] = 1 + curY;
		    tail = 1 + tail & mask;
		    directions[localX][1 + localY] = 4;
		    distances[localX][localY + 1] = cost;
		}
	    }

	    // North-west: the corner (mapX-1, mapY-1) first, then for each k up to size-1 one tile of
	    // column mapX-1 and one tile of row mapY-1.
	    if (localX > 0 && localY > 0 && directions[localX - 1][localY - 1] == 0
		&& !map.hasFlagChecked(mapX - 1, mapY - 1, 1076101390, 733334194)) {
		label_northwest: {
		    for (int k = 1; k < size; k++) {
			if (map.hasFlagChecked(mapX - 1, k + (mapY - 1), 1076101438, -117141520)
			    || map.hasFlagChecked(k + (mapX - 1), mapY - 1, 1076101519, 609624228)) {
			    break label_northwest;
			}
		    }
		    queueX[tail] = curX - 1;
		    queueY[tail] = curY - 1;
		    tail = tail + 1 & mask;
		    directions[localX - 1][localY - 1] = 3;
		    distances[localX - 1][localY - 1] = cost;
		}
	    }

	    // North-east: the corner (mapX+size, mapY-1) first, then column mapX+size and row mapY-1,
	    // one tile of each per k.
	    if (localX < width - size && localY > 0 && 0 == directions[localX + 1][localY - 1]
		&& !map.hasFlagChecked(mapX + size, mapY - 1, 1076101507, -1733552621)) {
		label_northeast: {
		    for (int k = 1; k < size; k++) {
			if (map.hasFlagChecked(mapX + size, k + (mapY - 1), 1076101603, 756986604)
			    || map.hasFlagChecked(k + mapX, mapY - 1, 1076101519, 1563821223)) {
			    break label_northeast;
			}
		    }
		    queueX[tail] = 1 + curX;
		    queueY[tail] = curY - 1;
		    tail = tail + 1 & mask;
		    directions[localX + 1][localY - 1] = 9;
		    distances[localX + 1][localY - 1] = cost;
		}
	    }

	    // South-west: the corner (mapX-1, mapY+size) first, then column mapX-1 and row mapY+size.
	    if (localX > 0 && localY < height - size && directions[localX - 1][localY + 1] == 0
		&& !map.hasFlagChecked(mapX - 1, mapY + size, 1076101432, -1288310534)) {
		label_southwest: {
		    for (int k = 1; k < size; k++) {
			if (map.hasFlagChecked(mapX - 1, mapY + k, 1076101438, -1983478249)
			    || map.hasFlagChecked(k + (mapX - 1), mapY + size, 1076101624, 378492241)) {
			    break label_southwest;
			}
		    }
		    queueX[tail] = curX - 1;
		    queueY[tail] = curY + 1;
		    tail = tail + 1 & mask;
		    directions[localX - 1][1 + localY] = 6;
		    distances[localX - 1][localY + 1] = cost;
		}
	    }

	    // South-east is checked last, so a blocked arm tile can continue the outer loop directly.
	    if (localX < width - size && localY < height - size && 0 == directions[localX + 1][localY + 1]
		&& !map.hasFlagChecked(size + mapX, mapY + size, 1076101600, 342489281)) {
		for (int k = 1; k < size; k++) {
		    if (map.hasFlagChecked(mapX + k, size + mapY, 1076101624, -1144822380)
			|| map.hasFlagChecked(size + mapX, mapY + k, 1076101603, -1381132908)) {
			continue label_search;
		    }
		}
		queueX[tail] = 1 + curX;
		queueY[tail] = 1 + curY;
		tail = 1 + tail & mask;
		directions[1 + localX][1 + localY] = 12;
		distances[localX + 1][localY + 1] = cost;
	    }
	}

	// A failed search leaves the last tile dequeued as the cursor.
	CollisionGrid.setCursorAll(grid, curX, curY, 2063128506);
	return false;
    }

    /**
     * Forwards the five ints, in order, to CommandSender.send through the client's packet writer.
     */
    static void sendCommand(int first, int second, int third, int fourth, int fifth, byte guard) {
	try {
	    CommandSender.send(client.packetWriter, first, second, third, fourth, fifth, (byte) 118);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.jw(" + ')');
	}
    }

    /**
     * Takes a Vector3 from the shared pool, or builds a new one when the pool is empty. The size
     * check, the shrink and the read all happen inside one synchronized block, so two threads
     * cannot take the same pooled entry.
     */
    public static Vector3 pollPool(int guard) {
	try {
	    synchronized (Vector3.pool) {
		// When the pool is empty a fresh Vector3 is returned; the one guard value tested here
		// throws instead.
		if (0 == -1061500927 * Vector3.poolSize) {
		    if (guard == 298862895) throw new IllegalStateException();
		    return new Vector3();
		}
		// Shrinks poolSize, then resets the entry at the new top before returning it, so the
		// caller gets a cleared object and not leftover state.
		Vector3.pool[(Vector3.poolSize -= 2072328193) * -1061500927].reset(-110513191);
		return Vector3.pool[Vector3.poolSize * -1061500927];
	    }
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ac(" + ')');
	}
    }

    public static int findPathNearestStatic(PathFinder pathFinder, int startX, int startY, int size, Goal goal, CollisionMap collisionMap, boolean allowFallback, int[] outputX, int[] outputY, CollisionGrid collisionGrid, int guard) {
	if (pathFinder == null)
	    pathFinder.findPathNearestInstance(startX, startX, startX, goal, collisionMap, allowFallback, outputX, outputX, collisionGrid, startX);
	try {
	    // Runs the same flow as the instance findPath methods, reading the floods through the
	    // given pathFinder. guard must be above 845791754 for the size-2 branch, the fallback and
	    // the walk-back; both callers in this class pass 2046403781.
	    collisionGrid.resetGrids(-625137175);
	    int width = collisionGrid.getRowCount(-1708315710);
	    int height = collisionGrid.getColumnCount(1412379602);
	    int[][] distances = collisionGrid.getCostsAt(-1096286491);
	    int[][] directions = collisionGrid.getCostsByte((byte) -107);
	    int[] queueX = CollisionGrid.getQueueXOf(collisionGrid, (byte) -112);
	    int[] queueY = collisionGrid.getQueueX(1943372474);
	    boolean found;
	    // Size 1 never reaches a guard check, so a low guard only fails for size 2, a missed goal,
	    // or a walk that leaves the start.
	    if (1 == size)
		found = pathFinder.bfsSearchSize1(startX, startY, goal, collisionMap, collisionGrid, 2087656550);
	    else if (size == 2) {
		if (guard <= 845791754) throw new IllegalStateException();
		found = pathFinder.bfsSearchWideSize2(startX, startY, goal, collisionMap, collisionGrid, 1298103532);
	    } else
		found = pathFinder.bfsSearchSized(startX, startY, size, goal, collisionMap, collisionGrid, (byte) 24);
	    int originX = startX - (width >> 1);
	    int originY = startY - (height >> 1);
	    int endX = collisionGrid.getCursorXScaled(-202938622);
	    int endY = collisionGrid.getCursorYValue(1829858645);
	    if (!found) {
		// The guard is checked before allowFallback, so a rejected guard throws even when the
		// result would have been -1.
		if (guard <= 845791754) throw new IllegalStateException();
		if (!allowFallback) return -1;
		int bestDistance = Integer.MAX_VALUE;
		int bestCost = Integer.MAX_VALUE;
		int radius = 10;
		int goalX = goal.baseX * -77420029;
		int goalY = 1703696949 * goal.baseY;
		int goalWidth = -1581436031 * goal.sizeX;
		int goalHeight = -109396327 * goal.sizeY;
		// The same 21-by-21 scan around the goal's base tile as the instance versions, written as
		// nested ifs with a guard check at each level.
		for (int tileX = goalX - radius; tileX <= radius + goalX; tileX++) {
		    if (guard <= 845791754) throw new IllegalStateException();
		    for (int tileY = goalY - radius; tileY <= radius + goalY; tileY++) {
			if (guard <= 845791754) throw new IllegalStateException();
			int localX = tileX - originX;
			int localY = tileY - originY;
			if (localX >= 0) {
			    if (guard <= 845791754) throw new IllegalStateException();
			    if (localY >= 0) {
				if (guard <= 845791754) throw new IllegalStateException();
				if (localX < width && localY < height) {
				    if (guard <= 845791754) throw new IllegalStateException();
				    if (distances[localX][localY] < 100) {
					if (guard <= 845791754) throw new IllegalStateException();
					int dx = 0;
					int dy = 0;
					if (tileX < goalX) {
					    if (guard <= 845791754) throw new IllegalStateException();
					    dx = goalX - tileX;
					} else if (tileX > goalX + goalWidth - 1) {
					    if (guard <= 845791754) throw new IllegalStateException();
					    dx = tileX - (goalX + goalWidth - 1);
					}
					if (tileY < goalY) {
					    if (guard <= 845791754) throw new IllegalStateException();
					    dy = goalY - tileY;
					} else if (tileY > goalHeight + goalY - 1) {
					    if (guard <= 845791754) throw new IllegalStateException();
					    dy = tileY - (goalY + goalHeight - 1);
					}
					int distance = dx * dx + dy * dy;
					// Rewritten as continues: a farther tile is skipped, and an equally near tile
					// is skipped unless its cost is strictly lower. Anything else falls through
					// and becomes the new best.
					if (distance >= bestDistance) {
					    if (guard <= 845791754) throw new IllegalStateException();
					    if (bestDistance != distance) continue;
					    if (guard <= 845791754) throw new IllegalStateException();
					    if (distances[localX][localY] >= bestCost) continue;
					    if (guard <= 845791754) throw new IllegalStateException();
					}
					bestDistance = distance;
					bestCost = distances[localX][localY];
					endX = tileX;
					endY = tileY;
				    }
				}
			    }
			}
		    }
		}
		// No tile in range was both on the grid and costed under 100, so there is nothing to walk
		// to.
		if (bestDistance == Integer.MAX_VALUE) {
		    if (guard <= 845791754) throw new IllegalStateException();
		    return -1;
		}
	    }
	    // The end tile equals the start only when the start itself satisfied the goal, or when the
	    // fallback picked the start.
	    if (endX == startX) {
		if (guard <= 845791754) throw new IllegalStateException();
		if (startY == endY) {
		    outputX[0] = endX;
		    outputY[0] = endY;
		    return 0;
		}
	    }
	    // The end tile is pushed first, so after the reversed copy it is the last entry of the
	    // output.
	    int stackSize = 0;
	    queueX[stackSize] = endX;
	    queueY[stackSize++] = endY;
	    int lastDirection;
	    int direction;
	    direction = lastDirection = directions[endX - originX][endY - originY];
	    for (;;) {
		// At the start, waypoints are copied in reverse, capped at outputX.length; the start is not
		// included.
		if (endX == startX) {
		    if (guard <= 845791754) throw new IllegalStateException();
		    if (endY == startY) {
			int count = 0;
			while (stackSize-- > 0) {
			    if (guard <= 845791754) throw new IllegalStateException();
			    outputX[count] = queueX[stackSize];
			    outputY[count++] = queueY[stackSize];
			    if (count >= outputX.length) break;
			}
			return count;
		    }
		    if (guard <= 845791754) throw new IllegalStateException();
		}
		// A push happens only at a change of code. A path of one straight run therefore outputs
		// only its end tile.
		if (direction != lastDirection) {
		    lastDirection = direction;
		    queueX[stackSize] = endX;
		    queueY[stackSize++] = endY;
		}
		// Each bit moves the walk one tile toward the parent; x and y are handled separately so a
		// diagonal code moves both in one pass.
		if ((direction & 0x2) != 0) {
		    if (guard <= 845791754) throw new IllegalStateException();
		    endX++;
		} else if ((direction & 0x8) != 0) {
		    if (guard <= 845791754) throw new IllegalStateException();
		    endX--;
		}
		if (0 != (direction & 0x1)) {
		    if (guard <= 845791754) throw new IllegalStateException();
		    endY++;
		} else if ((direction & 0x4) != 0) {
		    if (guard <= 845791754) throw new IllegalStateException();
		    endY--;
		}
		direction = directions[endX - originX][endY - originY];
	    }
	} catch (RuntimeException e) {
	    // Guard failures and index errors alike leave this method wrapped with its tag.
	    throw ExceptionWrapper.wrapException(e, "km.ah(" + ')');
	}
    }

    /**
     * Replaces the given finder's mapBuffers with a one-element array holding a grid sized from
     * SizeInfo.SIZE_32, the same as initDefaultBuffers.
     */
    public static void initBuffersFor(PathFinder pathFinder, byte guard) {
	if (pathFinder == null) {
	    pathFinder.initBuffers(guard);
	    return;
	}
	try {
	    // The new array replaces the old one, so any grid held before is no longer used by later
	    // searches.
	    pathFinder.mapBuffers = new CollisionGrid[1];
	    SizeInfo size = SizeInfo.SIZE_32;
	    pathFinder.mapBuffers[0] = new CollisionGrid(size.width * 1197968135, size.height * 483130525);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ac(" + ')');
	}
    }

    /**
     * Builds the grid from SizeInfo.SIZE_128; this, initDefaultBuffers and initBuffersFor differ
     * only in the SizeInfo used.
     */
    public void initBuffers(byte guard) {
	try {
	    mapBuffers = new CollisionGrid[1];
	    SizeInfo size = SizeInfo.SIZE_128;
	    mapBuffers[0] = new CollisionGrid(size.width * 1197968135, size.height * 483130525);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ac(" + ')');
	}
    }

    /**
     * Searches with this finder's grid at index 0, so the grid must already exist from an init
     * method. A missing grid throws and is wrapped here.
     */
    public int findPathCached(int startX, int startY, int size, Goal goal, CollisionMap collisionMap, boolean allowFallback, int[] outputX, int[] outputY, byte guard) {
	try {
	    return findPathNearestStatic(this, startX, startY, size, goal, collisionMap, allowFallback, outputX, outputY, mapBuffers[0], 2046403781);
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ax(" + ')');
	}
    }

    /**
     * An instance form of findPathNearestStatic: reset, flood chosen by size, guarded fallback
     * scan, then the guarded walk-back. guard must be above 845791754 wherever it is checked.
     */
    int findPathNearestInstance(int startX, int startY, int size, Goal goal, CollisionMap collisionMap, boolean allowFallback, int[] outputX, int[] outputY, CollisionGrid collisionGrid, int guard) {
	try {
	    collisionGrid.resetGrids(-625137175);
	    int width = collisionGrid.getCapacityAt(-1708315710);
	    int height = collisionGrid.getCursorYValue(1412379602);
	    int[][] distances = collisionGrid.getCostsAt(-1096286491);
	    int[][] directions = collisionGrid.getCostsByte((byte) -107);
	    int[] queueX = CollisionGrid.getQueueXOf(collisionGrid, (byte) -112);
	    int[] queueY = collisionGrid.getQueueX(1943372474);
	    boolean found;
	    // A guard at or below the bound throws only on the size-2 branch here; sizes 1 and 3 or
	    // more reach the next check unaffected.
	    if (1 == size)
		found = bfsSearchSize1(startX, startY, goal, collisionMap, collisionGrid, 2087656550);
	    else if (size == 2) {
		if (guard <= 845791754)
		    throw new IllegalStateException();
		found = bfsSearchWideSize2(startX, startY, goal, collisionMap, collisionGrid, 1298103532);
	    } else
		found = bfsSearchSized(startX, startY, size, goal, collisionMap, collisionGrid, (byte) 24);
	    int originX = startX - (width >> 1);
	    int originY = startY - (height >> 1);
	    int endX = collisionGrid.getCapacityAt(-202938622);
	    int endY = collisionGrid.getRowCount(1829858645);
	    if (!found) {
		if (guard <= 845791754)
		    throw new IllegalStateException();
		if (!allowFallback) return -1;
		int bestDistance = Integer.MAX_VALUE;
		int bestCost = Integer.MAX_VALUE;
		int radius = 10;
		int goalX = goal.baseX * -77420029;
		int goalY = 1703696949 * goal.sizeX;
		int goalWidth = -1581436031 * goal.sizeY;
		int goalHeight = -109396327 * goal.sizeX;
		for (int tileX = goalX - radius; tileX <= radius + goalX; tileX++) {
		    if (guard <= 845791754)
			throw new IllegalStateException();
		    for (int tileY = goalY - radius; tileY <= radius + goalY; tileY++) {
			if (guard <= 845791754)
			    throw new IllegalStateException();
			int localX = tileX - originX;
			int localY = tileY - originY;
			if (localX >= 0) {
			    if (guard <= 845791754)
				throw new IllegalStateException();
			    if (localY >= 0) {
				if (guard <= 845791754)
				    throw new IllegalStateException();
				if (localX < width && localY < height) {
				    if (guard <= 845791754)
					throw new IllegalStateException();
				    if (distances[localX][localY] < 100) {
					if (guard <= 845791754)
					    throw new IllegalStateException();
					int dx = 0;
					int dy = 0;
					if (tileX < goalX) {
					    if (guard <= 845791754)
						throw new IllegalStateException();
					    dx = goalX - tileX;
					} else if (tileX > goalX + goalWidth - 1) {
					    if (guard <= 845791754)
						throw new IllegalStateException();
					    dx = tileX - (goalX + goalWidth - 1);
					}
					if (tileY < goalY) {
					    if (guard <= 845791754)
						throw new IllegalStateException();
					    dy = goalY - tileY;
					} else if (tileY > goalHeight + goalY - 1) {
					    if (guard <= 845791754)
						throw new IllegalStateException();
					    dy = tileY - (goalY + goalHeight - 1);
					}
					int distance = dx * dx + dy * dy;
					// A tile replaces the best only if it is nearer, or equally near and cheaper
					// in steps; the continues skip everything else.
					if (distance >= bestDistance) {
					    if (guard <= 845791754)
						throw new IllegalStateException();
					    if (bestDistance != distance)
						continue;
					    if (guard <= 845791754)
						throw new IllegalStateException();
					    if (distances[localX][localY] >= bestCost)
						continue;
					    if (guard <= 845791754)
						throw new IllegalStateException();
					}
					bestDistance = distance;
					bestCost = distances[localX][localY];
					endX = tileX;
					endY = tileY;
				    }
				}
			    }
			}
		    }
		}
		if (bestDistance == Integer.MAX_VALUE) {
		    if (guard <= 845791754)
			throw new IllegalStateException();
		    return -1;
		}
	    }
	    if (endX == startX) {
		if (guard <= 845791754)
		    throw new IllegalStateException();
		if (startY == endY) {
		    outputX[0] = endX;
		    outputY[0] = endY;
		    return 0;
		}
	    }
	    // The end tile goes on the stack first and comes out last after the reversed copy, capped
	    // at outputX.length entries.
	    int stackSize = 0;
	    queueX[stackSize] = endX;
	    queueY[stackSize++] = endY;
	    int lastDirection;
	    int direction;
	    direction = lastDirection = directions[endX - originX][endY - originY];
	    for (;;) {
		if (endX == startX) {
		    if (guard <= 845791754)
			throw new IllegalStateException();
		    if (endY == startY) {
			int count = 0;
			while (stackSize-- > 0) {
			    if (guard <= 845791754)
				throw new IllegalStateException();
			    outputX[count] = queueX[stackSize];
			    outputY[count++] = queueY[stackSize];
			    if (count >= outputX.length) break;
			}
			return count;
		    }
		    if (guard <= 845791754)
			throw new IllegalStateException();
		}
		// Direction changes mark the corners kept as waypoints; the tiles between them are left
		// out of the output.
		if (direction != lastDirection) {
		    lastDirection = direction;
		    queueX[stackSize] = endX;
		    queueY[stackSize++] = endY;
		}
		if ((direction & 0x2) != 0) {
		    if (guard <= 845791754)
			throw new IllegalStateException();
		    endX++;
		} else if ((direction & 0x8) != 0) {
		    if (guard <= 845791754)
			throw new IllegalStateException();
		    endX--;
		}
		if (0 != (direction & 0x1)) {
		    if (guard <= 845791754)
			throw new IllegalStateException();
		    endY++;
		} else if ((direction & 0x4) != 0) {
		    if (guard <= 845791754)
			throw new IllegalStateException();
		    endY--;
		}
		direction = directions[endX - originX][endY - originY];
	    }
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ah(" + ')');
	}
    }
}
