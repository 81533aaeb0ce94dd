/*
 * Inserts each node right after its bucket's sentinel, so head.next is the newest node and
 * head.prev the oldest. Key lookups walk from head.prev toward the front, so with duplicate keys
 * the oldest node is found, and they record their position in lastNode. A second, table-wide pass
 * uses bucketIndex and cursor: resetCursor restarts at bucket 0, and the next-style methods hand
 * out nodes bucket by bucket, each bucket from head.prev backward. put removes one existing node
 * under the same key before inserting.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;
import net.runelite.api.IterableHashTable;
import net.runelite.api.Node;

/**
 * Separate-chaining hash table. Each bucket is a circular doubly linked list headed by a sentinel
 * LinkedNode. A key's bucket is key & (capacity - 1), so every bucket is reachable only when
 * capacity is a power of two.
 */
public final class NodeHashTable implements Iterable, IterableHashTable, IndexedObjectSet {

    /**
     * Also the mask base: bucket = key & (capacity - 1), so with 8 buckets key 13 lands in bucket
     * 5.
     */
    int capacity;

    LinkedNode[] buckets;

    /**
     * The next node the table-wide pass will return in the current bucket; it equals that bucket's
     * sentinel once the bucket is used up.
     */
    LinkedNode cursor;

    /**
     * Written by the key lookups and set to null by every clear method.
     */
    LinkedNode lastNode;

    /**
     * One past the bucket the pass is currently in; 0 means the pass has not started.
     */
    int bucketIndex = 0;

    // Links the node beside the bucket's sentinel head, unlinking it first if already linked
    public void insertIntoBucket(LinkedNode node, long key) {

        // A non-null next is taken to mean the node is already linked, so it is detached before
        // being inserted again.
        if (node.next != null) {
            node.unlink();
        }

        LinkedNode head = buckets[(int) (key & capacity - 1)];
        // Links the node between the sentinel and the old head.next, making it the newest in its
        // bucket.
        node.next = head.next;
        node.prev = head;
        node.next.prev = node;
        node.prev.next = node;
        node.key = key;
    }

    @Override
    public void put(Node node, long key) {
        putNode(this, (LinkedNode) node, key);
    }

    public LinkedNode findNode(long key) {
        LinkedNode head = buckets[(int) (key & capacity - 1)];
        // Walks from oldest to newest; an empty bucket returns null immediately and sets lastNode
        // to null.
        for (LinkedNode node = head.prev; head != node; node = node.prev) {
            if (node.key == key) {
                lastNode = node;
                return node;
            }
        }
        lastNode = null;
        return null;
    }

    public static void clearAllNodes(NodeHashTable table) {
        if (table == null) {
            table.resetCursor();
        }
        for (int i = 0; i < table.capacity; i++) {
            LinkedNode head = table.buckets[i];
            while (true) {
                LinkedNode node = head.prev;
                if (node == head) {
                    break;
                }
                node.unlink();
            }
        }
        table.lastNode = null;
        table.cursor = null;
    }

    @Override
    public LinkedNode get(long key) {
        return findNode(key);
    }

    public static boolean isLocked(LoadState scheduler) {
        // True only when the flag test passes and the scaled lockCount is 0.
        if (!scheduler.flags.test(898315664)) {
            return false;
        }
        return 0 == scheduler.lockCount * -1325617435;
    }

    /**
     * The match stays linked; only lastNode moves, ending on the match's prev neighbour, or null
     * when nothing matches. unlinkNodeByKey is identical.
     */
    public LinkedNode removeNodeByKey(long key) {
        LinkedNode head = buckets[(int) (key & capacity - 1)];
        lastNode = head.prev;
        while (lastNode != head) {
            if (lastNode.key == key) {
                LinkedNode found = lastNode;
                lastNode = lastNode.prev;
                return found;
            }
            lastNode = lastNode.prev;
        }
        lastNode = null;
        return null;
    }

