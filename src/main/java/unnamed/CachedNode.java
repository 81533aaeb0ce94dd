package unnamed;

/**
 * A node of the client's node cache: one file of its archive, by id, read on first use.
 */
public class CachedNode extends BaseDefinition {
	final ArchiveLoader archive;
	final int id;
	/**
	 * Starts null; the constructor sets only the archive and the id.
	 */
	byte[] data;

	CachedNode(ArchiveLoader archive, int id) {
		this.archive = archive;
		this.id = id;
	}
}
