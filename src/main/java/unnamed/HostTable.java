package unnamed;

/**
 * The graphics hosts loaded from group 35, by index.
 */
public class HostTable {
	/**
	 * Empty until group 35 loads, so any index into it throws until then.
	 */
	static GraphicsHost[] hosts = new GraphicsHost[0];
}
