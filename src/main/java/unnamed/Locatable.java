package unnamed;

/**
 * Something placed in the scene at a point, on a layer; drawn in order of its projected depth.
 */
public class Locatable {
	// Read as x * -1244786385, y * -1081666601, z * 1608458535.
	int x;
	int y;
	int z;
	/**
	 * A shared instance such as Layer.FLOOR, not a copy per object.
	 */
	Layer layer;
}
