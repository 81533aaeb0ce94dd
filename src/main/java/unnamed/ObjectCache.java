/*
 * Keeps objects by long key within a weight budget and evicts the least recently used first. Each
 * entry is a node linked both into the hash table, for lookup by key, and into the entries list.
 * That list runs from least to most recently used, because a hit or a put appends the node at the
 * end and eviction takes from the front. Entries unused for more than a given number of soften
 * passes are swapped for soft nodes, whose value may later read as null; a hit on a still-live one
 * turns it back into a strong node. remaining tracks the weight left and gets a node's size back
 * whenever that node is unlinked.
 */
package unnamed;

public final class ObjectCache {

	public ObjectCache(int cap) {
		this(cap, cap);
	}

	/**
	 * The bucket count doubles from 1 while its double stays below cap and it is below gran. For
	 * ObjectCache(64) it goes 1, 2, 4, 8, 16, 32 and stops, because 64 is not below 64; with gran
	 * 4 it would stop at 4.
	 */
	public ObjectCache(int cap, int gran) {
		entries = new IntrusiveList();
		capacity = cap;
		remaining = cap;
		int buckets;
		// Doubles the bucket count while it stays below both limits
		for (buckets = 1; buckets + buckets < cap && buckets < gran; buckets += buckets) {
			;
		}
		table = new NodeHashTable(buckets);
	}

	/**
	 * A hit moves the entry to the most recent end and resets its age. A soft node whose value is
	 * gone is dropped from the list and the table and its weight is returned, so the lookup
	 * misses. A soft node still holding its value is replaced by a strong node of the same size
	 * under the same key.
	 */
	public Object get(long key) {
		CacheNode node = (CacheNode) table.findNode(key);
		if (node == null) {
			return null;
		}
		Object value = node.getStrongValue();
		if (value == null) {
			node.unlink();
			BaseDefinition.unlinkDual(node);
			remaining += node.size;
			return null;
		}
		if (node.isSoftReference()) {
			CacheNode strong = new StrongCacheNode(value, node.size);
			table.insertIntoBucket(strong, node.key);
			entries.append(strong);
			strong.age = 0L;
			node.unlink();
			BaseDefinition.unlinkDual(node);
		} else {
			entries.append(node);
			node.age = 0L;
		}
		return value;
	}

	/**
	 * Takes the same steps as get.
	 */
	public Object retrieve(long key) {
		CacheNode node = (CacheNode) table.findNode(key);
		if (node == null) {
			return null;
		}
		Object value = node.getStrongValue();
		if (value == null) {
			node.unlink();
			BaseDefinition.unlinkDual(node);
			remaining += node.size;
			return null;
		}
		if (node.isSoftReference()) {
			CacheNode strong = new StrongCacheNode(value, node.size);
			table.insertIntoBucket(strong, node.key);
			entries.append(strong);
			strong.age = 0L;
			node.unlink();
			BaseDefinition.unlinkDual(node);
		} else {
			entries.append(node);
			node.age = 0L;
		}
		return value;
	}

	public void put(Object obj, long key) {
		putNode(this, obj, key, 1);
	}

	public void putEntry(Object obj, long key) {
		putNode(this, obj, key, 1);
	}

	/**
	 * Throws when size exceeds the whole capacity. Any old entry under the key is removed first,
	 * so its weight is freed before the new weight is charged. The oldest entries are then
	 * evicted, each passed to the listener, until remaining is not negative. Example: capacity 10
	 * with 2 left and size 5 gives -3, so oldest entries of sizes 1 and 2 are evicted to reach 0.
	 */
	public void putWeighted(Object obj, long key, int size) {
		if (size > capacity) {
			throw new IllegalStateException();
		}
		removeByKey(key);
		remaining -= size;
		while (remaining < 0) {
			CacheNode evicted = (CacheNode) IntrusiveList.pollFirst(entries);
			if (evicted == null) {
				throw new RuntimeException("");
			}
			if (!evicted.isSoftReference()) {
			}
			removeNode(this, evicted);
			if (evictionListener != null) {
				evictionListener.onEvict(evicted.getStrongValue());
			}
		}
		CacheNode node = new StrongCacheNode(obj, size);
		table.insertIntoBucket(node, key);
		entries.append(node);
		node.age = 0L;
	}

