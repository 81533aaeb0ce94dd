package unnamed;

/**
 * One step of the music's task chain. A task is driven by calling update (or any of run, step,
 * advance and poll, which do the same work) until it reports done; the task given at construction
 * then follows it. A task that fails keeps its message, and the chain stops there. result is what
 * the task produced for the tasks after it, if anything.
 */
public abstract class MidiTask {

	final MidiTask nextTask;
	String name;
	boolean failed;
	String error;
	Object result;

	public MidiTask(MidiTask next) {
		this.nextTask = next;
	}

	public abstract boolean run();

	public abstract boolean step();

	public abstract boolean advance();

	public abstract boolean update(int guard);

	public abstract boolean poll();

	/**
	 * The task that runs once this one is done, or null at the end of the chain.
	 */
	MidiTask getNextTask(short guard) {
		// Final, so the chain is fixed when the tasks are built.
		return this.nextTask;
	}

	boolean hasError(byte guard) {
		return this.failed;
	}

	static String getError(MidiTask task, byte guard) {
		return task.error;
	}

	static void setError(MidiTask task, String error, int guard) {
		// Flag and message are set together; hasError reads only the flag.
		task.failed = true;
		task.error = error;
	}
}
