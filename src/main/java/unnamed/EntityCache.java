/*
 * Keeps nodes in a fixed array of buckets, each a circular doubly linked list closed by a sentinel
 * node, and picks a bucket by masking the key with capacity - 1. Inserts append just before the
 * sentinel. Lookups walk forward from it and leave the shared cursor field on the node after the
 * match, or null. The clear methods unlink every node from every bucket. getLink and
 * getLinkChecked refuse to run off the client thread before searching, and because every lookup
 * writes the same cursor, one lookup's position is lost when another runs.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.IndexedObjectSet;

public final class EntityCache implements Iterable, IndexedObjectSet {

    /**
     * One sentinel per slot, created in the constructor; only the constructor assigns this array.
     */
    LinkedNode[] buckets;

    /**
     * Built once in the constructor; iterator() does not hand this out but creates a new
     * NodeIterator on each call.
     */
    final NodeIterator iterableView;

    /**
     * Used as a bit mask (capacity - 1), so it must be a positive power of two for every bucket to
     * be reached; with 16, key 37 maps to 37 & 15 = 5 and key -1 maps to 15.
     */
    int capacity;

    /**
     * Position left by the last forward search: the node after the match, or null when nothing
     * matched or after a clear.
     */
    LinkedNode cursor;

    public static LinkedNode findLink(EntityCache table, long key) {
        if (table == null) {
            return table.getLinkChecked(key);
        }
        LinkedNode head = table.buckets[(int) (key & table.capacity - 1)];
        table.cursor = head.next;
        // The walk stops on reaching the sentinel again, so an empty bucket (head.next == head)
        // returns null at once; with duplicate keys the earliest appended node wins, since inserts
        // go before the sentinel.
        while (table.cursor != head) {
            if (table.cursor.key == key) {
                LinkedNode found = table.cursor;
                table.cursor = table.cursor.next;
                return found;
            }
            table.cursor = table.cursor.next;
        }
        table.cursor = null;
        return null;
    }

    public LinkedNode getLink(long key) {

        // The thread check runs before any bucket is touched; when $assertionsOff is false an
        // AssertionError is thrown, otherwise an IllegalStateException.
        if (!ClientHolder.client.isClientThread()) {

            if (!Applet.$assertionsOff) {
                throw new AssertionError("must be called on client thread");
            }

            throw new IllegalStateException("must be called on client thread");
        }

        return findLink(this, key);
    }

    /**
     * Empties each bucket by unlinking head.next until the sentinel points to itself; the loop
     * ends only because unlink detaches the node from its neighbours.
     */
    public void clearLinks() {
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
        // Dropping the cursor keeps it from pointing at a node that is no longer in the table.
        cursor = null;
    }

    public static boolean isActive(TextEditor editor) {
        // Reads the editor's selecting flag directly; a null editor throws NullPointerException.
        return editor.selecting;
    }

    // Links the node just before the bucket's sentinel head, unlinking it first if already linked
    public void insertLink(LinkedNode node, long key) {

        // A non-null prev is taken to mean the node already sits in a list, so moving it to a new
        // key detaches it from its old position first.
        if (node.prev != null) {
            node.unlink();
        }

        LinkedNode head = buckets[(int) (key & capacity - 1)];
        // Setting the node's own links before patching its neighbours places it between the old
        // tail and the sentinel, making it the new tail.
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    /**
     * Same steps as clearLinks; clearTable and clearSlots repeat them too.
     */
    public void resetLinks() {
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
    }

    @Override
    public LinkedNode byIndex(int i) {
        // The int index is widened to a long key, so byIndex(5) finds the node stored under key 5
        // and still enforces the client-thread check.
        return getLink(i);
    }

    @Override
    public Iterator iterator() {
        return new NodeIterator(this);
    }

    /**
     * The same forward walk as findLink, without the thread check; findLinkBackward and
     * findLinkChained repeat it exactly.
     */
    public LinkedNode findLinkForward(long key) {
        LinkedNode head = buckets[(int) (key & capacity - 1)];
        cursor = head.next;
        while (cursor != head) {
            if (cursor.key == key) {
                LinkedNode found = cursor;
                cursor = cursor.next;
                return found;
            }
            cursor = cursor.next;
        }
        cursor = null;
        return null;
    }

    public LinkedNode findLinkBackward(long key) {
        LinkedNode head = buckets[(int) (key & capacity - 1)];
        cursor = head.next;
        while (cursor != head) {
            if (cursor.key == key) {
                LinkedNode found = cursor;
                cursor = cursor.next;
                return found;
            }
            cursor = cursor.next;
        }
        cursor = null;
        return null;
    }

    public LinkedNode findLinkChained(long key) {
        LinkedNode head = buckets[(int) (key & capacity - 1)];
        cursor = head.next;
        while (cursor != head) {
            if (cursor.key == key) {
                LinkedNode found = cursor;
                cursor = cursor.next;
                return found;
            }
            cursor = cursor.next;
        }
        cursor = null;
        return null;
    }

    /**
     * capacity is not checked here; a value of 0 gives an empty array, and every later masked
     * index is then out of range.
     */
    public EntityCache(int capacity) {
        this.capacity = capacity;
        buckets = new LinkedNode[capacity];
        // Each bucket starts as a sentinel node linked to itself
        for (int i = 0; i < capacity; i++) {
            LinkedNode head = buckets[i] = new LinkedNode();
            head.next = head;
            head.prev = head;
        }
        iterableView = new NodeIterator(this);
    }

    /**
     * The same insert as insertLink; attachLink below repeats it.
     */
    public void addLink(LinkedNode node, long key) {

        if (node.prev != null) {
            node.unlink();
        }

        LinkedNode head = buckets[(int) (key & capacity - 1)];
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    public void clearTable() {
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
    }

    public void clearSlots() {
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
    }

    public void attachLink(LinkedNode node, long key) {

        if (node.prev != null) {
            node.unlink();
        }

        LinkedNode head = buckets[(int) (key & capacity - 1)];
        node.prev = head.prev;
        node.next = head;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    /**
     * Same as getLink.
     */
    public LinkedNode getLinkChecked(long key) {

        if (!ClientHolder.client.isClientThread()) {

            if (!Applet.$assertionsOff) {
                throw new AssertionError("must be called on client thread");
            }

            throw new IllegalStateException("must be called on client thread");
        }

        return findLink(this, key);
    }
}
