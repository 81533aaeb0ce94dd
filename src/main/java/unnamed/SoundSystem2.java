package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayDeque;

/**
 * Fetches resources by URL on a thread of its own, one at a time in the order asked; a fetched
 * resource gets its data and a new stamp. Also tells chat lines that the friend list changed, and
 * holds the half-extent on y of the picking box.
 */
public class SoundSystem2 implements Runnable {
	// Read as margin * 1116272945.
	static int margin;
	final ArrayDeque<UrlResource> queue = new ArrayDeque<>();
	Thread thread;

	UrlResource open(URL url, int guard) {
		UrlResource resource = new UrlResource(url);
		synchronized (this) {
			// Resources are fetched in the order they are queued. The worker thread is created
			// once and then reused.
			this.queue.addLast(resource);
			if (this.thread == null) {
				this.thread = new Thread(this);
				// As a daemon, the worker never keeps the JVM alive while a fetch is pending.
				this.thread.setDaemon(true);
				this.thread.start();
			}
			// Wakes the worker if it is waiting on an empty queue.
			this.notifyAll();
		}
		return resource;
	}

	@Override
	public void run() {
		while (true) {
			UrlResource resource;
			synchronized (this) {
				while (this.queue.isEmpty()) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				resource = this.queue.removeFirst();
			}
			try (InputStream in = resource.url.openStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] chunk = new byte[5000];
				for (int read; (read = in.read(chunk)) != -1; ) {
					out.write(chunk, 0, read);
				}
				resource.data = out.toByteArray();
			} catch (IOException e) {
				// data is null after any read failure. The stamp still advances, so a caller can
				// tell a finished fetch from a pending one.
				resource.data = null;
			}
			++resource.stamp;
		}
	}

	/**
	 * Lines cache whether their sender is a friend; after the friend list changes they work it out
	 * again.
	 */
	static void update(byte guard) {
		for (Object value : Registry.cache.values()) {
			SoundUtil channel = (SoundUtil) value;
			// lineCount is stored encoded, and this product is the real count.
			for (int i = 0; i < channel.lineCount * 422412783; ++i) {
				channel.lines[i].resetNameState();
			}
		}
	}
}
