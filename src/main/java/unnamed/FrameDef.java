package unnamed;

/**
 * Loading of named images, and the dot product of two vectors.
 */
public class FrameDef {

	/**
	 * The indexed image stored under the group and file names, or null while it is not loaded.
	 */
	static Lookup loadHandler(ResourceArchive archive, String groupName, String fileName, int guard) {
		int group = ArchiveLoader.getGroupId(archive, groupName, guard);
		int file = ArchiveLoader.getFile(archive, group, fileName, (byte) 0);
		// The names resolve to ids first. The result is null until Clock.loadSpriteData reports
		// the data ready.
		return Clock.loadSpriteData(archive, group, file, 1528923095) ? ConcurrentTask.captureState(guard) : null;
	}

	static float dot(Vector3 a, Vector3 b, int guard) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}
}
