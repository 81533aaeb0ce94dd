/*
 * Walks the nodes of a LinkedNodeSet, starting at the node after its sentinel and stopping when it
 * comes back round to the sentinel, and can unlink the node it returned last. nextNode is the node
 * the next call returns, and lastReturned is the node a remove call unlinks. The reset methods put
 * nextNode back at the first node and clear lastReturned. After a remove or a reset, another
 * remove throws IllegalStateException until next returns a node again.
 */
package unnamed;

import java.util.Iterator;

public class SentinelIterator implements Iterator {

    LinkedNodeSet sentinel;

    LinkedNode nextNode;

    LinkedNode
            lastReturned = null;

    void resetCursor() {
        nextNode = sentinel != null ? sentinel.sentinel.next : null;
        lastReturned = null;
    }

    void setSentinel(LinkedNodeSet sentinel) {
        this.sentinel = sentinel;
        this.resetCursor();
    }

    void reloadCursor() {
        nextNode = sentinel != null ? sentinel.sentinel.next : null;
        lastReturned = null;
    }

    @Override
    public boolean hasNext() {
        return this.nextNode != this.sentinel.sentinel && this.nextNode != null;
    }

    @Override
    public void remove() {
        // Clearing lastReturned after the unlink makes a second remove in a row throw;
        // removeCurrent and removeLast do the same.
        if (lastReturned == null)
            throw new IllegalStateException();
        this.lastReturned.unlink();
        this.lastReturned = null;

    }
    /**
     * At the sentinel this returns null and sets nextNode to null, so hasNext turns false;
     * advanceAlt and next are identical.
     */
    public Object advance() {
        LinkedNode node;
        if(this.nextNode == this.sentinel.sentinel) {
            node = null;
            this.nextNode = null;
        } else {
            node = this.nextNode;
            this.nextNode = node.next;
        }

        this.lastReturned = node;
        return node;
    }

    public static int getHash(HashKey hashKey) {
        return  -1246440899 * hashKey.value;
    }

    public Object advanceAlt() {
        LinkedNode node;
        if(this.nextNode == this.sentinel.sentinel) {
            node = null;
            this.nextNode = null;
        } else {
            node = this.nextNode;
            this.nextNode = node.next;
        }

        this.lastReturned = node;
        return node;
    }

    public boolean hasMore() {
        return this.nextNode != this.sentinel.sentinel && this.nextNode != null;
    }

    @Override
    public Object next() {
        LinkedNode node;
        if(this.nextNode == this.sentinel.sentinel) {
            node = null;
            this.nextNode = null;
        } else {
            node = this.nextNode;
            this.nextNode = node.next;
        }

        this.lastReturned = node;
        return node;
    }

    public void removeCurrent() {
        if(this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
    }

    SentinelIterator(LinkedNodeSet list) {
        this.setSentinel(list);
    }

    public void removeLast() {
        if(this.lastReturned == null) {
            throw new IllegalStateException();
        } else {
            this.lastReturned.unlink();
            this.lastReturned = null;
        }
    }

    void restartCursor() {
        nextNode = sentinel != null ? sentinel.sentinel.next : null;
        lastReturned = null;
    }

    void rewindCursor() {
        nextNode = sentinel != null ? sentinel.sentinel.next : null;
        lastReturned = null;
    }

    /**
     * Makes x and y relative to the view by subtracting its minimum chunk times 64, e.g. x 3300
     * with minimum chunk X 50 gives 100. The scroll fields are then set to fixed values.
     */
    public static void repositionView(ClientState.WorldMap state, int x, int y) {
        if(state.view == null) {
            return;
        }
        state.setPosition(x - state.view.getMinChunkX(1260611916) * 64, y - state.view.getMinChunkY((byte) -57) * 64, true, -1366144852);
        state.scrollX = -725491325;
        state.scrollY = 1644011411;
    }


    /**
     * The first assignment is overwritten, so lastReturned always ends up null.
     */
    void clearLastReturned() {
        lastReturned = sentinel != null ? sentinel.sentinel.prev : null;
        lastReturned = null;
    }

    void attachSentinel(LinkedNodeSet sentinel) {
        this.sentinel = sentinel;
        this.resetCursor();
    }
}
