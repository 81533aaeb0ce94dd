package unnamed;

/**
 * The thread that serves RequestQueue: it writes queued bytes to their store, and reads groups
 * asked for by an archive's ready scan and hands them back to the archive. A node stays queued
 * until it is served, so readers find pending writes there. The thread ends after about a minute
 * without work and is started again by the next wake.
 */
public class Bridge implements Runnable {

	/**
	 * Guards pending, so a wake and the idle countdown never both see 0 and start two threads.
	 */
	static final Object lock = new Object();
	/**
	 * Idle rounds of 100 ms left before the thread ends; 0 while no thread runs.
	 */
	static int pending;

	/**
	 * Starts the thread when none runs and resets its idle count.
	 */
	public static void wake(int guard) {
		synchronized (lock) {
			if (pending == 0) {
				Thread thread = new Thread(new Bridge());
				thread.setDaemon(true);
				thread.start();
				thread.setPriority(5);
			}
			// 600 rounds of 100 ms: the thread ends after about 60 seconds with nothing queued,
			// and each wake restarts that count.
			pending = 600;
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				CacheEntryBase node;
				synchronized (RequestQueue.requests) {
					// The head is only looked at here. It stays queued until it is unlinked after
					// being served, so readers still find a pending write.
					node = (CacheEntryBase) RequestQueue.requests.pollHead();
				}
				if (node != null) {
					// A decoded size of 0 marks a write of the node's bytes; any other size asks
					// for a read of the group.
					if (node.size * 371900679 == 0) {
						node.model.write((int) node.key, node.data, node.data.length);
					} else {
						byte[] data = node.model.read((int) node.key, 0);
						node.frame.acceptResponse(node.model, (int) node.key, data, false, (byte) 3);
					}
					synchronized (RequestQueue.requests) {
						// The node is unlinked only once its write or read is done.
						node.unlink();
					}
				} else {
					Thread.sleep(100L);
					synchronized (lock) {
						// On the last idle round the thread clears pending before ending, so the
						// next wake starts a new one.
						if (pending <= 1) {
							pending = 0;
							return;
						}
						--pending;
					}
				}
			}
		} catch (Exception e) {
			Clock.logClientError(null, e, (short) 16794);
			// After a failure the count is cleared, so the next wake starts a fresh thread.
			synchronized (lock) {
				pending = 0;
			}
		}
	}
}
