package unnamed;

/**
 * Breadth-first tile search over a grid centred on the start tile, with variants for 1x1, 2x2 and
 * larger square footprints, and path building from the search result. The class also holds static
 * helpers for model lookup, byte unpacking, command sending and a vector pool.
 */
public class PathFinder {
    /**
     * Only slot 0 is used; findPathCached and findPathStatic run their searches on that grid, so
     * calls sharing one PathFinder must not overlap.
     */
    CollisionGrid[] mapBuffers;
    static NodePair pathHelper;

    /*
     * BFS search for 2x2 objects.
     */
    final boolean bfsSearchSmall(int i, int i_0_, Goal goal, CollisionMap collisionMap, CollisionGrid collisionGrid) {
	// The 2x2 footprint is anchored at its lowest x and y tile. Every move checks only the tiles
	// the footprint would newly cover.
	int i_1_ = collisionGrid.getRowCount(1073570399);
	int i_2_ = collisionGrid.getColumnCount(1412379602);
	int[][] is = collisionGrid.getCostsAt(-1090605076);
	int[][] is_3_ = collisionGrid.getCostsByte((byte) -1);
	int[] is_4_ = CollisionGrid.getQueueXOf(collisionGrid, (byte) -10);
	int[] is_5_ = collisionGrid.getQueueX(2127828035);
	int i_6_ = CollisionGrid.getCapacityOf(collisionGrid, -46620839);
	int i_7_ = i;
	int i_8_ = i_0_;
	// The start sits in the middle of the local grid. With a grid 8 wide and start x 100, i_9_ is
	// 4 and i_11_ is 96, so the start lands on index 4.
	int i_9_ = i_1_ >> 1;
	int i_10_ = i_2_ >> 1;
	// Grid arrays are indexed by tile minus i_11_/i_12_, while flag checks use tile minus the
	// collision map base. Mixing the two frames reads the wrong cell.
	int i_11_ = i - i_9_;
	int i_12_ = i_0_ - i_10_;
	// Any nonzero direction marks a cell as visited, so the start is never queued again. The path
	// walk stops on reaching the start before it would decode this value.
	is_3_[i_9_][i_10_] = 99;
	is[i_9_][i_10_] = 0;
	int i_13_ = 0;
	int i_14_ = 0;
	is_4_[i_13_] = i_7_;
	is_5_[i_13_++] = i_8_;
	// The queue is empty when head and tail meet. Indices wrap with "& i_6_", so i_6_ must be one
	// less than a power of two that fits the queue arrays. Each cell is queued at most once, so a
	// queue at least as large as the grid cannot overrun.
	while (i_13_ != i_14_) {
	    i_7_ = is_4_[i_14_];
	    i_8_ = is_5_[i_14_];
	    i_14_ = i_14_ + 1 & i_6_;
	    int i_15_ = i_7_ - i_11_;
	    int i_16_ = i_8_ - i_12_;
	    int i_17_ = i_7_ - collisionMap.getBaseX(-1107745010);
	    int i_18_ = i_8_ - collisionMap.getBaseY(-1735432872);
	    // The goal is tested when a tile is taken from the queue, not when it is added. The first
	    // hit therefore has the fewest steps.
	    if (goal.isGoal(2, i_7_, i_8_, collisionMap, 686468626)) {
		// The reached tile is left in the grid's cursor. Callers start the path walk back to the
		// start from there.
		CollisionGrid.setCursorAll(collisionGrid, i_7_, i_8_, -1139020640);
		return true;
	    }
	    // Straight and diagonal steps both cost 1.
	    int i_19_ = is[i_15_][i_16_] + 1;
	    // Moving west, the footprint enters column x-1 at rows y and y+1, and both must be free.
	    // Marking the direction at enqueue time keeps a cell from being queued twice in one
	    // search.
	    if (i_15_ > 0 && 0 == is_3_[i_15_ - 1][i_16_]
		&& (!(collisionMap.hasFlagChecked(i_17_ - 1, i_18_, 2121048499, -1700131038))
		    && !(collisionMap.hasFlagChecked(i_17_ - 1, i_18_ + 1, 1076101432, 1866441846)))) {
		is_4_[i_13_] = i_7_ - 1;
		is_5_[i_13_] = i_8_;
		i_13_ = i_13_ + 1 & i_6_;
		// Code 2 records a westward step. The path walk reads bit 0x2 as x+1, which leads back
		// toward the start.
		is_3_[i_15_ - 1][i_16_] = 2;
		is[i_15_ - 1][i_16_] = i_19_;
	    }
	    // Keeps the moved footprint inside the grid. With a width of 8 the anchor is at most 5
	    // here, so after moving it is at most 6 and covers columns 6 and 7.
	    if (i_15_ < i_1_ - 2 && 0 == is_3_[i_15_ + 1][i_16_]
		&& (!(collisionMap.hasFlagChecked(i_17_ + 2, i_18_, -1617318006, -618981446))
		    && !(collisionMap.hasFlagChecked(i_17_ + 2, i_18_ + 1, 1076101600, 2060212229)))) {
		is_4_[i_13_] = i_7_ + 1;
		is_5_[i_13_] = i_8_;
		i_13_ = i_13_ + 1 & i_6_;
		// Code 8 records an eastward step; the walk back reads it as x-1.
		is_3_[i_15_ + 1][i_16_] = 8;
		is[i_15_ + 1][i_16_] = i_19_;
	    }
	    if (i_16_ > 0 && 0 == is_3_[i_15_][i_16_ - 1]
		&& (!(collisionMap.hasFlagChecked(i_17_, i_18_ - 1, 1076101390, -1189669791))
		    && !(collisionMap.hasFlagChecked(i_17_ + 1, i_18_ - 1, 1076101507, -948032834)))) {
		is_4_[i_13_] = i_7_;
		is_5_[i_13_] = i_8_ - 1;
		i_13_ = i_13_ + 1 & i_6_;
		// Code 1 records a step to y-1; the walk back reads it as y+1.
		is_3_[i_15_][i_16_ - 1] = 1;
		is[i_15_][i_16_ - 1] = i_19_;
	    }
	    if (i_16_ < i_2_ - 2 && 0 == is_3_[i_15_][i_16_ + 1]
		&& (!(collisionMap.hasFlagChecked(i_17_, i_18_ + 2, 1076101432, -264647664))
		    && !(collisionMap.hasFlagChecked(i_17_ + 1, i_18_ + 2, 1076101600, -41593813)))) {
		is_4_[i_13_] = i_7_;
		is_5_[i_13_] = i_8_ + 1;
		i_13_ = i_13_ + 1 & i_6_;
		// Code 4 records a step to y+1; the walk back reads it as y-1.
		is_3_[i_15_][i_16_ + 1] = 4;
		is[i_15_][i_16_ + 1] = i_19_;
	    }
	    // A diagonal move needs both side tiles and the corner tile free, so the footprint cannot
	    // clip a blocked corner.
	    if (i_15_ > 0 && i_16_ > 0 && 0 == is_3_[i_15_ - 1][i_16_ - 1]
		&& (!(collisionMap.hasFlagChecked(i_17_ - 1, i_18_, 911814252, 141264139))
		    && (!(collisionMap.hasFlagChecked(i_17_ - 1, i_18_ - 1, 579845641, 1070296595))
			&& !(collisionMap.hasFlagChecked(i_17_, i_18_ - 1, 1650635692, 114559228))))) {
		is_4_[i_13_] = i_7_ - 1;
		is_5_[i_13_] = i_8_ - 1;
		i_13_ = i_13_ + 1 & i_6_;
		// 3 is 2|1, the west and y-1 codes together, so the walk back steps x+1 and y+1 at once.
		is_3_[i_15_ - 1][i_16_ - 1] = 3;
		is[i_15_ - 1][i_16_ - 1] = i_19_;
	    }
	    if (i_15_ < i_1_ - 2 && i_16_ > 0 && 0 == is_3_[i_15_ + 1][i_16_ - 1]
		&& (!(collisionMap.hasFlagChecked(i_17_ + 1, i_18_ - 1, 1076101519, 63487748))
		    && (!(collisionMap.hasFlagChecked(i_17_ + 2, i_18_ - 1, -749738298, 2134891004))
			&& !(collisionMap.hasFlagChecked(i_17_ + 2, i_18_, -1237007121, 1310301670))))) {
		is_4_[i_13_] = i_7_ + 1;
		is_5_[i_13_] = i_8_ - 1;
		i_13_ = i_13_ + 1 & i_6_;
		is_3_[i_15_ + 1][i_16_ - 1] = 9;
		is[i_15_ + 1][i_16_ - 1] = i_19_;
	    }
	    if (i_15_ > 0 && i_16_ < i_2_ - 2 && 0 == is_3_[i_15_ - 1][i_16_ + 1]
		&& (!(collisionMap.hasFlagChecked(i_17_ - 1, i_18_ + 1, -607401825, -649484123))
		    && (!(collisionMap.hasFlagChecked(i_17_ - 1, i_18_ + 2, 690440477, 891059848))
			&& !(collisionMap.hasFlagChecked(i_17_, i_18_ + 2, 2064295010, 95099682))))) {
		is_4_[i_13_] = i_7_ - 1;
		is_5_[i_13_] = i_8_ + 1;
		i_13_ = i_13_ + 1 & i_6_;
		is_3_[i_15_ - 1][i_16_ + 1] = 6;
		is[i_15_ - 1][i_16_ + 1] = i_19_;
	    }
	    if (i_15_ < i_1_ - 2 && i_16_ < i_2_ - 2 && 0 == is_3_[i_15_ + 1][i_16_ + 1]
		&& (!(collisionMap.hasFlagChecked(i_17_ + 1, i_18_ + 2, 1076101624, 1289369397))
		    && (!(collisionMap.hasFlagChecked(i_17_ + 2, i_18_ + 2, -187825413, 691598654))
			&& !(collisionMap.hasFlagChecked(i_17_ + 2, i_18_ + 1, 1076101603, -402452672)))))
	    {
		is_4_[i_13_] = i_7_ + 1;
		is_5_[i_13_] = i_8_ + 1;
		i_13_ = i_13_ + 1 & i_6_;
		// 12 is 8|4: the walk back steps x-1 and y-1.
		is_3_[i_15_ + 1][i_16_ + 1] = 12;
		is[i_15_ + 1][i_16_ + 1] = i_19_;
	    }
	}
	// The queue ran dry. The cursor holds the last tile taken, and callers treat false as the goal
	// not reached.
	CollisionGrid.setCursorAll(collisionGrid, i_7_, i_8_, 379520966);
	return false;
    }