    public LinkedNode nextBucketNode() {
        // While the current bucket still has nodes, returns cursor and steps it one node toward
        // the front; reaching the sentinel ends that bucket.
        if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
            LinkedNode node = cursor;
            cursor = node.prev;
            return node;
        }
        // Otherwise advances bucketIndex past empty buckets until one holds a node; null means
        // every bucket has been visited. Example: with nodes only in buckets 2 and 5, successive
        // calls return bucket 2's nodes, then bucket 5's, then null.
        while (bucketIndex < capacity) {
            LinkedNode node = buckets[bucketIndex++].prev;
            if (node != buckets[bucketIndex - 1]) {
                cursor = node.prev;
                return node;
            }
        }
        return null;
    }

    @Override
    public Iterator iterator() {
        return new NodeHashTableIterator(this);
    }

    /**
     * Unlinks from head.prev until the sentinel points to itself, then drops both the lookup and
     * pass positions; clearBuckets does the same, and resetBuckets works from head.next instead.
     */
    public void clearEntries() {
        for (int i = 0; i < capacity; i++) {
            LinkedNode head = buckets[i];
            while (true) {
                LinkedNode node = head.prev;
                if (node == head) {
                    break;
                }
                node.unlink();
            }
        }
        lastNode = null;
        cursor = null;
    }

    public LinkedNode unlinkNodeByKey(long key) {
        LinkedNode head = buckets[(int) (key & capacity - 1)];
        lastNode = head.prev;
        while (lastNode != head) {
            if (lastNode.key == key) {
                LinkedNode found = lastNode;
                lastNode = lastNode.prev;
                return found;
            }
            lastNode = lastNode.prev;
        }
        lastNode = null;
        return null;
    }

    public NodeHashTable(int capacity) {
        this.capacity = capacity;
        buckets = new LinkedNode[capacity];
        // Each bucket starts as a sentinel node linked to itself
        for (int i = 0; i < capacity; i++) {
            LinkedNode head = buckets[i] = new LinkedNode();
            head.prev = head;
            head.next = head;
        }
    }

    /**
     * The same insert as insertIntoBucket; attachNode repeats it.
     */
    public void linkNode(LinkedNode node, long key) {

        if (node.next != null) {
            node.unlink();
        }

        LinkedNode head = buckets[(int) (key & capacity - 1)];
        node.next = head.next;
        node.prev = head;
        node.next.prev = node;
        node.prev.next = node;
        node.key = key;
    }

    /**
     * Removes at most one existing node under key, the oldest one get finds, then inserts the new
     * node at the front of its bucket.
     */
    public static void putNode(NodeHashTable table, LinkedNode node, long key) {
        if (table == null) {
            table.storeNode(node, key);
        }
        LinkedNode existing = table.get(key);
        if (existing != null) {
            existing.unlink();
        }
        table.storeNode(node, key);
    }

    public void attachNode(LinkedNode node, long key) {

        if (node.next != null) {
            node.unlink();
        }

        LinkedNode head = buckets[(int) (key & capacity - 1)];
        node.next = head.next;
        node.prev = head;
        node.next.prev = node;
        node.prev.next = node;
        node.key = key;
    }

    public void clearBuckets() {
        for (int i = 0; i < capacity; i++) {
            LinkedNode head = buckets[i];
            while (true) {
                LinkedNode node = head.prev;
                if (node == head) {
                    break;
                }
                node.unlink();
            }
        }
        lastNode = null;
        cursor = null;
    }

    public Iterator newNodeIterator() {
        return new NodeHashTableIterator(this);
    }

    public static void clearAllBuckets(NodeHashTable table) {
        if (table == null) {
            table.resetBuckets();
        }
        for (int i = 0; i < table.capacity; i++) {
            LinkedNode head = table.buckets[i];
            while (true) {
                LinkedNode node = head.prev;
                if (node == head) {
                    break;
                }
                node.unlink();
            }
        }
        table.lastNode = null;
        table.cursor = null;
    }

    /**
     * Start a fresh pass here, because nextBucketNode, nextCursorNode, next and stepNode all
     * resume from the saved bucketIndex and cursor.
     */
    public LinkedNode resetCursor() {
        bucketIndex = 0;
        return nextBucketNode();
    }

    public void clearTable() {
        clearAllBuckets(this);
    }

    /**
     * The same stepping as nextBucketNode; next and stepNode repeat it.
     */
    public LinkedNode nextCursorNode() {
        if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
            LinkedNode node = cursor;
            cursor = node.prev;
            return node;
        }
        while (bucketIndex < capacity) {
            LinkedNode node = buckets[bucketIndex++].prev;
            if (node != buckets[bucketIndex - 1]) {
                cursor = node.prev;
                return node;
            }
        }
        return null;
    }

    public LinkedNode next() {
        if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
            LinkedNode node = cursor;
            cursor = node.prev;
            return node;
        }
        while (bucketIndex < capacity) {
            LinkedNode node = buckets[bucketIndex++].prev;
            if (node != buckets[bucketIndex - 1]) {
                cursor = node.prev;
                return node;
            }
        }
        return null;
    }

    public void storeNode(LinkedNode node, long key) {
        insertIntoBucket(node, key);
    }

    public LinkedNode stepNode() {
        if (bucketIndex > 0 && cursor != buckets[bucketIndex - 1]) {
            LinkedNode node = cursor;
            cursor = node.prev;
            return node;
        }
        while (bucketIndex < capacity) {
            LinkedNode node = buckets[bucketIndex++].prev;
            if (node != buckets[bucketIndex - 1]) {
                cursor = node.prev;
                return node;
            }
        }
        return null;
    }

    public LinkedNode previousNode() {
        if (bucketIndex > 0 && lastNode != buckets[bucketIndex - 1]) {
            LinkedNode node = lastNode;
            lastNode = node.prev;
            return node;
        }
        while (bucketIndex < capacity) {
            LinkedNode node = buckets[bucketIndex++].next;
            if (node != buckets[bucketIndex - 1]) {
                lastNode = node.next;
                return node;
            }
        }
        return null;
    }

    @Override
    public LinkedNode byIndex(int i) {
        // The int is widened to a long key, so byIndex(3) returns the node stored under key 3.
        return get(i);
    }

    public void resetBuckets() {
        for (int i = 0; i < capacity; i++) {
            LinkedNode head = buckets[i];
            while (true) {
                LinkedNode next = head.next;
                if (next == head) {
                    break;
                }
                next.unlink();
            }
        }
        cursor = null;
        lastNode = null;
    }
}
