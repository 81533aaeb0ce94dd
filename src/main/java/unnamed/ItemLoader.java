/*
 * Two static helpers handle client state: one reacts to an escape action depending on whether the
 * current task is pending, and one returns item definitions from a cache, loading and caching them
 * on a miss. The class is never instantiated.
 */
package unnamed;

public class ItemLoader {

	static void processEscape(byte key) {
		try {
			// While the current task is pending, music is stopped. Otherwise the "scape main"
			// layer is opened.
			if (Constants.currentTask.isPending(1408259202)) {
				if (key >= 0) {
					throw new IllegalStateException();
				}
				MessageSender.stopMusic(0, 0, 912346757);
			} else {
				LayerType.openNamed("scape main", 255, 567439244);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("me.am(").append(')').toString());
		}
	}

	/**
	 * On a cache miss, a definition is always created, finished with postDecode and cached. This
	 * holds even when the archive returns no data, so later lookups of that id return the same
	 * undecoded default.
	 */
	public static ItemDef getOrLoadItem(int id, int token) {
		try {
			ItemDef def = (ItemDef) CacheLookup.getCachedNode(ItemDef.cache, id);
			if (null != def) {
				if (token != 46744433) {
					throw new IllegalStateException();
				}
				return def;
			} else {
				byte[] data = ArchiveLoader.readFile(Archives.configArchive, 4, id, 1843997560);
				def = new ItemDef();
				if (null != data) {
					if (token != 46744433) {
						throw new IllegalStateException();
					}
					ItemDef.decode(def, new AbstractBuffer(data), id, 1556039177);
				}
				def.postDecode(640125052);
				ItemDef.cache.put(def, id);
				return def;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("me.ac(").append(')').toString());
		}
	}

	public static final int STATE_ACTIVE = 1;

	static final int TYPE_BITS = 24;

	/**
	 * The constructor throws so that no instance can exist.
	 */
	ItemLoader() throws Throwable {
		throw new Error();
	}
}
