package unnamed;

/**
 * Holds static state only; none of it is set here.
 */
public class RandomFactory {

	/**
	 * The archive holding group 3 of client definitions.
	 */
	static ArchiveLoader archive;
	static Lookup instance;
	/**
	 * The underlay ids of the scene being shown.
	 */
	static byte[][] liveUnderlays;
}
