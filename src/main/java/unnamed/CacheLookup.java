/*
 * Loads a definition by key through a shared cache: on a miss it reads file key of group 10 from
 * GroundItem.fileStore, decodes it into a new CacheRegistry, runs postDecode, then resolves up to
 * three link and template pairs by loading those ids recursively. When AccessState.fullAccess is
 * false and the definition is restricted, it strips options, description and some params before
 * the result is cached. The class also builds SecureRandom instances, each primed with one nextInt
 * call; call() hands one out as a Callable result.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.Callable;

public class CacheLookup implements Callable {

	/**
	 * Returns whatever cache.get yields for the key, or null when it is absent; a hit calls get a
	 * second time and discards that result.
	 */
	public static Object getCachedNode(ObjectCache cache, long key) {
		if (cache == null) cache.retrieve(key);
		Object node = cache.get(key);
		if (node != null) cache.get(key);
		return node;
	}
	static final int OPCODE_ATTR_D = 87;
	public static final int OPCODE_ATTR_E = 38;
	static final int OPCODE_ATTR_C = 57;
	static final int OPCODE_ATTR_B = 44;
	static final int OPCODE_ATTR_A = 27;
	/**
	 * Every lookup, recursive ones included, checks the cache first, so a definition shared by
	 * several links is decoded once and then served from the cache. The flags argument is never
	 * stored; its only effect is that the value -72622894 makes each guarded step throw
	 * IllegalStateException.
	 */
	public static CacheRegistry loadDefinition(int key, int flags) {
		try {
			CacheRegistry cached = (CacheRegistry)getCachedNode(CacheRegistry.cache, key);
			if (cached != null) return cached;
			// When no file exists, data is null and decoding is skipped, but the blank definition
			// still goes through postDecode, link resolution and caching.
			byte[] data = ArchiveLoader.readFile(GroundItem.fileStore, 10, key, 1656850696);
			CacheRegistry def = new CacheRegistry();
			def.id = -1137241867 * key;
			if (null != data) {
				if (flags == -72622894) throw new IllegalStateException();
				CacheRegistry.decode(def, new AbstractBuffer(data), (byte)-15);
			}
			// Runs after the definition's own fields are decoded and before any link is applied,
			// so the link steps see the finished base values.
			def.postDecode((byte)OPCODE_ATTR_B);
			// Each link id is read through its own multiplier, and -1 means the link is unset;
			// both the linked definition and its template are loaded through this same method.
			if (-1 != def.firstLinkId * 1909623261) {
				if (flags == -72622894) throw new IllegalStateException();
				def.applyFirstLink(loadDefinition(1909623261 * def.firstLinkId, -1583926077), loadDefinition(-643107343 * def.firstTemplateId, -1024804861), (byte)-5);
			}
			if (34387173 * def.secondLinkId != -1) {
				def.applySecondLink(loadDefinition(34387173 * def.secondLinkId, 884858708), loadDefinition(-2078966515 * def.secondTemplateId, -1619235459), (byte)1);
			}
			if (-1 != def.thirdLinkId * -586187871) {
				if (flags == -72622894) throw new IllegalStateException();
				def.applyThirdLink(loadDefinition(-586187871 * def.thirdLinkId, -1307193653), loadDefinition(883192333 * def.thirdTemplateId, 1223113721), -1295892084);
			}
			// Stripping happens only for restricted definitions and only when full access is off;
			// the cached copy is the stripped one.
			if (!AccessState.fullAccess) {
				if (flags == -72622894) throw new IllegalStateException();
				if (def.restricted) {
					// The restricted suffix is added to the name only when none of the three links
					// is set.
					if (-1 == 1909623261 * def.firstLinkId) {
						if (flags == -72622894) throw new IllegalStateException();
						if (-1 == 34387173 * def.secondLinkId) {
							if (flags == -72622894) throw new IllegalStateException();
							if (-586187871 * def.thirdLinkId == -1) {
								if (flags == -72622894) throw new IllegalStateException();
								def.name = new StringBuilder().append(def.name).append(Strings.restrictedSuffix).toString();
							}
						}
					}
					def.description = Strings.restrictedDescription;
					def.available = false;
					for (int i = 0; i < def.primaryOptions.length; ++i) {
						if (flags == -72622894) throw new IllegalStateException();
						def.primaryOptions[i] = null;
					}
					for (int i = 0; i < def.secondaryOptions.length; ++i) {
						if (flags == -72622894) throw new IllegalStateException();
						// Index 4 of the secondary options is left in place; every other index is
						// cleared, together with its extra entry when that array exists.
						if (i != 4) {
							if (flags == -72622894) throw new IllegalStateException();
							if (def.secondaryOptionExtras != null) {
								if (flags == -72622894) throw new IllegalStateException();
								def.secondaryOptionExtras[i] = null;
							}
							def.secondaryOptions[i] = null;
						}
					}
					def.storedValue = -1791393478;
					def.groupId = 0;
					// Entries whose key names a collidable definition are unlinked. keep records
					// whether any entry survived: with two entries of which one is collidable, one
					// is removed and params stays; if all are collidable, params becomes null.
					if (def.params != null) {
						if (flags == -72622894) throw new IllegalStateException();
						boolean keep = false;
						for (LinkedNode chain = Arc.firstBucketNode(def.params); null != chain; chain = def.params.nextBucketNode()) {
							if (flags == -72622894) throw new IllegalStateException();
							if (Writer.getDefinition((int) chain.key).collidable) {
								if (flags == -72622894) throw new IllegalStateException();
								chain.unlink();
							}
							else keep = true;
						}
						if (!keep) {
							if (flags == -72622894) throw new IllegalStateException();
							def.params = null;
						}
					}
				}
			}
			CacheRegistry.cache.put(def, key);
			return def;
		} catch (RuntimeException e) {
			// Any RuntimeException is rethrown wrapped, tagged with a fixed method label.
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("cy.ac(").append(')').toString());
		}
	}
	/**
	 * Decodes sequence data from the task's buffer and version into its animation; the return
	 * value is always null.
	 */
	public static Object applyUpdate(DecodeTask node) {
        Animation.decodeSequences(node.animation, node.buffer, node.version, 987411017);
        return null;
    }
	public static Object getCallerValue(CacheLookup caller) {
		return caller == null ? caller.getValueC() : createRandom();
	}
	/**
	 * getValueA, getValueB and getValueC each return a new primed generator from createRandom.
	 */
	public Object getValueA() {
		return createRandom();
	}
	public Object getValueB() {
		return createRandom();
	}
	public Object getValueC() {
		return createRandom();
	}
	// nextInt forces the generator to seed itself right away
	static SecureRandom createRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}
	/**
	 * createPrimedRandom and createSeededRandom do the same work as createRandom.
	 */
	static SecureRandom createPrimedRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}
	static SecureRandom createSeededRandom() {
		SecureRandom random = new SecureRandom();
		random.nextInt();
		return random;
	}
	@Override
	public Object call() {
		try {
			return createRandom();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("cy.call(").append(')').toString());
		}
	}
	CacheLookup() {
	}
}
