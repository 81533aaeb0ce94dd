package unnamed;

/**
 * The world map as shown in its component: the map position at the component's centre (baseX,
 * baseY), the component's position and size on the screen, the zoom (screen pixels per map tile),
 * the area under the pointer (hitTester) and the position last hit in it, and the press being held
 * on it. Integer fields are stored encoded.
 */
public class WorldMapView {
	int baseX;
	int baseY;
	int offsetX;
	int offsetY;
	int width;
	int height;
	/**
	 * Starts at 4 screen pixels per map tile.
	 */
	float scale = 4.0F;
	Area hitTester;
	MathUtil hitResult;
	boolean trackHold;
	int holdStartX;
	int holdStartY;
	long holdTime;

	int widthOf(short guard) {
		return this.width;
	}

	static int heightOf(WorldMapView view, byte guard) {
		return view.height;
	}

	/**
	 * Takes the component's bounds (x, y, width, height); the last two arguments, the component's
	 * parent offsets, are added to the position.
	 */
	void setBounds(int x, int y, int width, int height, int parentX, int parentY) {
		// The parent offsets are added here so the stored position is the screen position: x 10 in
		// a parent at 100 gives 110. Kept encoded.
		this.offsetX = (x + parentX) * 565023821;
		this.offsetY = (y + parentY) * 2093362507;
		// Width and height are stored as given, unlike the position.
		this.width = width;
		this.height = height;
	}

	/**
	 * One area of the world map: the region its map starts at, in 64-tile regions, and the
	 * positions its map tiles show.
	 */
	static class Area {
		final int originRegionX;
		final int originRegionY;
		final int plane;

		Area(int originRegionX, int originRegionY, int plane) {
			this.originRegionX = originRegionX;
			this.originRegionY = originRegionY;
			this.plane = plane;
		}

		int columnCount(int guard) {
			return this.originRegionX;
		}

		int rowCount(byte guard) {
			return this.originRegionY;
		}

		/**
		 * The game position shown at map point (x, y), on the area's plane.
		 */
		MathUtil hitAt(int x, int y, int guard) {
			MathUtil position = new MathUtil();
			// Each coordinate is stored encoded in MathUtil's fields, so read them back with their
			// own multipliers.
			position.plane = this.plane * -150451453;
			position.x = x * -1617185169;
			position.y = y * -809977861;
			return position;
		}
	}
}
