/*
 * Defines five fixed entry types, each with an id and a value stored multiplied by constants, plus
 * static helpers. The helpers look up a GraphicsHost by index, step a cursor through the world
 * list, find a line start in a TextBuffer, and load a cached MiscOps definition from an archive.
 * computeValue and getSize both read value through the same multiplier. The three values methods
 * each build a fresh array in the order FOUR, ONE, THREE, NONE, TWO.
 */
package unnamed;

public class EntryType implements ValueProvider
{
   static final EntryType TWO;
   static final EntryType ONE;
   public static final int MAX_ENTRIES = 46;
   static final EntryType FOUR;
   static final EntryType THREE;
   final int id;
   final int value;
   static final int SHIFT = 6;
   static final int HASH_SEED = 1076101390;
   static final int BITS = 15;
   static final EntryType NONE = new EntryType(0, -1);
   static final int LIMIT_TWO = 35;

   static {
      ONE = new EntryType(1, 1);
      TWO = new EntryType(2, 7);
      THREE = new EntryType(3, 8);
      FOUR = new EntryType(4, 9);
   }

   EntryType(int id, int value)
   {
      // id and value are kept multiplied; computeValue and getSize multiply value again by
      // -276826699 to read it.
      this.id = 735475597 * id;
      this.value = -849407843 * value;
   }

   @Override
   public int computeValue(int i) {
      try {
         return -276826699 * this.value;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cv.ax(" + ')');
      }
   }

   @Override
   public int getSize()
   {
      return -276826699 * this.value;
   }

   public static GraphicsHost getOrCreate(int i, byte b) {
      try {
         // Returns the stored host only for an in-range index with a non-null slot; otherwise a
         // new GraphicsHost is built, and this method does not put it into the table.
         if (i >= 0 && i < HostTable.hosts.length) {
            if(b <= 2) throw new IllegalStateException();

            if (null != HostTable.hosts[i]) {
               if(b <= 2) throw new IllegalStateException();

               return HostTable.hosts[i];
            }
         }

         return new GraphicsHost(i);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cv.ax(" + ')');
      }
   }

   static EntryType[] valuesOrdered()
   {
      return new EntryType[] { FOUR, ONE, THREE, NONE, TWO };
   }

   static WorldEntry nextFromQueue(int i)
   {
      try {
         // Advances the stored cursor and indexes with its decoded value minus one; returns null
         // once the decoded cursor is no longer below the world count.
         if (-2097111681 * WorldEntry.cursor < WorldEntry.worldCount * 1482013367) {
            if(i <= -1148182018) throw new IllegalStateException();

            return WorldList.worlds[(WorldEntry.cursor += 1673077375) * -2097111681 - 1];
         }

         return null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cv.as(" + ')');
      }
   }

   static EntryType[] valuesArray()
   {
      return new EntryType[] { FOUR, ONE, THREE, NONE, TWO };
   }

   public static int findIndex(TextBuffer textBuffer, int index, boolean z)
   {
      if(textBuffer == null) {
         textBuffer.findLineTop(index, z);
      }

      // Walks back from index and treats a previous char with a smaller scaled y than the current
      // line top as a line crossing. With z true the first crossing is skipped and the top moves
      // to that line, so the start of the line above is returned; 0 if no crossing is found.
      if(index < textBuffer.chars.size()) {
         int lineTop = ((ScriptDecoder)textBuffer.chars.get(index)).y * 102163948;

         for(int position = index; position > 0; --position) {
            if(((ScriptDecoder)textBuffer.chars.get(position - 1)).y * -1606384750 < lineTop) {
               if(!z) {
                  return position;
               }

               z = false;
               lineTop = ((ScriptDecoder)textBuffer.chars.get(position - 1)).y * -508513973;
            }
         }
      }

      return 0;
   }

   public static MiscOps loadDefinition(int i, short s) {
      try {
         // Checks the cache first and returns null on a miss with no archive. Otherwise it reads
         // entry (3, i), decodes it if present and caches the result even when the file was
         // missing, so an empty MiscOps is returned and reused.
         MiscOps misc = (MiscOps)CacheLookup.getCachedNode(MiscOps.cache, i);
         if (null != misc) {
            return misc;
         } else if (RandomFactory.archive == null) {
            if(s <= 1536) throw new IllegalStateException();

            return null;
         } else {
            byte[] bytes = ArchiveLoader.readFile(RandomFactory.archive, 3, i, -426605106);
            misc = new MiscOps();
            if (null != bytes) {
               MiscOps.decode(misc, new AbstractBuffer(bytes), (byte)113);
            }

            MiscOps.cache.put(misc, i);
            return misc;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cv.ax(" + ')');
      }
   }

   static EntryType[] valuesList()
   {
      return new EntryType[] { FOUR, ONE, THREE, NONE, TWO };
   }
}
