package unnamed;

/**
 * This holds only two static archive references and has no behaviour.
 */
public class TransformFactory {

	/**
	 * The archive of 3D models.
	 */
	static ArchiveLoader modelArchive;
	/**
	 * The archive of the other models objects are built from.
	 */
	static ArchiveLoader auxArchive;
}
