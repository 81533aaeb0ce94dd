package unnamed;

/**
 * The cached scene's overlay ids, [x][y], kept with the other cached scene arrays (see
 * StateSnapshot).
 */
public class RegionCache {

	/**
	 * Bytes, so ids above 127 read back negative unless masked with 0xFF.
	 */
	static byte[][] cachedOverlays;
}
