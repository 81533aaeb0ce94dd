package unnamed;

/**
 * Scene values several parts of the client share: the scene origin on x, the highest x of the
 * picking box, the scene being loaded, the settings table and the settings value kept for a load.
 */
public class AudioConstants {
	// Read as baseX * -1678630217.
	static int baseX;
	// Written as maxX * 1207292525.
	static int maxX;
	static AuthToken renderContext;
	static NameTable instance;
	static HashKey settings;
}
