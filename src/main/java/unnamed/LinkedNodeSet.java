package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Circular doubly linked list of ConfigBase nodes around a sentinel. The list is empty exactly
 * when sentinel.next is the sentinel itself. A node whose previous is non-null counts as linked
 * somewhere.
 */
public class LinkedNodeSet implements Iterable, Collection {

   /**
    * Next node for the stepCursor family. It is set by nextNode and its variants, and becomes null
    * once the walk reaches the sentinel.
    */
   ConfigBase cursor;

   ConfigBase sentinel = new ConfigBase();


   /**
    * contains, remove and all bulk operations are not supported and always throw RuntimeException.
    */
   @Override
   public boolean retainAll(Collection collection) {
      throw new RuntimeException();
   }

   // Inserts node directly after anchor.
   public static void linkBefore(ConfigBase node, ConfigBase anchor) {
      // Anchor must already sit in a ring so anchor.next is non-null. A node still linked
      // elsewhere is unlinked first so that no old neighbour keeps pointing at it.
      if(node.previous != null) {
         node.unlink();
      }

      // The node's own links are set before its neighbours are patched. Each neighbour assignment
      // reads the link just written.
      node.previous = anchor;
      node.next = anchor.next;
      ((ConfigBase)node.previous).next = node;
      node.next.previous = node;
   }

   public void unlinkAll() {
      // Each pass unlinks the current head. The loop ends only when the head is the sentinel
      // again.
      while(((ConfigBase)this.sentinel).next != this.sentinel) {
         ((ConfigBase)this.sentinel).next.unlink();
      }

   }

