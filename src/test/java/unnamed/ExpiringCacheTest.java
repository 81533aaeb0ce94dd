/*
 * Checks both ways ExpiringCache drops entries: by idle time, measured with real sleeps, and by
 * size under an EvictionPolicy.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ExpiringCacheTest {

	static final int PUT = -1366503685;
	static final int GET = 1818602898;

	@Test
	void entriesIdleLongerThanTheDurationAreGone() throws InterruptedException {
		// Entries expire 200 ms after their last use. At 120 ms reading "a" restarts its clock; at
		// 240 ms "b" and "c" have been idle 240 ms and are gone, while "a" has been idle only 120
		// ms.
		ExpiringCache cache = new ExpiringCache(200L, -1, null);
		cache.put("a", 1, PUT);
		cache.put("b", 2, PUT);
		cache.put("c", 3, PUT);
		Thread.sleep(120L);
		assertEquals(1, cache.getValue("a", GET));
		Thread.sleep(120L);
		assertNull(cache.getValue("b", GET));
		assertNull(cache.getValue("c", GET));
		assertEquals(1, cache.getValue("a", GET));
	}

	@Test
	void fullCacheDropsTheLeastUsedEntry() {
		ExpiringCache cache = new ExpiringCache(2, new EvictionPolicy());
		cache.put("a", 1, PUT);
		cache.put("b", 2, PUT);
		// Reading "a" leaves "b", unread since it was put, as the entry dropped when "c" arrives.
		assertEquals(1, cache.getValue("a", GET));
		cache.put("c", 3, PUT);
		assertNull(cache.getValue("b", GET));
		assertEquals(1, cache.getValue("a", GET));
		assertEquals(3, cache.getValue("c", GET));

		// Putting an existing key returns the old value and replaces it without evicting anything,
		// so "c" stays.
		assertEquals(1, cache.put("a", 9, PUT));
		assertEquals(9, cache.getValue("a", GET));
		assertEquals(3, cache.getValue("c", GET));

		// A cache bounded by size requires a policy; null is rejected.
		assertThrows(IllegalArgumentException.class, () -> new ExpiringCache(2, null));
	}
}
