/*
 * Static lookups across world views. Each find* method iterates a WorldViewManager and returns the
 * first AuthToken whose playerTable holds a link for the key. When nothing matches, it falls back
 * to views.getActiveView. The three Player-casting variants also skip tokens whose id product is
 * -1. The remaining helpers check the head of the active request list and convert 11-bit angles to
 * radians.
 */
package unnamed;

import java.util.Iterator;

public class SearchUtil {
	public static short[] shortTable;
	static final int TABLE_TYPE = 6;

	public static AuthToken findFirstMatch(int key, WorldViewManager views) {
		// The manager is cast to Iterable, and each element to AuthToken, so both must hold at
		// runtime or a ClassCastException results.
		Iterator iterator = ((Iterable) views).iterator();

		AuthToken token;
		do {
			if (!iterator.hasNext()) {
				return views.getActiveView(1159586908);
			}

			token = (AuthToken) iterator.next();
		} while (EntityCache.findLink(token.playerTable, key) == null);

		return token;
	}

	public static AuthToken findActiveMatch(int key, WorldViewManager views) {
		Iterator iterator = ((Iterable) views).iterator();

		AuthToken token;
		do {
			Player player;
			do {
				if (!iterator.hasNext()) {
					return views.getActiveView(1070084513);
				}

				token = (AuthToken) iterator.next();
				// The link found is cast to Player, so a non-Player entry under this key throws
				// ClassCastException rather than being skipped.
				player = (Player) EntityCache.findLink(token.playerTable, key);
			} while (player == null);
		} while (token.id * 1556374901 == -1);

		return token;
	}

	public static AuthToken findOpenMatch(int key, WorldViewManager views) {
		Iterator iterator = ((Iterable) views).iterator();

		AuthToken token;
		do {
			Player player;
			do {
				if (!iterator.hasNext()) {
					return views.getActiveView(808067810);
				}

				token = (AuthToken) iterator.next();
				player = (Player) EntityCache.findLink(token.playerTable, key);
			} while (player == null);
		} while (token.id * 1556374901 == -1);

		return token;
	}

	public static AuthToken findSelectedMatch(int key, WorldViewManager views) {
		Iterator iterator = ((Iterable) views).iterator();

		AuthToken token;
		do {
			Player player;
			do {
				if (!iterator.hasNext()) {
					return views.getActiveView(1878482042);
				}

				token = (AuthToken) iterator.next();
				player = (Player) EntityCache.findLink(token.playerTable, key);
			} while (player == null);
		} while (token.id * 1556374901 == -1);

		return token;
	}

	/**
	 * Looks only at the head of CombatOps.activeRequests, the song playing; an empty list or a null
	 * head gives false. guard -1861130017 throws on every path through a non-empty list.
	 */
	public static boolean isHeadMatch(int id, int guard) {
		try {
			if (!CombatOps.activeRequests.isEmpty()) {
				if (guard == -1861130017) {
					throw new IllegalStateException();
				}

				QueueNode head = (QueueNode) CombatOps.activeRequests.get(0);
				if (head != null) {
					if (guard == -1861130017) {
						throw new IllegalStateException();
					}

					if (id == -814300461 * head.groupId) {
						if (guard == -1861130017) {
							throw new IllegalStateException();
						}

						return true;
					}
				}

				return false;
			}

			return false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tj.as(" + ')');
		}
	}

	/**
	 * Throwing here means the class, which has only static members, is never instantiated.
	 */
	SearchUtil() throws Throwable {
		throw new Error();
	}

	public static AuthToken findVisibleMatch(int key, WorldViewManager views) {
		Iterator iterator = ((Iterable) views).iterator();

		AuthToken token;
		do {
			if (!iterator.hasNext()) {
				return views.getActiveView(979923949);
			}

			token = (AuthToken) iterator.next();
		} while (EntityCache.findLink(token.playerTable, key) == null);

		return token;
	}

	// Maps an 11-bit angle (0..2047) to radians.
	public static float toRadians(int angle, int guard) {
		try {
			// The mask first wraps any int into 0..2047, so -1 becomes 2047 and 2048 becomes 0.
			// For example, 512 gives 0.25 of a full turn, about 1.5708 radians.
			return (float) (6.283185307179586D * ((angle & 2047) / 2048.0F));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tj.ac(" + ')');
		}
	}
}
