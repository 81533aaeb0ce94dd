package unnamed;

import java.util.Iterator;

/**
 * Circular doubly linked list around a sentinel, empty when the sentinel links to itself. first
 * and next walk it through cursor; the iterator walks it on its own.
 */
public class EntityQueue implements Iterable {

	public LinkedNode sentinel = new LinkedNode();
	LinkedNode cursor;

	public EntityQueue() {
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}

	/**
	 * Links node at the tail, unlinking it first from any list it is in.
	 */
	public void add(LinkedNode node) {
		// A node in no list has a null prev; a node already linked is moved, not duplicated.
		if (node.prev != null) {
			node.unlink();
		}
		// These four steps point the old tail and the sentinel at node.
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}

	/**
	 * Links node at the head, unlinking it first from any list it is in.
	 */
	public void addFirst(LinkedNode node) {
		if (node.prev != null) {
			node.unlink();
		}
		// These four steps point the sentinel and the old head at node.
		node.prev = sentinel;
		node.next = sentinel.next;
		node.prev.next = node;
		node.next.prev = node;
	}

	public void remove(LinkedNode node) {
		node.unlink();
	}

	/**
	 * The head, or null when the list is empty; next then returns the nodes after it.
	 */
	public LinkedNode first() {
		// There is one cursor, so calling first restarts any walk in progress.
		cursor = sentinel.next;
		return next();
	}

	public LinkedNode next() {
		LinkedNode node = cursor;
		// Reaching the sentinel ends the walk.
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		// The cursor moves on before the node is returned, so unlinking the returned node leaves
		// the cursor where it is.
		cursor = node.next;
		return node;
	}

	@Override
	public Iterator iterator() {
		return new LinkedNodeIterator(this);
	}
}
