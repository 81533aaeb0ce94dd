package unnamed;

import java.io.File;

/**
 * Holds only a shared static field, which stays null until the search assigns it.
 */
public class DirectoryHolder {

	/**
	 * The cache directory the search settled on.
	 */
	static File cacheDir;
}
