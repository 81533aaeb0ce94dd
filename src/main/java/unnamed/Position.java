package unnamed;

/**
 * A scene: its tiles, tile paints and corner heights per level, the tags and meta of the wall,
 * object and decoration on each tile, the item pile on each tile, the tile render mode, the
 * position set on it, its bounds and the strides of its occupancy bit set. A tag of 0 marks an
 * empty slot. The meta byte holds the rotation in bits 6-7 and the shape in bits 0-4.
 */
public class Position {
	static final int LEVELS = 4;
	static final int WALL = 0;
	static final int OBJECT = 1;
	static final int DECORATION = 2;
	/**
	 * The colour of ground without an overlay.
	 */
	static final int GROUND = 0x3f7f2f;
	final int sizeX;
	final int sizeY;
	Tile[][][] tiles;
	TileShape[][][] shapes;
	int[][][] heights;
	final long[][][][] tags;
	final byte[][][][] metas;
	final ItemPile[][][] itemPiles;
	final java.util.ArrayList<PlacedModel> placedModels = new java.util.ArrayList<>();
	ConnectionState tileMode;
	/**
	 * The highest level drawn; the frame lowers it to hide the levels above the player (roofs).
	 */
	int topLevel = LEVELS - 1;
	int x;
	int y;
	int baseOffset;
	int lower;
	int middle;
	int upper;
	int minX;
	int minY;
	int minZ;
	int maxX;
	int maxY;
	int maxZ;
	int strideX;
	int strideY;
	int strideZ;
	int handle;

	Position(int sizeX, int sizeY) {
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.tiles = new Tile[LEVELS][sizeX][sizeY];
		this.shapes = new TileShape[LEVELS][sizeX][sizeY];
		// Heights are per corner, so each way there is one more than the number of tiles.
		this.heights = new int[LEVELS][sizeX + 1][sizeY + 1];
		// There are three slots per tile, indexed by WALL, OBJECT and DECORATION; tags and metas
		// share that index.
		this.tags = new long[LEVELS][sizeX][sizeY][3];
		this.metas = new byte[LEVELS][sizeX][sizeY][3];
		this.itemPiles = new ItemPile[LEVELS][sizeX][sizeY];
		// In the occupancy strides the level varies fastest. With sizeY 104, cell (2, 3, level 1)
		// is 2 * 416 + 3 * 4 + 1 = 845.
		this.strideZ = 1;
		this.strideY = LEVELS;
		this.strideX = LEVELS * sizeY;
	}

	void set(int x, int y, int guard) {
		this.x = x;
		this.y = y;
	}

	void updateBounds(int lower, int middle, int upper) {
		this.lower = lower;
		this.middle = middle;
		this.upper = upper;
	}

	void setBounds(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
	}

	/**
	 * Sets the handle to the packed area (x, y, width, height), 8 bits each.
	 */
	void setArea(int x, int y, int width, int height) {
		// Each part is cut to 8 bits, so larger values wrap: a width of 300 is stored as 44.
		this.handle = (x & 0xff) << 24 | (y & 0xff) << 16 | (width & 0xff) << 8 | height & 0xff;
	}

	/**
	 * True when the area packed in handle holds the point (px, py) and is at least width by
	 * height.
	 */
	boolean testHandle(int handle, int px, int py, int width, int height) {
		// The unsigned shift keeps an x of 128 or more from reading as negative.
		int areaX = handle >>> 24;
		int areaY = handle >> 16 & 0xff;
		int areaWidth = handle >> 8 & 0xff;
		int areaHeight = handle & 0xff;
		return px >= areaX && py >= areaY && px < areaX + areaWidth && py < areaY + areaHeight && areaWidth >= width && areaHeight >= height;
	}

	/**
	 * The corner height at (x, z) on level y; a point outside the scene reads as 0.
	 */
	int valueAt(int x, int y, int z) {
		// Corner indices run up to sizeX and sizeY inclusive, matching the size of the heights
		// grid.
		if (y < 0 || y >= LEVELS || x < 0 || z < 0 || x > this.sizeX || z > this.sizeY) {
			return 0;
		}
		return this.heights[y][x][z];
	}

	long getLocs(int plane, int x, int y) {
		return this.tags[plane][x][y][WALL];
	}

	long getSecondary(int plane, int x, int y) {
		return this.tags[plane][x][y][OBJECT];
	}

	long getPrimary(int plane, int x, int y) {
		return this.tags[plane][x][y][DECORATION];
	}

	/**
	 * The meta byte of the slot on the tile that holds tag, or -1 when none does.
	 */
	int getMeta(int plane, int x, int y, long tag) {
		for (int slot = 0; slot < 3; slot++) {
			// A tag of 0 matches the first empty slot.
			if (this.tags[plane][x][y][slot] == tag) {
				// Masking with 0xff keeps a rotation in bit 7 from making the result negative.
				return this.metas[plane][x][y][slot] & 0xff;
			}
		}
		return -1;
	}

