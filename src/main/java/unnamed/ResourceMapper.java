/*
 * Resolves ResourceRef entries to Font objects and keeps each successful load in a cache that
 * lives as long as the mapper. Each resolve variant walks the refs in order and copies a cached
 * ref straight into a fresh result map. For any other ref it looks up the name in the secondary
 * loader and loads it through ResourceLoader using both loaders. A ref that does not exist or
 * loads as null is left out of the result and is not cached, so a later call tries it again.
 */
package unnamed;

import java.util.HashMap;

public class ResourceMapper {

	ArchiveLoader secondary;
	ArchiveLoader primary;
	HashMap cache;

	public ResourceMapper(ArchiveLoader secondary, ArchiveLoader primary) {
		this.secondary = secondary;
		this.primary = primary;
		this.cache = new HashMap();
	}

	/**
	 * Only non-null fonts enter the cache, so containsKey alone marks a ref as done. A ref
	 * repeated in the array is loaded once and then served from the cache, and a null array throws
	 * NullPointerException.
	 */
	public HashMap resolveBatch(ResourceRef[] refs) {
		HashMap result = new HashMap();
		ResourceRef[] list = refs;

		for (int i = 0; i < list.length; ++i) {
			ResourceRef ref = list[i];
			if (this.cache.containsKey(ref)) {
				result.put(ref, this.cache.get(ref));
			}
			else {
				Font loaded = null;
				if (this.secondary.exists(ref.name, "", 1372051986)) {
					int groupId = ArchiveLoader.getGroupId(this.secondary, ref.name, 469983243);
					loaded = ResourceLoader.load(this.secondary, this.primary, groupId, ArchiveLoader.getFile(this.secondary, groupId, "", (byte) 63), 799433830);
				}

				if (loaded != null) {
					this.cache.put(ref, loaded);
					result.put(ref, loaded);
				}
			}
		}

		return result;
	}

	public HashMap resolveAll(ResourceRef[] refs) {
		HashMap result = new HashMap();
		ResourceRef[] list = refs;

		for (int i = 0; i < list.length; ++i) {
			ResourceRef ref = list[i];
			if (this.cache.containsKey(ref)) {
				result.put(ref, this.cache.get(ref));
			}
			else {
				Font loaded = null;
				if (this.secondary.exists(ref.name, "", -684127429)) {
					int groupId = ArchiveLoader.getGroupId(this.secondary, ref.name, 226131268);
					loaded = ResourceLoader.load(this.secondary, this.primary, groupId, ArchiveLoader.getFile(this.secondary, groupId, "", (byte) 85), 1858183875);
				}

				if (loaded != null) {
					this.cache.put(ref, loaded);
					result.put(ref, loaded);
				}
			}
		}

		return result;
	}

	/**
	 * Same lookup as resolveAll. An argument at or below -1940463938 throws IllegalStateException
	 * only inside the loop, so an empty array still returns an empty map. Runtime failures come
	 * back wrapped by ExceptionWrapper.
	 */
	public HashMap resolveAllChecked(ResourceRef[] refs, int dummy) {
		try {
			HashMap result = new HashMap();
			ResourceRef[] list = refs;

			for (int i = 0; i < list.length; ++i) {
				if (dummy <= -1940463938) {
					throw new IllegalStateException();
				}

				ResourceRef ref = list[i];
				if (this.cache.containsKey(ref)) {
					if (dummy <= -1940463938) {
						throw new IllegalStateException();
					}

					result.put(ref, this.cache.get(ref));
				}
				else {
					Font loaded = null;
					if (this.secondary.exists(ref.name, "", -1580097861)) {
						int groupId = ArchiveLoader.getGroupId(this.secondary, ref.name, -888586520);
						loaded = ResourceLoader.load(this.secondary, this.primary, groupId, ArchiveLoader.getFile(this.secondary, groupId, "", (byte) 115), -339550830);
					}
					else if (dummy <= -1940463938) {
						throw new IllegalStateException();
					}

					if (loaded != null) {
						if (dummy <= -1940463938) {
							throw new IllegalStateException();
						}

						this.cache.put(ref, loaded);
						result.put(ref, loaded);
					}
				}
			}

			return result;
		}
		catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "vz.ac(" + ')');
		}
	}

	/**
	 * Returns the handler's menu field.
	 */
	public static ActorEntity getOwner(KeyInputHandler handler) {
		return handler.menu;
	}
}
