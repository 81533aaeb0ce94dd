package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import net.runelite.api.hooks.DrawCallbacks;

/**
 * A scene load run off the client thread: it restores the captured terrain state of the view it
 * was made for. The caller fills in where the scene starts and polls isDone. baseX, baseY, level,
 * regionId and savedValue are stored with the same multipliers their writers use.
 */
public class SceneLoadTask {

	/**
	 * One thread, so loads run one at a time in submission order; its thread is not a daemon.
	 */
	static final ExecutorService executor = Executors.newSingleThreadExecutor();

	final DrawCallbacks drawCallbacks;
	final int loadConfig;
	final AuthToken source;
	final StateSnapshot snapshot;
	int baseX;
	int baseY;
	int level;
	int regionId;
	int savedValue;
	Future task;

	SceneLoadTask(DrawCallbacks drawCallbacks, int loadConfig, AuthToken source, StateSnapshot snapshot) {
		this.drawCallbacks = drawCallbacks;
		this.loadConfig = loadConfig;
		this.source = source;
		this.snapshot = snapshot;
	}

	void start() {
		this.task = executor.submit(this.snapshot::restore);
	}

	boolean isDone() {
		// False before start; true once the load ends, whether it finished, failed or was
		// cancelled.
		return this.task != null && this.task.isDone();
	}

	void cancel() {
		if (this.task != null) {
			// Interrupts a running load; one already finished is not undone.
			this.task.cancel(true);
		}
	}
}
