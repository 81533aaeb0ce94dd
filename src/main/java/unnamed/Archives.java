package unnamed;

public class Archives {

	/**
	 * The config archive: one group per kind of definition.
	 */
	static ArchiveLoader configArchive;
}
