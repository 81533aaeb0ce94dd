package unnamed;

/**
 * The depth added to every picked model.
 */
public class AbstractArchive {
	/**
	 * One static value shared across the package; it is 0 until something assigns it.
	 */
	static int depthBias;
}
