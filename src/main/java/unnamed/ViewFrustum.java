package unnamed;

/**
 * The direction of the picking ray on y, read as scale * 1713207191.
 */
public class ViewFrustum {
	/**
	 * It is static and unset, so it starts at 0, which decodes to 0.
	 */
	static int scale;
}
