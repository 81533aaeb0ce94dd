/*
 * Walks every node of an EntityCache bucket by bucket. Each bucket is a sentinel whose next chain
 * ends back at itself, so bucket.next == bucket means the bucket is empty. index stays one past
 * the bucket being walked, nextNode holds the next candidate, and meeting the sentinel triggers a
 * scan to the next non-empty bucket. lastReturned lets one remove call unlink the node most
 * recently handed out.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator implements Iterator {
    EntityCache owner;
    LinkedNode nextNode;
    /**
     * One past the current bucket; buckets[index - 1] is the sentinel that ends the chain being
     * walked.
     */
    int index;
    LinkedNode lastReturned;

    @Override
    public void remove() {
        // A second remove without an intervening next throws, because lastReturned is cleared
        // after unlinking.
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
        if (nextNode != owner.buckets[index - 1])
            return true;
        else {
            while (index < owner.capacity) {
                // Java evaluates buckets[index++] before buckets[index - 1], so both sides refer
                // to the same bucket.
                if (owner.buckets[index++].next != owner.buckets[index - 1]) {
                    nextNode = owner.buckets[index - 1].next;
                    return true;
                }

                // For an empty bucket nextNode becomes its sentinel, so the fast-path test stays
                // false once index moves on.
                nextNode = owner.buckets[index - 1];
            }

            return false;
        }
    }

    @Override
    public Object next() {
        if (nextNode != owner.buckets[index - 1]) {
            LinkedNode node = nextNode;
            // nextNode is read before the caller can unlink the returned node through remove.
            nextNode = node.next;
            lastReturned = node;
            return node;
        } else {
            while (index < owner.capacity) {
                LinkedNode node = owner.buckets[index++].next;
                if (node != owner.buckets[index - 1]) {
                    nextNode = node.next;
                    lastReturned = node;
                    return node;
                }
            }

            // Returns null, not an exception, once every bucket is exhausted.
            return null;

        }

    }

    public Object nextNodeAlt() {
        if (nextNode != owner.buckets[index - 1]) {
            LinkedNode node = nextNode;
            nextNode = node.next;
            lastReturned = node;
            return node;
        } else {
            while (index < owner.capacity) {
                LinkedNode node = owner.buckets[index++].next;
                if (node != owner.buckets[index - 1]) {
                    nextNode = node.next;
                    lastReturned = node;
                    return node;
                }
            }

            return null;

        }

    }

    public static void initIterator(NodeIterator iterator) {
        if (iterator == null) {
            iterator.rewindAlt();
            return;
        }

        // If bucket 0 is empty, nextNode equals its sentinel and the first call scans onward;
        // bucket 0 must exist.
        iterator.nextNode = iterator.owner.buckets[0].next;
        iterator.index = 1;
        iterator.lastReturned = null;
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
            LinkedNode node = nextNode;
            nextNode = node.next;
            lastReturned = node;
            return node;
        } else {
            while (index < owner.capacity) {
                LinkedNode node = owner.buckets[index++].next;
                if (node != owner.buckets[index - 1]) {
                    nextNode = node.next;
                    lastReturned = node;
                    return node;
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

    /**
     * Restarts iteration from bucket 0 so the iterator can be reused, as reset and resetIteratorOf
     * also do.
     */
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

    public static void resetIteratorOf(NodeIterator iterator) {
        iterator.nextNode = iterator.owner.buckets[0].next;
        iterator.index = 1;
        iterator.lastReturned = null;
    }

    public static boolean checkHandle(Position position, int px, int py, int width, int height) {
        if (position == null) {
            position.setArea(px, px, px, px);
        }

        // Passes the position's own handle along with the point and size to testHandle.
        return position.testHandle(position.handle, px, py, width, height);
    }

    NodeIterator(EntityCache cache) {
        owner = cache;
        initIterator(this);
    }
}