   /**
    * Appends before the sentinel, making the node the new tail. A node already in this or another
    * list is moved, not duplicated.
    */
   public void addLast(ConfigBase node) {
      if(node.previous != null) {
         node.unlink();
      }

      node.previous = this.sentinel.previous;
      node.next = this.sentinel;
      ((ConfigBase)node.previous).next = node;
      node.next.previous = node;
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

   /**
    * Null start means the head. The node is returned without being unlinked, and the cursor moves
    * to its successor so stepCursor can continue from there. At the sentinel it returns null and
    * clears the cursor.
    */
   public static ConfigBase nextNode(LinkedNodeSet list, ConfigBase start) {
      if(list == null) {
         return list.seekPrevious(start);
      } else {
         ConfigBase node;
         if(start == null) {
            node = ((ConfigBase)list.sentinel).next;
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
    * Returns the head but leaves it linked. The list size does not change.
    */
   public ConfigBase pollFirst() {
      return nextNode(this, (ConfigBase)null);
   }

   /**
    * Walks the whole ring, so each call costs one step per node.
    */
   int countNodes() {
      int count = 0;

      for(ConfigBase node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   public boolean hasNoNodes() {
      return ((ConfigBase)this.sentinel).next == this.sentinel;
   }

   /**
    * Array must hold at least size() entries or an ArrayIndexOutOfBoundsException is thrown. Slots
    * past the last node are left untouched.
    */
   public Object[] fillArray(Object[] array) {
      int index = 0;

      ConfigBase node;
      for(node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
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

   public ConfigBase getSentinel() {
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
         return RandomFactory.create((byte)51);
      }
   }

   /**
    * Requires a cursor set by an earlier nextNode-style call. A null cursor fails on node.next.
    * Reaching the sentinel returns null and clears the cursor.
    */
   public ConfigBase nextCursor() {
      ConfigBase node = this.cursor;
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
      int index = 0;

      ConfigBase node;
      for(node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
         array[index++] = node;
      }

      return array;
   }

   public int identityHash() {
      return super.hashCode();
   }

   public void unlinkEach() {
      while(((ConfigBase)this.sentinel).next != this.sentinel) {
         ((ConfigBase)this.sentinel).next.unlink();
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
    * Object must be a ConfigBase, otherwise ClassCastException. Always returns true because a
    * linked node is moved rather than rejected.
    */
   public boolean addNode(Object object) {
      return this.appendNode((ConfigBase)object);
   }

   public ConfigBase takeFirst() {
      return nextNode(this, (ConfigBase)null);
   }

   public int rawHashCode() {
      return super.hashCode();
   }

   public ConfigBase headNode() {
      return this.pollFirst();
   }

   public static int rawHashOf(LinkedNodeSet list) {
      if(list == null) {
         return list.objectHash();
      } else {
         return list.rawHashCode();
      }
   }

   boolean linkLast(ConfigBase node) {
      this.addLast(node);
      return true;
   }

   boolean appendNode(ConfigBase node) {
      this.addLast(node);
      return true;
   }

   /**
    * Inserts right after the sentinel, making the node the new head.
    */
   public void linkFirst(ConfigBase node) {
      if(node.previous != null) {
         node.unlink();
      }

      node.previous = this.sentinel;
      node.next = ((ConfigBase)this.sentinel).next;
      ((ConfigBase)node.previous).next = node;
      node.next.previous = node;
   }

   public boolean rawEquals(Object object) {
      return super.equals(object);
   }

   // Inserts node directly after anchor.
   public static void linkInto(ConfigBase node, ConfigBase anchor) {
      if(node.previous != null) {
         node.unlink();
      }

      node.previous = anchor;
      node.next = anchor.next;
      ((ConfigBase)node.previous).next = node;
      node.next.previous = node;
   }

   int sizeOfList() {
      int count = 0;

      for(ConfigBase node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   public boolean removeEach(Collection collection) {
      throw new RuntimeException();
   }

   int nodeCount() {
      int count = 0;

      for(ConfigBase node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
         ++count;
      }

      return count;
   }

   /**
    * Identity hash from Object. A RuntimeException is rethrown wrapped with a tag naming this
    * method.
    */
   @Override
   public int hashCode() {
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

   public ConfigBase popHead() {
      return nextNode(this, (ConfigBase)null);
   }

   ConfigBase nextFrom(ConfigBase start) {
      ConfigBase node;
      if(start == null) {
         node = ((ConfigBase)this.sentinel).next;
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
      return this.appendNode((ConfigBase)object);
   }

   ConfigBase stepFrom(ConfigBase start) {
      ConfigBase node;
      if(start == null) {
         node = ((ConfigBase)this.sentinel).next;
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

   ConfigBase advanceFrom(ConfigBase start) {
      ConfigBase node;
      if(start == null) {
         node = ((ConfigBase)this.sentinel).next;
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
      return this.appendNode((ConfigBase)object);
   }

   public static boolean isEmptyOf(LinkedNodeSet list, Collection collection) {
      if(list == null) {
         return list.hasNoNodes();
      } else {
         throw new RuntimeException();
      }
   }

   public static void linkHead(LinkedNodeSet list, ConfigBase node) {
      if(list == null) {
         list.hashCode();
      }

      if(node.previous != null) {
         node.unlink();
      }

      node.previous = list.sentinel.previous;
      node.next = list.sentinel;
      ((ConfigBase)node.previous).next = node;
      node.next.previous = node;
   }

   public ConfigBase stepCursor() {
      ConfigBase node = this.cursor;
      if(node == this.sentinel) {
         this.cursor = null;
         return null;
      } else {
         this.cursor = node.next;
         return node;
      }
   }

   ConfigBase seekNext(ConfigBase start) {
      ConfigBase node;
      if(start == null) {
         node = ((ConfigBase)this.sentinel).next;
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
      return ((ConfigBase)this.sentinel).next == this.sentinel;
   }

   public boolean hasNone() {
      return ((ConfigBase)this.sentinel).next == this.sentinel;
   }

   public boolean noElements() {
      return ((ConfigBase)this.sentinel).next == this.sentinel;
   }

   public boolean isVoid() {
      return ((ConfigBase)this.sentinel).next == this.sentinel;
   }

   /**
    * Sized by a full count first, then filled in list order. The array is exact-size and new on
    * each call.
    */
   ConfigBase[] snapshot() {
      ConfigBase[] nodes = new ConfigBase[this.countNodes()];
      int index = 0;

      for(ConfigBase node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   ConfigBase[] snapshotCopy() {
      ConfigBase[] nodes = new ConfigBase[this.countNodes()];
      int index = 0;

      for(ConfigBase node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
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

   /**
    * Identity comparison, so two lists with the same nodes are still unequal.
    */
   @Override
   public boolean equals(Object object) {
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

   public static ConfigBase stepCursorIn(LinkedNodeSet list) {
      if(list == null) {
         return list.detachCursor();
      } else {
         ConfigBase node = list.cursor;
         if(node == list.sentinel) {
            list.cursor = null;
            return null;
         } else {
            list.cursor = node.next;
            return node;
         }
      }
   }

   boolean enqueueNode(ConfigBase node) {
      this.addLast(node);
      return true;
   }

   boolean offerNode(ConfigBase node) {
      this.addLast(node);
      return true;
   }

   /**
    * Same effect as linkFirst: the node goes directly after the sentinel.
    */
   public void linkAtEnd(ConfigBase node) {
      if(node.previous != null) {
         node.unlink();
      }

      node.previous = this.sentinel;
      node.next = ((ConfigBase)this.sentinel).next;
      ((ConfigBase)node.previous).next = node;
      node.next.previous = node;
   }

   @Override
   public Object[] toArray() {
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

   /**
    * Fresh exact-size array in head-to-tail order. An empty list gives a zero-length array.
    */
   ConfigBase[] toNodeArray() {
      ConfigBase[] nodes = new ConfigBase[this.countNodes()];
      int index = 0;

      for(ConfigBase node = ((ConfigBase)this.sentinel).next; node != this.sentinel; node = node.next) {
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
      return this.appendNode((ConfigBase)object);
   }

   public boolean pushTail(Object object) {
      return this.appendNode((ConfigBase)object);
   }

   public static ConfigBase[] nodesOf(LinkedNodeSet list) {
      if(list == null) {
         list.snapshot();
      }

      ConfigBase[] nodes = new ConfigBase[list.countNodes()];
      int index = 0;

      for(ConfigBase node = ((ConfigBase)list.sentinel).next; node != list.sentinel; node = node.next) {
         nodes[index++] = node;
      }

      return nodes;
   }

   /**
    * The sentinel must point to itself both ways before any insert, because insertion reads
    * sentinel.next and sentinel.previous.
    */
   public LinkedNodeSet() {
      ((ConfigBase)this.sentinel).next = this.sentinel;
      this.sentinel.previous = this.sentinel;
   }

   public int lengthOf() {
      return this.countNodes();
   }

   public static ConfigBase stepCursorOf(LinkedNodeSet list) {
      ConfigBase node = list.cursor;
      if(node == list.sentinel) {
         list.cursor = null;
         return null;
      } else {
         list.cursor = node.next;
         return node;
      }
   }

   public boolean offerTail(Object object) {
      return this.appendNode((ConfigBase)object);
   }

   public ConfigBase detachCursor() {
      ConfigBase node = this.cursor;
      if(node == this.sentinel) {
         this.sentinel = null;
         return null;
      } else {
         this.sentinel = node.previous;
         return node;
      }
   }

   public int objectHash() {
      return super.hashCode();
   }

   ConfigBase seekPrevious(ConfigBase start) {
      ConfigBase node;
      if(start == null) {
         node = this.cursor.previous;
      } else {
         node = start;
      }

      if(node == this.cursor) {
         this.sentinel = null;
         return null;
      } else {
         this.cursor = node.previous;
         return node;
      }
   }
}
