/*
 * Holds one table's decoded per-column arrays, loaded by id through ArchiveLoader.readFile and
 * kept in a shared ObjectCache built with 64. Each loader asks the cache first. On a miss it reads
 * the bytes, decodes a stream of opcodes up to a zero byte, runs postDecode and stores the table
 * under the id. Opcode 3 fills each named column's type codes and the object array read for them,
 * and opcode 4 sets the encoded table id. The accessors return one column's object array or the
 * decoded id.
 */
package unnamed;

import net.runelite.api.dbtable.DBRowConfig;

public class Table extends LinkedNode implements DBRowConfig {
   public static ObjectCache cache = new ObjectCache(64);
   /**
    * Indexed by column; entries stay null for columns the data never named.
    */
   Object[][] objectArrays;
   /**
    * Parallel to objectArrays: each entry holds the type codes its column's values were read with.
    */
   int[][] intArrays;
   // Stored encoded; getTableID() decodes it.
   public int tableId = -199988695;

   void decodeAll(AbstractBuffer buffer) {
      while(true) {
         // A zero byte ends the stream; opcodes other than 3 and 4 are skipped and consume no
         // further bytes.
         int opcode = buffer.readUnsignedByte(1900177813);
         if(opcode == 0) {
            return;
         }

         // Passes the positive guard 45, so decodeOpcode handles opcodes 3 and 4 instead of
         // dropping them.
         this.decodeOpcode(buffer, opcode, (byte)45);
      }
   }

   void decode(AbstractBuffer buffer, int guard) {
      try {
         while(true) {
            int opcode = buffer.readUnsignedByte(1657126826);
            if(opcode == 0) {
               break;
            }

            this.decodeOpcode(buffer, opcode, (byte)114);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "wo.ax(" + ')');
      }
   }

