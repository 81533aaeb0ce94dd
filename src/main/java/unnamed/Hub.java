package unnamed;

/**
 * Shared loaders and data that several parts of the client reach statically.
 */
public class Hub {
	static ArchiveLoader handler;
}