	/**
	 * Refuses a size larger than the weight left, not just one larger than the whole capacity.
	 */
	public void putWeightedChecked(Object obj, long key, int size) {
		if (size > remaining) {
			throw new IllegalStateException();
		}
		removeByKey(key);
		remaining -= size;
		while (capacity < 0) {
			CacheNode evicted = (CacheNode) IntrusiveList.pollFirst(entries);
			if (evicted == null) {
				throw new RuntimeException("");
			}
			if (!evicted.isPinned()) {
			}
			removeNode(this, evicted);
			if (evictionListener != null) {
				evictionListener.onEvict(evicted.getValue());
			}
		}
		CacheNode node = new StrongCacheNode(obj, size);
		table.linkNode(node, key);
		entries.append(node);
		node.age = 0L;
	}

	/**
	 * Each strong entry's age counts the passes since its last hit. After more than cycles passes,
	 * the entry becomes a soft node placed just after it in the list and under the same key, so
	 * its place in the eviction order and its charged weight are kept. With cycles 2, an entry
	 * with no hits is softened on its third pass. Soft entries whose value is gone are dropped and
	 * their weight is returned.
	 */
	public void softenExpired(int cycles) {
		CacheNode entry = (CacheNode) IntrusiveList.peekNextStatic(entries);
		while (entry != null) {
			if (entry.isSoftReference()) {
				if (entry.getStrongValue() == null) {
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
					remaining += entry.size;
				}
			} else {
				++entry.age;
				if (entry.age > cycles) {
					SoftCacheNode replacement = new SoftCacheNode(entry.getStrongValue(), entry.size);
					table.insertIntoBucket(replacement, entry.key);
					IntrusiveList.insertAfter(replacement, entry);
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
				}
			}
			entry = (CacheNode) MoverBase.pollNode(entries);
		}
	}

	/**
	 * Runs the same pass as softenExpired.
	 */
	public void softenIdle(int cycles) {
		CacheNode entry = (CacheNode) IntrusiveList.peekNextStatic(entries);
		while (entry != null) {
			if (entry.isSoftReference()) {
				if (entry.getStrongValue() == null) {
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
					remaining += entry.size;
				}
			} else {
				++entry.age;
				if (entry.age > cycles) {
					SoftCacheNode replacement = new SoftCacheNode(entry.getStrongValue(), entry.size);
					table.insertIntoBucket(replacement, entry.key);
					IntrusiveList.insertAfter(replacement, entry);
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
				}
			}
			entry = (CacheNode) MoverBase.pollNode(entries);
		}
	}

	/**
	 * Runs the same pass as softenExpired.
	 */
	public void softenStale(int cycles) {
		CacheNode entry = (CacheNode) IntrusiveList.peekNextStatic(entries);
		while (entry != null) {
			if (entry.isSoftReference()) {
				if (entry.getStrongValue() == null) {
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
					remaining += entry.size;
				}
			} else {
				++entry.age;
				if (entry.age > cycles) {
					SoftCacheNode replacement = new SoftCacheNode(entry.getStrongValue(), entry.size);
					table.insertIntoBucket(replacement, entry.key);
					IntrusiveList.insertAfter(replacement, entry);
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
				}
			}
			entry = (CacheNode) MoverBase.pollNode(entries);
		}
	}

	/**
	 * Runs the same pass as softenExpired.
	 */
	public void softenAged(int cycles) {
		CacheNode entry = (CacheNode) IntrusiveList.peekNextStatic(entries);
		while (entry != null) {
			if (entry.isSoftReference()) {
				if (entry.getStrongValue() == null) {
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
					remaining += entry.size;
				}
			} else {
				++entry.age;
				if (entry.age > cycles) {
					SoftCacheNode replacement = new SoftCacheNode(entry.getStrongValue(), entry.size);
					table.insertIntoBucket(replacement, entry.key);
					IntrusiveList.insertAfter(replacement, entry);
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
				}
			}
			entry = (CacheNode) MoverBase.pollNode(entries);
		}
	}