    /*
     * bfsSearchSized — BFS search for objects of the given size.
     */
    final boolean bfsSearchSized(int startX, int startY, int size, Goal goal, CollisionMap map, CollisionGrid grid, byte guard) {
	// Any RuntimeException is rethrown wrapped with this method's tag.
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
	    // The start lands on the grid centre; see the worked example in bfsSearchSmall.
	    int halfW = width >> 1;
	    int halfH = height >> 1;
	    int originX = startX - halfW;
	    int originY = startY - halfH;

	    // A nonzero value marks the start visited. It is never decoded as a direction.
	    directions[halfW][halfH] = 99;
	    distances[halfW][halfH] = 0;
	    int tail = 0;
	    int head = 0;
	    queueX[tail] = curX;
	    queueY[tail++] = curY;

	    label_search:
	    while (head != tail) {
		// guard must be 24, the value every caller in this class passes. Any other value throws on
		// the first pass, because the start is always queued.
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

		// The goal is tested on dequeue, so the first tile that passes is a shortest one in steps.
		if (goal.isGoal(size, curX, curY, map, -673491632)) {
		    CollisionGrid.setCursorAll(grid, curX, curY, 2062992482);
		    return true;
		}

		int cost = distances[localX][localY] + 1;

		// Moving west, the footprint enters column mapX-1 over rows mapY..mapY+size-1. The top and
		// bottom tiles are checked here, the middle rows in the loop below.
		if (localX > 0 && directions[localX - 1][localY] == 0
		    && !map.hasFlagChecked(mapX - 1, mapY, 1076101390, -2041740244)) {
		    if (map.hasFlagChecked(mapX - 1, mapY + size - 1, 1076101432, -1548409201)) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}
		    } else {
			label_west: {
			    // The middle rows run from 1 to size-2. For size 3 that is only row mapY+1.
			    for (int k = 1; k < size - 1; k++) {
				if (map.hasFlagChecked(mapX - 1, mapY + k, 1076101438, -473660440)) {
				    if (guard != 24) {
					throw new IllegalStateException();
				    }
				    // A blocked middle tile skips the enqueue below but still lets the remaining
				    // directions be tried.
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

		// Keeps the moved footprint inside the grid: its far column lands at localX+size, which
		// must stay below width.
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
			// Checks the middle rows of column mapX+size, the column the footprint enters moving
			// east.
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

		// Moving to y-1, the footprint enters row mapY-1 over columns mapX..mapX+size-1.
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

		// Moving to y+1, the footprint enters row mapY+size.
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

		// Moving to x-1,y-1, the footprint sweeps an L: the corner, the west column at rows
		// mapY..mapY+size-2 and the north row at columns mapX..mapX+size-2. For size 3 that is
		// five tiles.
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
				    // This loop runs to size-1, one further than the straight moves, because each
				    // arm of the L starts next to the corner.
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
			// Mirror of the previous diagonal: the east column mapX+size and the north row
			// starting at mapX.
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
			    // Checks the west column and the row mapY+size that the footprint enters moving to
			    // x-1,y+1.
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

		if (localX < width - size) {
		    if (guard != 24) {
			throw new IllegalStateException();
		    }

		    if (localY < height - size) {
			if (guard != 24) {
			    throw new IllegalStateException();
			}

			// Last neighbour of the node. The checks below use "continue label_search", which is
			// only correct while nothing comes after this block.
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
					// Abandons the rest of this node's expansion. Since this is the last
					// direction, only this move is dropped.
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

	    // The queue ran dry without reaching the goal. The cursor is set to the last tile taken.
	    CollisionGrid.setCursorAll(grid, curX, curY, -1151136435);
	    return false;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ad(" + ')');
	}
    }

    /*
     * bfsSearchFixed — BFS search for objects of the given size, without a guard parameter.
     */
    final boolean bfsSearchFixed(int startX, int startY, int size, Goal goal, CollisionMap map, CollisionGrid grid) {
	// Same search as bfsSearchSized with no guard checks. The comments there on footprint checks
	// and bounds apply here.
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

	// Only nonzero matters here: it marks the start as visited so it is never queued again.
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

	    // Checks the top and bottom tiles of column mapX-1 first, then the middle rows in the
	    // loop.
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

	    // Last neighbour; "continue label_search" below is only correct while nothing follows this
	    // block.
	    if (localX < width - size && localY < height - size && 0 == directions[localX + 1][localY + 1]
		&& !map.hasFlagChecked(size + mapX, mapY + size, 1076101600, 1964897119)) {
		for (int k = 1; k < size; k++) {
		    if (map.hasFlagChecked(mapX + k, size + mapY, 1076101624, -1786115098)
			|| map.hasFlagChecked(size + mapX, mapY + k, -1483082132, -413373043)) {
			// A blocked edge tile drops this diagonal. Because it comes last, no other direction
			// is lost.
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

	// On failure the cursor holds the last tile taken from the queue.
	CollisionGrid.setCursorAll(grid, curX, curY, -1283589568);
	return false;
    }

    /*
     * BFS search for 2x2 objects, checked against the guard value.
     */
    final boolean bfsSearchWideSize2(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid, int guard) {
	// Any RuntimeException is rethrown wrapped with this method's tag.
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
	    // Start at the grid centre, as in the other searches.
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
		// guard must equal the value passed by every caller in this class; any other value throws.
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

		// Goal test on dequeue keeps the first hit shortest in steps.
		if (goal.isGoal(2, curX, curY, map, 213601974)) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }
		    CollisionGrid.setCursorAll(grid, curX, curY, -489349341);
		    return true;
		}

		int cost = distances[localX][localY] + 1;

		// The west move needs column mapX-1 free at rows mapY and mapY+1, the two tiles the 2x2
		// footprint enters.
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

		// width-2 keeps the moved 2-wide footprint inside the grid.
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

		// A diagonal needs three tiles free: both side tiles and the corner, so the footprint
		// cannot cut past a blocked corner.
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

		if (localX > 0) {
		    if (guard != 1298103532) {
			throw new IllegalStateException();
		    }

		    if (localY < height - 2) {
			if (guard != 1298103532) {
			    throw new IllegalStateException();
			}

			// The side tile at (mapX-1, mapY+1) is checked in the condition, then the corner and
			// the lower tile.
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

		// Last diagonal; the three tiles on the x+1,y+1 side must all be free.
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

	    // Nothing reachable matched the goal; the cursor holds the last tile taken.
	    CollisionGrid.setCursorAll(grid, curX, curY, 637701059);
	    return false;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.ao(" + ')');
	}
    }

    public void initDefaultBuffers() {
	mapBuffers = new CollisionGrid[1];
	SizeInfo size = SizeInfo.SIZE_32;
	mapBuffers[0] = new CollisionGrid(size.width * 1197968135, size.height * 483130525);
    }

    /*
     * Searches a path; when the goal is unreachable and the fallback flag is set,
     * walks to the closest reached tile within 10 tiles of the goal instead.
     */
    int findPathOrNearest(int i, int i_28_, int i_29_, Goal goal, CollisionMap collisionMap, boolean bool, int[] is, int[] is_30_, CollisionGrid collisionGrid) {
	// The searches treat a zero direction as unvisited, so the grids are reset before every
	// search.
	collisionGrid.resetGrids(1645565814);
	int i_31_ = collisionGrid.getRowCount(-368432630);
	int i_32_ = collisionGrid.getColumnCount(1412379602);
	int[][] is_33_ = collisionGrid.getCostsAt(-1048477020);
	int[][] is_34_ = collisionGrid.getCostsByte((byte) -101);
	int[] is_35_ = CollisionGrid.getQueueXOf(collisionGrid, (byte) 24);
	int[] is_36_ = collisionGrid.getQueueX(2011072936);
	boolean bool_37_;
	// Picks the search by footprint size. Any size other than 1 or 2 goes to the general square
	// search.
	if (1 == i_29_)
	    bool_37_ = bfsSearchSize1(i, i_28_, goal, collisionMap, collisionGrid, 2132029559);
	else if (i_29_ == 2)
	    bool_37_ = bfsSearchWideSize2(i, i_28_, goal, collisionMap, collisionGrid, 1298103532);
	else
	    bool_37_ = bfsSearchSized(i, i_28_, i_29_, goal, collisionMap, collisionGrid, (byte) 24);
	// The same origin the search used, start minus half the grid. It maps tiles back to grid
	// indices for reading the arrays.
	int i_38_ = i - (i_31_ >> 1);
	int i_39_ = i_28_ - (i_32_ >> 1);
	// When the search succeeded, the cursor is the reached tile and becomes the path end.
	int i_40_ = collisionGrid.getCursorXScaled(-1813157177);
	int i_41_ = collisionGrid.getCursorYValue(1951309870);
	if (!bool_37_) {
	    // Without the fallback flag an unreachable goal gives -1 and leaves the output arrays
	    // untouched.
	    if (!bool) return -1;
	    int i_42_ = -204028239;
	    int i_43_ = 1971860352;
	    // The fallback scans 10 tiles each way from the goal corner, a 21 by 21 window. The window
	    // is centred on the corner, so a wide goal gets less margin on its far side.
	    int i_44_ = 10;
	    int i_45_ = goal.baseX * 1205732909;
	    int i_46_ = 1703696949 * goal.baseY;
	    int i_47_ = -1581436031 * goal.sizeX;
	    int i_48_ = -329360246 * goal.sizeY;
	    for (int i_49_ = i_45_ - i_44_; i_49_ <= i_44_ + i_45_; i_49_++) {
		for (int i_50_ = i_46_ - i_44_; i_50_ <= i_44_ + i_46_; i_50_++) {
		    int i_51_ = i_49_ - i_38_;
		    int i_52_ = i_50_ - i_39_;
		    // Tiles outside the grid, or whose cost is 100 or more, are not taken as reached.
		    if (i_51_ >= 0 && i_52_ >= 0 && i_51_ < i_31_ && i_52_ < i_32_ && is_33_[i_51_][i_52_] < 100) {
			int i_53_ = 0;
			int i_54_ = 0;
			// The x gap is zero inside the goal span, otherwise the distance to its nearer edge.
			// With corner 10 and width 2 the span is 10..11, so x 14 gives a gap of 3. The same is
			// done for y.
			if (i_49_ < i_45_)
			    i_53_ = i_45_ - i_49_;
			else if (i_49_ > i_45_ + i_47_ - 1)
			    i_53_ = i_49_ - (i_45_ + i_47_ - 1);
			if (i_50_ < i_46_)
			    i_54_ = i_46_ - i_50_;
			else if (i_50_ > i_48_ + i_46_ - 1)
			    i_54_ = i_50_ - (i_46_ + i_48_ - 1);
			// Squared distance avoids a square root; only the ordering is needed. Gaps of 3 and 4
			// give 25.
			int i_55_ = i_53_ * i_53_ + i_54_ * i_54_;
			// On equal distance the tile with the lower step cost wins.
			if (i_55_ < i_42_ || i_42_ == i_55_ && is_33_[i_51_][i_52_] < i_43_) {
			    i_42_ = i_55_;
			    i_43_ = is_33_[i_51_][i_52_];
			    i_40_ = i_49_;
			    i_41_ = i_50_;
			}
		    }
		}
	    }
	    if (i_42_ == Integer.MAX_VALUE) return -1;
	}
	// Start and end are the same tile: 0 is returned, and the start is still written to slot 0.
	if (i_40_ == i && i_28_ == i_41_) {
	    is[0] = i_40_;
	    is_30_[0] = i_41_;
	    return 0;
	}
	// The search is finished, so its queue arrays are reused as a stack of waypoints, beginning
	// with the end tile.
	int i_56_ = 0;
	is_35_[i_56_] = i_40_;
	is_36_[i_56_++] = i_41_;
	int i_57_;
	int i_59_;
	// i_57_ is the direction of the current straight run and i_59_ is the direction stored at the
	// current tile.
	i_59_ = i_57_ = is_34_[i_40_ - i_38_][i_41_ - i_39_];
	for (;;) {
	    // Back at the start. The stack is copied in reverse, so the output runs from the first
	    // turn after the start to the end tile, and the start itself is not included. Copying
	    // stops at is.length, keeping the part nearest the start, and the count written is
	    // returned. is_30_ must be at least as long as is.
	    if (i_40_ == i && i_41_ == i_28_) {
		int i_60_ = 0;
		while (i_56_-- > 0) {
		    is[i_60_] = is_35_[i_56_];
		    is_30_[i_60_++] = is_36_[i_56_];
		    if (i_60_ >= is.length) break;
		}
		return i_60_;
	    }
	    // A waypoint is kept only where the direction changes, so straight runs shrink to their
	    // turning tiles. Going 3 east and then 2 to y-1 gives two entries: the corner and the end.
	    if (i_59_ != i_57_) {
		i_57_ = i_59_;
		is_35_[i_56_] = i_40_;
		is_36_[i_56_++] = i_41_;
	    }
	    // Each direction bit is undone in reverse: 0x2 gives x+1, 0x8 gives x-1, 0x1 gives y+1,
	    // 0x4 gives y-1. This moves one step toward the start.
	    if ((i_59_ & 0x2) != 0) i_40_++;
	    else if ((i_59_ & 0x8) != 0) i_40_--;
	    if (0 != (i_59_ & 0x1)) i_41_++;
	    else if ((i_59_ & 0x4) != 0) i_41_--;
	    i_59_ = is_34_[i_40_ - i_38_][i_41_ - i_39_];
	}
    }

    /*
     * bfsSearchSize1 — BFS search for 1x1 objects.
     */
    final boolean bfsSearchSize1(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid, int guard) {
	// Any RuntimeException is rethrown wrapped with this method's tag.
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
		// guard must be above this bound. Every caller in this class passes a larger value;
		// anything else throws.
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

		// The goal is tested on dequeue, so the first hit is a shortest path in steps.
		if (goal.isGoal(1, curX, curY, map, -8383335)) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }
		    CollisionGrid.setCursorAll(grid, curX, curY, 208502219);
		    return true;
		}

		int cost = distances[localX][localY] + 1;

		if (localX > 0) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (0 == directions[localX - 1][localY]) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			// A 1x1 footprint checks only the destination tile for straight moves.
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

		// width-1 keeps x+1 inside the grid.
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

		if (localX > 0) {
		    if (guard <= 2065062330) {
			throw new IllegalStateException();
		    }

		    if (localY > 0) {
			if (guard <= 2065062330) {
			    throw new IllegalStateException();
			}

			// A diagonal also needs both orthogonal neighbours free, so the path never cuts a
			// blocked corner.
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

			    // Diagonal tile and the x+1 neighbour first, then the y+1 neighbour below.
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

	    // Queue exhausted; the cursor keeps the last tile taken.
	    CollisionGrid.setCursorAll(grid, curX, curY, 920455348);
	    return false;
	} catch (RuntimeException e) {
	    throw ExceptionWrapper.wrapException(e, "km.af(" + ')');
	}
    }

    /**
     * Same steps as findPathOrNearest: search by footprint size, fall back to the nearest reached
     * tile near the goal if allowed, then walk the direction codes back into waypoints.
     */
    int findPathOrNearestAlt(int i, int i_61_, int i_62_, Goal goal, CollisionMap collisionMap, boolean bool, int[] is, int[] is_63_, CollisionGrid collisionGrid) {
	collisionGrid.resetGrids(478167681);
	int i_64_ = collisionGrid.getRowCount(377642959);
	int i_65_ = collisionGrid.getColumnCount(1412379602);
	int[][] is_66_ = collisionGrid.getCostsAt(2104512941);
	int[][] is_67_ = collisionGrid.getCostsByte((byte) -96);
	int[] is_68_ = CollisionGrid.getQueueXOf(collisionGrid, (byte) -81);
	int[] is_69_ = collisionGrid.getQueueX(2080494812);
	boolean bool_70_;
	if (1 == i_62_)
	    bool_70_ = bfsSearchSize1(i, i_61_, goal, collisionMap, collisionGrid, 2067183081);
	else if (i_62_ == 2)
	    bool_70_ = bfsSearchWideSize2(i, i_61_, goal, collisionMap, collisionGrid, 1298103532);
	else
	    bool_70_ = bfsSearchSized(i, i_61_, i_62_, goal, collisionMap, collisionGrid, (byte) 24);
	int i_71_ = i - (i_64_ >> 1);
	int i_72_ = i_61_ - (i_65_ >> 1);
	int i_73_ = collisionGrid.getCursorXScaled(-1037655037);
	int i_74_ = collisionGrid.getCursorYValue(1603344501);
	if (!bool_70_) {
	    if (!bool) return -1;
	    // Integer.MAX_VALUE stands for "no candidate yet"; any real squared distance is smaller.
	    int i_75_ = Integer.MAX_VALUE;
	    int i_76_ = Integer.MAX_VALUE;
	    // A window of 10 tiles each way from the goal corner.
	    int i_77_ = 10;
	    int i_78_ = goal.baseX * -77420029;
	    int i_79_ = 1703696949 * goal.baseY;
	    int i_80_ = -1581436031 * goal.sizeX;
	    int i_81_ = -109396327 * goal.sizeY;
	    for (int i_82_ = i_78_ - i_77_; i_82_ <= i_77_ + i_78_; i_82_++) {
		for (int i_83_ = i_79_ - i_77_; i_83_ <= i_77_ + i_79_; i_83_++) {
		    int i_84_ = i_82_ - i_71_;
		    int i_85_ = i_83_ - i_72_;
		    // Only tiles inside the grid with a step cost under 100 are candidates.
		    if (i_84_ >= 0 && i_85_ >= 0 && i_84_ < i_64_ && i_85_ < i_65_ && is_66_[i_84_][i_85_] < 100) {
			int i_86_ = 0;
			int i_87_ = 0;
			// The gap is zero inside the goal span, otherwise the distance to its nearer edge.
			if (i_82_ < i_78_)
			    i_86_ = i_78_ - i_82_;
			else if (i_82_ > i_78_ + i_80_ - 1)
			    i_86_ = i_82_ - (i_78_ + i_80_ - 1);
			if (i_83_ < i_79_)
			    i_87_ = i_79_ - i_83_;
			else if (i_83_ > i_81_ + i_79_ - 1)
			    i_87_ = i_83_ - (i_79_ + i_81_ - 1);
			int i_88_ = i_86_ * i_86_ + i_87_ * i_87_;
			// Nearer wins; on equal distance the cheaper tile wins.
			if (i_88_ < i_75_ || i_75_ == i_88_ && is_66_[i_84_][i_85_] < i_76_) {
			    i_75_ = i_88_;
			    i_76_ = is_66_[i_84_][i_85_];
			    i_73_ = i_82_;
			    i_74_ = i_83_;
			}
		    }
		}
	    }
	    // No candidate in the window was reached, so there is no path.
	    if (i_75_ == Integer.MAX_VALUE) return -1;
	}
	// Already at the end tile: 0 waypoints, with the start written to slot 0.
	if (i_73_ == i && i_61_ == i_74_) {
	    is[0] = i_73_;
	    is_63_[0] = i_74_;
	    return 0;
	}
	int i_89_ = 0;
	is_68_[i_89_] = i_73_;
	is_69_[i_89_++] = i_74_;
	int i_90_;
	int i_92_;
	i_92_ = i_90_ = is_67_[i_73_ - i_71_][i_74_ - i_72_];
	for (;;) {
	    // Output runs from the start side to the end, is capped by is.length, and excludes the
	    // start.
	    if (i_73_ == i && i_74_ == i_61_) {
		int i_93_ = 0;
		while (i_89_-- > 0) {
		    is[i_93_] = is_68_[i_89_];
		    is_63_[i_93_++] = is_69_[i_89_];
		    if (i_93_ >= is.length) break;
		}
		return i_93_;
	    }
	    // A waypoint is recorded only where the direction changes.
	    if (i_92_ != i_90_) {
		i_90_ = i_92_;
		is_68_[i_89_] = i_73_;
		is_69_[i_89_++] = i_74_;
	    }
	    // Undo the recorded step: 0x2 and 0x8 move x, 0x1 and 0x4 move y, toward the start.
	    if ((i_92_ & 0x2) != 0) i_73_++;
	    else if ((i_92_ & 0x8) != 0) i_73_--;
	    if (0 != (i_92_ & 0x1)) i_74_++;
	    else if ((i_92_ & 0x4) != 0) i_74_--;
	    i_92_ = is_67_[i_73_ - i_71_][i_74_ - i_72_];
	}
    }

    /**
     * A negative id returns null before the cache is touched.
     */
    public static Sprite lookupDefinition(Defaults def) {
	if (1938758107 * def.id < 0) return null;
	Sprite model = ((Sprite) CacheLookup.getCachedNode(Defaults.cache, def.id * 1938758107));
	// A cache hit is returned without loading.
	if (model != null) return model;
	model = ModelLoader.loadSprite(ScriptDecoder.archive, 1938758107 * def.id, 0, (byte) -82);
	// Only a loaded model is cached, so a failed load is tried again on the next call.
	if (null != model) Defaults.cache.put(model, def.id * 1938758107);
	return model;
    }

    public static boolean isReady(LoadState loadState) {
	if (loadState == null) loadState.invalidate();
	// Ready once the progress count has reached the client count; equal counts are ready.
	return loadState.moveEndCycle * -1381506719 >= 1224452417 * client.cycle;
    }

    /**
     * Follows the same steps as findPathOrNearest: size-based search, optional nearest-tile
     * fallback, then waypoints from the direction codes.
     */
    int findPathOrNearestBySize(int i, int i_94_, int i_95_, Goal goal, CollisionMap collisionMap, boolean bool, int[] is, int[] is_96_, CollisionGrid collisionGrid) {
	// The grids are reset so the search sees every cell as unvisited.
	collisionGrid.resetGrids(355606795);
	int i_97_ = collisionGrid.getRowCount(-36855537);
	int i_98_ = collisionGrid.getColumnCount(1412379602);
	int[][] is_99_ = collisionGrid.getCostsAt(698581639);
	int[][] is_100_ = collisionGrid.getCostsByte((byte) -127);
	int[] is_101_ = CollisionGrid.getQueueXOf(collisionGrid, (byte) 15);
	int[] is_102_ = collisionGrid.getQueueX(2126770313);
	boolean bool_103_;
	if (1 == i_95_)
	    bool_103_ = bfsSearchSize1(i, i_94_, goal, collisionMap, collisionGrid, 2091597491);
	else if (i_95_ == 2)
	    bool_103_ = bfsSearchWideSize2(i, i_94_, goal, collisionMap, collisionGrid, 1298103532);
	else
	    bool_103_ = bfsSearchSized(i, i_94_, i_95_, goal, collisionMap, collisionGrid, (byte) 24);
	// Origin of the local grid, used to turn tiles into array indices.
	int i_104_ = i - (i_97_ >> 1);
	int i_105_ = i_94_ - (i_98_ >> 1);
	int i_106_ = collisionGrid.getCursorXScaled(1383708521);
	int i_107_ = collisionGrid.getCursorYValue(1872948893);
	if (!bool_103_) {
	    if (!bool) return -1;
	    int i_108_ = 393722211;
	    int i_109_ = 2069496179;
	    int i_110_ = 10;
	    int i_111_ = goal.baseX * 365478540;
	    int i_112_ = 1703696949 * goal.baseY;
	    int i_113_ = -1138647199 * goal.sizeX;
	    int i_114_ = -109396327 * goal.sizeY;
	    for (int i_115_ = i_111_ - i_110_; i_115_ <= i_110_ + i_111_; i_115_++) {
		for (int i_116_ = i_112_ - i_110_; i_116_ <= i_110_ + i_112_; i_116_++) {
		    int i_117_ = i_115_ - i_104_;
		    int i_118_ = i_116_ - i_105_;
		    if (i_117_ >= 0 && i_118_ >= 0 && i_117_ < i_97_ && i_118_ < i_98_ && is_99_[i_117_][i_118_] < 821189912) {
			int i_119_ = 0;
			int i_120_ = 0;
			if (i_115_ < i_111_)
			    i_119_ = i_111_ - i_115_;
			else if (i_115_ > i_111_ + i_113_ - 1)
			    i_119_ = i_115_ - (i_111_ + i_113_ - 1);
			if (i_116_ < i_112_)
			    i_120_ = i_112_ - i_116_;
			else if (i_116_ > i_114_ + i_112_ - 1)
			    i_120_ = i_116_ - (i_112_ + i_114_ - 1);
			int i_121_ = i_119_ * i_119_ + i_120_ * i_120_;
			if (i_121_ < i_108_ || i_108_ == i_121_ && is_99_[i_117_][i_118_] < i_109_) {
			    i_108_ = i_121_;
			    i_109_ = is_99_[i_117_][i_118_];
			    i_106_ = i_115_;
			    i_107_ = i_116_;
			}
		    }
		}
	    }
	    if (i_108_ == -508544529) return -1;
	}
	// Start and end coincide: no waypoints, and slot 0 holds the start.
	if (i_106_ == i && i_94_ == i_107_) {
	    is[0] = i_106_;
	    is_96_[0] = i_107_;
	    return 0;
	}
	int i_122_ = 0;
	is_101_[i_122_] = i_106_;
	is_102_[i_122_++] = i_107_;
	int i_123_;
	int i_125_;
	i_125_ = i_123_ = is_100_[i_106_ - i_104_][i_107_ - i_105_];
	// Walk back from the end until the start; waypoints are kept at direction changes and copied
	// out in reverse, capped at is.length.
	for (;;) {
	    if (i_106_ == i && i_107_ == i_94_) {
		int i_126_ = 0;
		while (i_122_-- > 0) {
		    is[i_126_] = is_101_[i_122_];
		    is_96_[i_126_++] = is_102_[i_122_];
		    if (i_126_ >= is.length) break;
		}
		return i_126_;
	    }
	    if (i_125_ != i_123_) {
		i_123_ = i_125_;
		is_101_[i_122_] = i_106_;
		is_102_[i_122_++] = i_107_;
	    }
	    if ((i_125_ & 0x2) != 0) i_106_++;
	    else if ((i_125_ & 0x8) != 0) i_106_--;
	    if (0 != (i_125_ & 0x1)) i_107_++;
	    else if ((i_125_ & 0x4) != 0) i_107_--;
	    i_125_ = is_100_[i_106_ - i_104_][i_107_ - i_105_];
	}
    }

    /*
     * BFS search for 1x1 objects, without a guard parameter.
     */
    final boolean bfsSearchSize1Fixed(int startX, int startY, Goal goal, CollisionMap map, CollisionGrid grid) {
	// The 1x1 search without guard checks; the rules match bfsSearchSize1.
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

	// A nonzero start mark keeps the start from being queued again.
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

	    // Goal on dequeue: the first hit has the fewest steps.
	    if (goal.isGoal(1, curX, curY, map, -1189747597)) {
		CollisionGrid.setCursorAll(grid, curX, curY, -2127886987);
		return true;
	    }

	    int cost = distances[localX][localY] + 1;

	    // Straight moves check only the one destination tile.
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

	    // A diagonal needs the diagonal tile and both neighbours beside it free, so no corner is
	    // cut.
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

	// Queue exhausted; the cursor holds the last tile taken.
	CollisionGrid.setCursorAll(grid, curX, curY, -982900689);
	return false;
    }

    /**
     * 2x2 search without a guard, expanding and checking the same tiles as bfsSearchWideSize2.
     */
    final boolean bfsSearchSize2Diag(int i, int i_127_, Goal goal, CollisionMap collisionMap, CollisionGrid collisionGrid) {
	int i_128_ = collisionGrid.getRowCount(-777371711);
	int i_129_ = collisionGrid.getColumnCount(1412379602);
	int[][] is = collisionGrid.getCostsAt(930993254);
	int[][] is_130_ = collisionGrid.getCostsByte((byte) -9);
	int[] is_131_ = CollisionGrid.getQueueXOf(collisionGrid, (byte) 13);
	int[] is_132_ = collisionGrid.getQueueX(2023130160);
	int i_133_ = CollisionGrid.getCapacityOf(collisionGrid, 1354259333);
	int i_134_ = i;
	int i_135_ = i_127_;
	int i_136_ = i_128_ >> 1;
	int i_137_ = i_129_ >> 1;
	int i_138_ = i - i_136_;
	int i_139_ = i_127_ - i_137_;
	// Start marked visited with a nonzero value; the path walk stops before decoding it.
	is_130_[i_136_][i_137_] = 99;
	is[i_136_][i_137_] = 0;
	int i_140_ = 0;
	int i_141_ = 0;
	is_131_[i_140_] = i_134_;
	is_132_[i_140_++] = i_135_;
	// The queue wraps with "& i_133_"; head equal to tail means empty.
	while (i_140_ != i_141_) {
	    i_134_ = is_131_[i_141_];
	    i_135_ = is_132_[i_141_];
	    i_141_ = i_141_ + 1 & i_133_;
	    int i_142_ = i_134_ - i_138_;
	    int i_143_ = i_135_ - i_139_;
	    int i_144_ = i_134_ - collisionMap.getBaseX(-1107745010);
	    int i_145_ = i_135_ - collisionMap.getBaseY(-1735432872);
	    // Goal tested on dequeue, so the first match is shortest in steps.
	    if (goal.isGoal(2, i_134_, i_135_, collisionMap, 89142588)) {
		CollisionGrid.setCursorAll(collisionGrid, i_134_, i_135_, 1189327370);
		return true;
	    }
	    int i_146_ = is[i_142_][i_143_] + 1;
	    // West needs column x-1 free at rows y and y+1.
	    if (i_142_ > 0 && 0 == is_130_[i_142_ - 1][i_143_]
		&& (!(collisionMap.hasFlagChecked(i_144_ - 1, i_145_, 1076101390, 1197472873))
		    && !(collisionMap.hasFlagChecked(i_144_ - 1, i_145_ + 1, 1076101432, 2023396807)))) {
		is_131_[i_140_] = i_134_ - 1;
		is_132_[i_140_] = i_135_;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_ - 1][i_143_] = 2;
		is[i_142_ - 1][i_143_] = i_146_;
	    }
	    if (i_142_ < i_128_ - 2 && 0 == is_130_[i_142_ + 1][i_143_]
		&& (!(collisionMap.hasFlagChecked(i_144_ + 2, i_145_, 1076101507, 233424973))
		    && !(collisionMap.hasFlagChecked(i_144_ + 2, i_145_ + 1, 1076101600, -1593137621)))) {
		is_131_[i_140_] = i_134_ + 1;
		is_132_[i_140_] = i_135_;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_ + 1][i_143_] = 8;
		is[i_142_ + 1][i_143_] = i_146_;
	    }
	    if (i_143_ > 0 && 0 == is_130_[i_142_][i_143_ - 1]
		&& (!(collisionMap.hasFlagChecked(i_144_, i_145_ - 1, 1076101390, -452240820))
		    && !(collisionMap.hasFlagChecked(i_144_ + 1, i_145_ - 1, 1076101507, -897948744)))) {
		is_131_[i_140_] = i_134_;
		is_132_[i_140_] = i_135_ - 1;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_][i_143_ - 1] = 1;
		is[i_142_][i_143_ - 1] = i_146_;
	    }
	    if (i_143_ < i_129_ - 2 && 0 == is_130_[i_142_][i_143_ + 1]
		&& (!(collisionMap.hasFlagChecked(i_144_, i_145_ + 2, 1076101432, -2021133406))
		    && !(collisionMap.hasFlagChecked(i_144_ + 1, i_145_ + 2, 1076101600, -514725710)))) {
		is_131_[i_140_] = i_134_;
		is_132_[i_140_] = i_135_ + 1;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_][i_143_ + 1] = 4;
		is[i_142_][i_143_ + 1] = i_146_;
	    }
	    // Diagonals check three tiles: both sides and the corner.
	    if (i_142_ > 0 && i_143_ > 0 && 0 == is_130_[i_142_ - 1][i_143_ - 1]
		&& (!(collisionMap.hasFlagChecked(i_144_ - 1, i_145_, 1076101438, -1555107013))
		    && (!(collisionMap.hasFlagChecked(i_144_ - 1, i_145_ - 1, 1076101390, -560306445))
			&& !(collisionMap.hasFlagChecked(i_144_, i_145_ - 1, 1076101519, -860987448))))) {
		is_131_[i_140_] = i_134_ - 1;
		is_132_[i_140_] = i_135_ - 1;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_ - 1][i_143_ - 1] = 3;
		is[i_142_ - 1][i_143_ - 1] = i_146_;
	    }
	    if (i_142_ < i_128_ - 2 && i_143_ > 0 && 0 == is_130_[i_142_ + 1][i_143_ - 1]
		&& (!(collisionMap.hasFlagChecked(i_144_ + 1, i_145_ - 1, 1076101519, -2028115839))
		    && (!(collisionMap.hasFlagChecked(i_144_ + 2, i_145_ - 1, 1076101507, -1867906364))
			&& !(collisionMap.hasFlagChecked(i_144_ + 2, i_145_, 1076101603, -1104312039))))) {
		is_131_[i_140_] = i_134_ + 1;
		is_132_[i_140_] = i_135_ - 1;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_ + 1][i_143_ - 1] = 9;
		is[i_142_ + 1][i_143_ - 1] = i_146_;
	    }
	    if (i_142_ > 0 && i_143_ < i_129_ - 2 && 0 == is_130_[i_142_ - 1][i_143_ + 1]
		&& (!(collisionMap.hasFlagChecked(i_144_ - 1, i_145_ + 1, 1076101438, 378479762))
		    && (!(collisionMap.hasFlagChecked(i_144_ - 1, i_145_ + 2, 1076101432, 1452751041))
			&& !(collisionMap.hasFlagChecked(i_144_, i_145_ + 2, 1076101624, 1884158338))))) {
		is_131_[i_140_] = i_134_ - 1;
		is_132_[i_140_] = i_135_ + 1;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_ - 1][i_143_ + 1] = 6;
		is[i_142_ - 1][i_143_ + 1] = i_146_;
	    }
	    if (i_142_ < i_128_ - 2 && i_143_ < i_129_ - 2 && 0 == is_130_[i_142_ + 1][i_143_ + 1]
		&& (!(collisionMap.hasFlagChecked(i_144_ + 1, i_145_ + 2, 1076101624, -1416554663))
		    && (!(collisionMap.hasFlagChecked(i_144_ + 2, i_145_ + 2, 1076101600, 1319292903))
			&& !(collisionMap.hasFlagChecked(i_144_ + 2, i_145_ + 1, 1076101603, -1486063317)))))
	    {
		is_131_[i_140_] = i_134_ + 1;
		is_132_[i_140_] = i_135_ + 1;
		i_140_ = i_140_ + 1 & i_133_;
		is_130_[i_142_ + 1][i_143_ + 1] = 12;
		is[i_142_ + 1][i_143_ + 1] = i_146_;
	    }
	}
	// On failure the cursor is the last tile taken.
	CollisionGrid.setCursorAll(collisionGrid, i_134_, i_135_, 1651031918);
	return false;
    }

    /**
     * Layout: a mode byte, then a signed int holding the stored length. Mode 0 means the bytes
     * follow as they are. Any other mode adds a second int holding the output length.
     */
    static final byte[] decompressBytes(byte[] is, int i) {
	AbstractBuffer buffer = new AbstractBuffer(is);
	int i_147_ = buffer.readUnsignedByteAlt();
	int i_148_ = buffer.readIntPlain();
	// A negative stored length throws instead of allocating.
	if (i_148_ >= 0) {
	    if (i_147_ == 0) {
		byte[] is_149_ = new byte[i_148_];
		buffer.readBytesAlt2(is_149_, 0, i_148_);
		return is_149_;
	    }
	    int i_150_ = buffer.readIntPlain();
	    // A negative output length is rejected before allocation.
	    if (i_150_ < 0)
		throw new RuntimeException();
	    byte[] is_151_ = new byte[i_150_];
	    // 9 skips the header already read: the mode byte and two 4-byte ints.
	    if (i_147_ == 1)
		ResourceArchive.copyBytes(is_151_, i_150_, is, i_148_, 9);
	    else {
		// The decoder behind ArchiveLoader.lock is shared, so decoding is serialised on it.
		synchronized (ArchiveLoader.lock) {
		    ArchiveLoader.lock.gunzipInto(buffer, is_151_);
		}
	    }
	    return is_151_;
	}
	throw new RuntimeException();
    }

    public static int findPathStatic(PathFinder pathFinder, int i, int i_152_, int i_153_, Goal goal, CollisionMap collisionMap, boolean bool, int[] is, int[] is_154_, byte i_155_) {
	if (pathFinder == null)
	    pathFinder.findPathCached(i, i, i, goal, collisionMap, bool, is, is, i_155_);
	try {
	    // Runs on the PathFinder's own grid, so mapBuffers must be initialised first.
	    return findPathNearestStatic(pathFinder, i, i_152_, i_153_, goal, collisionMap, bool, is, is_154_, pathFinder.mapBuffers[0], 2046403781);
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.ax(" + ')');
	}
    }

    /*
     * bfsSearchSizedFixed — BFS search for objects of the given size, without a guard parameter.
     */
    final boolean bfsSearchSizedFixed(int startX, int startY, int size, Goal goal, CollisionMap map, CollisionGrid grid) {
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

	CollisionGrid.setCursorAll(grid, curX, curY, 2063128506);
	return false;
    }

    static void processCommand(int i, int i_156_, int i_157_, int i_158_, int i_159_, byte i_160_) {
	try {
	    // Sends the five values over AudioConstants.connection; failures are rethrown wrapped with
	    // this method's tag.
	    CommandSender.send(client.packetWriter, i, i_156_, i_157_, i_158_, i_159_, (byte) 118);
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.jw(" + ')');
	}
    }

    public static Vector3 pollPool(int i) {
	try {
	    // The pool is shared, so the size check and the pop happen under one lock.
	    synchronized (Vector3.pool) {
		// An empty pool hands out a new vector instead of failing.
		if (0 == -1061500927 * Vector3.poolSize) {
		    if (i == 298862895) throw new IllegalStateException();
		    return new Vector3();
		}
		// Shrinks the pool by one and resets the popped entry, so a reused vector comes back
		// reset.
		Vector3.pool[(Vector3.poolSize -= 2072328193) * -1061500927].reset(-110513191);
		return Vector3.pool[Vector3.poolSize * -1061500927];
	    }
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.ac(" + ')');
	}
    }

    /**
     * Static form of the search-and-path routine: search by footprint size, optional nearest-tile
     * fallback, then waypoints. Returns -1 when no path is found and otherwise the waypoint count.
     */
    public static int findPathNearestStatic(PathFinder pathFinder, int i, int i_161_, int i_162_, Goal goal, CollisionMap collisionMap, boolean bool, int[] is, int[] is_163_, CollisionGrid collisionGrid, int i_164_) {
	if (pathFinder == null)
	    pathFinder.findPathNearestInstance(i, i, i, goal, collisionMap, bool, is, is, collisionGrid, i);
	try {
	    // Cleared so the search sees every cell as unvisited.
	    collisionGrid.resetGrids(-625137175);
	    int i_165_ = collisionGrid.getRowCount(-1708315710);
	    int i_166_ = collisionGrid.getColumnCount(1412379602);
	    int[][] is_167_ = collisionGrid.getCostsAt(-1096286491);
	    int[][] is_168_ = collisionGrid.getCostsByte((byte) -107);
	    int[] is_169_ = CollisionGrid.getQueueXOf(collisionGrid, (byte) -112);
	    int[] is_170_ = collisionGrid.getQueueX(1943372474);
	    boolean bool_171_;
	    // Size 1 and 2 have their own searches; other sizes use the general square search.
	    if (1 == i_162_)
		bool_171_ = pathFinder.bfsSearchSize1(i, i_161_, goal, collisionMap, collisionGrid, 2087656550);
	    else if (i_162_ == 2) {
		if (i_164_ <= 845791754) throw new IllegalStateException();
		bool_171_ = pathFinder.bfsSearchWideSize2(i, i_161_, goal, collisionMap, collisionGrid, 1298103532);
	    } else
		bool_171_ = pathFinder.bfsSearchSized(i, i_161_, i_162_, goal, collisionMap, collisionGrid, (byte) 24);
	    // Origin of the local grid, start minus half its size, matching the one the search used.
	    int i_172_ = i - (i_165_ >> 1);
	    int i_173_ = i_161_ - (i_166_ >> 1);
	    // After a successful search the cursor is the path end.
	    int i_174_ = collisionGrid.getCursorXScaled(-202938622);
	    int i_175_ = collisionGrid.getCursorYValue(1829858645);
	    if (!bool_171_) {
		if (i_164_ <= 845791754) throw new IllegalStateException();
		// Without the fallback flag an unreached goal gives -1.
		if (!bool) return -1;
		// Integer.MAX_VALUE means no candidate has been found yet.
		int i_176_ = Integer.MAX_VALUE;
		int i_177_ = Integer.MAX_VALUE;
		// Scan 10 tiles each way from the goal corner.
		int i_178_ = 10;
		int i_179_ = goal.baseX * -77420029;
		int i_180_ = 1703696949 * goal.baseY;
		int i_181_ = -1581436031 * goal.sizeX;
		int i_182_ = -109396327 * goal.sizeY;
		for (int i_183_ = i_179_ - i_178_; i_183_ <= i_178_ + i_179_; i_183_++) {
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		    for (int i_184_ = i_180_ - i_178_; i_184_ <= i_178_ + i_180_; i_184_++) {
			if (i_164_ <= 845791754) throw new IllegalStateException();
			int i_185_ = i_183_ - i_172_;
			int i_186_ = i_184_ - i_173_;
			if (i_185_ >= 0) {
			    if (i_164_ <= 845791754) throw new IllegalStateException();
			    if (i_186_ >= 0) {
				if (i_164_ <= 845791754) throw new IllegalStateException();
				if (i_185_ < i_165_ && i_186_ < i_166_) {
				    if (i_164_ <= 845791754) throw new IllegalStateException();
				    // Only tiles with a step cost under 100 count as reached.
				    if (is_167_[i_185_][i_186_] < 100) {
					if (i_164_ <= 845791754) throw new IllegalStateException();
					int i_187_ = 0;
					int i_188_ = 0;
					// The x gap is zero inside the goal span, otherwise the distance to its nearer
					// edge; y works the same way.
					if (i_183_ < i_179_) {
					    if (i_164_ <= 845791754) throw new IllegalStateException();
					    i_187_ = i_179_ - i_183_;
					} else if (i_183_ > i_179_ + i_181_ - 1) {
					    if (i_164_ <= 845791754) throw new IllegalStateException();
					    i_187_ = i_183_ - (i_179_ + i_181_ - 1);
					}
					if (i_184_ < i_180_) {
					    if (i_164_ <= 845791754) throw new IllegalStateException();
					    i_188_ = i_180_ - i_184_;
					} else if (i_184_ > i_182_ + i_180_ - 1) {
					    if (i_164_ <= 845791754) throw new IllegalStateException();
					    i_188_ = i_184_ - (i_180_ + i_182_ - 1);
					}
					int i_189_ = i_187_ * i_187_ + i_188_ * i_188_;
					// Skip if farther, or if equally far and not cheaper. Otherwise this tile
					// becomes the best so far.
					if (i_189_ >= i_176_) {
					    if (i_164_ <= 845791754) throw new IllegalStateException();
					    if (i_176_ != i_189_) continue;
					    if (i_164_ <= 845791754) throw new IllegalStateException();
					    if (is_167_[i_185_][i_186_] >= i_177_) continue;
					    if (i_164_ <= 845791754) throw new IllegalStateException();
					}
					i_176_ = i_189_;
					i_177_ = is_167_[i_185_][i_186_];
					i_174_ = i_183_;
					i_175_ = i_184_;
				    }
				}
			    }
			}
		    }
		}
		// Nothing in the window was reached.
		if (i_176_ == Integer.MAX_VALUE) {
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		    return -1;
		}
	    }
	    // End equals start: 0 is returned, with the start in slot 0.
	    if (i_174_ == i) {
		if (i_164_ <= 845791754) throw new IllegalStateException();
		if (i_161_ == i_175_) {
		    is[0] = i_174_;
		    is_163_[0] = i_175_;
		    return 0;
		}
	    }
	    // Queue arrays reused as a waypoint stack, starting with the end tile.
	    int i_190_ = 0;
	    is_169_[i_190_] = i_174_;
	    is_170_[i_190_++] = i_175_;
	    int i_191_;
	    int i_193_;
	    i_193_ = i_191_ = is_168_[i_174_ - i_172_][i_175_ - i_173_];
	    for (;;) {
		// At the start, waypoints are copied in reverse, capped at is.length; the start is not
		// included.
		if (i_174_ == i) {
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		    if (i_175_ == i_161_) {
			int i_192_ = 0;
			while (i_190_-- > 0) {
			    if (i_164_ <= 845791754) throw new IllegalStateException();
			    is[i_192_] = is_169_[i_190_];
			    is_163_[i_192_++] = is_170_[i_190_];
			    if (i_192_ >= is.length) break;
			}
			return i_192_;
		    }
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		}
		// Record a waypoint only where the direction changes.
		if (i_193_ != i_191_) {
		    i_191_ = i_193_;
		    is_169_[i_190_] = i_174_;
		    is_170_[i_190_++] = i_175_;
		}
		// Undo the recorded step to move one tile toward the start.
		if ((i_193_ & 0x2) != 0) {
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		    i_174_++;
		} else if ((i_193_ & 0x8) != 0) {
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		    i_174_--;
		}
		if (0 != (i_193_ & 0x1)) {
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		    i_175_++;
		} else if ((i_193_ & 0x4) != 0) {
		    if (i_164_ <= 845791754) throw new IllegalStateException();
		    i_175_--;
		}
		i_193_ = is_168_[i_174_ - i_172_][i_175_ - i_173_];
	    }
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.ah(" + ')');
	}
    }

    public static void initBuffersFor(PathFinder pathFinder, byte i) {
	if (pathFinder == null) {
	    pathFinder.initBuffers(i);
	    return;
	}
	try {
	    // A single grid sized from SizeInfo.SIZE_32; every search through findPathCached uses it.
	    pathFinder.mapBuffers = new CollisionGrid[1];
	    SizeInfo size = SizeInfo.SIZE_32;
	    pathFinder.mapBuffers[0] = new CollisionGrid(size.width * 1197968135, size.height * 483130525);
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.ac(" + ')');
	}
    }

    /**
     * Rebuilds mapBuffers with a single grid from SizeInfo.SIZE_128, replacing any earlier grid.
     */
    public void initBuffers(byte i) {
	try {
	    mapBuffers = new CollisionGrid[1];
	    SizeInfo size = SizeInfo.SIZE_128;
	    mapBuffers[0] = new CollisionGrid(size.width * 1197968135, size.height * 483130525);
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.ac(" + ')');
	}
    }

    /**
     * Searches on mapBuffers[0], so one of the init methods must run first.
     */
    public int findPathCached(int i, int i_195_, int i_196_, Goal goal, CollisionMap collisionMap, boolean bool, int[] is, int[] is_197_, byte i_198_) {
	try {
	    return findPathNearestStatic(this, i, i_195_, i_196_, goal, collisionMap, bool, is, is_197_, mapBuffers[0], 2046403781);
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.ax(" + ')');
	}
    }

    /**
     * Follows the same search, fallback and path-walk steps as findPathNearestStatic on the given
     * grid.
     */
    int findPathNearestInstance(int i, int i_199_, int i_200_, Goal goal, CollisionMap collisionMap, boolean bool, int[] is, int[] is_201_, CollisionGrid collisionGrid, int i_202_) {
	try {
	    collisionGrid.resetGrids(-625137175);
	    int i_203_ = collisionGrid.getCapacityAt(-1708315710);
	    int i_204_ = collisionGrid.getCursorYValue(1412379602);
	    int[][] is_205_ = collisionGrid.getCostsAt(-1096286491);
	    int[][] is_206_ = collisionGrid.getCostsByte((byte) -107);
	    int[] is_207_ = CollisionGrid.getQueueXOf(collisionGrid, (byte) -112);
	    int[] is_208_ = collisionGrid.getQueueX(1943372474);
	    boolean bool_209_;
	    if (1 == i_200_)
		bool_209_ = bfsSearchSize1(i, i_199_, goal, collisionMap, collisionGrid, 2087656550);
	    else if (i_200_ == 2) {
		if (i_202_ <= 845791754)
		    throw new IllegalStateException();
		bool_209_ = bfsSearchWideSize2(i, i_199_, goal, collisionMap, collisionGrid, 1298103532);
	    } else
		bool_209_ = bfsSearchSized(i, i_199_, i_200_, goal, collisionMap, collisionGrid, (byte) 24);
	    int i_210_ = i - (i_203_ >> 1);
	    int i_211_ = i_199_ - (i_204_ >> 1);
	    int i_212_ = collisionGrid.getCapacityAt(-202938622);
	    int i_213_ = collisionGrid.getRowCount(1829858645);
	    if (!bool_209_) {
		if (i_202_ <= 845791754)
		    throw new IllegalStateException();
		if (!bool) return -1;
		int i_214_ = Integer.MAX_VALUE;
		int i_215_ = Integer.MAX_VALUE;
		int i_216_ = 10;
		int i_217_ = goal.baseX * -77420029;
		int i_218_ = 1703696949 * goal.sizeX;
		int i_219_ = -1581436031 * goal.sizeY;
		int i_220_ = -109396327 * goal.sizeX;
		for (int i_221_ = i_217_ - i_216_; i_221_ <= i_216_ + i_217_; i_221_++) {
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		    for (int i_222_ = i_218_ - i_216_; i_222_ <= i_216_ + i_218_; i_222_++) {
			if (i_202_ <= 845791754)
			    throw new IllegalStateException();
			int i_223_ = i_221_ - i_210_;
			int i_224_ = i_222_ - i_211_;
			if (i_223_ >= 0) {
			    if (i_202_ <= 845791754)
				throw new IllegalStateException();
			    if (i_224_ >= 0) {
				if (i_202_ <= 845791754)
				    throw new IllegalStateException();
				if (i_223_ < i_203_ && i_224_ < i_204_) {
				    if (i_202_ <= 845791754)
					throw new IllegalStateException();
				    if (is_205_[i_223_][i_224_] < 100) {
					if (i_202_ <= 845791754)
					    throw new IllegalStateException();
					int i_225_ = 0;
					int i_226_ = 0;
					if (i_221_ < i_217_) {
					    if (i_202_ <= 845791754)
						throw new IllegalStateException();
					    i_225_ = i_217_ - i_221_;
					} else if (i_221_ > i_217_ + i_219_ - 1) {
					    if (i_202_ <= 845791754)
						throw new IllegalStateException();
					    i_225_ = i_221_ - (i_217_ + i_219_ - 1);
					}
					if (i_222_ < i_218_) {
					    if (i_202_ <= 845791754)
						throw new IllegalStateException();
					    i_226_ = i_218_ - i_222_;
					} else if (i_222_ > i_220_ + i_218_ - 1) {
					    if (i_202_ <= 845791754)
						throw new IllegalStateException();
					    i_226_ = i_222_ - (i_218_ + i_220_ - 1);
					}
					int i_227_ = i_225_ * i_225_ + i_226_ * i_226_;
					if (i_227_ >= i_214_) {
					    if (i_202_ <= 845791754)
						throw new IllegalStateException();
					    if (i_214_ != i_227_)
						continue;
					    if (i_202_ <= 845791754)
						throw new IllegalStateException();
					    if (is_205_[i_223_][i_224_] >= i_215_)
						continue;
					    if (i_202_ <= 845791754)
						throw new IllegalStateException();
					}
					i_214_ = i_227_;
					i_215_ = is_205_[i_223_][i_224_];
					i_212_ = i_221_;
					i_213_ = i_222_;
				    }
				}
			    }
			}
		    }
		}
		if (i_214_ == Integer.MAX_VALUE) {
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		    return -1;
		}
	    }
	    if (i_212_ == i) {
		if (i_202_ <= 845791754)
		    throw new IllegalStateException();
		if (i_199_ == i_213_) {
		    is[0] = i_212_;
		    is_201_[0] = i_213_;
		    return 0;
		}
	    }
	    int i_228_ = 0;
	    is_207_[i_228_] = i_212_;
	    is_208_[i_228_++] = i_213_;
	    int i_229_;
	    int i_231_;
	    i_231_ = i_229_ = is_206_[i_212_ - i_210_][i_213_ - i_211_];
	    for (;;) {
		if (i_212_ == i) {
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		    if (i_213_ == i_199_) {
			int i_230_ = 0;
			while (i_228_-- > 0) {
			    if (i_202_ <= 845791754)
				throw new IllegalStateException();
			    is[i_230_] = is_207_[i_228_];
			    is_201_[i_230_++] = is_208_[i_228_];
			    if (i_230_ >= is.length) break;
			}
			return i_230_;
		    }
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		}
		if (i_231_ != i_229_) {
		    i_229_ = i_231_;
		    is_207_[i_228_] = i_212_;
		    is_208_[i_228_++] = i_213_;
		}
		if ((i_231_ & 0x2) != 0) {
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		    i_212_++;
		} else if ((i_231_ & 0x8) != 0) {
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		    i_212_--;
		}
		if (0 != (i_231_ & 0x1)) {
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		    i_213_++;
		} else if ((i_231_ & 0x4) != 0) {
		    if (i_202_ <= 845791754)
			throw new IllegalStateException();
		    i_213_--;
		}
		i_231_ = is_206_[i_212_ - i_210_][i_213_ - i_211_];
	    }
	} catch (RuntimeException runtimeexception) {
	    throw ExceptionWrapper.wrapException(runtimeexception, "km.ah(" + ')');
	}
    }
}
