package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The music loader thread's job: decodes the player's waiting samples, earliest needed first,
 * until none is left or the job is cancelled (a newer job replaces it).
 */
public class NoteTask implements Runnable {

	final ArrayUtil player;
	final AtomicBoolean cancelled;

	NoteTask(ArrayUtil player, AtomicBoolean cancelled) {
		this.player = player;
		this.cancelled = cancelled;
	}

	@Override
	public void run() {
		// Cancellation is checked between samples, never during one.
		while (!this.cancelled.get()) {
			NoteEntry entry;
			// Locked on the queue itself, so additions made under the same lock cannot interleave
			// with the poll.
			synchronized (this.player.pendingNotes) {
				entry = (NoteEntry) this.player.pendingNotes.poll();
			}
			if (entry == null) {
				return;
			}
			// Decoded outside the lock, so the queue stays open while this blocks.
			entry.handle.getBlocking();
		}
	}
}
