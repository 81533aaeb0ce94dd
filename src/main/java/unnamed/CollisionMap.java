/*
 * Keeps a grid of per-tile int bit masks, indexed flags[x][y] by local coordinates, and provides
 * many entry points that set or clear those bits for single tiles, wall edges and rectangles.
 * Entry points that take world coordinates subtract the map's base to get local indices, then hand
 * off to the shared low-level steps addFlag and removeMaskedFlag, or write the array directly.
 * setBounds must run before the grid is allocated and before any coordinate work; the constructor
 * does this and then calls resetFlags to fill the border and the interior. Wall edits write a bit
 * on the tile and a mirrored bit on the neighbour across the same edge. The placeholder expander
 * and the widget refresh loop work on other types and share no state with the grid.
 */
package unnamed;

import net.runelite.api.CollisionData;

/**
 * Implements CollisionData by handing out the flag grid through getFlags; every method here
 * changes that one array in place, so callers holding it see each change.
 */
public class CollisionMap implements CollisionData {
	/**
	 * Single-bit side and corner masks for walls; the wall methods also use literal combinations
	 * of them, for example 130 is WALL_WEST plus WALL_NORTH.
	 */
	static final int WALL_SOUTH = 32;
	static final int PROJECTILE_NORTH_WEST = 512;
	static final int WALL_NORTH_EAST = 4;
	// Stored values are multiplied by obfuscation keys; every read multiplies them back.
	int sizeY;
	static final int WALL_EAST = 8;
	static final int WALL_WEST = 128;
	static final int WALL_NORTH = 2;
	/**
	 * Projectile counterparts of the wall masks; they are written only when a method's
	 * blocksProjectiles argument is true.
	 */
	static final int PROJECTILE_SOUTH = 16384;
	static final int PROJECTILE_WEST = 65536;
	/**
	 * Stored form of the world x of local column 0; methods subtract its multiplied-back value
	 * from a world x to get the array index.
	 */
	int baseX;
	int baseY;
	/**
	 * Stored form of the grid width in tiles; the constructor sizes the first array dimension from
	 * its multiplied-back value.
	 */
	int sizeX;
	static final int WALL_NORTH_WEST = 1;
	/**
	 * Indexed [x][y] in local coordinates. It is final and allocated once in the constructor, so
	 * later bound changes never resize it.
	 */
	final int[][] flags;
	/**
	 * Equals the amount the padded constructor adds to each dimension; that constructor also
	 * shifts the base to -1, leaving one extra tile below and five above.
	 */
	public static final int PADDING = 6;
	static final int BORDER = 6;
	/**
	 * Equals WALL_SOUTH plus the unnamed bit 16.
	 */
	static final int SOUTH_SIDE_WALLS = 48;

