/*
 * Checks NodeDeque, an ordered chain of LinkedNode entries around a sentinel, read either through
 * its own cursor (pollHead and nextNode forwards, last and previous backwards) or through an
 * Iterator. Appending a node that is already in the deque moves it to the tail, and unlink
 * detaches a node and can be repeated harmlessly. clear detaches every member, leaving prev null.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import org.junit.jupiter.api.Test;

class NodeDequeTest {

	final LinkedNode a = new LinkedNode();
	final LinkedNode b = new LinkedNode();
	final LinkedNode c = new LinkedNode();

	static List<LinkedNode> walk(NodeDeque deque) {
		List<LinkedNode> nodes = new ArrayList<>();
		// pollHead does not remove the head here, it only starts the cursor; nextNode returns null
		// past the tail.
		for (LinkedNode node = deque.pollHead(); node != null; node = deque.nextNode()) {
			nodes.add(node);
		}
		return nodes;
	}

	@Test
	void nodesKeepTheirOrderAroundTheSentinel() {
		NodeDeque deque = new NodeDeque();
		deque.appendNode(a);
		deque.appendNode(b);
		deque.addFirst(c);
		assertEquals(List.of(c, a, b), walk(deque));

		// Appending c again takes it off the front first, so it appears once, at the end.
		deque.appendNode(c);
		assertEquals(List.of(a, b, c), walk(deque));
		assertSame(c, deque.last());
		assertSame(b, deque.previous());
		assertSame(a, deque.previous());
		assertNull(deque.previous());

		b.unlink();
		// A second unlink on a node already detached changes nothing.
		b.unlink();
		assertEquals(List.of(a, c), walk(deque));
	}

	@Test
	void emptyDequeAndRemovalThroughTheIterator() {
		NodeDeque deque = new NodeDeque();
		assertNull(deque.pollHead());
		assertNull(deque.last());
		Iterator empty = deque.iterator();
		assertFalse(empty.hasNext());
		assertThrows(NoSuchElementException.class, empty::next);

		deque.appendNode(a);
		deque.appendNode(b);
		Iterator iterator = deque.iterator();
		// remove before any next throws, as the Iterator contract requires.
		assertThrows(IllegalStateException.class, iterator::remove);
		assertSame(a, iterator.next());
		iterator.remove();
		assertEquals(List.of(b), walk(deque));

		deque.appendNode(a);
		deque.clear();
		assertNull(deque.pollHead());
		assertNull(a.prev);
		assertNull(b.prev);
	}
}
