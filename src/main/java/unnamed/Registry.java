package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Shared client state: the chat message table and its use-order queue, the chat histories by chat
 * type, and byte array allocation from ByteSource's pool.
 */
public class Registry {

	static NodeHashTable table = new NodeHashTable(1024);
	static IntrusiveList resources = new IntrusiveList();
	static HashMap cache = new HashMap();

	/**
	 * A spare array of that length from ByteSource.release if there is one, else a new one; a
	 * reused array keeps its old contents.
	 */
	static byte[] allocate(int capacity, int guard) {
		// Release must lock on the same class, or the shared deques could change under this pop.
		synchronized (ByteSource.class) {
			// Keyed by exact length; a spare of any other length is never taken.
			ArrayDeque<byte[]> spare = ByteSource.pool.get(capacity);
			if (spare != null && !spare.isEmpty()) {
				return spare.pop();
			}
		}
		// Made outside the lock; a fresh array is all zeros.
		return new byte[capacity];
	}
}
