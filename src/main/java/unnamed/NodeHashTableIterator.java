package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks every node of a NodeHashTable bucket by bucket. index is one past the bucket being walked,
 * whose head marks the end of its chain; current is the node next returns next in that bucket.
 */
class NodeHashTableIterator implements Iterator {
	final NodeHashTable table;
	int index;
	LinkedNode current;
	LinkedNode last;

	NodeHashTableIterator(NodeHashTable table) {
		this.table = table;
	}

	@Override
	public boolean hasNext() {
		// Reaching the head again means the bucket is done; otherwise current has not been
		// returned yet.
		if (index > 0 && table.buckets[index - 1] != current) {
			return true;
		}
		// Scans ahead without moving the iterator, so repeated hasNext calls agree.
		for (int bucket = index; bucket < table.capacity; ++bucket) {
			LinkedNode head = table.buckets[bucket];
			if (head.next != head) {
				return true;
			}
		}
		return false;
	}

	@Override
	public LinkedNode next() {
		LinkedNode node;
		if (index > 0 && table.buckets[index - 1] != current) {
			node = current;
		} else {
			do {
				if (index >= table.capacity) {
					throw new NoSuchElementException();
				}
				node = table.buckets[index++].next;
			} while (node == table.buckets[index - 1]);
		}
		// The successor is saved before the caller can unlink node through remove, so the walk
		// goes on.
		current = node.next;
		last = node;
		return node;
	}

	/**
	 * Unlinks the node next returned last; once per node.
	 */
	@Override
	public void remove() {
		if (last == null) {
			throw new IllegalStateException();
		}
		last.unlink();
		last = null;
	}
}
