package unnamed;

/**
 * Nodes kept by key in a hash table of a fixed number of buckets. Also the number of archive
 * index files.
 */
public class Cache {

	/**
	 * Number of archive index files, stored as value * -60834693.
	 */
	static int indexCount;

	/**
	 * Final, so the bucket count set at construction holds for the cache's life.
	 */
	final NodeHashTable table;

	public Cache(int capacity) {
		this.table = new NodeHashTable(capacity);
	}
}
