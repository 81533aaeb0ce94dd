/*
 * Defines two fixed instances, OFF and ON, each storing a scaled value, plus a lookup that fetches
 * a ChatMessage from Registry.table by id.
 */
package unnamed;

public class VisibilityMode {

   static final VisibilityMode OFF = new VisibilityMode(0);
   static final VisibilityMode ON = new VisibilityMode(1);
   final int value;

   VisibilityMode(int value) {
      this.value = value * -1315675917;
   }

   static ChatMessage findEntry(int id, int check) {
      try {
         // The entry is cast to ChatMessage, so a different type stored under the id throws
         // ClassCastException, which is then wrapped.
         return (ChatMessage) Registry.table.get(id);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "lv.af(" + ')');
      }
   }
}
