/*
 * Walks every node of a NodeHashTable2, bucket by bucket in index order; each bucket is a circular
 * list whose head node marks its end. index is the next bucket to scan, and current is the next
 * node to return from bucket index - 1. next advances both fields, while hasNext only reads them.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ChainIterator implements Iterator
{
	public final NodeHashTable2 table;
	public int index;
	public LinkedNode current;

	public ChainIterator(NodeHashTable2 table) {
		this.table = table;
	}

	@Override
	public boolean hasNext() {
		if(this.index > 0 && this.table.buckets[this.index - 1] != this.current) {
			return true;
		} else {
			for(int bucket = this.index; bucket < this.table.capacity; ++bucket) {
				LinkedNode head = this.table.buckets[bucket];
				if(head != head.getNext()) {
					return true;
				}
			}

			return false;
		}
	}

	@Override
	public LinkedNode next() {
		if(this.index > 0 && this.table.buckets[this.index - 1] != this.current) {
			LinkedNode node = this.current;
			this.current = node.getNext();
			return node;
		} else {
			while(this.index < this.table.capacity) {
				// The post-increment leaves index one past the bucket being read, which the index
				// - 1 checks rely on. For example, with bucket 0 empty and bucket 1 holding A then
				// B, the calls return A, then B, then scan on from bucket 2.
				LinkedNode head = this.table.buckets[this.index++];
				LinkedNode node = head.getNext();
				if(head != node) {
					this.current = node.getNext();
					return node;
				}
			}

			throw new NoSuchElementException();
		}
	}
}
