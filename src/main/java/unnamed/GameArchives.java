package unnamed;

/**
 * The archive of the map regions: terrain ("m" + region) and locs ("l" + region).
 */
public class GameArchives {
	/**
	 * One loader serves the terrain and loc groups of every region.
	 */
	static ArchiveLoader archive;
}
