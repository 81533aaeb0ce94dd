/*
 * Iterates a circular EntityQueue from the node after its sentinel until the sentinel comes round
 * again. remove unlinks the node just before the cursor, which is the one next last returned. It
 * throws when that node is the sentinel, as before the first call to next.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class LinkedNodeIterator implements Iterator
{
	public final EntityQueue list;
	public LinkedNode cursor;

	public LinkedNodeIterator(EntityQueue list) {
		this.list = list;
		this.cursor = this.list.sentinel.getNext();
	}

	@Override
	public boolean hasNext() {
		return this.cursor != this.list.sentinel;
	}

	@Override
	public LinkedNode next() {
		if(this.cursor == this.list.sentinel) {
			throw new NoSuchElementException();
		} else {
			LinkedNode current = this.cursor;
			this.cursor = this.cursor.getNext();
			return current;
		}
	}

	@Override
	public void remove() {
		LinkedNode previous = this.cursor.getPrevious();
		if(previous == this.list.sentinel) {
			throw new IllegalStateException();
		} else {
			previous.unlink();
		}
	}

	public static void setActive(ResourceKey key, boolean active) {
		if(key == null) {
			key.refresh();
		}

		key.disabled = !active;
	}
}
