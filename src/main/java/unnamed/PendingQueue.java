package unnamed;

import java.io.File;
import java.util.Hashtable;

/**
 * The cache directory and the files already resolved in it by name. Nothing resolves until ready
 * is set.
 */
public class PendingQueue {

	static final PendingQueue instance = new PendingQueue();
	static File activeDirectory;
	static boolean ready;
	static final Hashtable files = new Hashtable();

	/**
	 * Forgets the resolved files, so each is checked again on its next use.
	 */
	void flush() {
		// Only the name lookups are cleared; the directory and the ready flag stay as they are.
		files.clear();
	}
}
