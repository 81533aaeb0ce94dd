package unnamed;

/**
 * The first of the two archives the script ops load from.
 */
public class PrimaryArchive {
	/**
	 * Null until it is assigned.
	 */
	static ArchiveLoader loader;
}
