package unnamed;

/**
 * Only the world map definitions' loader; null until assigned.
 */
public class LoaderRegistry {

	/**
	 * The archive the world map definitions are read from.
	 */
	static ArchiveLoader loader;
}
