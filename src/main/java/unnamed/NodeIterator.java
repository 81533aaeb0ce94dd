package unnamed;

import java.util.Iterator;

/**
 * Walks every node of the owner's buckets in bucket order. Each bucket head acts as a sentinel: a
 * bucket is empty when the head's next is the head itself. index always points one past the bucket
 * currently being walked.
 */
public class NodeIterator implements Iterator {
    EntityCache owner;
    LinkedNode nextNode;
    int index;
    LinkedNode lastReturned;

    @Override
    public void remove() {
        // Removal is allowed only once per returned node; a second call without an intervening
        // next throws.
        if (lastReturned == null)
            throw new IllegalStateException();
        else {
            lastReturned.unlink();
            lastReturned = null;
        }
    }

    public void removeCurrent() {
        if (lastReturned == null)
            throw new IllegalStateException();
        else {
            lastReturned.unlink();
            lastReturned = null;
        }
    }

    @Override
    public boolean hasNext() {
        // Still inside the current bucket while nextNode has not wrapped back to that bucket's
        // head.
        if (nextNode != owner.buckets[index - 1])
            return true;
        else {
            // Skips empty buckets. index is advanced before the head is compared, so index - 1
            // names the bucket just examined.
            while (index < owner.capacity) {
                if (owner.buckets[index++].next != owner.buckets[index - 1]) {
                    nextNode = owner.buckets[index - 1].next;
                    return true;
                }

                // Leaves nextNode on the empty head so the next check moves on again.
                nextNode = owner.buckets[index - 1];
            }

            return false;
        }
    }

    @Override
    public Object next() {
        // Returns null at the end rather than throwing NoSuchElementException, so callers must
        // check for null.
        if (nextNode != owner.buckets[index - 1]) {
            LinkedNode var1 = nextNode;
            nextNode = var1.next;
            lastReturned = var1;
            return var1;
        } else {
            while (index < owner.capacity) {
                // Takes the first node of the next bucket; an empty bucket yields its own head and
                // is skipped.
                LinkedNode var1 = owner.buckets[index++].next;
                if (var1 != owner.buckets[index - 1]) {
                    nextNode = var1.next;
                    lastReturned = var1;
                    return var1;
                }
            }

            return null;

        }

    }

    public Object nextNodeAlt() {
        if (nextNode != owner.buckets[index - 1]) {
            LinkedNode var1 = nextNode;
            nextNode = var1.next;
            lastReturned = var1;
            return var1;
        } else {
            while (index < owner.capacity) {
                LinkedNode var1 = owner.buckets[index++].next;
                if (var1 != owner.buckets[index - 1]) {
                    nextNode = var1.next;
                    lastReturned = var1;
                    return var1;
                }
            }

            return null;

        }

    }

    /**
     * Starts at the first node of bucket 0 with index 1, matching the invariant that index is one
     * past the current bucket.
     */
    public static void initIterator(NodeIterator var0) {
        if (var0 == null) {
            var0.rewindAlt();
            return;
        }

        var0.nextNode = var0.owner.buckets[0].next;
        var0.index = 1;
        var0.lastReturned = null;
    }

    public void removeCurrentNode() {
        if (lastReturned == null)
            throw new IllegalStateException();
        else {
            lastReturned.unlink();
            lastReturned = null;
        }
    }

    void rewindAlt() {
        lastReturned = owner.buckets[0].next;
        index = 1;
        lastReturned = null;
    }

    public Object nextNodeCopy() {
        if (nextNode != owner.buckets[index - 1]) {
            LinkedNode var1 = nextNode;
            nextNode = var1.next;
            lastReturned = var1;
            return var1;
        } else {
            while (index < owner.capacity) {
                LinkedNode var1 = owner.buckets[index++].next;
                if (var1 != owner.buckets[index - 1]) {
                    nextNode = var1.next;
                    lastReturned = var1;
                    return var1;
                }
            }

            return null;

        }

    }

    public boolean hasNextNode() {
        if (nextNode != owner.buckets[index - 1])
            return true;
        else {
            while (index < owner.capacity) {
                if (owner.buckets[index++].next != owner.buckets[index - 1]) {
                    nextNode = owner.buckets[index - 1].next;
                    return true;
                }

                nextNode = owner.buckets[index - 1];
            }

            return false;
        }
    }

    void rewind() {
        nextNode = owner.buckets[0].next;
        index = 1;
        lastReturned = null;
    }

    void reset() {
        nextNode = owner.buckets[0].next;
        index = 1;
        lastReturned = null;
    }

    public static void resetIteratorOf(NodeIterator var0) {
        var0.nextNode = var0.owner.buckets[0].next;
        var0.index = 1;
        var0.lastReturned = null;
    }

    public static boolean checkHandle(Position var0, int var1, int var2, int var3, int var4) {
        if (var0 == null) {
            var0.setArea(var1, var1, var1, var1);
        }

        return var0.testHandle(var0.handle, var1, var2, var3, var4);
    }

    /**
     * The owner must already have its buckets, because construction reads buckets[0] straight
     * away.
     */
    NodeIterator(EntityCache var1) {
        owner = var1;
        initIterator(this);
    }
}
