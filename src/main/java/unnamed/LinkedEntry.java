package unnamed;

/**
 * A holder of one node of a linked list, where an iteration over that list starts.
 */
public class LinkedEntry {

	LinkedNode link;
}
