/*
 * Keeps BaseDefinition nodes in a circular doubly linked ring anchored on a sentinel node, so no
 * head, tail or size fields are needed and an empty list is a sentinel that points to itself.
 * Nodes are linked in at the tail or after a given node, and are removed from either end through
 * BaseDefinition.unlinkDual. Walking is stateful: seek sets the shared cursor to the successor of
 * the node it returns, and the cursor methods hand out the cursor node and advance it until the
 * sentinel is reached. Several methods are identical copies under different names.
 */
package unnamed;

import java.util.Iterator;

public class IntrusiveList implements Iterable {
	/**
	 * Anchor of the ring: its next is the head and its prev is the tail. No accessor returns it;
	 * reaching it ends a walk or signals an empty list.
	 */
	public BaseDefinition sentinel = new BaseDefinition();
	/**
	 * Node that the next cursor call returns; null once a walk has passed the tail. Every seek and
	 * cursor method shares it, so two interleaved walks over one list disturb each other.
	 */
	BaseDefinition cursor;
	
	public BaseDefinition peekNext() {
		return seek(null);
	}
	
	public void add(BaseDefinition node) {
		append(node);
	}
	
	/**
	 * Returns null on an empty list rather than throwing.
	 */
	public BaseDefinition removeFirst() {
		BaseDefinition node = sentinel.next;
		if (node == sentinel) {
			return null;
		}
		BaseDefinition.unlinkDual(node);
		return node;
	}
	
	/**
	 * The loop ends only because each unlinkDual call takes sentinel.next out of the ring; the
	 * list is empty once the sentinel points to itself again.
	 */
	public void empty() {
		while (sentinel.next != sentinel) {
			BaseDefinition.unlinkDual(sentinel.next);
		}
	}
	
	public BaseDefinition headNext() {
		return seek(null);
	}
	
	@Override
	public Iterator iterator() {
		return new NodeIterator3(this);
	}
	
	/**
	 * Meaningful only after seek has set the cursor; once it returns null the walk is over and
	 * seek must run again. Example with ring A, B: seek(null) gives A, then this gives B, then
	 * null.
	 */
	public BaseDefinition cursorNext() {
		BaseDefinition node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}
	
	public BaseDefinition next() {
		BaseDefinition node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}
	
	public BaseDefinition nextNode() {
		BaseDefinition node = cursor;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		cursor = node.next;
		return node;
	}
	
	/**
	 * Tail counterpart of removeFirst: takes sentinel.prev and returns null on an empty list.
	 */
	public BaseDefinition pollLast() {
		BaseDefinition last = sentinel.prev;
		if (last == sentinel) {
			return null;
		}
		BaseDefinition.unlinkDual(last);
		return last;
	}
	
	/**
	 * Removes from the tail although the test looks at the head; both links reach the sentinel
	 * together when the ring empties.
	 */
	public void clearFromTail() {
		while (sentinel.next != sentinel) {
			BaseDefinition.unlinkDual(sentinel.prev);
		}
	}
	
	public void clearAll() {
		while (sentinel.next != sentinel) {
			BaseDefinition.unlinkDual(sentinel.next);
		}
	}
	
	public void clear() {
		while (sentinel.next != sentinel) {
			BaseDefinition.unlinkDual(sentinel.next);
		}
	}
	
	public BaseDefinition firstNode() {
		return seek(null);
	}
	
	public Iterator newIterator() {
		return new NodeIterator3(this);
	}
	
	public void removeAll() {
		while (sentinel.next != sentinel) {
			BaseDefinition.unlinkDual(sentinel.next);
		}
	}
	
	/**
	 * Self-linking the sentinel makes the empty ring valid, so append and the emptiness tests
	 * never meet a null link.
	 */
	public IntrusiveList() {
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}
	
	/**
	 * A null start means the head. Returns that node and parks the cursor on its successor; if the
	 * node is the sentinel, it clears the cursor and returns null, which is what seek(null) gives
	 * on an empty list.
	 */
	BaseDefinition seek(BaseDefinition start) {
		BaseDefinition current;
		if (start == null) {
			current = sentinel.next;
		} else {
			current = start;
		}
		if (current == sentinel) {
			cursor = null;
			return null;
		}
		cursor = current.next;
		return current;
	}
	
	BaseDefinition seekFrom(BaseDefinition start) {
		BaseDefinition current;
		if (start == null) {
			current = sentinel.next;
		} else {
			current = start;
		}
		if (current == sentinel) {
			cursor = null;
			return null;
		}
		cursor = current.next;
		return current;
	}
	
	/**
	 * A node whose prev is set is unlinked first. The node goes directly after the second
	 * argument: its own links are set before the neighbours are pointed back at it, because
	 * node.prev and node.next are what reach those neighbours.
	 */
	public static void insertAfter(BaseDefinition node, BaseDefinition beforeNode) {
		if (node.prev != null) {
			BaseDefinition.unlinkDual(node);
		}
		node.prev = beforeNode;
		node.next = beforeNode.next;
		node.prev.next = node;
		node.next.prev = node;
	}
	
	public static BaseDefinition pollFirst(IntrusiveList list) {
		if (list == null) {
			return list.pollLast();
		}
		BaseDefinition node = list.sentinel.next;
		if (node == list.sentinel) {
			return null;
		}
		BaseDefinition.unlinkDual(node);
		return node;
	}
	
	/**
	 * Inserts just before the sentinel, at the tail. Example with ring S, A: appending B sets
	 * B.prev=A and B.next=S, then A.next=B and S.prev=B, giving S, A, B.
	 */
	public void append(BaseDefinition node) {
		if (node.prev != null) {
			BaseDefinition.unlinkDual(node);
		}
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}
	
	public static BaseDefinition nextStatic(IntrusiveList list) {
		if (list == null) {
			list.newIterator();
		}
		BaseDefinition current = list.cursor;
		if (current == list.sentinel) {
			list.cursor = null;
			return null;
		}
		list.cursor = current.next;
		return current;
	}
	
	public static BaseDefinition peekNextStatic(IntrusiveList list) {
		if (list == null) {
			return list.cursorPrev();
		}
		return list.seek(null);
	}
	
	/**
	 * Like cursorNext but follows prev links. Example with A, B, C: seek(null) returns A with the
	 * cursor on B, then this returns B, then A, then null when the cursor lands on the sentinel.
	 */
	public BaseDefinition cursorPrev() {
		BaseDefinition current = cursor;
		if (current == sentinel) {
			cursor = null;
			return null;
		}
		cursor = current.prev;
		return current;
	}
	
	/**
	 * Static form of clear for the list passed in.
	 */
	public static void clearList(IntrusiveList list) {
		while (list.sentinel.next != list.sentinel) {
			BaseDefinition.unlinkDual(list.sentinel.next);
		}
	}
	
	public static void linkAfter(BaseDefinition node, BaseDefinition afterNode) {
		if (node.prev != null) {
			BaseDefinition.unlinkDual(node);
		}
		node.prev = afterNode;
		node.next = afterNode.next;
		node.prev.next = node;
		node.next.prev = node;
	}
	
	/**
	 * Same tail insertion as append, on the list passed in.
	 */
	public static void appendTo(IntrusiveList list, BaseDefinition node) {
		if (list == null) {
			list.firstNode();
		}
		if (node.prev != null) {
			BaseDefinition.unlinkDual(node);
		}
		node.prev = list.sentinel.prev;
		node.next = list.sentinel;
		node.prev.next = node;
		node.next.prev = node;
	}
}
