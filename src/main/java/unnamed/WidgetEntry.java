/*
 * Represents a widget node in a linked list and exposes its id and modal mode, both read back from
 * multiplied fields. It also has static helpers that clear a bit range, place a menu hover overlay
 * and join an array of strings.
 */
package unnamed;

import net.runelite.api.WidgetNode;

public class WidgetEntry extends LinkedNode implements WidgetNode
{
   int widgetId;
   boolean hidden = false;

   @Override
  public int getModalMode()
   {
      return -208897661 * this.modalMode;
   }
   int modalMode;
   static final int LIMIT = 124;

   @Override
  public int getId()
   {
      return 651065617 * this.widgetId;
   }

   WidgetEntry()
   {
   }

   /**
    * The range is inclusive at both ends; when to is less than from - 1, end is negative, indexing
    * BIT_MASKS throws, and the exception is wrapped.
    */
   public static int clearBits(int bits, int from, int to, int extra)
   {
      try {
         int result;
         // Number of bits in the range
         final int end = to - from + 1;

         // Create a mask with 1s from 'from' to 'to' and clear the bits
         result = bits & ~(BitBuffer.BIT_MASKS[end] << from);
         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cs.ah(" + ')');
      }
   }

   static void placeMenuHoverModel(AuthToken renderContext, int key)
   {
      try {
         // Acts only when an overlay model exists, the target is the main view and the last menu
         // entry has opcode 60. It then draws at that entry's identifier times 128, unless a
         // target is pending and matches that identifier. key must be 902453950; other values
         // return early or throw, depending on the branch.
         int index = IndexComparator.getLastIndex((byte)-41);
         if (null != HashUtil3.overlayModel) {
            if(key != 902453950) throw new IllegalStateException();

            if (renderContext == AuthToken.mainView) {
               if(key != 902453950) return;

               if (index >= 0) {
                  if(key != 902453950) return;

                  if (client.menu.opcodes[index] == 60) {
                     if(key != 902453950) throw new IllegalStateException();

                     if (client.targetPending * -1711037601 > 0) {
                        if(key != 902453950) throw new IllegalStateException();

                        if (-1704043247 * client.targetValue == client.menu.identifiers[index]) {
                           if(key != 902453950) throw new IllegalStateException();

                           return;
                        }
                     }

                     KeyInputHandler.drawOverlay(renderContext, 128 * client.menu.identifiers[index], HashUtil3.overlayModel, 1118942735);
                  }
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cs.iz(" + ')');
      }
   }

   public static String joinStrings(PackedArray array, String separator, byte mode)
   {
      try {
         ArrayKind.checkType(array, ArrayKind.OBJECT, false, -1433610698);
         int count = array.getSize(-226974897);
         String[] strings = (String[]) PackedArray.objectsOf(array, 1336470458);
         // Empty input gives "", and a single element is returned as is. Otherwise the exact
         // length is computed first so that one char array is filled; e.g. ["a", "bc"] with ", "
         // gives 1 * 2 + 1 + 2 = 5 chars, "a, bc".
         if(0 == count) {
            return "";
         } else if(count == 1) {
            // mode must be positive; otherwise the first mode check reached throws
            // IllegalStateException.
            if(mode <= 0) throw new IllegalStateException();

            return strings[0];
         } else {
            int length = separator.length();
            int total = (count - 1) * length;

            for(int index = 0; index < count; ++index) {
               total += strings[index].length();
            }

            char[] chars = new char[total];
            int offset = 0;

            for(int k = 0; k < count; ++k) {
               if(mode <= 0) throw new IllegalStateException();

               if(k > 0) {
                  separator.getChars(0, length, chars, offset);
                  offset += length;
               }

               strings[k].getChars(0, strings[k].length(), chars, offset);
               offset += strings[k].length();
            }

            return new String(chars);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cs.az(" + ')');
      }
   }
}
