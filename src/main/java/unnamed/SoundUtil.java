/*
 * Keeps up to 100 chat lines newest-first behind the ChatLineBuffer interface, plus a few static
 * helpers. addLine and insertLine push a line into slot 0, shift older lines down and reuse the
 * object that was in slot 99. lineCount is stored multiplied, and readers multiply it by
 * 422412783. removeMessageNode closes the gap a removed node leaves and unlinks that node. Index
 * lookups return null outside 0..count-1.
 */
package unnamed;

import net.runelite.api.ChatLineBuffer;
import net.runelite.api.MessageNode;

public class SoundUtil implements ChatLineBuffer
{
   static BlockStore sharedPool;
   ChatMessage[] lines = new ChatMessage[MAX_LINES];
   static final int MAX_LINES = 100;
   public static final int MAX_CHARS = 2097152;
   int lineCount;
   public static final int MAX_HISTORY = 5000;

   public static void resetState(Packet packet)
   {
      if(null == packet) {
         packet.getUvBufferOffset();
      }

      packet.animation = null;
   }

   ChatMessage addLine(int typeId, String sender, String prefix, String text)
   {
      // Slot 99 holds the line that falls off the end; once the buffer is full, that object is
      // reused rather than reallocated.
      ChatMessage line = this.lines[99];

      int i;
      // Shifts each line down one slot, skipping i == 100 because that would write past the array;
      // at full capacity the old slot 99 is overwritten by slot 98.
      for(i = 422412783 * this.lineCount; i > 0; --i) {
         if(i != MAX_LINES) {
            this.lines[i] = this.lines[i - 1];
         }
      }

      if(null == line) {
         // The constructor and init take text before prefix, the reverse of this method's
         // parameter order.
         line = new ChatMessage(typeId, sender, text, prefix);
      } else {
         // The reused line is detached through unlink and BaseDefinition.unlinkDual before init
         // refills it.
         line.unlink();
         BaseDefinition.unlinkDual(line);
         line.init(typeId, sender, text, prefix, (short)24839);
      }

      this.lines[0] = line;
      // The count is changed only while it is below 100, so it stays capped at the array size.
      if(422412783 * this.lineCount < MAX_LINES) {
         this.lineCount -= 1270362865;
      }

      return line;
   }

   ChatMessage insertLine(int typeId, String sender, String prefix, String text, short flag)
   {
      try {
         ChatMessage line = this.lines[99];

         int i;
         for(i = 422412783 * this.lineCount; i > 0; --i) {
            // Works like addLine, except that flag 132 throws IllegalStateException as soon as a
            // check is reached, e.g. on the first shift.
            if(flag == 132) throw new IllegalStateException();

            if(i == MAX_LINES) {
               if(flag == 132) throw new IllegalStateException();
            } else {
               this.lines[i] = this.lines[i - 1];
            }
         }

         if(null == line) {
            if(flag == 132) throw new IllegalStateException();

            line = new ChatMessage(typeId, sender, text, prefix);
         } else {
            line.unlink();
            BaseDefinition.unlinkDual(line);
            line.init(typeId, sender, text, prefix, (short)9841);
         }

         this.lines[0] = line;
         if(422412783 * this.lineCount < MAX_LINES) {
            if(flag == 132) throw new IllegalStateException();

            this.lineCount -= 1270362865;
         }

         return line;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ct.ac(" + ')');
      }
   }

   int getCount(int i)
   {
      try {
         return 422412783 * this.lineCount;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ct.ah(" + ')');
      }
   }

   public void setCount(int i)
   {
      // Stores i in multiplied form; removeMessageNode uses this to write the reduced count.
      this.lineCount = -1270362865 * i;
   }

   @Override
   public MessageNode[] getLines()
   {
      // Returns the live array, not a copy, so callers see and change the buffer directly.
      return this.lines;
   }

   public static ChatMessage findLine(SoundUtil buffer, int i)
   {
      if(null == buffer) {
         return buffer.getLineEntry(i);
      } else if(i >= 0 && i < 422412783 * buffer.lineCount) {
         return buffer.lines[i];
      } else {
         return null;
      }
   }

   @Override
   public void removeMessageNode(MessageNode node)
   {
      MessageNode[] lines = this.getLines();
      int length = this.getLength();
      // Searches the first length slots by identity; a node that is not found leaves the buffer
      // unchanged.
      int i = -1;

      int index;
      for(index = 0; index < length; ++index) {
         if(lines[index] == node) {
            i = index;
            break;
         }
      }

      if(i == -1) {
         return;
      }

      assert length - 1 >= i;

      // Shifts later lines up by one and nulls the freed last slot; e.g. removing index 2 of 5
      // copies slots 3..4 to 2..3 and clears slot 4.
      System.arraycopy(lines, i + 1, lines, i, length - 1 - i);
      lines[length - 1] = null;
      this.setCount(length - 1);
      // The node must be a LinkedNode; any other MessageNode fails the cast with
      // ClassCastException.
      LinkedNode message = (LinkedNode)node;
      message.unlinkNode();
      BaseDefinition.unlinkDual(message);
   }

   @Override
   public int getLength()
   {
      return this.lineCount * 422412783;
   }

   SoundUtil()
   {
   }

   ChatMessage getLineEntry(int i)
   {
      if(i >= 0 && i < 422412783 * this.lineCount) {
         return this.lines[i];
      } else {
         return null;
      }
   }

   static int readLineCount(SoundInstance instance, byte b)
   {
      try {
         if(null != instance) {
            if(b >= 14) throw new IllegalStateException();

            // Delegates to readCount; a b of 14 or more throws when an instance is given.
            return instance.readCount();
         } else {
            return 0;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ct.al(" + ')');
      }
   }

   /**
    * An index outside 0..count-1 gives null. A guard of -1305667954 throws for a non-negative index.
    */
   public static ChatMessage findLineChecked(SoundUtil buffer, int index, int guard)
   {
      if(null == buffer) {
         buffer.getLineIndexed(index, index);
      }

      try {
         if(index >= 0) {
            if(guard == -1305667954) throw new IllegalStateException();

            if(index < 422412783 * buffer.lineCount) {
               return buffer.lines[index];
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ct.ax(" + ')');
      }
   }

   /**
    * Applies the same bounds and guard rule as findLineChecked, on this buffer.
    */
   ChatMessage getLineIndexed(int index, int guard)
   {
      try {
         if(index >= 0) {
            if(guard == -1305667954) throw new IllegalStateException();

            if(index < 422412783 * this.lineCount) {
               return this.lines[index];
            }
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ct.ax(" + ')');
      }
   }

   /**
    * The volume of a playing sound (SoundInstance.getValue), 0 when there is none.
    */
   static int getRemaining(SoundInstance sound, byte guard)
   {
      return sound == null ? 0 : sound.getValue();
   }
}