	/**
	 * Clears bit 0x40000 at world (x, y). guard is not read on the normal path. An index outside
	 * the grid raises a runtime exception, which is rethrown wrapped with this method's tag.
	 */
	public static void unsetBlockedFlag(CollisionMap map, int x, int y, int guard) {
		if (map == null) {
			map.clearFlagDirect(x, x, x);
			return;
		}
		try {
			// Example: with the padded layout the base is -1, so world x 0 maps to local column 1.
			int localX = x - 1579696331 * map.baseX;
			int localY = y - 1420257557 * map.baseY;
			map.flags[localX][localY] &= ~0x40000;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.an(" + ')');
		}
	}

	/**
	 * Returns the x last given to setBounds, resetBounds or reinitBounds, in its usable form;
	 * guard is not read.
	 */
	int getBaseX(int guard) {
		try {
			return baseX * 1579696331;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ac(" + ')');
		}
	}

	/**
	 * Returns the y last given to setBounds, resetBounds or reinitBounds, in its usable form;
	 * guard is not read.
	 */
	int getBaseY(int guard) {
		try {
			return baseY * 1420257557;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ax(" + ')');
		}
	}

	/**
	 * Clears (it does not set) the wall bits for a wall of the given type and rotation at world
	 * (x, y). Type 0 touches one side, types 1 and 3 a corner, and type 2 two sides. Each bit
	 * cleared on this tile is also cleared, in its mirrored form, on the neighbour sharing that
	 * edge or corner. A type or rotation outside 0..3 matches no branch and changes nothing. There
	 * is no bounds check, so a neighbour index outside the grid makes removeMaskedFlag throw its
	 * wrapped exception.
	 */
	public void addWallFlags(int x, int y, int type, int rotation, boolean blocksProjectiles) {
		int localX = x - 1579696331 * baseX;
		int localY = y - baseY * 1420257557;
		if (0 == type) {
			if (0 == rotation) {
				// Rotation 0 is the west edge: the tile to the west holds the same edge as
				// WALL_EAST.
				removeMaskedFlag(this, localX, localY, WALL_WEST, -1164410355);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 691216320);
			}
			if (rotation == 1) {
				// Rotation 1 is the north edge, seen from the tile at y + 1 as WALL_SOUTH.
				removeMaskedFlag(this, localX, localY, WALL_NORTH, 229730031);
				removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, -692408596);
			}
			if (2 == rotation) {
				// Rotation 2 is the east edge, mirrored as WALL_WEST on the tile at x + 1.
				removeMaskedFlag(this, localX, localY, WALL_EAST, -1003166525);
				removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, 1838154698);
			}
			if (3 == rotation) {
				// Rotation 3 is the south edge, mirrored as WALL_NORTH on the tile at y - 1.
				removeMaskedFlag(this, localX, localY, WALL_SOUTH, 507866220);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 1494970129);
			}
		}
		if (1 == type || type == 3) {
			if (rotation == 0) {
				// Corner walls use a diagonal neighbour: rotation 0 pairs WALL_NORTH_WEST here
				// with bit 16 on the tile at (x - 1, y + 1).
				removeMaskedFlag(this, localX, localY, WALL_NORTH_WEST, -796001640);
				removeMaskedFlag(this, localX - 1, localY + 1, 16, 1544282750);
			}
			if (1 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_NORTH_EAST, -1091057288);
				// Rotation 1 pairs WALL_NORTH_EAST with bit 64 on the tile at (x + 1, y + 1);
				// rotations 2 and 3 below are these same pairs seen from the other tile.
				removeMaskedFlag(this, localX + 1, localY + 1, 64, 288424164);
			}
			if (rotation == 2) {
				removeMaskedFlag(this, localX, localY, 16, 355795843);
				removeMaskedFlag(this, localX + 1, localY - 1, WALL_NORTH_WEST, -63320399);
			}
			if (rotation == 3) {
				removeMaskedFlag(this, localX, localY, 64, 565345532);
				removeMaskedFlag(this, localX - 1, localY - 1, WALL_NORTH_EAST, 499844969);
			}
		}
		if (type == 2) {
			if (0 == rotation) {
				// 130 is WALL_WEST plus WALL_NORTH, so both sides clear in one call; the west and
				// north neighbours each lose their own mirrored bit.
				removeMaskedFlag(this, localX, localY, 130, -365546791);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, -373350243);
				removeMaskedFlag(this, localX, localY + 1, WALL_SOUTH, 1812653791);
			}
			if (1 == rotation) {
				// 10 is WALL_NORTH plus WALL_EAST.
				removeMaskedFlag(this, localX, localY, 10, 1536203215);
				removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, -953288569);
				removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, 858833396);
			}
			if (rotation == 2) {
				// 40 is WALL_EAST plus WALL_SOUTH.
				removeMaskedFlag(this, localX, localY, 40, 689371781);
				removeMaskedFlag(this, localX + 1, localY, WALL_WEST, -14181895);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 173967164);
			}
			if (3 == rotation) {
				// 160 is WALL_SOUTH plus WALL_WEST.
				removeMaskedFlag(this, localX, localY, 160, 1590456318);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 26542244);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 179688609);
			}
		}
		// The projectile masks follow the same tile and neighbour layout as the wall masks above,
		// and are touched only when blocksProjectiles is true.
		if (blocksProjectiles) {
			if (type == 0) {
				if (rotation == 0) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_WEST, -394189362);
					// 4096 is the mirror of PROJECTILE_WEST, used on the west neighbour, just as
					// WALL_EAST mirrors WALL_WEST.
					removeMaskedFlag(this, localX - 1, localY, 4096, -761089324);
				}
				if (rotation == 1) {
					// 1024 is the mirror of PROJECTILE_SOUTH, held by the tile below this one.
					removeMaskedFlag(this, localX, localY, 1024, -841934399);
					removeMaskedFlag(this, localX, 1 + localY, PROJECTILE_SOUTH, -191215102);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 4096, 1444586414);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, 467692473);
				}
				if (rotation == 3) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_SOUTH, 1978284570);
					removeMaskedFlag(this, localX, localY - 1, 1024, 752398767);
				}
			}
			if (1 == type || type == 3) {
				if (rotation == 0) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_NORTH_WEST, -827787924);
					// Diagonal projectile pairs: PROJECTILE_NORTH_WEST with 8192, and 2048 with
					// 32768, on the diagonal neighbour.
					removeMaskedFlag(this, localX - 1, localY + 1, 8192, -186154751);
				}
				if (1 == rotation) {
					removeMaskedFlag(this, localX, localY, 2048, -168644336);
					removeMaskedFlag(this, 1 + localX, localY + 1, 32768, 1731744148);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 8192, 1876536875);
					removeMaskedFlag(this, localX + 1, localY - 1, PROJECTILE_NORTH_WEST, 88950782);
				}
				if (rotation == 3) {
					removeMaskedFlag(this, localX, localY, 32768, 287621663);
					removeMaskedFlag(this, localX - 1, localY - 1, 2048, 1874056757);
				}
			}
			if (type == 2) {
				if (0 == rotation) {
					// 66560 is PROJECTILE_WEST plus 1024.
					removeMaskedFlag(this, localX, localY, 66560, 350980026);
					removeMaskedFlag(this, localX - 1, localY, 4096, 1500821084);
					removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, 1538917586);
				}
				if (rotation == 1) {
					// 5120 is 1024 plus 4096.
					removeMaskedFlag(this, localX, localY, 5120, 4966877);
					removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, 2100482135);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, 1274702529);
				}
				if (rotation == 2) {
					// 20480 is 4096 plus PROJECTILE_SOUTH.
					removeMaskedFlag(this, localX, localY, 20480, -1062562746);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, -236407493);
					removeMaskedFlag(this, localX, localY - 1, 1024, -645603548);
				}
				if (3 == rotation) {
					// 81920 is PROJECTILE_SOUTH plus PROJECTILE_WEST.
					removeMaskedFlag(this, localX, localY, 81920, 2064968969);
					removeMaskedFlag(this, localX, localY - 1, 1024, -204392450);
					removeMaskedFlag(this, localX - 1, localY, 4096, -950484325);
				}
			}
		}
	}

	/**
	 * Returns the usable height of the given map; guard is not read on the normal path.
	 */
	public static int getSizeYOf(CollisionMap map, int guard) {
		if (map == null) {
			map.getBaseXScaled(guard);
		}
		try {
			return 876948379 * map.sizeY;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.af(" + ')');
		}
	}

	/**
	 * Stores the base and size in scaled form. It must run before flags is allocated, because the
	 * constructor sizes the array from the values written here. guard is not read.
	 */
	final void setBounds(int x, int y, int width, int height, byte guard) {
		try {
			baseX = x * -1621744413;
			baseY = y * -360866243;
			sizeX = width * 264029209;
			sizeY = height * -21085549;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ao(" + ')');
		}
	}

	/**
	 * Sets bit 256, plus 131072 when blocksProjectiles, over a width by height block starting at
	 * world (x, y). Rotation is always 0, so width and height are never swapped. Tiles outside the
	 * grid are skipped.
	 */
	public void addRectFlags(int x, int y, int width, int height, boolean blocksProjectiles) {
		applyFlagsRect(this, x, y, width, height, 0, blocksProjectiles, (byte) 74);
	}

	/**
	 * ORs bit 0x200000 into world (x, y) with no bounds check, so a point off the grid throws
	 * ArrayIndexOutOfBoundsException unwrapped.
	 */
	public static void setOccupiedStatic(CollisionMap map, int x, int y) {
		if (map == null) {
			map.getBaseX(x);
		}
		int localX = x - 1579696331 * map.baseX;
		int localY = y - 1420257557 * map.baseY;
		map.flags[localX][localY] |= 0x200000;
	}

	/**
	 * Returns the usable width; guard is not read.
	 */
	public int getSizeX(int guard) {
		try {
			return -574859223 * sizeX;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ah(" + ')');
		}
	}

	/**
	 * Works on local indices and only adds bits, never clearing others already set; an
	 * out-of-range index is rethrown wrapped.
	 */
	void addFlag(int x, int y, int flag, int guard) {
		try {
			flags[x][y] |= flag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.al(" + ')');
		}
	}

	/**
	 * Converts world (x, y) to local and clears every bit of flag there; guard is not read.
	 */
	public void removeFlag(int x, int y, int flag, int guard) {
		try {
			int localX = x - baseX * 1579696331;
			int localY = y - 1420257557 * baseY;
			removeMaskedFlag(this, localX, localY, flag, 1895710764);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.aw(" + ')');
		}
	}

	/**
	 * A bounds test only: no flag bits are read. It is true when the local position lies in 1 to
	 * size - 6 on both axes. Example: a padded 104-wide map has size 110 and base -1, so world x 0
	 * to 103 pass. It passes guard 4 to isInBounds, which requires a guard above 1.
	 */
	public boolean canWalk(int x, int y, byte guard) {
		try {
			int localX = x - baseX * 1579696331;
			int localY = y - 1420257557 * baseY;
			return isInBounds(localX, localY, (byte) 4);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ab(" + ')');
		}
	}

	/**
	 * Clears bit 256, plus 131072 when blocksProjectiles, over the rectangle at world (x, y).
	 * Rotations 1 and 3 swap width and height first. Example: width 2, height 3, rotation 1 from
	 * local (5, 5) covers columns 5 to 7 and rows 5 to 6.
	 */
	public static void addCollisionRect(CollisionMap map, int x, int y, int width, int height, int rotation, boolean blocksProjectiles) {
		if (map == null) {
			map.getSizeX(x);
		}
		int flag = 256;
		if (blocksProjectiles) {
			flag += 131072;
		}
		int localX = x - map.baseX * 1579696331;
		int localY = y - 1420257557 * map.baseY;
		if (1 == rotation || 3 == rotation) {
			int temp = width;
			width = height;
			height = temp;
		}
		// Each column and row is checked against 0 and the size before use, so a rectangle hanging
		// off the edge is clipped instead of throwing.
		for (int tileX = localX; tileX < width + localX; ++tileX) {
			if (tileX >= 0 && tileX < -574859223 * map.sizeX) {
				for (int tileY = localY; tileY < localY + height; ++tileY) {
					if (tileY >= 0 && tileY < 876948379 * map.sizeY) {
						removeMaskedFlag(map, tileX, tileY, flag, 797038098);
					}
				}
			}
		}
	}

	/**
	 * Clears the same bits, call for call, as addWallFlags, removeWallsAt and removeWallFlags; a
	 * change to the bit layout has to be repeated in each of them to keep them in step.
	 */
	public void addWallFlagsB(int x, int y, int type, int rotation, boolean blocksProjectiles) {
		int localX = x - 1579696331 * baseX;
		int localY = y - baseY * 1420257557;
		if (0 == type) {
			if (0 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_WEST, 2010529340);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 1944214683);
			}
			if (rotation == 1) {
				removeMaskedFlag(this, localX, localY, WALL_NORTH, 828622437);
				removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, 228528857);
			}
			if (2 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_EAST, 215181331);
				removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, 1092354376);
			}
			if (3 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_SOUTH, -545973602);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 2070845535);
			}
		}
		if (1 == type || type == 3) {
			if (rotation == 0) {
				removeMaskedFlag(this, localX, localY, WALL_NORTH_WEST, 126571933);
				removeMaskedFlag(this, localX - 1, localY + 1, 16, 915792223);
			}
			if (1 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_NORTH_EAST, -348396161);
				removeMaskedFlag(this, localX + 1, localY + 1, 64, 1668908855);
			}
			if (rotation == 2) {
				removeMaskedFlag(this, localX, localY, 16, 249772482);
				removeMaskedFlag(this, localX + 1, localY - 1, WALL_NORTH_WEST, -226057775);
			}
			if (rotation == 3) {
				removeMaskedFlag(this, localX, localY, 64, 1144230947);
				removeMaskedFlag(this, localX - 1, localY - 1, WALL_NORTH_EAST, 1749217915);
			}
		}
		if (type == 2) {
			if (0 == rotation) {
				removeMaskedFlag(this, localX, localY, 130, -936773574);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, -669875694);
				removeMaskedFlag(this, localX, localY + 1, WALL_SOUTH, 880173056);
			}
			if (1 == rotation) {
				removeMaskedFlag(this, localX, localY, 10, -1046071193);
				removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, -771362716);
				removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, 164317093);
			}
			if (rotation == 2) {
				removeMaskedFlag(this, localX, localY, 40, 1691183628);
				removeMaskedFlag(this, localX + 1, localY, WALL_WEST, 1658807061);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 1785380150);
			}
			if (3 == rotation) {
				removeMaskedFlag(this, localX, localY, 160, 1113086150);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 1057060995);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, -1015516116);
			}
		}
		if (blocksProjectiles) {
			if (type == 0) {
				if (rotation == 0) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_WEST, -946177264);
					removeMaskedFlag(this, localX - 1, localY, 4096, 757606757);
				}
				if (rotation == 1) {
					removeMaskedFlag(this, localX, localY, 1024, -364994306);
					removeMaskedFlag(this, localX, 1 + localY, PROJECTILE_SOUTH, 1431176978);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 4096, 794366520);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, 1420061691);
				}
				if (rotation == 3) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_SOUTH, 1737278015);
					removeMaskedFlag(this, localX, localY - 1, 1024, -331261946);
				}
			}
			if (1 == type || type == 3) {
				if (rotation == 0) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_NORTH_WEST, 1493286517);
					removeMaskedFlag(this, localX - 1, localY + 1, 8192, -639421846);
				}
				if (1 == rotation) {
					removeMaskedFlag(this, localX, localY, 2048, 1137194035);
					removeMaskedFlag(this, 1 + localX, localY + 1, 32768, -736419677);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 8192, -188352625);
					removeMaskedFlag(this, localX + 1, localY - 1, PROJECTILE_NORTH_WEST, -593860758);
				}
				if (rotation == 3) {
					removeMaskedFlag(this, localX, localY, 32768, -1098669360);
					removeMaskedFlag(this, localX - 1, localY - 1, 2048, 1296119581);
				}
			}
			if (type == 2) {
				if (0 == rotation) {
					removeMaskedFlag(this, localX, localY, 66560, -952735589);
					removeMaskedFlag(this, localX - 1, localY, 4096, 1768591906);
					removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, -897753390);
				}
				if (rotation == 1) {
					removeMaskedFlag(this, localX, localY, 5120, -325380781);
					removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, 1911252665);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, -684326457);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 20480, -744236922);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, 373614885);
					removeMaskedFlag(this, localX, localY - 1, 1024, 1424217779);
				}
				if (3 == rotation) {
					removeMaskedFlag(this, localX, localY, 81920, -1009522847);
					removeMaskedFlag(this, localX, localY - 1, 1024, -1029947426);
					removeMaskedFlag(this, localX - 1, localY, 4096, 1935522601);
				}
			}
		}
	}

	/**
	 * Sets the wall bits that addWallFlags and removeWallFlags clear, using the same tile,
	 * neighbour and mask layout. Callers must pass a guard other than -1348508783: that value
	 * makes it throw IllegalStateException or return, in some branches after part of the bits are
	 * already set. addWallFlagsDefault passes a value that avoids this.
	 */
	public void addWallBits(int x, int y, int type, int rotation, boolean blocksProjectiles, int guard) {
		try {
			int localX = x - 1579696331 * baseX;
			int localY = y - baseY * 1420257557;
			if (0 == type) {
				if (guard == -1348508783) {
					throw new IllegalStateException();
				}
				if (rotation == 0) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					// The west edge is written on both tiles that share it, so a lookup from
					// either side finds it.
					addFlag(localX, localY, WALL_WEST, -820084869);
					addFlag(localX - 1, localY, WALL_EAST, 1446763620);
				}
				if (1 == rotation) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, WALL_NORTH, -1279239526);
					addFlag(localX, 1 + localY, WALL_SOUTH, 1400985075);
				}
				if (rotation == 2) {
					if (guard == -1348508783) {
						return;
					}
					addFlag(localX, localY, WALL_EAST, 1949281216);
					addFlag(localX + 1, localY, WALL_WEST, 1052304623);
				}
				if (rotation == 3) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, WALL_SOUTH, -1405660121);
					addFlag(localX, localY - 1, WALL_NORTH, 2139825244);
				}
			}
			if (1 == type || type == 3) {
				if (rotation == 0) {
					addFlag(localX, localY, WALL_NORTH_WEST, -366791287);
					addFlag(localX - 1, 1 + localY, 16, -487657939);
				}
				if (rotation == 1) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, WALL_NORTH_EAST, -1020520144);
					addFlag(1 + localX, 1 + localY, 64, 410108107);
				}
				if (rotation == 2) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, 16, 1612773386);
					addFlag(localX + 1, localY - 1, WALL_NORTH_WEST, 1182199207);
				}
				if (rotation == 3) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, 64, 2032317363);
					addFlag(localX - 1, localY - 1, WALL_NORTH_EAST, 1165041870);
				}
			}
			if (2 == type) {
				if (0 == rotation) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, 130, -175615863);
					addFlag(localX - 1, localY, WALL_EAST, 616747382);
					addFlag(localX, localY + 1, WALL_SOUTH, -1504526150);
				}
				if (rotation == 1) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, 10, -1876218999);
					addFlag(localX, localY + 1, WALL_SOUTH, -151498665);
					addFlag(localX + 1, localY, WALL_WEST, 191758913);
				}
				if (2 == rotation) {
					if (guard == -1348508783) {
						throw new IllegalStateException();
					}
					addFlag(localX, localY, 40, 717275747);
					addFlag(localX + 1, localY, WALL_WEST, -599893076);
					addFlag(localX, localY - 1, WALL_NORTH, 225193693);
				}
				if (rotation == 3) {
					// Rotation 3 of type 2 has no guard check before its writes, so it runs even
					// with the rejecting guard, and the projectile part then returns early.
					addFlag(localX, localY, 160, -1990449854);
					addFlag(localX, localY - 1, WALL_NORTH, 896512474);
					addFlag(localX - 1, localY, WALL_EAST, 1246667125);
				}
			}
			// Projectile bits are added on top of the wall bits already set above, never in place
			// of them.
			if (blocksProjectiles) {
				if (0 == type) {
					if (guard == -1348508783) {
						return;
					}
					if (0 == rotation) {
						addFlag(localX, localY, PROJECTILE_WEST, 1974729612);
						addFlag(localX - 1, localY, 4096, 1714298432);
					}
					if (1 == rotation) {
						addFlag(localX, localY, 1024, 1433588058);
						addFlag(localX, localY + 1, PROJECTILE_SOUTH, -1433893704);
					}
					if (2 == rotation) {
						if (guard == -1348508783) {
							throw new IllegalStateException();
						}
						addFlag(localX, localY, 4096, -678326294);
						addFlag(1 + localX, localY, PROJECTILE_WEST, -1097510506);
					}
					if (3 == rotation) {
						if (guard == -1348508783) {
							return;
						}
						addFlag(localX, localY, PROJECTILE_SOUTH, 413646386);
						addFlag(localX, localY - 1, 1024, -1683585327);
					}
				}
				// The labelled block works as a condition: types other than 1 and 3 break out, so
				// only the corner types reach the rotation checks inside.
				l1: {
					if (1 != type) {
						if (guard == -1348508783) {
							return;
						}
						if (type != 3) {
							break l1;
						}
						if (guard == -1348508783) {
							return;
						}
					}
					if (0 == rotation) {
						if (guard == -1348508783) {
							return;
						}
						addFlag(localX, localY, PROJECTILE_NORTH_WEST, -188628597);
						addFlag(localX - 1, localY + 1, 8192, -351459799);
					}
					if (rotation == 1) {
						if (guard == -1348508783) {
							throw new IllegalStateException();
						}
						addFlag(localX, localY, 2048, -1394556226);
						addFlag(localX + 1, 1 + localY, 32768, 209765557);
					}
					if (2 == rotation) {
						if (guard == -1348508783) {
							throw new IllegalStateException();
						}
						addFlag(localX, localY, 8192, 691655700);
						addFlag(1 + localX, localY - 1, PROJECTILE_NORTH_WEST, 1065535349);
					}
					if (3 == rotation) {
						if (guard == -1348508783) {
							return;
						}
						addFlag(localX, localY, 32768, -918067094);
						addFlag(localX - 1, localY - 1, 2048, -1892755229);
					}
				}
				// Three calls per rotation: the combined two-side mask on this tile, then each
				// neighbour's single mirrored bit.
				if (type == 2) {
					if (guard == -1348508783) {
						return;
					}
					if (0 == rotation) {
						if (guard == -1348508783) {
							throw new IllegalStateException();
						}
						addFlag(localX, localY, 66560, -1763628230);
						addFlag(localX - 1, localY, 4096, -76339328);
						addFlag(localX, localY + 1, PROJECTILE_SOUTH, 381634994);
					}
					if (1 == rotation) {
						addFlag(localX, localY, 5120, -977011350);
						addFlag(localX, 1 + localY, PROJECTILE_SOUTH, -670090048);
						addFlag(localX + 1, localY, PROJECTILE_WEST, 721895653);
					}
					if (2 == rotation) {
						addFlag(localX, localY, 20480, 1594958883);
						addFlag(1 + localX, localY, PROJECTILE_WEST, 699231724);
						addFlag(localX, localY - 1, 1024, 890618491);
					}
					if (rotation == 3) {
						if (guard == -1348508783) {
							return;
						}
						addFlag(localX, localY, 81920, -1028220728);
						addFlag(localX, localY - 1, 1024, -72996262);
						addFlag(localX - 1, localY, 4096, -2017785447);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ai(" + ')');
		}
	}

	/**
	 * Same bit setting as addRectFlags, with rotation fixed at 0; guard is not read, and a runtime
	 * failure is rethrown wrapped with this method's tag.
	 */
	public void addRectFlagsB(int x, int y, int width, int height, boolean blocksProjectiles, int guard) {
		try {
			applyFlagsRect(this, x, y, width, height, 0, blocksProjectiles, (byte) -22);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.au(" + ')');
		}
	}

	/**
	 * ORs bit 0x200000 at world (x, y); guard is not read, and an index off the grid is rethrown
	 * wrapped.
	 */
	public void setOccupiedAt(int x, int y, int guard) {
		try {
			int localX = x - 1579696331 * baseX;
			int localY = y - 1420257557 * baseY;
			flags[localX][localY] |= 0x200000;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.aq(" + ')');
		}
	}

	/**
	 * Returns the usable base y, the same value getBaseY gives.
	 */
	int getAnchorY() {
		return baseY * 1420257557;
	}

	/**
	 * Clears the bits addWallBits sets. The bits are plain flags, not counts, so removing one wall
	 * also clears any identical bit that another object put on the same edge. guard must be below
	 * -749507683, or the first check reached throws IllegalStateException or returns.
	 */
	public void removeWallFlags(int x, int y, int type, int rotation, boolean blocksProjectiles, int guard) {
		try {
			int localX = x - 1579696331 * baseX;
			int localY = y - baseY * 1420257557;
			if (0 == type) {
				if (guard >= -749507683) {
					throw new IllegalStateException();
				}
				if (0 == rotation) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, WALL_WEST, 281324128);
					removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 693058900);
				}
				if (rotation == 1) {
					removeMaskedFlag(this, localX, localY, WALL_NORTH, 791973555);
					removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, 1736026090);
				}
				if (2 == rotation) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, WALL_EAST, -978931478);
					removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, -861237007);
				}
				if (3 == rotation) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, WALL_SOUTH, 395097326);
					removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 1556668700);
				}
			}
			// Types other than 1 and 3 break out of this block, but with a rejecting guard the
			// method returns here first, skipping every later branch.
			l1: {
				if (1 != type) {
					if (guard >= -749507683) {
						return;
					}
					if (type != 3) {
						break l1;
					}
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
				}
				if (rotation == 0) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, WALL_NORTH_WEST, 988734509);
					removeMaskedFlag(this, localX - 1, localY + 1, 16, -393890539);
				}
				if (1 == rotation) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, WALL_NORTH_EAST, 1956231046);
					removeMaskedFlag(this, localX + 1, localY + 1, 64, -225838478);
				}
				if (rotation == 2) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, 16, 1745374444);
					removeMaskedFlag(this, localX + 1, localY - 1, WALL_NORTH_WEST, -657503288);
				}
				if (rotation == 3) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, 64, 1834690929);
					removeMaskedFlag(this, localX - 1, localY - 1, WALL_NORTH_EAST, -973904888);
				}
			}
			if (type == 2) {
				if (guard >= -749507683) {
					throw new IllegalStateException();
				}
				if (0 == rotation) {
					removeMaskedFlag(this, localX, localY, 130, -409917150);
					removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 575265989);
					removeMaskedFlag(this, localX, localY + 1, WALL_SOUTH, 591879422);
				}
				if (1 == rotation) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, 10, 724694223);
					removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, -987765687);
					removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, -495682242);
				}
				if (rotation == 2) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, 40, -688577747);
					removeMaskedFlag(this, localX + 1, localY, WALL_WEST, 1140955955);
					removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 1553849262);
				}
				if (3 == rotation) {
					if (guard >= -749507683) {
						throw new IllegalStateException();
					}
					removeMaskedFlag(this, localX, localY, 160, 738664148);
					removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 440819422);
					removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 2130052331);
				}
			}
			// The projectile clearing below mirrors the projectile setting in addWallBits, mask
			// for mask.
			if (blocksProjectiles) {
				if (type == 0) {
					if (guard >= -749507683) {
						return;
					}
					if (rotation == 0) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, PROJECTILE_WEST, -603918714);
						removeMaskedFlag(this, localX - 1, localY, 4096, -119019260);
					}
					if (rotation == 1) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 1024, 1423114822);
						removeMaskedFlag(this, localX, 1 + localY, PROJECTILE_SOUTH, 1027186064);
					}
					if (rotation == 2) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 4096, 383932700);
						removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, 1619375989);
					}
					if (rotation == 3) {
						if (guard >= -749507683) {
							return;
						}
						removeMaskedFlag(this, localX, localY, PROJECTILE_SOUTH, 95277125);
						removeMaskedFlag(this, localX, localY - 1, 1024, 92603313);
					}
				}
				l2: {
					if (1 != type) {
						if (type != 3) {
							break l2;
						}
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
					}
					if (rotation == 0) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, PROJECTILE_NORTH_WEST, -946163738);
						removeMaskedFlag(this, localX - 1, localY + 1, 8192, -1089217324);
					}
					if (1 == rotation) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 2048, -1145123236);
						removeMaskedFlag(this, 1 + localX, localY + 1, 32768, 67438074);
					}
					if (rotation == 2) {
						removeMaskedFlag(this, localX, localY, 8192, -1028370689);
						removeMaskedFlag(this, localX + 1, localY - 1, PROJECTILE_NORTH_WEST, -536943394);
					}
					if (rotation == 3) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 32768, -267456055);
						removeMaskedFlag(this, localX - 1, localY - 1, 2048, 995479265);
					}
				}
				if (type == 2) {
					if (0 == rotation) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 66560, 2069542917);
						removeMaskedFlag(this, localX - 1, localY, 4096, 80146895);
						removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, 1469257210);
					}
					if (rotation == 1) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 5120, 269404624);
						removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, -729239699);
						removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, -628043212);
					}
					if (rotation == 2) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 20480, -759450133);
						removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, -761516293);
						removeMaskedFlag(this, localX, localY - 1, 1024, 1046351176);
					}
					if (3 == rotation) {
						if (guard >= -749507683) {
							throw new IllegalStateException();
						}
						removeMaskedFlag(this, localX, localY, 81920, -365254127);
						removeMaskedFlag(this, localX, localY - 1, 1024, 1017860926);
						removeMaskedFlag(this, localX - 1, localY, 4096, -779029217);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.az(" + ')');
		}
	}

	/**
	 * Sets bit 256, plus 131072 when blocksProjectiles, over a rectangle clipped to the grid. A
	 * guard of 1 makes it throw or return before any write. addRectFlags and addRectFlagsB call it
	 * with rotation 0.
	 */
	public static void applyFlagsRect(CollisionMap map, int x, int y, int width, int height, int rotation, boolean blocksProjectiles, byte guard) {
		if (map == null) {
			map.addFlagsFull(x, x, x, x, x, blocksProjectiles, guard);
			return;
		}
		try {
			int flag = 256;
			if (blocksProjectiles) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				flag += 131072;
			}
			int localX = x - map.baseX * 1579696331;
			int localY = y - map.baseY * 1420257557;
			int temp;
			// Rotation 1 takes the else branch and rotation 3 swaps inside this one; both end with
			// width and height exchanged, while other rotations keep them.
			if (1 != rotation) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				if (3 == rotation) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					temp = width;
					width = height;
					height = temp;
				}
			} else {
				temp = width;
				width = height;
				height = temp;
			}
			// The outer loop walks columns and the inner loop walks rows, so tiles are written
			// column by column.
			for (int tileX = localX; tileX < localX + width; ++tileX) {
				if (guard == 1) {
					return;
				}
				if (tileX >= 0 && tileX < map.sizeX * -574859223) {
					if (guard == 1) {
						return;
					}
					for (int tileY = localY; tileY < localY + height; ++tileY) {
						if (guard == 1) {
							throw new IllegalStateException();
						}
						if (tileY >= 0) {
							if (guard == 1) {
								throw new IllegalStateException();
							}
							if (tileY < map.sizeY * 876948379) {
								if (guard == 1) {
									throw new IllegalStateException();
								}
								map.addFlag(tileX, tileY, flag, -1709233071);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ag(" + ')');
		}
	}

	/**
	 * Rewrites every tile of the grid, using sizes read fresh on each loop pass. guard must be
	 * below -45719841, or the first check throws IllegalStateException.
	 */
	public void resetFlags(int guard) {
		try {
			for (int tileX = 0; tileX < sizeX * -574859223; ++tileX) {
				if (guard >= -45719841) {
					throw new IllegalStateException();
				}
				for (int tileY = 0; tileY < 876948379 * sizeY; ++tileY) {
					if (guard >= -45719841) {
						throw new IllegalStateException();
					}
					// A tile counts as interior when 1 <= x < sizeX - 5 and 1 <= y < sizeY - 5,
					// the same rule isInBounds uses. Example: a padded 104 by 104 map (size 110)
					// has interior 1 to 104 on each axis.
					if (tileX >= 1) {
						if (guard >= -45719841) {
							throw new IllegalStateException();
						}
						if (tileY >= 1) {
							if (guard >= -45719841) {
								throw new IllegalStateException();
							}
							if (tileX < sizeX * -574859223 - 5) {
								if (guard >= -45719841) {
									throw new IllegalStateException();
								}
								if (tileY < sizeY * 876948379 - 5) {
									// An interior tile starts with only the single bit 1073741824,
									// so all wall, projectile and rectangle bits begin clear;
									// continue skips the border write below.
									flags[tileX][tileY] = 1073741824;
									continue;
								}
								if (guard >= -45719841) {
									throw new IllegalStateException();
								}
							}
						}
					}
					// Tiles on the outer border are fully blocked.
					flags[tileX][tileY] = 16777215;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ad(" + ')');
		}
	}

	/**
	 * Returns the usable base x, like getBaseX and getLocalX.
	 */
	int getOriginX() {
		return baseX * 1579696331;
	}

	/**
	 * ORs bit 0x40000 at world (x, y); guard is not read, and an index off the grid is rethrown
	 * wrapped.
	 */
	public static void setBlockedStatic(CollisionMap map, int x, int y, int guard) {
		if (map == null) {
			map.setBlockedSimple(x, x, x);
		}
		try {
			int localX = x - map.baseX * 1579696331;
			int localY = y - map.baseY * 1420257557;
			map.flags[localX][localY] |= 0x40000;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.aa(" + ')');
		}
	}

	/**
	 * Despite the name, returns the base x rather than any local coordinate, the same value
	 * getOriginX gives.
	 */
	int getLocalX() {
		return baseX * 1579696331;
	}

	/**
	 * Clears, rather than adds, every bit of flag at world (x, y).
	 */
	public void addBlockingFlag(int x, int y, int flag) {
		int localX = x - baseX * 1579696331;
		int localY = y - 1420257557 * baseY;
		removeMaskedFlag(this, localX, localY, flag, 1825054811);
	}

	/**
	 * Width and height are read back from their stored form on every call.
	 */
	public int getWidth() {
		return -574859223 * sizeX;
	}

	public int getHeight() {
		return 876948379 * sizeY;
	}

	/**
	 * Clears bit 0x40000 at world (x, y) with no bounds check.
	 */
	public void clearBlocked(int x, int y) {
		int localX = x - 1579696331 * baseX;
		int localY = y - 1420257557 * baseY;
		flags[localX][localY] &= ~0x40000;
	}

	/**
	 * Rewrites the base and size in scaled form without reallocating flags, so new sizes must not
	 * exceed the array's dimensions, or later loops will index past it.
	 */
	final void resetBounds(int x, int y, int width, int height) {
		baseX = x * -1621744413;
		baseY = y * -360866243;
		sizeX = width * 264029209;
		sizeY = height * -21085549;
	}

	/**
	 * Hands out the live array, not a copy, so writes through it change this map.
	 */
	@Override
	public int[][] getFlags() {
		return flags;
	}

	/**
	 * Same writes as resetBounds; the flags array keeps its original dimensions.
	 */
	final void reinitBounds(int x, int y, int width, int height) {
		baseX = x * -1621744413;
		baseY = y * -360866243;
		sizeX = width * 264029209;
		sizeY = height * -21085549;
	}

	/**
	 * Takes local indices and is true when any bit of flag is set there; a flag of 0 always gives
	 * false.
	 */
	boolean hasFlag(int x, int y, int flag) {
		return (flags[x][y] & flag) != 0;
	}

	/**
	 * ORs bit 0x200000 at world (x, y) on the given map, with no null or bounds check.
	 */
	public static void setOccupiedBoth(CollisionMap map, int x, int y) {
		int localX = x - 1579696331 * map.baseX;
		int localY = y - 1420257557 * map.baseY;
		map.flags[localX][localY] |= 0x200000;
	}

	/**
	 * Local indices; clears only the bits in flag and leaves the others as they were.
	 */
	void clearFlagBits(int x, int y, int flag) {
		flags[x][y] &= ~flag;
	}

	/**
	 * World coordinates in; clears every bit of flag at the matching local tile.
	 */
	public void removeFlagRaw(int x, int y, int flag) {
		int localX = x - baseX * 1579696331;
		int localY = y - 1420257557 * baseY;
		removeMaskedFlag(this, localX, localY, flag, 1635936088);
	}

	/**
	 * Goes through addRectFlagsB, so the same bits are set with rotation 0.
	 */
	public void addRectFlagsDefault(int x, int y, int width, int height, boolean blocksProjectiles) {
		addRectFlagsB(x, y, width, height, blocksProjectiles, 2010636980);
	}

	/**
	 * Sets bit 0x40000 through setBlockedStatic, using this map.
	 */
	public void setBlockedAt(int x, int y) {
		setBlockedStatic(this, x, y, 1604931104);
	}

	public int getTotalHeight() {
		return 876948379 * sizeY;
	}

	/**
	 * Same test as hasFlag, with an out-of-range index rethrown wrapped.
	 */
	boolean hasFlagChecked(int x, int y, int flag, int guard) {
		try {
			return (flags[x][y] & flag) != 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ay(" + ')');
		}
	}

	/**
	 * Takes local coordinates, unlike canWalk. Example: a size 110 grid accepts 1 to 104 on each
	 * axis.
	 */
	boolean inInnerBounds(int x, int y) {
		return x >= 1 && x < -574859223 * sizeX - 5 && (y >= 1 && y < sizeY * 876948379 - 5);
	}

	/**
	 * Returns the given map's usable base y; a null map raises NullPointerException.
	 */
	public static int getBaseYStatic(CollisionMap map) {
		return map.baseY * 1420257557;
	}

	public void removeFlagAlt(int x, int y, int flag) {
		int localX = x - baseX * 1579696331;
		int localY = y - 1420257557 * baseY;
		removeMaskedFlag(this, localX, localY, flag, 2082660418);
	}

	/**
	 * Same bounds-only test as canWalk, passing guard 104 so isInBounds accepts it.
	 */
	public boolean isWalkable(int x, int y) {
		int localX = x - 1579696331 * baseX;
		int localY = y - 1420257557 * baseY;
		return isInBounds(localX, localY, (byte) 104);
	}

	/**
	 * Clears bit 0x40000 at world (x, y) on the given map, with no bounds check.
	 */
	public static void clearBlockedStatic(CollisionMap map, int x, int y) {
		int localX = x - 1579696331 * map.baseX;
		int localY = y - 1420257557 * map.baseY;
		map.flags[localX][localY] &= ~0x40000;
	}

	/**
	 * Identical test to inInnerBounds.
	 */
	boolean inInnerBounds2(int x, int y) {
		return x >= 1 && x < -574859223 * sizeX - 5 && (y >= 1 && y < sizeY * 876948379 - 5);
	}

	/**
	 * Sets bit 256, plus 131072 when blocksProjectiles, over a rectangle clipped to the grid.
	 * tileX serves as the swap temporary before it becomes the loop counter.
	 */
	void addFlagsRect(int x, int y, int width, int height, int rotation, boolean blocksProjectiles) {
		int flag = 256;
		if (blocksProjectiles) {
			flag += 131072;
		}
		int localX = x - 1579696331 * baseX;
		int localY = y - baseY * 1420257557;
		int tileX;
		if (1 == rotation || 3 == rotation) {
			tileX = width;
			width = height;
			height = tileX;
		}
		for (tileX = localX; tileX < width + localX; ++tileX) {
			if (tileX >= 0 && tileX < sizeX * -574859223) {
				for (int tileY = localY; tileY < localY + height; ++tileY) {
					if (tileY >= 0 && tileY < sizeY * 876948379) {
						addFlag(tileX, tileY, flag, 1302042114);
					}
				}
			}
		}
	}

	/**
	 * ORs bit 0x200000 at world (x, y) with no bounds check.
	 */
	public void setOccupied(int x, int y) {
		int localX = x - 1579696331 * baseX;
		int localY = y - 1420257557 * baseY;
		flags[localX][localY] |= 0x200000;
	}

	/**
	 * The guard passed differs from the rejecting value in addWallBits, so every branch runs in
	 * full.
	 */
	public void addWallFlagsDefault(int x, int y, int type, int rotation, boolean blocksProjectiles) {
		addWallBits(x, y, type, rotation, blocksProjectiles, -1545997577);
	}

	/**
	 * The guard passed is below resetFlags' limit, so the reset runs over the whole grid.
	 */
	public void resetAllFlags() {
		resetFlags(-1383180514);
	}

	/**
	 * The guard is not read by removeFlag, so any value works here.
	 */
	public void removeFlagDefault(int x, int y, int flag) {
		removeFlag(x, y, flag, -135938218);
	}

	/**
	 * Static form of addFlagsRect on the given map: it sets the same bits, with the same swap for
	 * rotations 1 and 3 and the same clipping.
	 */
	public static void addRectFlagsAlt(CollisionMap map, int x, int y, int width, int height, int rotation, boolean blocksProjectiles) {
		if (map == null) {
			map.markBlocked(x, x);
			return;
		}
		int flag = 256;
		if (blocksProjectiles) {
			flag += 131072;
		}
		int localX = x - 1579696331 * map.baseX;
		int localY = y - map.baseY * 1420257557;
		int tileX;
		if (1 == rotation || 3 == rotation) {
			tileX = width;
			width = height;
			height = tileX;
		}
		for (tileX = localX; tileX < localX + width; ++tileX) {
			if (tileX >= 0 && tileX < map.sizeX * -574859223) {
				for (int tileY = localY; tileY < localY + height; ++tileY) {
					if (tileY >= 0 && tileY < map.sizeY * 876948379) {
						map.addFlag(tileX, tileY, flag, -403177241);
					}
				}
			}
		}
	}

	/**
	 * ORs bit 0x40000 at world (x, y) with no bounds check.
	 */
	public void markBlocked(int x, int y) {
		int localX = x - 1579696331 * baseX;
		int localY = y - baseY * 1420257557;
		flags[localX][localY] |= 0x40000;
	}

	/**
	 * The shared clearing step: it takes local indices and clears every bit of flag. A bad index
	 * is rethrown wrapped with this method's tag. guard is not read on the normal path.
	 */
	public static void removeMaskedFlag(CollisionMap map, int x, int y, int flag, int guard) {
		if (map == null) {
			map.clearFlags(x, x, x, x);
			return;
		}
		try {
			map.flags[x][y] &= ~flag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.as(" + ')');
		}
	}

	/**
	 * Same write as markBlocked.
	 */
	public void markBlockedAt(int x, int y) {
		int localX = x - baseX * 1579696331;
		int localY = y - baseY * 1420257557;
		flags[localX][localY] |= 0x40000;
	}

	/**
	 * Clears bit 256, plus 131072 when blocksProjectiles, over a rectangle clipped to the grid; it
	 * undoes addFlagsRect given the same arguments, but also drops those bits where another object
	 * set them.
	 */
	public void removeRectFlags(int x, int y, int width, int height, int rotation, boolean blocksProjectiles) {
		int flag = 256;
		if (blocksProjectiles) {
			flag += 131072;
		}
		int localX = x - baseX * 1579696331;
		int localY = y - 1420257557 * baseY;
		int tileX;
		if (1 == rotation || 3 == rotation) {
			tileX = width;
			width = height;
			height = tileX;
		}
		for (tileX = localX; tileX < width + localX; ++tileX) {
			if (tileX >= 0 && tileX < -574859223 * sizeX) {
				for (int tileY = localY; tileY < localY + height; ++tileY) {
					if (tileY >= 0 && tileY < 876948379 * sizeY) {
						removeMaskedFlag(this, tileX, tileY, flag, 334758323);
					}
				}
			}
		}
	}

	/**
	 * With padded true the grid gains 6 tiles per axis and its base moves to -1, so the world
	 * range 0 to width - 1 maps to local 1 to width, inside the interior that resetFlags builds.
	 * Example: width 104 gives a 110-wide array, and world 0 maps to index 1, so west neighbours
	 * at index 0 exist. Unpadded grids keep base 0, so their outer ring of tiles is border.
	 */
	public CollisionMap(int width, int height, boolean padded) {
		if (padded) {
			setBounds(-1, -1, width + 6, 6 + height, (byte) -53);
		} else {
			setBounds(0, 0, width, height, (byte) -60);
		}
		// Allocation must follow setBounds, because the dimensions come from the sizes it stored.
		flags = new int[-574859223 * sizeX][876948379 * sizeY];
		resetFlags(-988884542);
	}

	/**
	 * World coordinates in; clears every bit of flag at the matching local tile.
	 */
	public void removeFlagX(int x, int y, int flag) {
		int localX = x - baseX * 1579696331;
		int localY = y - 1420257557 * baseY;
		removeMaskedFlag(this, localX, localY, flag, -282604662);
	}

	/**
	 * Clears the same wall and projectile bits as addWallFlags, with no guard and no bounds check.
	 */
	public void removeWallsAt(int x, int y, int type, int rotation, boolean blocksProjectiles) {
		int localX = x - 1579696331 * baseX;
		int localY = y - baseY * 1420257557;
		if (0 == type) {
			if (0 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_WEST, 2004617208);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 1307564459);
			}
			if (rotation == 1) {
				removeMaskedFlag(this, localX, localY, WALL_NORTH, -756579690);
				removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, -18237666);
			}
			if (2 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_EAST, 1223517281);
				removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, -320363082);
			}
			if (3 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_SOUTH, -857798761);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 1987012870);
			}
		}
		if (1 == type || type == 3) {
			if (rotation == 0) {
				removeMaskedFlag(this, localX, localY, WALL_NORTH_WEST, -872261624);
				removeMaskedFlag(this, localX - 1, localY + 1, 16, 896604601);
			}
			if (1 == rotation) {
				removeMaskedFlag(this, localX, localY, WALL_NORTH_EAST, -197023270);
				removeMaskedFlag(this, localX + 1, localY + 1, 64, 1683359927);
			}
			if (rotation == 2) {
				removeMaskedFlag(this, localX, localY, 16, -525399449);
				removeMaskedFlag(this, localX + 1, localY - 1, WALL_NORTH_WEST, -981225838);
			}
			if (rotation == 3) {
				removeMaskedFlag(this, localX, localY, 64, 1160804632);
				removeMaskedFlag(this, localX - 1, localY - 1, WALL_NORTH_EAST, 1565635653);
			}
		}
		if (type == 2) {
			if (0 == rotation) {
				removeMaskedFlag(this, localX, localY, 130, 1568004000);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, 90486289);
				removeMaskedFlag(this, localX, localY + 1, WALL_SOUTH, 1016317896);
			}
			if (1 == rotation) {
				removeMaskedFlag(this, localX, localY, 10, 1399622373);
				removeMaskedFlag(this, localX, 1 + localY, WALL_SOUTH, -380524934);
				removeMaskedFlag(this, 1 + localX, localY, WALL_WEST, -1009401876);
			}
			if (rotation == 2) {
				removeMaskedFlag(this, localX, localY, 40, -816056715);
				removeMaskedFlag(this, localX + 1, localY, WALL_WEST, -863811398);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 2026135197);
			}
			if (3 == rotation) {
				removeMaskedFlag(this, localX, localY, 160, 868911403);
				removeMaskedFlag(this, localX, localY - 1, WALL_NORTH, 1449412953);
				removeMaskedFlag(this, localX - 1, localY, WALL_EAST, -805767179);
			}
		}
		if (blocksProjectiles) {
			if (type == 0) {
				if (rotation == 0) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_WEST, -889796520);
					removeMaskedFlag(this, localX - 1, localY, 4096, -463620283);
				}
				if (rotation == 1) {
					removeMaskedFlag(this, localX, localY, 1024, -1072243868);
					removeMaskedFlag(this, localX, 1 + localY, PROJECTILE_SOUTH, 1261555194);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 4096, 634600930);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, -946462024);
				}
				if (rotation == 3) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_SOUTH, 1212124337);
					removeMaskedFlag(this, localX, localY - 1, 1024, 472592901);
				}
			}
			if (1 == type || type == 3) {
				if (rotation == 0) {
					removeMaskedFlag(this, localX, localY, PROJECTILE_NORTH_WEST, 1971677150);
					removeMaskedFlag(this, localX - 1, localY + 1, 8192, 688996340);
				}
				if (1 == rotation) {
					removeMaskedFlag(this, localX, localY, 2048, 650140761);
					removeMaskedFlag(this, 1 + localX, localY + 1, 32768, 731528956);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 8192, 1467564287);
					removeMaskedFlag(this, localX + 1, localY - 1, PROJECTILE_NORTH_WEST, 775592171);
				}
				if (rotation == 3) {
					removeMaskedFlag(this, localX, localY, 32768, 1941067426);
					removeMaskedFlag(this, localX - 1, localY - 1, 2048, 241096989);
				}
			}
			if (type == 2) {
				if (0 == rotation) {
					removeMaskedFlag(this, localX, localY, 66560, 2644883);
					removeMaskedFlag(this, localX - 1, localY, 4096, 48625709);
					removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, 1335800057);
				}
				if (rotation == 1) {
					removeMaskedFlag(this, localX, localY, 5120, 1662889485);
					removeMaskedFlag(this, localX, localY + 1, PROJECTILE_SOUTH, -1176096332);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, 1417684005);
				}
				if (rotation == 2) {
					removeMaskedFlag(this, localX, localY, 20480, 1067728425);
					removeMaskedFlag(this, 1 + localX, localY, PROJECTILE_WEST, -547024283);
					removeMaskedFlag(this, localX, localY - 1, 1024, 852161914);
				}
				if (3 == rotation) {
					removeMaskedFlag(this, localX, localY, 81920, 739154224);
					removeMaskedFlag(this, localX, localY - 1, 1024, -1108491978);
					removeMaskedFlag(this, localX - 1, localY, 4096, -362162150);
				}
			}
		}
	}

	/**
	 * Local coordinates. True only for 1 <= x < sizeX - 5 and 1 <= y < sizeY - 5. A guard of 1 or
	 * less makes it throw once x is in range, and the exception is rethrown wrapped.
	 */
	boolean isInBounds(int x, int y, byte guard) {
		try {
			if (x >= 1 && x < -574859223 * sizeX - 5) {
				if (guard <= 1) {
					throw new IllegalStateException();
				}
				if (y >= 1 && y < sizeY * 876948379 - 5) {
					if (guard <= 1) {
						throw new IllegalStateException();
					}
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.av(" + ')');
		}
	}

	/**
	 * Same clearing as removeRectFlags.
	 */
	public void removeRectFlagsAlt(int x, int y, int width, int height, int rotation, boolean blocksProjectiles) {
		int flag = 256;
		if (blocksProjectiles) {
			flag += 131072;
		}
		int localX = x - baseX * 1579696331;
		int localY = y - 1420257557 * baseY;
		int tileX;
		if (1 == rotation || 3 == rotation) {
			tileX = width;
			width = height;
			height = tileX;
		}
		for (tileX = localX; tileX < width + localX; ++tileX) {
			if (tileX >= 0 && tileX < -574859223 * sizeX) {
				for (int tileY = localY; tileY < localY + height; ++tileY) {
					if (tileY >= 0 && tileY < 876948379 * sizeY) {
						removeMaskedFlag(this, tileX, tileY, flag, 1851001955);
					}
				}
			}
		}
	}

	/**
	 * Clears, rather than sets, bit 256, plus 131072 when blocksProjectiles, over a rectangle
	 * clipped to the grid. Unless guard is above 1133944593, the first check reached throws
	 * IllegalStateException, which is rethrown wrapped.
	 */
	public void addRectFlagsChecked(int x, int y, int width, int height, int rotation, boolean blocksProjectiles, int guard) {
		try {
			int flag = 256;
			if (blocksProjectiles) {
				if (guard <= 1133944593) {
					throw new IllegalStateException();
				}
				flag += 131072;
			}
			int localX = x - baseX * 1579696331;
			int localY = y - 1420257557 * baseY;
			int tileX;
			if (1 != rotation) {
				if (guard <= 1133944593) {
					throw new IllegalStateException();
				}
				if (3 == rotation) {
					if (guard <= 1133944593) {
						throw new IllegalStateException();
					}
					tileX = width;
					width = height;
					height = tileX;
				}
			} else {
				tileX = width;
				width = height;
				height = tileX;
			}
			for (tileX = localX; tileX < localX + width; ++tileX) {
				if (tileX >= 0) {
					if (guard <= 1133944593) {
						throw new IllegalStateException();
					}
					if (tileX < -574859223 * sizeX) {
						if (guard <= 1133944593) {
							throw new IllegalStateException();
						}
						for (int tileY = localY; tileY < localY + height; ++tileY) {
							if (guard <= 1133944593) {
								throw new IllegalStateException();
							}
							if (tileY >= 0) {
								if (guard <= 1133944593) {
									throw new IllegalStateException();
								}
								if (tileY < 876948379 * sizeY) {
									if (guard <= 1133944593) {
										throw new IllegalStateException();
									}
									removeMaskedFlag(this, tileX, tileY, flag, 70730989);
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ar(" + ')');
		}
	}

	/**
	 * World coordinates in; clears every bit of flag at the matching local tile.
	 */
	public void clearFlagAt(int x, int y, int flag) {
		int localX = x - baseX * 1579696331;
		int localY = y - 1420257557 * baseY;
		removeMaskedFlag(this, localX, localY, flag, 1936766089);
	}

	/**
	 * Text with no "%" is returned unchanged. Otherwise, for each index from 1 to 5, every
	 * occurrence of that marker is replaced before moving to the next index. The marker for index
	 * n uses lookup slot n - 1 on entity, formatted through NodeObject.formatValue. A null text
	 * raises NullPointerException, which is rethrown wrapped.
	 */
	static String expandPlaceholders(String text, ActorEntity entity, byte guard) {
		try {
			if (text.indexOf("%") != -1) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				// Replaces each "%1".."%5" with the matching formatted value.
				for (int index = 1; index <= 5; ++index) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					// Search repeats from the start after each replacement until the marker no
					// longer occurs.
					while (true) {
						int position = text.indexOf(new StringBuilder().append("%").append(index).toString());
						if (-1 == position) {
							if (guard == 1) {
								throw new IllegalStateException();
							}
							break;
						}
						// substring(position + 2) drops exactly the two-character marker. Example:
						// "%12" with slot 0 formatting to "V" becomes "V2", because only "%1" is
						// matched.
						text = new StringBuilder().append(text.substring(0, position)).append(NodeObject.formatValue(WaterLayer.lookupPlaceholder(entity, index - 1, (byte) -102), -1494625250)).append(text.substring(position + 2)).toString();
					}
				}
			}
			return text;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.lr(" + ')');
		}
	}

	/**
	 * Sets bit 0x200000 through setOccupiedAt; that method does not read the guard.
	 */
	public void markOccupied(int x, int y) {
		setOccupiedAt(x, y, 1729238874);
	}

	/**
	 * Walks client.widgetEntries, and for each entry whose id is present in
	 * CacheIndex.widgetCache, refreshes the child named by the entry's key through
	 * ActorMovement.refresh when the id's group is not hidden. A guard of 1 makes it return or
	 * throw.
	 */
	static void refreshObjectFlags(byte guard) {
		try {
			for (WidgetEntry entry = (WidgetEntry) Mapping.first(client.widgetEntries); null != entry; entry = (WidgetEntry) client.widgetEntries.next()) {
				if (guard == 1) {
					return;
				}
				// The stored widgetId is multiplied back to the usable id before the cache lookup.
				int id = 651065617 * entry.widgetId;
				if (CacheIndex.widgetCache.contains(id, 1277680494)) {
					if (guard == 1) {
						return;
					}
					// Starts as true, so a group whose entries are all null is treated as hidden
					// and skipped.
					boolean hidden = true;
					ActorEntity[] entries = CacheIndex.widgetCache.entries[id];
					// Only the first non-null entry decides the hidden state of the whole group.
					for (int k = 0; k < entries.length; ++k) {
						if (guard == 1) {
							throw new IllegalStateException();
						}
						if (entries[k] != null) {
							hidden = entries[k].hidden;
							break;
						}
					}
					if (!hidden) {
						if (guard == 1) {
							throw new IllegalStateException();
						}
						// The entry's key is narrowed to int to name the child looked up; a
						// missing child is skipped.
						int childIndex = (int) entry.key;
						ActorEntity child = CacheIndex.widgetCache.get(childIndex, -417778326);
						if (null != child) {
							if (guard == 1) {
								throw new IllegalStateException();
							}
							ActorMovement.refresh(child, (byte) 35);
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.mz(" + ')');
		}
	}

	/**
	 * Goes through canWalk, whose result depends only on bounds, not on flag bits.
	 */
	public boolean canMoveTo(int x, int y) {
		return canWalk(x, y, (byte) 1);
	}

	/**
	 * Returns the usable base x; guard is not read.
	 */
	public int getBaseXScaled(int guard) {
		try {
			return baseX * 1579696331;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.af(" + ')');
		}
	}

	/**
	 * Instance form of removeMaskedFlag: it takes local indices, clears the bits of flag, and
	 * rethrows a bad index wrapped.
	 */
	void clearFlags(int x, int y, int flag, int guard) {
		try {
			flags[x][y] &= ~flag;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.as(" + ')');
		}
	}

	/**
	 * Despite the name, clears bit 256, plus 131072 when blocksProjectiles, over a rectangle
	 * clipped to the grid. Rotations 1 and 3 swap the sides first. A guard of 1 makes it throw or
	 * return.
	 */
	void addFlagsFull(int x, int y, int width, int height, int rotation, boolean blocksProjectiles, byte guard) {
		try {
			int flag = 256;
			if (blocksProjectiles) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				flag += 131072;
			}
			int localX = x - baseX * 1579696331;
			int localY = y - baseY * 1420257557;
			int tileX;
			if (1 != rotation) {
				if (guard == 1) {
					throw new IllegalStateException();
				}
				if (3 == rotation) {
					if (guard == 1) {
						throw new IllegalStateException();
					}
					tileX = width;
					width = height;
					height = tileX;
				}
			} else {
				tileX = width;
				width = height;
				height = tileX;
			}
			for (tileX = localX; tileX < localX + width; ++tileX) {
				if (guard == 1) {
					return;
				}
				if (tileX >= 0 && tileX < sizeX * -574859223) {
					if (guard == 1) {
						return;
					}
					for (int tileY = localY; tileY < localY + height; ++tileY) {
						if (guard == 1) {
							throw new IllegalStateException();
						}
						if (tileY >= 0) {
							if (guard == 1) {
								throw new IllegalStateException();
							}
							if (tileY < sizeY * 876948379) {
								if (guard == 1) {
									throw new IllegalStateException();
								}
								clearFlags(tileX, tileY, flag, -1709233071);
							}
						}
					}
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.ag(" + ')');
		}
	}

	/**
	 * ORs bit 0x40000 at world (x, y); guard is not read, and an index off the grid is rethrown
	 * wrapped.
	 */
	public void setBlockedSimple(int x, int y, int guard) {
		try {
			int localX = x - baseX * 1579696331;
			int localY = y - 1420257557 * baseY;
			flags[localX][localY] |= 0x40000;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e,
					"ki.aa(" + ')');
		}
	}

	/**
	 * Local indices with no conversion or wrapping; clears the bits of flag.
	 */
	public void clearFlagDirect(int x, int y, int flag) {
		flags[x][y] &= ~flag;
	}
}
