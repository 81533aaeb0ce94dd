/*
 * Keeps LinkedNode objects in a ring around a sentinel and exposes them through the Collection and
 * Iterable interfaces. Every insert first detaches the node from any position it holds. It then
 * sets the node's own prev and next before repointing its neighbours through them. A shared cursor
 * field supports manual walks: the nextNode family returns a node and leaves cursor on its
 * successor, and the stepCursor family continues from there. Sizes and arrays are recomputed by
 * walking from sentinel.next back to the sentinel. remove, contains and the bulk Collection
 * operations throw RuntimeException.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * Circular doubly linked list of LinkedNode nodes around a sentinel. The list is empty exactly
 * when sentinel.next is the sentinel itself. A node whose previous is non-null counts as linked
 * somewhere.
 */
public class LinkedNodeSet implements Iterable, Collection {

   /**
    * Position for the next stepCursor, nextCursor or stepCursorOf call. nextNode and its variants
    * set it to the successor of the node they return, and it becomes null once a walk reaches the
    * sentinel.
    */
   LinkedNode cursor;

   /**
    * Dummy ring node whose next is the first element and prev the last. It lets inserts at either
    * end run without null checks.
    */
   LinkedNode sentinel = new LinkedNode();


   @Override
   public boolean retainAll(Collection collection) {
      throw new RuntimeException();
   }

