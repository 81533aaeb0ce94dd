package unnamed;

import java.io.IOException;

/**
 * The cache files the client opened; flushAll writes out their pending bytes and closes them.
 */
public class ResourceRegistry {

	static final ResourceRegistry registry = new ResourceRegistry();

	void flushAll() {
		flush(CacheStores.mainDataStore);
		flush(CacheStores.mainIndexStore);
		flush(CacheStores.randomStore);
		// The shared slots may never have been opened; each file is also null-checked in flush.
		if (ClanChannelImpl.sharedSlots != null) {
			for (int i = 0; i < ClanChannelImpl.sharedSlots.length; ++i) {
				flush(ClanChannelImpl.sharedSlots[i]);
			}
		}
	}

	static void flush(BufferedFile file) {
		if (file == null) {
			return;
		}
		try {
			file.flush((short) 0);
		} catch (IOException e) {
			Clock.logClientError(null, e, (short) 0);
		}
	}
}
