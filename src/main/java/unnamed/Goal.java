package unnamed;

/**
 * Where a path search should end: the sizeX by sizeY tiles from (baseX, baseY). A mover of size n
 * (n by n tiles from its south-west corner) has arrived when its footprint overlaps that area.
 * Fields are read as baseX * -77420029, baseY * 1703696949, sizeX * -1581436031 and
 * sizeY * -109396327.
 */
public class Goal {

	int baseX;
	int baseY;
	int sizeX;
	int sizeY;

	Goal(int baseX, int baseY, int sizeX, int sizeY) {
		this.baseX = baseX * -766324565;
		this.baseY = baseY * -383014883;
		this.sizeX = sizeX * 884935809;
		this.sizeY = sizeY * 514241961;
	}

	/**
	 * Whether a mover of the given size standing at (x, y) has reached the goal; map is the
	 * collision map of the search, whose base the coordinates are given from.
	 */
	boolean isGoal(int size, int x, int y, CollisionMap map, int guard) {
		int left = this.baseX * -77420029;
		int bottom = this.baseY * 1703696949;
		// Half-open overlap test. With a 2 by 2 goal at (10, 10), a size 1 mover at (11, 11) has
		// arrived, and one at (12, 10) has not.
		return x < left + this.sizeX * -1581436031 && x + size > left && y < bottom + this.sizeY * -109396327 && y + size > bottom;
	}
}