   // Inserts node directly after anchor.
   public static void linkBefore(LinkedNode node, LinkedNode anchor) {
      // Detaching first keeps the old neighbours from still pointing at node after it moves.
      if(node.prev != null) {
         node.unlink();
      }

      // Passing the sentinel as anchor puts node at the head.
      node.prev = anchor;
      node.next = anchor.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public void unlinkAll() {
      // Nodes are removed head first, and each unlink must drop the current head from the ring for
      // this loop to end. clear, clearAll and resetList come here, and unlinkEach repeats the same
      // loop.
      while(this.sentinel.next != this.sentinel) {
         this.sentinel.next.unlink();
      }

   }

   public void addLast(LinkedNode node) {
      if(node.prev != null) {
         node.unlink();
      }

      // Splices node before the sentinel, that is after the current tail. On an empty ring
      // sentinel.prev is the sentinel, so node ends with both links on the sentinel and the
      // sentinel with both links on node.
      node.prev = this.sentinel.prev;
      node.next = this.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   public static Iterator createIterator(LinkedNodeSet list) {
      if(list == null) {
         list.resetList();
      }

      return new SentinelIterator(list);
   }

   @Override
   public boolean isEmpty() {
      return hasNoNodes();
   }

   public static LinkedNode nextNode(LinkedNodeSet list, LinkedNode start) {
      if(list == null) {
         return list.seekPrevious(start);
      } else {
         // Uses start, or the head when start is null, and moves cursor to its successor without
         // unlinking anything. Reaching the sentinel returns null and clears cursor; an empty ring
         // with a null start does this at once.
         LinkedNode node;
         if(start == null) {
            node = list.sentinel.next;
         } else {
            node = start;
         }

         if(node == list.sentinel) {
            list.cursor = null;
            return null;
         } else {
            list.cursor = node.next;
            return node;
         }
      }
   }

   /**
    * Like takeFirst, popHead and headNode, this returns the head without removing it and leaves
    * cursor on the second node. It returns null when the ring is empty.
    */
   public LinkedNode pollFirst() {
      return nextNode(this, (LinkedNode)null);
   }

   /**
    * Walks the whole ring on each call, so the cost grows with the length. size, countAll and
    * lengthOf all go through here.
    */
   int countNodes() {
      int count = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   public boolean hasNoNodes() {
      return this.sentinel.next == this.sentinel;
   }

   /**
    * There is no bounds check. The array must have at least countNodes() slots or
    * ArrayIndexOutOfBoundsException is thrown, and slots past the last node are left untouched.
    */
   public Object[] fillArray(Object[] array) {
      int index = 0;

      LinkedNode node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   @Override
   public Iterator iterator() {
      return new SentinelIterator(this);
   }

   @Override
   public int size() {
      return countNodes();
   }

   public static boolean addAllFrom(LinkedNodeSet list, Collection collection) {
      if(list == null) {
         list.countAll();
      }

      throw new RuntimeException();
   }

   @Override
   public boolean remove(Object object) {
      throw new RuntimeException();
   }

   public LinkedNode getSentinel() {
      return this.sentinel;
   }

   @Override
   public boolean contains(Object object) {
      throw new RuntimeException();
   }

   public static Object unwrapValue(CacheLookup lookup) {
      if(lookup == null) {
         return lookup.getValueC();
      } else {
         return CacheLookup.createRandom();
      }
   }

   /**
    * Continues a walk from cursor: it returns that node and advances cursor to its successor, or
    * returns null and clears cursor at the sentinel. cursor must be non-null, as left by a
    * nextNode-style call or an earlier step. A further call after the end throws
    * NullPointerException.
    */
   public LinkedNode nextCursor() {
      LinkedNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   @Override
   public Object[] toArray(Object[] array) {
      // With three nodes and a length-2 argument, a new length-3 array of the argument's component
      // type is made. An argument at least as long is filled in place from index 0. A component
      // type that cannot hold LinkedNode causes ArrayStoreException.
      int count = this.countNodes();
      if(array.length < count) {
         array = (Object[])Array.newInstance(array.getClass().getComponentType(), count);
      }

      int index = 0;

      LinkedNode node;
      for(node = this.sentinel.next; node != this.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   public int identityHash() {
      return super.hashCode();
   }

   public void unlinkEach() {
      while(this.sentinel.next != this.sentinel) {
         this.sentinel.next.unlink();
      }

   }

   @Override
   public boolean containsAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean identityEquals(Object object) {
      return super.equals(object);
   }

   @Override
   public boolean removeAll(Collection collection) {
      throw new RuntimeException();
   }

   public boolean containsNode(Object object) {
      throw new RuntimeException();
   }

   @Override
   public void clear() {
      this.unlinkAll();
   }

   public static boolean removeAllFrom(LinkedNodeSet list, Collection collection) {
      if(list == null) {
         list.popHead();
      }

      throw new RuntimeException();
   }

   /**
    * Object must be a LinkedNode, otherwise ClassCastException. Always returns true because a
    * linked node is moved rather than rejected.
    */
   public boolean addNode(Object object) {
      return this.appendNode((LinkedNode)object);
   }

   public LinkedNode takeFirst() {
      return nextNode(this, (LinkedNode)null);
   }

   public int rawHashCode() {
      return super.hashCode();
   }

   public LinkedNode headNode() {
      return this.pollFirst();
   }

   public static int rawHashOf(LinkedNodeSet list) {
      if(list == null) {
         return list.objectHash();
      } else {
         return list.rawHashCode();
      }
   }

   boolean linkLast(LinkedNode node) {
      this.addLast(node);
      return true;
   }

   /**
    * Every add-style entry point funnels here: add, addNode, addTail, pushTail, offerTail and
    * insertNode.
    */
   boolean appendNode(LinkedNode node) {
      this.addLast(node);
      return true;
   }

   public void linkFirst(LinkedNode node) {
      if(node.prev != null) {
         node.unlink();
      }

      // Splicing right after the sentinel makes node the new head. On an empty ring it also
      // becomes the tail.
      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   public boolean rawEquals(Object object) {
      return super.equals(object);
   }

   // Inserts node directly after anchor.
   public static void linkInto(LinkedNode node, LinkedNode anchor) {
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = anchor;
      node.next = anchor.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   int sizeOfList() {
      int count = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   public boolean removeEach(Collection collection) {
      throw new RuntimeException();
   }

   int nodeCount() {
      int count = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   @Override
   public int hashCode() {
      // Uses Object's identity hash, so two rings holding the same nodes hash differently. A
      // RuntimeException is rethrown wrapped with a tag for this method.
      try {
         return super.hashCode();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ra.hashCode(" + ')');
      }
   }

   public static boolean retainAllOf(LinkedNodeSet list, Collection collection) {
      if(list == null) {
         list.rawHashCode();
      }

      throw new RuntimeException();
   }

   public LinkedNode popHead() {
      return nextNode(this, (LinkedNode)null);
   }

   /**
    * Same logic as the static nextNode. stepFrom, advanceFrom and seekNext repeat it.
    */
   LinkedNode nextFrom(LinkedNode start) {
      LinkedNode node;
      if(start == null) {
         node = this.sentinel.next;
      } else {
         node = start;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public boolean insertNode(Object object) {
      return this.appendNode((LinkedNode)object);
   }

   LinkedNode stepFrom(LinkedNode start) {
      LinkedNode node;
      if(start == null) {
         node = this.sentinel.next;
      } else {
         node = start;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   LinkedNode advanceFrom(LinkedNode start) {
      LinkedNode node;
      if(start == null) {
         node = this.sentinel.next;
      } else {
         node = start;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public static boolean identityEqualsOf(LinkedNodeSet list, Object object) {
      if(list == null) {
         list.contains(object);
      }

      return list.rawEquals(object);
   }

   @Override
   public boolean add(Object object) {
      // An argument that is not a LinkedNode fails the cast with ClassCastException.
      return this.appendNode((LinkedNode)object);
   }

   public static boolean isEmptyOf(LinkedNodeSet list, Collection collection) {
      if(list == null) {
         return list.hasNoNodes();
      } else {
         throw new RuntimeException();
      }
   }

   public static void linkHead(LinkedNodeSet list, LinkedNode node) {
      if(list == null) {
         list.hashCode();
      }

      // Splices node before the sentinel, putting it at the tail exactly as addLast does.
      if(node.prev != null) {
         node.unlink();
      }

      node.prev = list.sentinel.prev;
      node.next = list.sentinel;
      node.prev.next = node;
      node.next.prev = node;
   }

   public LinkedNode stepCursor() {
      LinkedNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   LinkedNode seekNext(LinkedNode start) {
      LinkedNode node;
      if(start == null) {
         node = this.sentinel.next;
      } else {
         node = start;
      }

      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   public boolean isEmptyNow() {
      return this.sentinel.next == this.sentinel;
   }

   public boolean hasNone() {
      return this.sentinel.next == this.sentinel;
   }

   public boolean noElements() {
      return this.sentinel.next == this.sentinel;
   }

   public boolean isVoid() {
      return this.sentinel.next == this.sentinel;
   }

   /**
    * Builds an array of exactly the right size in head-to-tail order. snapshotCopy, toNodeArray
    * and nodesOf build the same array.
    */
   LinkedNode[] snapshot() {
      LinkedNode[] nodes = new LinkedNode[this.countNodes()];
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   LinkedNode[] snapshotCopy() {
      LinkedNode[] nodes = new LinkedNode[this.countNodes()];
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   public boolean equalsRaw(Object object) {
      return super.equals(object);
   }

   public int countAll() {
      return this.countNodes();
   }

   @Override
   public boolean equals(Object object) {
      // Compares by identity through Object. A RuntimeException is rethrown wrapped with a tag.
      try {
         return super.equals(object);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ra.equals(" + ')');
      }
   }

   public boolean containsItem(Object object) {
      throw new RuntimeException();
   }

   public Object[] toObjectArray() {
      return this.toNodeArray();
   }

   public static LinkedNode stepCursorIn(LinkedNodeSet list) {
      if(list == null) {
         return list.detachCursor();
      } else {
         LinkedNode node = list.cursor;
         if(node == list.sentinel) {
            list.cursor = null;
            return null;
         } else {
            list.cursor = node.next;
            return node;
         }
      }
   }

   boolean enqueueNode(LinkedNode node) {
      this.addLast(node);
      return true;
   }

   boolean offerNode(LinkedNode node) {
      this.addLast(node);
      return true;
   }

   public void linkAtEnd(LinkedNode node) {
      if(node.prev != null) {
         node.unlink();
      }

      // Splices right after the sentinel, so node becomes the head, the same result as linkFirst.
      node.prev = this.sentinel;
      node.next = this.sentinel.next;
      node.prev.next = node;
      node.next.prev = node;
   }

   @Override
   public Object[] toArray() {
      // Returns a LinkedNode[] typed as Object[], so storing another kind of object into it throws
      // ArrayStoreException.
      return this.toNodeArray();
   }

   public boolean removeItem(Object object) {
      throw new RuntimeException();
   }

   public boolean appendAll(Collection collection) {
      throw new RuntimeException();
   }

   public static boolean removeAllOf(LinkedNodeSet list, Collection collection) {
      if(list == null) {
         list.unlinkEach();
      }

      throw new RuntimeException();
   }

   public boolean retainItems(Collection collection) {
      throw new RuntimeException();
   }

   public static boolean removeOf(LinkedNodeSet list, Object object) {
      if(list == null) {
         list.insertNode(object);
      }

      throw new RuntimeException();
   }

   public boolean removeCollection(Collection collection) {
      throw new RuntimeException();
   }

   LinkedNode[] toNodeArray() {
      LinkedNode[] nodes = new LinkedNode[this.countNodes()];
      int index = 0;

      for(LinkedNode node = this.sentinel.next; node != this.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   public boolean retainCollection(Collection collection) {
      throw new RuntimeException();
   }

   public boolean isEmptyNode() {
      return this.hasNoNodes();
   }

   public boolean addCollection(Collection collection) {
      throw new RuntimeException();
   }

   public boolean containsCollection(Collection collection) {
      throw new RuntimeException();
   }

   @Override
   public boolean addAll(Collection collection) {
      throw new RuntimeException();
   }

   public void clearAll() {
      this.unlinkAll();
   }

   public void resetList() {
      this.unlinkAll();
   }

   public boolean addTail(Object object) {
      return this.appendNode((LinkedNode)object);
   }

   public boolean pushTail(Object object) {
      return this.appendNode((LinkedNode)object);
   }

   public static LinkedNode[] nodesOf(LinkedNodeSet list) {
      if(list == null) {
         list.snapshot();
      }

      LinkedNode[] nodes = new LinkedNode[list.countNodes()];
      int index = 0;

      for(LinkedNode node = list.sentinel.next; node != list.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   /**
    * The sentinel must point to itself both ways before any insert, because insertion reads
    * sentinel.next and sentinel.prev.
    */
   public LinkedNodeSet() {
      this.sentinel.next = this.sentinel;
      this.sentinel.prev = this.sentinel;
   }

   public int lengthOf() {
      return this.countNodes();
   }

   public static LinkedNode stepCursorOf(LinkedNodeSet list) {
      // Static form of stepCursor, with the same rule that cursor must be non-null.
      LinkedNode node = list.cursor;
      if(node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.next;
         return node;
      }
   }

   public boolean offerTail(Object object) {
      return this.appendNode((LinkedNode)object);
   }

   public LinkedNode detachCursor() {
      LinkedNode node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         // Unlike stepCursor, this moves cursor to the predecessor. Repeated calls therefore walk
         // toward the head and stop at the sentinel.
         this.cursor = node.prev;
         return node;
      }
   }

   public int objectHash() {
      return super.hashCode();
   }

   LinkedNode seekPrevious(LinkedNode start) {
      LinkedNode node;
      if(start == null) {
         node = this.cursor.prev;
      } else {
         node = start;
      }

      if(node == this.cursor) {
         this.sentinel = null;
         return null;
      } else {
         this.cursor = node.prev;
         return node;
      }
   }
}
