package unnamed;

/**
 * The archive raw models are loaded from.
 */
public class ModelArchives {

	static ArchiveLoader models;
}
