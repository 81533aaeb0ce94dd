package unnamed;

/**
 * Shared loaders and data that several parts of the client reach statically: the archive handler,
 * the client variables, the pixel buffer drawn into, and map data of the scene being built.
 */
public class Hub {
	/**
	 * No initializers here, so each field is null until assigned.
	 */
	static ArchiveLoader handler;
	static VarCache clientVars;
	static SoundPlayer active;
	static byte[][] cachedUnderlays;
	static byte[][] landscapeData;
}
