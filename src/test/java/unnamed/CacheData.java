package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test data in the cache's own layout (the server stand-in's archive builder), and an archive fed
 * with it the way the update server's replies are stored.
 */
final class CacheData extends GameServer.Archive {

	@Override
	CacheData file(int group, int file, byte[] data) {
		super.file(group, file, data);
		return this;
	}

	@Override
	CacheData named(int group, String name, byte[] data) {
		super.named(group, name, data);
		return this;
	}

	/**
	 * An archive without local files, given the index and every group as the server sends them
	 * (each group with four spare bytes for the version trailer).
	 */
	ResourceArchive storeFed(int key) {
		ResourceArchive archive = new ResourceArchive(null, null, new BlockStore(), key, false, false, false, false, false);
		ResourceArchive.storeBlockStatic(archive, 0, this.index(), true, false, (byte) 41);
		for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : this.groups.entrySet()) {
			byte[] packed = this.packedGroup(group.getKey());
			ResourceArchive.storeBlockStatic(archive, group.getKey(), Arrays.copyOf(packed, packed.length + 4), false, true, (byte) 41);
		}
		return archive;
	}
}
