package unnamed;

/**
 * The data file archives are read from, when the cache is on disk.
 */
public class ArchiveSources {
	static BufferedFile primary;
}
