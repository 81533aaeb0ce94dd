/*
 * Holds a Helper and a count, and reads a handler's slot through a multiplier.
 */
package unnamed;

public class ValueHolder {

   final Helper helper = new Helper();
   public static final int LIMIT = 105;
   int count;

   public static int getSlot(InteractionHandler source) {
      return 1767374991 * source.slot;
   }

   ValueHolder() {
   }

}
