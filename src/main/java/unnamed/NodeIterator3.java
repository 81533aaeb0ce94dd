/*
 * Walks an IntrusiveList of BaseDefinition nodes from the first node up to the sentinel. nextNode
 * holds the node to hand out next, and lastNode the one most recently handed out. next, advance
 * and step share one body, and hasNext and hasMore share one test. All three remove forms unlink
 * lastNode through BaseDefinition.unlinkDual.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator3 implements Iterator {

   BaseDefinition nextNode;

   IntrusiveList list;

   BaseDefinition lastNode = null;


   public Object advance() {
      // The successor is saved before the caller can remove the returned node, so a later unlink
      // leaves the saved position in place. At the sentinel, null is returned and lastNode becomes
      // null.
      BaseDefinition node = this.nextNode;
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.next;
      }

      this.lastNode = node;
      return node;
   }

   public boolean hasMore() {
      return this.nextNode != this.list.sentinel;
   }

   @Override
   public boolean hasNext() {
      return this.nextNode != this.list.sentinel;
   }

   @Override
   public void remove() {
      // Clearing lastNode after unlinking means a second remove without an intervening next throws
      // IllegalStateException.
      if(this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         BaseDefinition.unlinkDual(this.lastNode);
         this.lastNode = null;
      }
   }

   public void unlinkLast() {
      if(this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         BaseDefinition.unlinkDual(this.lastNode);
         this.lastNode = null;
      }
   }

   public Object step() {
      BaseDefinition node = this.nextNode;
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.next;
      }

      this.lastNode = node;
      return node;
   }

   public void unlinkCurrent() {
      if(this.lastNode == null) {
         throw new IllegalStateException();
      } else {
         BaseDefinition.unlinkDual(this.lastNode);
         this.lastNode = null;
      }
   }

   NodeIterator3(IntrusiveList list) {
      this.list = list;
      // Starts at the head. On an empty list this is the sentinel, so hasNext is false at once.
      this.nextNode = this.list.sentinel.next;
      this.lastNode = null;
   }

   @Override
   public Object next() {
      // Returns null at the end rather than throwing NoSuchElementException, and stores that null
      // in lastNode.
      BaseDefinition node = this.nextNode;
      if(node == this.list.sentinel) {
         node = null;
         this.nextNode = null;
      } else {
         this.nextNode = node.next;
      }

      this.lastNode = node;
      return node;
   }
}
