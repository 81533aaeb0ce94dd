package unnamed;

/**
 * The live scene's tile heights, [x][y], as the map loader last left them.
 */
public class MapLoader {

	static int[][] liveHeights;
}
