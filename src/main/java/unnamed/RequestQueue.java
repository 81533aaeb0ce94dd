package unnamed;

/**
 * Disk reads and writes waiting for the writer thread (Bridge). Users lock on the queue.
 */
public class RequestQueue {

	/**
	 * Lock the deque itself around every add and take.
	 */
	public static final NodeDeque requests = new NodeDeque();
}
