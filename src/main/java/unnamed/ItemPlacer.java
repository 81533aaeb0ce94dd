/*
 * Static helpers for a scene's ground items and some related state. spawnGroundItems reads the
 * item queue for one tile of authtoken's groundItems grid and ranks its entries by their
 * definition value. It then places the winner and up to two other items as one pile in authtoken's
 * scene, and on its normal paths ends by refreshing that tile through client. releaseSlot,
 * computeLength and resetState are small, independent operations. Runtime exceptions from
 * computeLength and spawnGroundItems are rethrown through ExceptionWrapper with a short context
 * string.
 */
package unnamed;

public class ItemPlacer {

    static final int LIMIT_SCALE = 58;

    static final int HASH_SEED = 1076101438;

    public static final int ZERO_CODE = 0;

    public static final String DATE_FORMAT_ERROR = "Please ensure date follows the format";

    /**
     * Escaped because a bare dot in a regular expression matches any character; this pattern
     * matches only a literal period.
     */
    static final String DOT_REGEX = "\\.";

    public static void releaseSlot(ItemHolder holder) {
        if (holder.slot != null) {
            holder.slot.release((byte) 1);
            // Clearing the reference after the release makes a repeated call a no-op instead of
            // releasing the same slot twice.
            holder.slot = null;
        }
    }

    /**
     * Throws unconditionally, so no instance can be made and the class is used only through its
     * static members.
     */
    ItemPlacer() throws Throwable {
        throw new Error();
    }

    static final float computeLength(Vector3 vector, int i) {
        try {
            // Euclidean length as the square root of the vector's dot product with itself; for
            // example, (3, 4, 0) gives sqrt(25) = 5.
            return (float) Math.sqrt(ArchiveStore.dot(vector, vector, -1894608482));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pv.af(" + ')');
        }
    }

    public static void resetState(LoadState loadstate) {
        if (loadstate == null)
            loadstate.invalidate();
        else {
            // Deactivates the state and puts a fixed preset value into pendingOrientation.
            loadstate.active = false;
            loadstate.pendingOrientation = -958253403;
        }
    }

    // Shows the most valuable item on the tile together with up to two other distinct items.
    static final void spawnGroundItems(AuthToken authtoken, int plane, int x, int y, int check) {
        try {
            EntityQueue entityqueue = authtoken.groundItems[plane][x][y];
            // A tile with no queue has no items, so any pile already in the scene at that spot is
            // removed.
            if (null == entityqueue) {
                // With a mismatched check value the scene is left untouched and only the tile is
                // refreshed.
                if (check != 166023597) {
                    client.refreshTile(authtoken, plane, x, y);
                    return;
                }
                authtoken.scene.removeGroundItems(plane, x, y);
                client.refreshTile(authtoken, plane, x, y);
            } else {
                // Starting far below zero lets the first ordinarily valued item win; itemnode
                // stays null only if the queue is empty or no entry beats this floor.
                long bestValue = -99999999L;
                GroundItem itemnode = null;
                for (GroundItem node = (GroundItem) entityqueue.first(); null != node; node = (GroundItem) entityqueue.next()) {
                    if (check != 166023597)
                        throw new IllegalStateException();
                    CacheRegistry cacheregistry = CacheLookup.loadDefinition(node.itemId * -1647683001, -1542458038);
                    // The base value comes from the item's definition, which is loaded by item id.
                    long value = cacheregistry.baseValue * 615480127;
                    // stackable items are weighted by their quantity
                    if (cacheregistry.stackable * -42936761 == 1) {
                        if (check != 166023597)
                            throw new IllegalStateException();
                        // For a stackable item with value 10 and quantity 5, the weight is 10 * 6
                        // = 60. A quantity of Integer.MAX_VALUE is not incremented, which avoids
                        // int overflow before the multiply.
                        value *= (node.quantity * -36448485 < Integer.MAX_VALUE ? -36448485 * node.quantity + 1 : -36448485 * node.quantity);
                    }
                    // The strict comparison means that on a tie the item that came earlier in
                    // queue order is kept.
                    if (value > bestValue) {
                        if (check != 166023597) {
                            client.refreshTile(authtoken, plane, x, y);
                            return;
                        }
                        itemnode = node;
                        bestValue = value;
                    }
                }
                if (itemnode == null) {
                    if (check != 166023597)
                        throw new IllegalStateException();
                    authtoken.scene.removeGroundItems(plane, x, y);
                    client.refreshTile(authtoken, plane, x, y);
                } else {
                    // Moves the chosen item to the head of the queue, so it is visited first in
                    // the next pass and skipped there by the id comparison.
                    entityqueue.addFirst(itemnode);
                    GroundItem second = null;
                    GroundItem third = null;
                    for (GroundItem other = (GroundItem) entityqueue.first(); null != other; other = (GroundItem) entityqueue.next()) {
                        if (check != 166023597) {
                            throw new IllegalStateException();
                        }
                        if (-1647683001 * other.itemId != -1647683001 * itemnode.itemId) {
                            if (check != 166023597) {
                                client.refreshTile(authtoken, plane, x, y);
                                return;
                            }
                            if (null == second)
                                second = other;
                            // A third item is taken only once, and only with an id that differs
                            // from both the best item and the second, so the pile never shows one
                            // id twice.
                            if (-1647683001 * second.itemId != other.itemId * -1647683001 && third == null) {
                                if (check != 166023597)
                                    throw new IllegalStateException();
                                third = other;
                            }
                        }
                    }
                    // All shown items share this single position computed for the tile.
                    Vector3 position3 = Placement.positionAt(authtoken, x, y, plane, -327011617);
                    itemnode.setPosition(position3, 58990979);
                    if (null != second)
                        second.setPosition(position3, 58990979);
                    if (third != null)
                        third.setPosition(position3, 58990979);
                    // The tag packs plane, coordinates, the ITEM_PILE kind and the token's id,
                    // identifying this pile in the scene.
                    long tag = Projection.packTag(plane, x, y, Projection.ITEM_PILE, false, 0, 1556374901 * authtoken.id, (byte) 7);
                    // Height is sampled at the tile's centre so the pile sits on the terrain
                    // there.
                    authtoken.scene.addGroundItems(plane, x, y, PathCost.getHeightAt(authtoken, MathUtil.tileCenter(x, (byte) 116), MathUtil.tileCenter(y, (byte) 12), plane, 928253311), itemnode, tag, second, third);
                    client.refreshTile(authtoken, plane, x, y);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "pv.kh(" + ')');
        }
    }
}
