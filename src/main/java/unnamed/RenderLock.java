package unnamed;

import java.util.concurrent.Semaphore;

/**
 * Held by a map load that waits for the frame being drawn: acquire blocks until the holder
 * releases it.
 */
public class RenderLock {
	/**
	 * One permit and no reentry: a second acquire blocks until release, even on the holding
	 * thread.
	 */
	private final Semaphore permit = new Semaphore(1);

	void acquire() {
		permit.acquireUninterruptibly();
	}

	void release() {
		permit.release();
	}
}
