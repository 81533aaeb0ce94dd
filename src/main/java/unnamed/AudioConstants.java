package unnamed;

/**
 * Scene values several parts of the client share: the highest x of the picking box, the settings
 * table and the settings value kept for a load.
 */
public class AudioConstants {
	// Written as maxX * 1207292525.
	static int maxX;
	static NameTable instance;
	static HashKey settings;
}
