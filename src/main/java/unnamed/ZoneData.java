package unnamed;

/**
 * Map-load grids by plane, x and y: each tile's overlay id and its overlay shape. zoneCache is
 * only ever dropped with them.
 */
public class ZoneData {
	/**
	 * Both grids are indexed [plane][x][y], and a tile's id and shape sit at the same indices in
	 * the two.
	 */
	static short[][][] overlayShorts;
	static byte[][][] overlayBytes;
	static Object zoneCache;
}