	/**
	 * Draws the models placed since the last call, then sends every painted tile through the
	 * projector, level by level up to topLevel. No tile is drawn unless drawTiles is set.
	 */
	void project(Projector projector, boolean drawTiles, boolean unused) {
		// Placed models are drawn even when drawTiles is false and are dropped afterwards, so each
		// must be added again for the next projection.
		for (PlacedModel placed : this.placedModels) {
			projector.renderEntity(placed.model, placed.angle, placed.x, placed.height, placed.y, placed.tag);
		}
		this.placedModels.clear();
		if (!drawTiles) {
			return;
		}
		// The bound is inclusive: a topLevel of 3 draws all four levels.
		for (int level = 0; level <= this.topLevel; level++) {
			for (int tileX = 0; tileX < this.sizeX; tileX++) {
				for (int tileY = 0; tileY < this.sizeY; tileY++) {
					if (this.shapes[level][tileX][tileY] != null) {
						projector.projectTile(this, this.shapes[level][tileX][tileY], level, tileX, tileY);
					}
				}
			}
		}
	}

	/**
	 * A model placed for one frame at fine position (x, y) and the given height, turned by angle.
	 */
	static class PlacedModel {
		int x;
		int y;
		int height;
		Entity3 model;
		int angle;
		long tag;
	}

	/**
	 * Places the model in the scene until the next projection draws it.
	 */
	void addModel(int plane, int x, int y, int height, int size, Entity3 model, int angle, long tag, boolean unused) {
		PlacedModel placed = new PlacedModel();
		placed.x = x;
		placed.y = y;
		placed.height = height;
		placed.model = model;
		placed.angle = angle;
		placed.tag = tag;
		this.placedModels.add(placed);
	}

	/**
	 * The ground items shown on a tile: up to three items, the height they lie at and their tag.
	 */
	static class ItemPile {
		int height;
		GroundItem first;
		GroundItem second;
		GroundItem third;
		long tag;
	}

	/**
	 * Each tile holds one pile, so a new pile replaces the old one.
	 */
	void addGroundItems(int plane, int x, int y, int height, GroundItem first, long tag, GroundItem second, GroundItem third) {
		ItemPile pile = new ItemPile();
		pile.height = height;
		pile.first = first;
		pile.second = second;
		pile.third = third;
		pile.tag = tag;
		this.itemPiles[plane][x][y] = pile;
	}

	void removeGroundItems(int plane, int x, int y) {
		this.itemPiles[plane][x][y] = null;
	}

	void setTileMode(ConnectionState mode) {
		this.tileMode = mode;
	}

	/**
	 * Paints the tile's 4 by 4 block of the minimap in its colour, from offset in pixels whose
	 * rows are width apart. An unpainted tile leaves the block as it is.
	 */
	void shadeInto(int[] pixels, int offset, int width, int plane, int tileX, int tileY) {
		TileShape shape = this.shapes[plane][tileX][tileY];
		if (shape == null) {
			return;
		}
		// The block must fit: offset + 3 * width + 3 has to lie inside pixels.
		for (int row = 0; row < 4; row++) {
			for (int column = 0; column < 4; column++) {
				pixels[offset + row * width + column] = shape.color;
			}
		}
	}

	/**
	 * Paints each tile of the view's scene (made, sharing the view's heights, when the view has
	 * none yet) that has ground in the map's grids: an overlay in its definition's colour, an
	 * underlay in the ground colour; the minimap is built again from them. The map build calls it
	 * once it has filled the grids.
	 */
	static void paint(AuthToken view) {
		if (view.scene == null) {
			view.scene = new Position(view.sizeX * 690289157, view.sizeY * 2136348891);
			// Heights are shared only when the view has all four levels; otherwise the scene keeps
			// its own zeroed grid.
			if (view.planeCount == LEVELS) {
				view.scene.heights = view.tileHeights;
			}
		}
		for (int level = 0; level < view.planeCount; level++) {
			for (int tileX = 0; tileX < view.scene.sizeX; tileX++) {
				for (int tileY = 0; tileY < view.scene.sizeY; tileY++) {
					// The overlay grid stores id + 1, so 0 means none and becomes -1 here.
					int overlay = ZoneData.overlayShorts[level][tileX][tileY] - 1;
					TileShape shape = null;
					// A tile with neither overlay nor ground gets null, which clears any shape
					// left from before.
					if (overlay != -1 || ChatMessages.shortGrids[level][tileX][tileY] != 0) {
						shape = new TileShape();
						shape.color = overlay == -1 ? GROUND : Region.itemColor(overlay, GROUND, -980853444);
					}
					view.scene.shapes[level][tileX][tileY] = shape;
				}
			}
		}
		ClientConstants.lastPlane = 917619373;
	}

	/**
	 * A player is shown once it has a name and is not hidden.
	 */
	static boolean shouldShow(Player player, boolean unused) {
		return player != null && player.nameNode != null && !player.hidden;
	}

	/**
	 * An NPC is valid once its definition is loaded.
	 */
	static boolean isValid(Npc npc, boolean unused) {
		return npc != null && npc.definition != null;
	}
}
