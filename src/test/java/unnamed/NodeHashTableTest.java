/*
 * Checks NodeHashTable, which files LinkedNode entries under long keys in a fixed set of buckets:
 * lookups by key, put replacing the key's earlier node, two ways of walking all nodes, removal
 * through the node itself, and clearing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class NodeHashTableTest {

	final LinkedNode a = new LinkedNode();
	final LinkedNode b = new LinkedNode();
	final LinkedNode c = new LinkedNode();
	final LinkedNode d = new LinkedNode();

	@Test
	void nodesAreFoundByKeyAndAPutReplacesTheKeysNode() {
		NodeHashTable table = new NodeHashTable(4);
		table.put(a, 1L);
		table.put(b, 5L);
		table.put(c, -3L);
		assertSame(a, table.get(1L));
		assertSame(b, table.get(5L));
		assertSame(c, table.get(-3L));
		assertNull(table.get(9L));

		// Putting d under key 5 displaces b: b is unlinked, its prev is null, and d carries the
		// key.
		table.put(d, 5L);
		assertSame(d, table.get(5L));
		assertNull(b.prev);
		assertEquals(5L, d.key);
	}

	@Test
	void walkVisitsEveryNodeOnceAndClearEmptiesAllBuckets() {
		NodeHashTable table = new NodeHashTable(4);
		table.insertIntoBucket(a, 1L);
		table.insertIntoBucket(b, 5L);
		table.insertIntoBucket(c, 2L);
		table.insertIntoBucket(d, 7L);

		Set<LinkedNode> walked = new HashSet<>();
		for (LinkedNode node = table.resetCursor(); node != null; node = table.next()) {
			walked.add(node);
		}
		assertEquals(Set.of(a, b, c, d), walked);
		Set<Object> iterated = new HashSet<>();
		for (Object node : table) {
			iterated.add(node);
		}
		assertEquals(Set.of(a, b, c, d), iterated);

		// Unlinking the node alone removes it from its bucket, without a call on the table, and
		// other keys stay reachable.
		b.unlink();
		assertNull(table.get(5L));
		assertSame(a, table.get(1L));

		// Afterwards no key is found, the cursor walk is empty and former members are detached.
		NodeHashTable.clearAllNodes(table);
		assertNull(table.get(1L));
		assertNull(table.resetCursor());
		assertNull(a.prev);
	}
}
