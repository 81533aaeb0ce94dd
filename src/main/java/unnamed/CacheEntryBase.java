/*
 * Defines a LinkedNode subclass that carries raw data bytes, a size, a Source2 model and a
 * ResourceArchive frame. It also holds two static helpers: one clears bits in a FlagMap cell, and
 * one empties a ScriptState container found by id.
 */
package unnamed;

public class CacheEntryBase extends LinkedNode {
	public byte[] data;
	int size;

	public Source2 model;

	public ResourceArchive frame;

	public static final int FLAG_HIDDEN = 16;
	static String logoMode;

	public static void clearFlags(FlagMap map, int x, int z, int flag) {
		map.flags[x][z] &= ~flag;
	}

	static void resetCacheEntry(int id, int check) {
		try {
			ScriptState container = (ScriptState) ScriptState.containers.get(id);
			if (null == container) {
				if (check == -472998547) {
					throw new IllegalStateException();
				}

			} else {
				// Each slot is emptied by setting its item id to -1 and its quantity to 0. A
				// missing container is left alone.
				for (int i = 0; i < container.itemIds.length; ++i) {
					if (check == -472998547) {
						throw new IllegalStateException();
					}

					container.itemIds[i] = -1;
					container.itemQuantities[i] = 0;
				}

			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pj.ao(" + ')');
		}
	}

	CacheEntryBase() {
	}
}
