/*
 * Runs the same sentinel-bounded walk over a NodeDeque: the cursor starts after the sentinel, next
 * returns it and steps on, and the walk ends when the cursor is back at the sentinel.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class NodeIterator2 implements Iterator
{
	public LinkedNode cursor;
	public final NodeDeque list;

	@Override
	public void remove() {
		LinkedNode previous = this.cursor.getPrevious();
		// The previous node is the one last returned by next; if it is the sentinel, next has not
		// yet been called.
		if(previous == this.list.sentinel) {
			throw new IllegalStateException();
		} else {
			previous.unlink();
		}
	}

	@Override
	public LinkedNode next() {
		if(this.cursor == this.list.sentinel) {
			throw new NoSuchElementException();
		} else {
			LinkedNode entry = this.cursor;
			this.cursor = this.cursor.getNext();
			return entry;
		}
	}

	public NodeIterator2(NodeDeque list) {
		this.list = list;
		this.cursor = this.list.sentinel.getNext();
	}

	@Override
	public boolean hasNext() {
		return this.cursor != this.list.sentinel;
	}
}
