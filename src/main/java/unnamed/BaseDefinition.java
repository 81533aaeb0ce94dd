package unnamed;

/**
 * The second pair of links a node can carry, so that one object sits in two lists at once: a
 * LinkedNode in a hash bucket through its own links and in an IntrusiveList through these. Cached
 * definitions use only these.
 */
public class BaseDefinition {

	public BaseDefinition next;
	public BaseDefinition prev;

	/**
	 * Removes node from its IntrusiveList. Calling it on a node that is not linked does nothing.
	 */
	public static void unlinkDual(BaseDefinition node) {
		// A null prev marks a node that is not linked. A linked node has next set too.
		if (node.prev != null) {
			node.prev.next = node.next;
			node.next.prev = node.prev;
			// Clearing both links makes a second call do nothing.
			node.next = null;
			node.prev = null;
		}
	}
}
