package unnamed;

/**
 * The archive that cached nodes are built from.
 */
public class NodeContext {
	/**
	 * Static, so one archive serves every cached node; null until assigned.
	 */
	static ArchiveLoader current;
}
