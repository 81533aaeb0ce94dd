package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs a decode task that the animation executor's full queue turned away on the submitting
 * thread, unless the executor is shut down.
 */
public class TaskRejectionHandler implements RejectedExecutionHandler {
	@Override
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		// Like caller-runs, the task runs on the submitting thread; after shutdown it is dropped
		// silently.
		if (!executor.isShutdown()) {
			task.run();
		}
	}
}
