package unnamed;

import java.io.File;

/**
 * Where the cache lives: the user's home directory, the cache files opened there, and the file
 * holding the persistent locations.
 */
public class CacheStores {

	static String userHome;
	static File cacheFile;
	static BufferedFile randomStore;
	static BufferedFile mainDataStore;
	static BufferedFile mainIndexStore;
}
