package unnamed;

/**
 * The source every archive's index is read from (the master index), when the cache is on disk.
 */
public class ArchiveDefaults {
	/**
	 * One source for every archive's index. It is null until assigned.
	 */
	static Source2 defaultBlocks;
}
