package unnamed;

/**
 * The second of the two archives the script ops load from.
 */
public class SecondaryArchive {
	/**
	 * Static; script ops load from whichever archive it holds at that moment.
	 */
	static ArchiveLoader loader;
}
