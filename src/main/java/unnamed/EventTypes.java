package unnamed;

/**
 * Kinds of interface event.
 */
public class EventTypes {

	/**
	 * Events raised on a world-map element (types 10 to 17): their first argument is the element
	 * rather than a script id.
	 */
	static boolean isNodeType(int type, int guard) {
		// The range is inclusive at both ends, so types 10 and 17 both count as node events.
		return type >= 10 && type <= 17;
	}
}
