package unnamed;

/**
 * One timed update of a TimedQueue: from time on it shows first and second, and it stays until
 * time + duration + the queue's window.
 */
public class TimedEntry extends LinkedNode {

	/**
	 * Stored multiplied by 893392387, read multiplied by -182598485.
	 */
	int time;
	int first;
	int second;
	/**
	 * Stored multiplied by 547639683, read multiplied by 1987724587.
	 */
	int duration;

	TimedEntry(int time, int first, int second, int duration) {
		update(time, first, second, duration, 0);
	}

	void update(int time, int first, int second, int duration, int guard) {
		// Both fields are stored multiplied. Changing a store constant means changing its read
		// constant too.
		this.time = time * 893392387;
		this.first = first;
		this.second = second;
		this.duration = duration * 547639683;
	}
}
