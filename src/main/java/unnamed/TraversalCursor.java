package unnamed;

/**
 * A walk over the first size items of a list: index is one past the item last visited, current
 * the element reached.
 */
public class TraversalCursor {

	static class Items {
		Object[] items;
		int size;
	}

	Items list;
	/**
	 * An index equal to list.size means every item has been visited.
	 */
	int index;
	Object current;
}
