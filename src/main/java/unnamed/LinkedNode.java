/*
 * A node in a doubly linked list, keyed by a long, that exposes its neighbours through the Node
 * interface. Each unlink variant joins the two neighbours to each other and then clears both of
 * this node's links.
 */
package unnamed;

import net.runelite.api.Node;

public class LinkedNode extends BaseDefinition implements Node {

	public long key;
	public LinkedNode next;
	public LinkedNode prev;

	/**
	 * A null prev marks a detached node, so calling this again does nothing. A linked node also
	 * needs a non-null next, because next.prev is written.
	 */
	public void unlink() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}

	public void discard() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}

	public void unlinkNode() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}

	public void unlinkEntry() {
		if (this.prev != null) {
			this.prev.next = this.next;
			this.next.prev = this.prev;
			this.next = null;
			this.prev = null;
		}
	}

	@Override
	public LinkedNode getNext() {
		return next;
	}

	@Override
	public LinkedNode getPrevious() {
		return prev;
	}
}
