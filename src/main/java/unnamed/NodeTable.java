package unnamed;

/**
 * Nodes chained in buckets of 32 consecutive keys (key >> 5), each bucket from its head to its
 * tail through next.
 */
public class NodeTable {
	final LinkedNode2[] heads;
	final LinkedNode2[] tails;

	NodeTable(int bucketCount) {
		this.heads = new LinkedNode2[bucketCount];
		this.tails = new LinkedNode2[bucketCount];
	}

	/**
	 * The node with the key, or null.
	 */
	LinkedNode findNode(int key) {
		// Keys 0 to 31 share bucket 0 and 32 to 63 bucket 1; a negative key gives a negative
		// bucket and misses.
		int bucket = key >> 5;
		if (bucket < 0 || bucket >= this.heads.length) {
			return null;
		}
		// The walk stops at the tail, so links past it are never followed.
		for (LinkedNode node = this.heads[bucket]; node != null; node = node == this.tails[bucket] ? null : node.next) {
			if (node.key == key) {
				return node;
			}
		}
		return null;
	}
}
