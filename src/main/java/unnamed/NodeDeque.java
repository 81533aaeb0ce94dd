/*
 * Keeps nodes in a circular doubly linked list closed by a sentinel node, so an empty list is the
 * sentinel linked to itself and splicing never has to test for null neighbours. The append methods
 * splice a node in just before the sentinel, first unlinking it from any list it is in; addFirst
 * splices just after it. The head and tail lookups return a node without unlinking it and set the
 * shared cursor. The step methods then follow the cursor one node at a time until they reach the
 * sentinel and return null.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Deque;

public class NodeDeque implements Deque {

	/**
	 * Next node the step methods hand out; null once a walk has passed the end or the list was
	 * found empty.
	 */
	LinkedNode cursor;

	LinkedNode sentinel = new LinkedNode();

	public NodeDeque() {
		this.sentinel.next = this.sentinel;
		this.sentinel.prev = this.sentinel;
	}

	/**
	 * Returns the cursor's node and moves cursor to its successor. When the cursor has come round
	 * to the sentinel, it clears cursor and returns null, ending the walk. Seat cursor first with
	 * pollHead or takeFirst.
	 */
	public LinkedNode stepCursor() {
		LinkedNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	public static LinkedNode popFirst(NodeDeque deque) {
		if (deque == null) {
			return deque.takeLast();
		} else {
			// For a deque that is present, reads the head without unlinking it and leaves cursor
			// on the node after it.
			LinkedNode node = deque.sentinel.next;
			if (node == deque.sentinel) {
				deque.cursor = null;
				return null;
			} else {
				deque.cursor = node.next;
				return node;
			}
		}
	}

	public void appendNode(LinkedNode entry) {
		// A node whose prev is set still belongs to a list, so it is unlinked first; otherwise its
		// old neighbours would keep pointing at it.
		if (entry.prev != null) {
			entry.unlink();
		}
		// Splice before the sentinel: with tail A, the entry takes prev A and next sentinel, then
		// A.next and sentinel.prev point to it, so it becomes the new tail.
		entry.prev = this.sentinel.prev;
		entry.next = this.sentinel;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	public static void linkBefore(NodeDeque deque, LinkedNode entry) {
		if (deque == null) {
			deque.takeLast();
		}

		if (entry.prev != null) {
			entry.unlink();
		}

		entry.prev = deque.sentinel.prev;
		entry.next = deque.sentinel;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	@Override
	public void addLast(Object obj) {
		this.addLastEntry((PendingPlayer) obj);
	}

	public void addLastEntry(PendingPlayer entry) {
		this.insertAtEnd(entry);
	}

	public void appendLinked(LinkedNode entry) {
		if (entry.prev != null) {
			entry.unlink();
		}
		entry.prev = this.sentinel.prev;
		entry.next = this.sentinel;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	public LinkedNode pollHead() {
		LinkedNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	public LinkedNode takeFirst() {
		LinkedNode node = this.sentinel.next;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}

		this.cursor = node.next;
		return node;
	}

	/**
	 * Writes the low 24 bits of value as three bytes, high byte first; 0x123456 gives 0x12, 0x34,
	 * 0x56. Each index comes from stepping the stored position and reading it back through the
	 * same factor.
	 */
	public static void writeMedium(AbstractBuffer buf, int value) {
		buf.data[((buf.position -= 962389735) * 1342780201 - 1)] = (byte) (value >> 16);
		buf.data[((buf.position -= 962389735) * 1342780201 - 1)] = (byte) (value >> 8);
		buf.data[((buf.position -= 962389735) * 1342780201 - 1)] = (byte) value;
	}

	public void insertAtEnd(LinkedNode entry) {
		if (entry.prev != null) {
			entry.unlink();
		}
		entry.prev = this.sentinel.prev;
		entry.next = this.sentinel;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}

	public static LinkedNode pollFirstChecked(NodeDeque deque) {
		if (deque == null) {
			deque.removeLast();
		}
		LinkedNode head = deque.cursor;
		if (head == deque.sentinel) {
			deque.cursor = null;
			return null;
		}
		deque.cursor = head.next;
		return head;
	}

	public static void setBounds(Bounds2 bounds, int x1, int y1, int x2, int y2) {
		if (bounds == null) {
			bounds.setAll(x1, x1, x1, x1);
			return;
		}
		// Each coordinate is stored multiplied by its own constant, so the fields do not hold the
		// raw arguments.
		bounds.x1 = -440666927 * x1;
		bounds.y1 = y1 * -1621243365;
		bounds.x2 = x2 * 2109339279;
		bounds.y2 = y2 * -1013361539;
	}

	public LinkedNode nextNode() {
		LinkedNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	@Override
	public Iterator iterator() {
		return new NodeIterator2(this);
	}

	public LinkedNode nextEntry() {
		LinkedNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	/**
	 * Reads the tail without unlinking it. Cursor becomes the tail's next, which is the sentinel,
	 * so a following nextNode returns null.
	 */
	public LinkedNode removeLast() {
		LinkedNode node = this.sentinel.prev;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	@Override
	public void clear() {
		// Empties the list by removing each element as the NodeIterator2 returns it.
		Iterator iterator = this.iterator();
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
	}

	public LinkedNode takeLast() {
		LinkedNode node = this.sentinel.prev;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.next;
		return node;
	}

	/**
	 * Returns the tail without removing it, or null when the list is empty. It also sets cursor to
	 * the tail's predecessor for previous.
	 */
	public LinkedNode last() {
		LinkedNode node = this.sentinel.prev;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.prev;
		return node;
	}

	/**
	 * Returns the node at cursor and moves it one step towards the head; null once the head has
	 * been passed.
	 */
	public LinkedNode previous() {
		LinkedNode node = this.cursor;
		if (node == this.sentinel) {
			this.cursor = null;
			return null;
		}
		this.cursor = node.prev;
		return node;
	}

	/**
	 * Links the entry in at the head, unlinking it first when it is in a list.
	 */
	public void addFirst(LinkedNode entry) {
		if (entry.prev != null) {
			entry.unlink();
		}
		entry.prev = this.sentinel;
		entry.next = this.sentinel.next;
		entry.prev.next = entry;
		entry.next.prev = entry;
	}
}
