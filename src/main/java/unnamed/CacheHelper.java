/*
 * Builds and caches frame-set stores by group id, and holds a few unrelated static helpers:
 * zeroing a 4x4 matrix, climbing an entity's parent chain through the widget cache, and stepping a
 * counter that the mouse listener resets. loadFrameSetCached caches a store only once the group's
 * files and its base entry all read, so callers can poll it until it returns non-null.
 */
package unnamed;

public class CacheHelper {
	static int instanceCount;
	public static final int MODE_COMPRESSED = 2;
	Object[] entries;
	int[] indexes;
	static final int CACHE_LIMIT = 20;
	int hashSeed = 1219825383;
	ScriptContext owner;

	/**
	 * Sets all sixteen entries to zero, which gives the zero matrix, not the identity.
	 */
	public static void resetTransform(Mat4 matrix) {
		if (matrix == null) {
			matrix.formatMatrix();
		}

		matrix.m0 = 0.0F;
		matrix.m1 = 0.0F;
		matrix.m2 = 0.0F;
		matrix.m3 = 0.0F;
		matrix.m4 = 0.0F;
		matrix.m5 = 0.0F;
		matrix.m6 = 0.0F;
		matrix.m7 = 0.0F;
		matrix.m8 = 0.0F;
		matrix.m9 = 0.0F;
		matrix.m10 = 0.0F;
		matrix.m11 = 0.0F;
		matrix.m12 = 0.0F;
		matrix.m13 = 0.0F;
		matrix.m14 = 0.0F;
		matrix.m15 = 0.0F;
	}

	static ArchiveStore loadFrameSetCached(int id, int seed) {
		// Holding the cache lock across lookup, load and put keeps two threads from building the
		// same group at once.
		synchronized (PathNode.frameDefCache) {
			try {
				int groupId = id;
				ArchiveStore cached = (ArchiveStore) CacheLookup
						.getCachedNode(PathNode.frameDefCache, groupId);
				ArchiveStore result;
				int fileIndex;
				if (cached != null) {
					result = cached;
				} else {
					ArchiveLoader groupArchive = Npc.groupArchive;
					ArchiveLoader baseArchive = SpriteArchive.baseArchive;
					boolean complete = true;
					int baseId = -1;
					int[] fileIds = groupArchive.getFileIds(groupId, (byte) 95);

					// The loop reads every file even after one is missing, so a single failed read
					// leaves complete false.
					for (fileIndex = 0; fileIndex < fileIds.length; ++fileIndex) {
						byte[] data = ArchiveLoader.readFile(groupArchive, groupId, fileIds[fileIndex], (byte) -9);
						if (null == data) {
							complete = false;
						} else {
							// the first two bytes of a file hold the id of its base entry
							if (baseId == -1) {
								// Read big-endian: bytes 0x01 and 0x2C give 256 + 44 = 300; later
								// files are not compared with it.
								baseId = (data[0] & 255) << 8 | data[1] & 255;
							}
						}
					}

					if (baseId != -1) {
						if (null == ArchiveLoader.readFile(baseArchive, baseId, 0, (byte) -34)) {
							complete = false;
						}
					} else {
						complete = false;
					}

					ArchiveStore loaded;
					// An incomplete or failed load returns null and is never put in the cache, so
					// a later call tries again.
					if (!complete) {
						loaded = null;
					} else {
						try {
							loaded = new ArchiveStore(groupArchive, baseArchive, groupId);
						} catch (Exception e) {
							loaded = null;
						}
					}

					ArchiveStore stored = loaded;
					result = stored;
					if (null != stored) {
						PathNode.frameDefCache.put(stored, groupId);
						result = stored;
					}
				}

				return result;
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "bs.ax(" + ')');
			}
		}
	}

	CacheHelper() {
	}

	/**
	 * Returns the ancestor reached after the encoded number of parent steps, e.g. two steps gives
	 * the parent's parent; null when the count is zero or a parent id is not in the widget cache.
	 * Any check other than -1 throws IllegalStateException.
	 */
	static ActorEntity walkLinkedNodes(ActorEntity entity, byte check) {
		try {
			// bits 17-19 of the flags give the number of parent levels to climb
			int levels = BitUtil2.getFlags(entity, -440083593) >> 17 & 7;
			if (0 == levels) {
				if (check != -1) {
					throw new IllegalStateException();
				}

				return null;
			} else {
				for (int level = 0; level < levels; ++level) {
					if (check != -1) {
						throw new IllegalStateException();
					}

					entity = CacheIndex.widgetCache.get(entity.parentId * 866954779, -457365767);
					if (null == entity) {
						if (check != -1) {
							throw new IllegalStateException();
						}

						return null;
					}
				}

				return entity;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bs.ne(" + ')');
		}
	}

	/**
	 * The argument is overwritten at once; the result comes from pendingFlag after the shared
	 * subtraction.
	 */
	public static int decrementStep(int step) {
		try {
			step = MouseHandler.pendingFlag -= 1054651505;
			client.noteActivity(-1);
			return step * 1085240175 - 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "bs.ao(" + ')');
		}
	}
}
