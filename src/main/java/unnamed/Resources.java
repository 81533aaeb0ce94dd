package unnamed;

/**
 * The target mask held in bits 11 to 16 of a component's flags: the kinds of thing it can be used
 * on.
 */
public class Resources {

	static int toInt(int flags, int guard) {
		// Example: flags 0x1800 give 3.
		return flags >> 11 & 63;
	}
}
