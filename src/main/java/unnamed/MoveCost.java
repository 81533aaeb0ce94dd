package unnamed;

/**
 * Distances from the listener to ambient sound areas, the clan variables by key, and telling chat
 * lines that the ignore list changed.
 */
public class MoveCost {
	static LookupTables intLookup = new LookupTables();

	/**
	 * Straight-line distance, in local units, from (x, y) to the nearest point of the area's
	 * rectangle; 0 inside it.
	 */
	static int distanceTo(int x, int y, AmbientSoundArea area, byte guard) {
		int minX = -1070128071 * area.baseX;
		int minY = 1035630049 * area.baseY;
		int maxX = -1789251997 * area.maxX;
		int maxY = 1747853221 * area.maxY;
		// The offset is zero on an axis where the point lies within the bounds, edges included.
		// Point (10, 20) against an area from 0 to 5 gives dx 5 and dy 15.
		int dx = x < minX ? minX - x : x > maxX ? x - maxX : 0;
		int dy = y < minY ? minY - y : y > maxY ? y - maxY : 0;
		// Squaring in double avoids int overflow, and the result truncates. sqrt(250) gives 15.
		return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
	}

	/**
	 * Lines cache whether their sender is ignored; after the ignore list changes they work it out
	 * again.
	 */
	static void invalidate(byte guard) {
		for (Object value : Registry.cache.values()) {
			// Every cached value must be a SoundUtil, or the cast throws.
			SoundUtil channel = (SoundUtil) value;
			for (int i = 0; i < channel.lineCount * 422412783; ++i) {
				channel.lines[i].resetChatState();
			}
		}
	}
}
