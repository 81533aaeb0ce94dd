package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Opens the client's saved files, preferences<name>.dat in the store's folder of the user's home.
 * A file not there yet is created empty, which its readers take as nothing saved.
 */
public class FileStore {
	static final long MAX_LENGTH = 10000L;

	static FileAccess open(String name, String storeKey, boolean forWrite, int guard) {
		// A userHome that has been set takes priority over the user.home system property.
		String home = CacheStores.userHome != null ? CacheStores.userHome : System.getProperty("user.home") + "/";
		File folder = new File(home, "." + storeKey);
		folder.mkdirs();
		try {
			// Opened read-write, with files capped at MAX_LENGTH (10000) bytes.
			return new FileAccess(new File(folder, "preferences" + name + ".dat"), "rw", MAX_LENGTH);
		} catch (IOException e) {
			// The IOException is rethrown unchecked, so callers declare nothing.
			throw new UncheckedIOException(e);
		}
	}
}