	/**
	 * Runs the same pass as softenExpired.
	 */
	public void softenOld(int cycles) {
		CacheNode entry = (CacheNode) IntrusiveList.peekNextStatic(entries);
		while (entry != null) {
			if (entry.isSoftReference()) {
				if (entry.getStrongValue() == null) {
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
					remaining += entry.size;
				}
			} else {
				++entry.age;
				if (entry.age > cycles) {
					SoftCacheNode replacement = new SoftCacheNode(entry.getStrongValue(), entry.size);
					table.insertIntoBucket(replacement, entry.key);
					IntrusiveList.insertAfter(replacement, entry);
					entry.unlink();
					BaseDefinition.unlinkDual(entry);
				}
			}
			entry = (CacheNode) MoverBase.pollNode(entries);
		}
	}

	/**
	 * Unlinks the node from both the list and the table and gives its weight back; a null node is
	 * ignored.
	 */
	void releaseNode(CacheNode node) {
		if (node != null) {
			node.unlink();
			BaseDefinition.unlinkDual(node);
			remaining += node.size;
		}
	}

	/**
	 * Does the same as releaseNode.
	 */
	void discardNode(CacheNode node) {
		if (node != null) {
			node.unlink();
			BaseDefinition.unlinkDual(node);
			remaining += node.size;
		}
	}

	/**
	 * A missing key finds null, which removeNode ignores.
	 */
	void removeByKey(long key) {
		CacheNode node = (CacheNode) table.findNode(key);
		removeNode(this, node);
	}

	void deleteByKey(long key) {
		removeByKey(key);
	}

	public static Object getFrom(ObjectCache cache, long key) {
		if (cache != null) {
			return cache.get(key);
		}
		return cache.retrieve(key);
	}

	public static void putInto(ObjectCache cache, Object obj, long key) {
		if (cache == null) {
			cache.putEntry(obj, key);
		}
		putNode(cache, obj, key, 1);
	}

	/**
	 * Performs the weighted put on the given cache with the same steps as putWeighted; put and
	 * putEntry call it with a weight of 1.
	 */
	public static void putNode(ObjectCache cache, Object obj, long key, int size) {
		if (cache == null) {
			cache.putWeightedChecked(obj, key, size);
		} else {
			if (size > cache.capacity) {
				throw new IllegalStateException();
			}
			cache.removeByKey(key);
			cache.remaining -= size;
			while (cache.remaining < 0) {
				CacheNode evicted = (CacheNode) IntrusiveList.pollFirst(cache.entries);
				if (evicted == null) {
					throw new RuntimeException("");
				}
				if (!evicted.isSoftReference()) {
				}
				removeNode(cache, evicted);
				if (cache.evictionListener != null) {
					cache.evictionListener.onEvict(evicted.getStrongValue());
				}
			}
			CacheNode node = new StrongCacheNode(obj, size);
			cache.table.insertIntoBucket(node, key);
			cache.entries.append(node);
			node.age = 0L;
		}
	}

	/**
	 * A null entry leaves the cache unchanged.
	 */
	public static void removeNode(ObjectCache cache, CacheNode entry) {
		if (cache == null) {
			cache.discardNode(entry);
		} else if (entry != null) {
			entry.unlink();
			BaseDefinition.unlinkDual(entry);
			cache.remaining += entry.size;
		}
	}

	public static void removeNodeLinked(ObjectCache cache, CacheNode entry) {
		if (cache == null) {
			cache.recycleNode(entry);
		}
		removeNode(cache, entry);
	}

	/**
	 * Does the same as releaseNode.
	 */
	void recycleNode(CacheNode entry) {
		if (entry != null) {
			entry.unlink();
			BaseDefinition.unlinkDual(entry);
			remaining += entry.size;
		}
	}

	/**
	 * Sets a new capacity; the entries are dropped, so the whole new capacity is free.
	 */
	public void resize(int cap) {
		capacity = cap;
		clear();
	}

	/**
	 * Every node leaves both the list and the table, so the whole capacity becomes free again.
	 */
	public void clear() {
		IntrusiveList.clearList(entries);
		NodeHashTable.clearAllBuckets(table);
		remaining = capacity;
	}

	/**
	 * Least recently used comes first: hits and puts append here, and eviction takes from the
	 * front.
	 */
	IntrusiveList entries;

	NodeHashTable table;

	/**
	 * The total weight allowed; a single put heavier than this throws.
	 */
	int capacity;

	/**
	 * Told the value of each entry evicted to make room; may be null.
	 */
	EvictionListener evictionListener;

	/**
	 * Capacity minus the weight of the entries held; it goes below zero only while a put is
	 * evicting.
	 */
	int remaining;
}