   /**
    * Opcode 3 fills columns and opcode 4 sets the table id. guard must be positive or the opcode is
    * dropped.
    */
   void decodeOpcode(AbstractBuffer buffer, int opcode, byte guard) {
      try {
         if(3 == opcode) {
            if(guard <= 0) {
               return;
            }

            // Read on every opcode 3, but only the first one sizes the arrays, so later blocks
            // must use column indexes below that first count.
            int columnCount = buffer.readUnsignedByte(1551111205);
            if(this.objectArrays == null) {
               if(guard <= 0) {
                  return;
               }

               this.objectArrays = new Object[columnCount][];
               this.intArrays = new int[columnCount][];
            }

            int columnIndex;
            // Column indexes follow one per entry until the byte 255; an index at or past
            // columnCount throws ArrayIndexOutOfBoundsException, which is then wrapped.
            for(columnIndex = buffer.readUnsignedByte(1631719476); 255 != columnIndex; columnIndex = buffer.readUnsignedByte(1568950736)) {
               if(guard <= 0) {
                  throw new IllegalStateException();
               }

               int typeCount = buffer.readUnsignedByte(1565461604);
               // A typeCount of 0 gives an empty types array, which is passed on as it is.
               int[] types = new int[typeCount];

               for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
                  if(guard <= 0) {
                     throw new IllegalStateException();
                  }

                  // Each type code is read with readSmartUnsigned.
                  types[typeIndex] = buffer.readSmartUnsigned(1901323198);
               }

               // The values follow the type list in the stream, so readObjectArray must consume
               // exactly the bytes written for these types, or the next column index is misread.
               this.objectArrays[columnIndex] = BitUtil.readObjectArray(buffer, types);
               this.intArrays[columnIndex] = types;
            }
         } else if(opcode == 4) {
            if(guard <= 0) {
               return;
            }

            // Multiplied by 199988695 to store the id in the encoded form that getTableID
            // reverses.
            this.tableId = buffer.readVarIntChecked(909287336) * 199988695;
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "wo.af(" + ')');
      }
   }

   /**
    * With no columns decoded, a guard below -1358450224 gives null and any other value throws. An
    * index never filled returns null; one past the column count throws.
    */
   public Object[] getArray(int columnIndex, int guard) {
      try {
         if(this.objectArrays == null) {
            if(guard >= -1358450224) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return this.objectArrays[columnIndex];
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "wo.ah(" + ')');
      }
   }

   public static void updateList(TrackedList list, int id, boolean remove) {
      if(list == null) {
         list.refresh(id);
      }

      if(!remove) {
         list.items.add(id);
      } else {
         list.items.remove(id);
      }

      list.markDirty(1865556934);
   }

   Table() {
   }

   public static Table loadTable(int id) {
      // On a cache hit every caller gets the same Table object.
      Table table = (Table)CacheLookup.getCachedNode(cache, id);
      if(null != table) {
         return table;
      } else {
         // Missing data still gives an empty Table, which is cached too, so the archive is not
         // read again for that id.
         byte[] data = ArchiveLoader.readFile(Archives.configArchive, 38, id, -239619748);
         table = new Table();
         if(null != data) {
            table.decode(new AbstractBuffer(data), -1199743973);
         }

         // postDecode runs even when nothing was decoded.
         table.postDecode(345380910);
         cache.put(table, id);
         return table;
      }
   }

   public static String decodeText(EncodedText text) {
      // A null data field gives the empty string without calling the decoder.
      return text.data == null?"":StringDecoder.decode(text.data, 0, text.data.length, 1703190429);
   }

   public static void applyToTarget(VectorTarget target, Vector3 vector, float weight) {
      if(target == null) {
         target.applyVector(vector, weight);
      } else {
         // Passes the vector's x, y and z and the weight as separate arguments.
         target.applyComponents(vector.x, vector.y, vector.z, weight, -1265671596);
      }
   }

   public static Table loadDefault(int id) {
      // Same lookup, decode and caching steps as loadTable.
      Table table = (Table)CacheLookup.getCachedNode(cache, id);
      if(null != table) {
         return table;
      } else {
         byte[] data = ArchiveLoader.readFile(Archives.configArchive, 38, id, -1459530939);
         table = new Table();
         if(null != data) {
            table.decode(new AbstractBuffer(data), -1374988527);
         }

         table.postDecode(345380910);
         cache.put(table, id);
         return table;
      }
   }

   public static Table loadCached(int id) {
      Table table = (Table)CacheLookup.getCachedNode(cache, id);
      if(null != table) {
         return table;
      } else {
         byte[] data = ArchiveLoader.readFile(Archives.configArchive, 38, id, 1709311826);
         table = new Table();
         if(null != data) {
            table.decode(new AbstractBuffer(data), -2076603060);
         }

         table.postDecode(345380910);
         cache.put(table, id);
         return table;
      }
   }

   public static Table loadRemote(int id) {
      Table table = (Table)CacheLookup.getCachedNode(cache, id);
      if(null != table) {
         return table;
      } else {
         byte[] data = ArchiveLoader.readFile(Archives.configArchive, 38, id, 348011471);
         table = new Table();
         if(null != data) {
            table.decode(new AbstractBuffer(data), -1194684114);
         }

         table.postDecode(345380910);
         cache.put(table, id);
         return table;
      }
   }

   public static void decodeInto(Table table, AbstractBuffer buffer, int opcode) {
      if(table == null) {
         table.getArrayFor(opcode);
      }

      // Same opcode 3 and 4 handling as decodeOpcode without the guard checks, applied to the
      // given table.
      if(3 == opcode) {
         int columnCount = buffer.readUnsignedByte(511178416);
         if(table.objectArrays == null) {
            table.objectArrays = new Object[columnCount][];
            table.intArrays = new int[columnCount][];
         }

         int columnIndex;
         for(columnIndex = buffer.readUnsignedByte(1398023085); 255 != columnIndex; columnIndex = buffer.readUnsignedByte(747079642)) {
            int typeCount = buffer.readUnsignedByte(687270336);
            int[] types = new int[typeCount];

            for(int typeIndex = 0; typeIndex < typeCount; ++typeIndex) {
               types[typeIndex] = buffer.readSmartUnsigned(1929212810);
            }

            table.objectArrays[columnIndex] = BitUtil.readObjectArray(buffer, types);
            table.intArrays[columnIndex] = types;
         }
      } else if(opcode == 4) {
         table.tableId = buffer.readVarIntChecked(909287336) * 199988695;
      }

   }

   public Object[] getArrayFor(int columnIndex) {
      // -1770105037 is below -1358450224, so a table with no columns gives null here instead of
      // throwing.
      return this.getArray(columnIndex, -1770105037);
   }

   void postDecode(int guard) {
      try {
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "wo.ao(" + ')');
      }
   }

   public Object[] getArrayAt(int columnIndex) {
      // Same result as getArrayFor: null until some column has been decoded.
      return this.objectArrays == null?null:this.objectArrays[columnIndex];
   }

   public static void checkTableId(Table table) {
      if(table == null) {
         table.getTableID();
      }

   }

   @Override
   public int getTableID() {
      // Undoes the multiplication applied when opcode 4 was read.
      return this.tableId * -151835161;
   }

   void initialize() {
   }

   void release() {
   }
}
