/*
 * Checks ObjectCache as a least-recently-used cache bounded by the total size of its entries,
 * where put counts 1 and putNode counts the size given.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ObjectCacheTest {

	@Test
	void leastRecentlyUsedEntryMakesRoom() {
		ObjectCache cache = new ObjectCache(2);
		cache.put("a", 1L);
		cache.put("b", 2L);
		// Reading a makes b the least recently used, so adding c evicts b.
		assertEquals("a", cache.get(1L));
		cache.put("c", 3L);
		assertNull(cache.get(2L));
		assertEquals("a", cache.get(1L));
		assertEquals("c", cache.get(3L));
	}

	@Test
	void entrySizesCountAgainstTheCapacity() {
		ObjectCache cache = new ObjectCache(4);
		ObjectCache.putNode(cache, "big", 1L, 3);
		// Same key 2: y replaces x, so the total is 3 + 1 = 4, exactly the capacity.
		cache.put("x", 2L);
		cache.put("y", 2L);
		assertEquals("big", cache.get(1L));
		assertEquals("y", cache.get(2L));

		// Size 2 does not fit in a full cache of 4, so big, used longer ago than y, is evicted.
		ObjectCache.putNode(cache, "z", 3L, 2);
		assertNull(cache.get(1L));
		assertEquals("y", cache.get(2L));
		assertEquals("z", cache.get(3L));

		// A size above the whole capacity is refused and leaves the entries in place.
		assertThrows(IllegalStateException.class, () -> ObjectCache.putNode(cache, "huge", 4L, 5));
		assertEquals("z", cache.get(3L));

		cache.clear();
		assertNull(cache.get(3L));
		ObjectCache.putNode(cache, "full", 5L, 4);
		assertEquals("full", cache.get(5L));
	}
}
