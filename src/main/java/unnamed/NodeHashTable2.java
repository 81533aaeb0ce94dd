/*
 * Keeps LinkedNode objects in a fixed array of buckets, each a circular doubly linked list around
 * its own sentinel, and finds them by a long key. A key picks its bucket by masking with capacity
 * - 1. The add methods splice a node onto that bucket's tail, and the lookup methods walk one
 * bucket from its first node back to the sentinel. The lookups share the cursor field and the
 * iteration methods share iterIndex and iterNode, so one instance carries a single pass state at a
 * time. A pass begins with startIteration or clearAndStart and continues through any of the next
 * methods, several of which are exact copies.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.HashTable;

public final class NodeHashTable2 implements HashTable {

    /**
     * Indexed by key & (capacity - 1); the mask reaches every slot only when capacity is a power
     * of two, e.g. capacity 8 and key 13 give bucket 5.
     */
    LinkedNode[] buckets;

    int capacity;

    /**
     * Left by the lookups at the node after a match, or null after a miss.
     */
    LinkedNode cursor;

    /**
     * Read ahead from the node being returned, so the pass continues from here on the next call.
     */
    LinkedNode iterNode;

    /**
     * One past the bucket the pass is in; 0 means no bucket has been visited yet.
     */
    int iterIndex;

    /**
     * Sets a TextEditor's anchor and caret. Outside a selection both are written as given, and
     * false is returned without clamping or notifying. During a selection both are clamped to the
     * text length, e.g. length 5 with start 7 and end 3 gives 5 and 3. tickCount is reset and
     * scrollToCaret runs only when the caret moves. The listener is told when either position
     * changed, which is also the result.
     */
    public static boolean updateBounds(TextEditor t, int start, int end) {
        if (t == null) {
            t.deleteCharAfter(start);
        }
        boolean result;
        if (!TextEditor.isSelectingOf(t, -1680907299)) {
            // anchor and cursor hold multiplied values; every write and read here uses its own
            // fixed constant, and changes must keep these same expression pairs.
            t.anchor = start * 1991998155;
            t.cursor = end * -89996395;
            result = false;
            return result;
        } else {
            if (start > TextBuffer.getLength(t.textBuffer, 79161313)) {
                start = TextBuffer.getLength(t.textBuffer, 79161313);
            }

            if (end > TextBuffer.getLength(t.textBuffer, 79161313)) {
                end = TextBuffer.getLength(t.textBuffer, 79161313);
            }

            // Computed before the writes below, so it compares the old positions with the clamped
            // new ones.
            boolean changed = -550724893 * t.anchor != start || -1796706371 * t.cursor != end;
            t.anchor = start * 1991998155;
            if (end != t.cursor * -1796706371) {
                t.cursor = end * -89996395;
                t.tickCount = 0;
                t.scrollToCaret((byte) -90);
            }

            if (changed && t.selectionListener != null) {
                t.selectionListener.onChange(922191168);
            }

            return changed;
        }
    }

    /**
     * iterIndex 0 sends nextBucketNode straight to the bucket scan, so any iterNode left from an
     * earlier pass is ignored.
     */
    public LinkedNode startIteration() {
        this.iterIndex = 0;
        return this.nextBucketNode();
    }

    /**
     * Returns the first node in the key's bucket with an equal key, or null. Nodes are appended at
     * the tail, so among equal keys the earliest added is found. findNode, lookupNode and
     * searchNode are identical.
     */
    public LinkedNode getNode(long key) {
        int index = (int) (key & (long) (capacity - 1));
        LinkedNode sentinel = buckets[index];
        this.cursor = sentinel.next;

        LinkedNode result;
        while(this.cursor != sentinel) {
            if(this.cursor.key == key) {
                result = this.cursor;
                this.cursor = this.cursor.next;
                return result;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        result = null;
        return result;
    }

    /**
     * Walks every bucket, so the cost grows with capacity plus the node count; countNodes is
     * identical.
     */
    public int size() {
        int count = 0;

        for(int index = 0; index < capacity; ++index) {
            LinkedNode sentinel = buckets[index];

            for(LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
                count++;
            }
        }

        return count;
    }

    /**
     * A node with a non-null prev is unlinked first, so it is never in two lists at once. It is
     * then spliced in before the sentinel, at the bucket tail. A node already stored under the
     * same key stays and is not replaced.
     */
    public void insertNode(LinkedNode node, long key) {
        if(node.prev != null) {
            node.unlink();
        }

        int index = (int)(key & (long)(capacity - 1));
        LinkedNode sentinel = buckets[index];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    public void putNode(LinkedNode node, long key) {
        addNode(node, key);
    }

    /**
     * Trace for capacity 4 with A then B in bucket 1, after startIteration: the scan skips empty
     * bucket 0 and returns A with iterIndex 2 and iterNode B. The next call takes the first branch
     * and returns B, leaving iterNode at bucket 1's sentinel. The call after that scans buckets 2
     * and 3 and returns null.
     */
    public LinkedNode nextBucketNode() {
        LinkedNode node;
        // Stays in the bucket last scanned (index iterIndex - 1) until iterNode comes round to its
        // sentinel.
        if(this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            node = this.iterNode;
            this.iterNode = this.iterNode.next;
            return node;
        } else {
            while(this.iterIndex < this.capacity) {
                node = this.buckets[this.iterIndex++].next;
                if(node != this.buckets[this.iterIndex - 1]) {
                    this.iterNode = node.next;
                    return node;
                }
            }

            node = null;
            return node;
        }
    }

    public LinkedNode findNode(long key) {
        int index = (int)(key & (long)(this.capacity - 1));
        LinkedNode sentinel = this.buckets[index];
        this.cursor = sentinel.next;

        LinkedNode result;
        while(this.cursor != sentinel) {
            if(this.cursor.key == key) {
                result = this.cursor;
                this.cursor = this.cursor.next;
                return result;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        result = null;
        return result;
    }

    @Override
    public Iterator iterator() {
        return new ChainIterator(this);
    }

    public static void linkStatic(NodeHashTable2 table,LinkedNode node, long key) {
        if(table == null)
            table.linkNode(node,key);
        else  {
            // Same splice as addNode, applied to the given table.
            if (node.prev != null) {
                node.unlink();
            }

            int index = (int)(key & (long)(table.capacity - 1));
            LinkedNode sentinel = table.buckets[index];
            node.prev = sentinel.prev;
            node.next = sentinel;
            node.prev.next = node;
            node.next.prev = node;
            node.key = key;
        }
    }

    public LinkedNode lookupNode(long key) {
        int index = (int)(key & (long)(this.capacity - 1));
        LinkedNode sentinel = this.buckets[index];
        this.cursor = sentinel.next;

        LinkedNode result;
        while(this.cursor != sentinel) {
            if(this.cursor.key == key) {
                result = this.cursor;
                this.cursor = this.cursor.next;
                return result;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        result = null;
        return result;
    }

    public void addNode(LinkedNode node, long key) {
        if(node.prev != null) {
            node.unlink();
        }

        int index = (int)(key & (long)(capacity - 1));
        LinkedNode sentinel = buckets[index];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    /**
     * Interface lookup through getNode, so it also moves cursor.
     */
    @Override
    public LinkedNode get(long key) {
        return getNode(key);
    }

    /**
     * Lookups index with key & (capacity - 1), so a capacity of 0 leaves no bucket to index.
     */
    public NodeHashTable2(int capacity) {
        this.iterIndex = 0;
        this.capacity = capacity;
        this.buckets = new LinkedNode[capacity];

        // each bucket starts as an empty circular list around its own sentinel
        for(int index = 0; index < capacity; ++index) {
            LinkedNode sentinel = this.buckets[index] = new LinkedNode();
            sentinel.next = sentinel;
            sentinel.prev = sentinel;
        }

    }
    public void linkNode(LinkedNode node, long key) {
        if(node.prev != null) {
            node.unlink();
        }

        int index = (int)(key & (long)(capacity - 1));
        LinkedNode sentinel = buckets[index];
        node.prev = sentinel.prev;
        node.next = sentinel;
        node.prev.next = node;
        node.next.prev = node;
        node.key = key;
    }

    public LinkedNode searchNode(long key) {
        int index = (int)(key & (long)(this.capacity - 1));
        LinkedNode sentinel = this.buckets[index];
        this.cursor = sentinel.next;

        LinkedNode result;
        while(this.cursor != sentinel) {
            if(this.cursor.key == key) {
                result = this.cursor;
                this.cursor = this.cursor.next;
                return result;
            }

            this.cursor = this.cursor.next;
        }

        this.cursor = null;
        result = null;
        return result;
    }

    /**
     * Same steps as nextBucketNode, as are nextNodeAlt, next and both static forms, which act on
     * the given table's iteration fields.
     */
    public LinkedNode nextNode() {
        LinkedNode node;
        if(this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            node = this.iterNode;
            this.iterNode = this.iterNode.next;
            return node;
        } else {
            while(this.iterIndex < this.capacity) {
                node = this.buckets[this.iterIndex++].next;
                if(node != this.buckets[this.iterIndex - 1]) {
                    this.iterNode = node.next;
                    return node;
                }
            }

            node = null;
            return node;
        }
    }

    public static LinkedNode nextNodeStatic(NodeHashTable2 table) {
        LinkedNode node;
        if(table.iterIndex > 0 && table.iterNode != table.buckets[table.iterIndex - 1]) {
            node = table.iterNode;
            table.iterNode = table.iterNode.next;
            return node;
        } else {
            while(table.iterIndex < table.capacity) {
                node = table.buckets[table.iterIndex++].next;
                if(node != table.buckets[table.iterIndex - 1]) {
                    table.iterNode = node.next;
                    return node;
                }
            }

            node = null;
            return node;
        }
    }

    public LinkedNode nextNodeAlt() {
        LinkedNode node;
        if(this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            node = this.iterNode;
            this.iterNode = this.iterNode.next;
            return node;
        } else {
            while(this.iterIndex < this.capacity) {
                node = this.buckets[this.iterIndex++].next;
                if(node != this.buckets[this.iterIndex - 1]) {
                    this.iterNode = node.next;
                    return node;
                }
            }

            node = null;
            return node;
        }
    }

    public LinkedNode next() {
        LinkedNode node;
        if(this.iterIndex > 0 && this.iterNode != this.buckets[this.iterIndex - 1]) {
            node = this.iterNode;
            this.iterNode = this.iterNode.next;
            return node;
        } else {
            while(this.iterIndex < this.capacity) {
                node = this.buckets[this.iterIndex++].next;
                if(node != this.buckets[this.iterIndex - 1]) {
                    this.iterNode = node.next;
                    return node;
                }
            }

            node = null;
            return node;
        }
    }

    public static LinkedNode nextNodeStaticAlt(NodeHashTable2 table) {
        LinkedNode node;
        if(table.iterIndex > 0 && table.iterNode != table.buckets[table.iterIndex - 1]) {
            node = table.iterNode;
            table.iterNode = table.iterNode.next;
            return node;
        } else {
            while(table.iterIndex < table.capacity) {
                node = table.buckets[table.iterIndex++].next;
                if(node != table.buckets[table.iterIndex - 1]) {
                    table.iterNode = node.next;
                    return node;
                }
            }

            node = null;
            return node;
        }
    }

    public int countNodes() {
        int count = 0;

        for (int index = 0; index < capacity; ++index) {
            LinkedNode sentinel = buckets[index];

            for (LinkedNode node = sentinel.next; node != sentinel; node = node.next) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Same as startIteration: no node is removed, only the pass position is reset.
     */
    public LinkedNode clearAndStart() {
        this.iterIndex = 0;
        return this.nextBucketNode();
    }
}
