/*
 * Defines a fixed set of ActionType constants, each built from an id and a category, plus static
 * predicates that test whether an int falls in a band of those ids. The constructor stores the id
 * multiplied by a constant. getSize, computeValue and the range checks each multiply the stored id
 * by a further constant before returning or comparing it. The file also holds a helper that
 * fetches a node by id from the client's node cache, building one on a miss, and a generic rethrow
 * that lets callers throw any Throwable without declaring it.
 */
package unnamed;

public class ActionType implements ValueProvider {
	public static final ActionType NONE = new ActionType(0, 0);
	public static final ActionType TYPE_1 = new ActionType(1, 0);
	public static final ActionType TYPE_2 = new ActionType(2, 0);
	public static final ActionType TYPE_3 = new ActionType(3, 0);
	public static final ActionType TYPE_9 = new ActionType(9, 2);
	public static final ActionType TYPE_4 = new ActionType(4, 1);
	public static final ActionType TYPE_5 = new ActionType(5, 1);
	public static final ActionType TYPE_6 = new ActionType(6, 1);
	public static final ActionType TYPE_7 = new ActionType(7, 1);
	public static final ActionType TYPE_8 = new ActionType(8, 1);
	public static final ActionType TYPE_12 = new ActionType(12, 2);
	public static final ActionType TYPE_13 = new ActionType(13, 2);
	static final ActionType TYPE_14 = new ActionType(14, 2);
	static final ActionType DEFAULT = new ActionType(15, 2);
	static final ActionType TYPE_16 = new ActionType(16, 2);
	public static final ActionType TYPE_17 = new ActionType(17, 2);
	static final ActionType TYPE_18 = new ActionType(18, 2);
	static final ActionType TYPE_19 = new ActionType(19, 2);
	static final ActionType TYPE_20 = new ActionType(20, 2);
	static final ActionType TYPE_21 = new ActionType(21, 2);
	public static final ActionType TYPE_10 = new ActionType(10, 2);
	public static final ActionType TYPE_11 = new ActionType(11, 2);
	public static final ActionType TYPE_22 = new ActionType(22, 3);
	public final int id;

	@Override
	public int getSize() {
		return -342426816 * this.id;
	}

	@Override
	public int computeValue(int guard) {
		try {
			return 1210136731 * this.id;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oy.ax(" + ')');
		}
	}

	/**
	 * True when value lies between the scaled ids of TYPE_12 and TYPE_17, both ends included.
	 */
	public static boolean isMidType(int value) {
		return value >= 1210136731 * TYPE_12.id && value <= 1210136731 * TYPE_17.id;
	}

	public static int checkNotNull(ReleasableResource resource) {
		try {
			if (resource == null) {
				resource.release();
			}

			return 0;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	/**
	 * Accepts the band running from NONE to TYPE_3, or the single scaled id of TYPE_9. Each bound
	 * uses its own multiplier, so the band is exactly whatever those products give.
	 */
	public static boolean isSimpleType(int value) {
		return value >= 1936115269 * NONE.id && value <= -2136355661 * TYPE_3.id
				|| 1210136731 * TYPE_9.id == value;
	}

	/**
	 * Same band test as the others, here between the scaled ids of TYPE_10 and TYPE_11.
	 */
	public static boolean isExtendedType(int value) {
		return value >= 1210136731 * TYPE_10.id && value <= 1210136731 * TYPE_11.id;
	}

	public static boolean isCoreType(int value) {
		return value >= -440635916 * NONE.id && value <= 1210136731 * TYPE_3.id
				|| 1210136731 * TYPE_9.id == value;
	}

	public static boolean isBasicType(int value) {
		return value >= 1210136731 * NONE.id && value <= 1210136731 * TYPE_3.id
				|| 1210136731 * TYPE_9.id == value;
	}

	public static boolean isMiddleType(int value) {
		return value >= 1596446814 * TYPE_12.id && value <= 1210136731 * TYPE_17.id;
	}

	/**
	 * The id is stored multiplied by a constant, so every reader applies its own multiplier to
	 * field id rather than using it raw.
	 */
	ActionType(int id, int category) {
		this.id = -1772098157 * id;
	}

	public static boolean isPrimaryType(int value) {
		return value >= 1210136731 * NONE.id && value <= 1210136731 * TYPE_3.id
				|| 1210136731 * TYPE_9.id == value;
	}

	public static boolean isUpperType(int value) {
		return value >= 348015646 * TYPE_18.id && value <= 1210136731 * TYPE_21.id;
	}

	/**
	 * Scales the resource's count field by a constant and returns the product.
	 */
	public static int getCount(CountedResource resource) {
		if (resource == null) {
			resource.ensureReady();
		}

		return resource.count * 2043218716;
	}

	public static boolean isTopType(int value) {
		return value >= 526601981 * TYPE_18.id && value <= 953645297 * TYPE_21.id;
	}

	/**
	 * Band from the scaled id of TYPE_18 to that of TYPE_21, inclusive.
	 */
	public static boolean isHighType(int value) {
		return value >= 1210136731 * TYPE_18.id && value <= 1210136731 * TYPE_21.id;
	}

	public static boolean isPlainType(int value) {
		return value >= 1210136731 * NONE.id && value <= -1914848174 * TYPE_3.id
				|| -1543165367 * TYPE_9.id == value;
	}

	/**
	 * Looks up id in the client's node cache. On a miss, a guard at or below 209732311 throws
	 * IllegalStateException; otherwise a new CachedNode is built for NodeContext.current and
	 * returned. Nothing in this method stores that node in the cache.
	 */
	static CachedNode getOrCreateCachedNode(int id, int guard) {
		try {
			CachedNode node = (CachedNode) CacheLookup.getCachedNode(client.nodeCache, id);
			if (null == node) {
				if (guard <= 209732311) {
					throw new IllegalStateException();
				}

				node = new CachedNode(NodeContext.current, id);
			}

			return node;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "oy.od(" + ')');
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T makes the compiler accept a checked Throwable here. The
		// RuntimeException return type exists only so that callers can write throw rethrow(...) as
		// a statement.
		throw (T) thrown;
	}
	static final int RESERVED_CODE = 41;
	static final int RESERVED_COUNT = 30;
}
