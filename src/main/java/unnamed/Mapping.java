package unnamed;

/**
 * Walks over the nodes of a hash table.
 */
public class Mapping {

	/**
	 * Starts a walk over every node of the table and gives the first one, or null when it is
	 * empty; the table's next() gives the others.
	 */
	static LinkedNode first(NodeHashTable table) {
		// Resets the table's cursor, so a walk already under way starts over.
		return table.resetCursor();
	}
}
