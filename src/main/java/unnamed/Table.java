package unnamed;

import net.runelite.api.dbtable.DBRowConfig;

/**
 * Row of a database table: per column, an array of values and a parallel array of their type ids.
 * Rows are cached by id.
 */
public class Table extends LinkedNode implements DBRowConfig {
   /**
    * Holds at most 64 decoded rows; every loader checks it before reading the archive.
    */
   public static ObjectCache cache = new ObjectCache(64);
   Object[][] objectArrays;
   int[][] intArrays;
   // Stored encoded; getTableID() decodes it.
   public int tableId = -199988695;

   void decodeAll(AbstractBuffer var1) {
      while(true) {
         int var2 = var1.readUnsignedByte(1900177813);
         if(var2 == 0) {
            return;
         }

         this.decodeOpcode(var1, var2, (byte)45);
      }
   }

   /**
    * Reads opcodes until a 0 byte. Any runtime failure is rethrown wrapped with a location tag.
    */
   void decode(AbstractBuffer var1, int var2) {
      try {
         while(true) {
            int var3 = var1.readUnsignedByte(1657126826);
            if(var3 == 0) {
               break;
            }

            this.decodeOpcode(var1, var3, (byte)114);
         }
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrapException(var4, "wo.ax(" + ')');
      }
   }

   /**
    * Opcode 3 fills columns and opcode 4 sets the table id. var3 must be positive or the opcode is
    * dropped.
    */
   void decodeOpcode(AbstractBuffer var1, int var2, byte var3) {
      try {
         if(3 == var2) {
            if(var3 <= 0) {
               return;
            }

            // Only the first opcode 3 sizes the arrays, so later column indices must stay below
            // that first count.
            int var4 = var1.readUnsignedByte(1551111205);
            if(this.objectArrays == null) {
               if(var3 <= 0) {
                  return;
               }

               this.objectArrays = new Object[var4][];
               this.intArrays = new int[var4][];
            }

            int var5;
            // Column records run until an index of 255. Each record is a type count byte, the
            // types as smart values, then values decoded by those types.
            for(var5 = var1.readUnsignedByte(1631719476); 255 != var5; var5 = var1.readUnsignedByte(1568950736)) {
               if(var3 <= 0) {
                  throw new IllegalStateException();
               }

               int var6 = var1.readUnsignedByte(1565461604);
               int[] var7 = new int[var6];

               for(int var8 = 0; var8 < var6; ++var8) {
                  if(var3 <= 0) {
                     throw new IllegalStateException();
                  }

                  var7[var8] = var1.readSmartUnsigned(1901323198);
               }

               this.objectArrays[var5] = BitUtil.readObjectArray(var1, var7);
               // Written with objectArrays so both arrays stay index-aligned.
               this.intArrays[var5] = var7;
            }
         } else if(var2 == 4) {
            if(var3 <= 0) {
               return;
            }

            // getTableID() multiplies this back, so the two constants must change together.
            this.tableId = var1.readVarIntChecked(909287336) * 199988695;
         }

      } catch (RuntimeException var9) {
         throw ExceptionWrapper.wrapException(var9, "wo.af(" + ')');
      }
   }

   /**
    * With no columns decoded, a var2 below -1358450224 gives null and any other value throws. An
    * index never filled returns null; one past the column count throws.
    */
   public Object[] getArray(int var1, int var2) {
      try {
         if(this.objectArrays == null) {
            if(var2 >= -1358450224) {
               throw new IllegalStateException();
            } else {
               return null;
            }
         } else {
            return this.objectArrays[var1];
         }
      } catch (RuntimeException var4) {
         throw ExceptionWrapper.wrapException(var4, "wo.ah(" + ')');
      }
   }

   public static void updateList(TrackedList var0, int var1, boolean var2) {
      if(var0 == null) {
         var0.refresh(var1);
      }

      if(!var2) {
         var0.items.add(var1);
      } else {
         var0.items.remove(var1);
      }

      var0.markDirty(1865556934);
   }

   Table() {
   }

   /**
    * On a cache miss the row is read from group 38. A missing file still yields an empty row, and
    * it is cached so later lookups skip the archive.
    */
   public static Table loadTable(int var0) {
      Table var1 = (Table)CacheLookup.getCachedNode(cache, var0);
      if(null != var1) {
         return var1;
      } else {
         byte[] var2 = ArchiveLoader.readFile(Archives.configArchive, 38, var0, -239619748);
         var1 = new Table();
         if(null != var2) {
            var1.decode(new AbstractBuffer(var2), -1199743973);
         }

         var1.postDecode(345380910);
         cache.put(var1, var0);
         return var1;
      }
   }

   /**
    * Null data gives an empty string, not null.
    */
   public static String decodeText(EncodedText var0) {
      return var0.data == null?"":StringDecoder.decode(var0.data, 0, var0.data.length, 1703190429);
   }

   public static void applyToTarget(VectorTarget var0, Vector3 var1, float var2) {
      if(var0 == null) {
         var0.applyVector(var1, var2);
      } else {
         var0.applyComponents(var1.x, var1.y, var1.z, var2, -1265671596);
      }
   }

   public static Table loadDefault(int var0) {
      Table var1 = (Table)CacheLookup.getCachedNode(cache, var0);
      if(null != var1) {
         return var1;
      } else {
         byte[] var2 = ArchiveLoader.readFile(Archives.configArchive, 38, var0, -1459530939);
         var1 = new Table();
         if(null != var2) {
            var1.decode(new AbstractBuffer(var2), -1374988527);
         }

         var1.postDecode(345380910);
         cache.put(var1, var0);
         return var1;
      }
   }

   public static Table loadCached(int var0) {
      Table var1 = (Table)CacheLookup.getCachedNode(cache, var0);
      if(null != var1) {
         return var1;
      } else {
         byte[] var2 = ArchiveLoader.readFile(Archives.configArchive, 38, var0, 1709311826);
         var1 = new Table();
         if(null != var2) {
            var1.decode(new AbstractBuffer(var2), -2076603060);
         }

         var1.postDecode(345380910);
         cache.put(var1, var0);
         return var1;
      }
   }

   public static Table loadRemote(int var0) {
      Table var1 = (Table)CacheLookup.getCachedNode(cache, var0);
      if(null != var1) {
         return var1;
      } else {
         byte[] var2 = ArchiveLoader.readFile(Archives.configArchive, 38, var0, 348011471);
         var1 = new Table();
         if(null != var2) {
            var1.decode(new AbstractBuffer(var2), -1194684114);
         }

         var1.postDecode(345380910);
         cache.put(var1, var0);
         return var1;
      }
   }

   public static void decodeInto(Table var0, AbstractBuffer var1, int var2) {
      if(var0 == null) {
         var0.getArrayFor(var2);
      }

      if(3 == var2) {
         int var3 = var1.readUnsignedByte(511178416);
         if(var0.objectArrays == null) {
            var0.objectArrays = new Object[var3][];
            var0.intArrays = new int[var3][];
         }

         int var4;
         for(var4 = var1.readUnsignedByte(1398023085); 255 != var4; var4 = var1.readUnsignedByte(747079642)) {
            int var5 = var1.readUnsignedByte(687270336);
            int[] var6 = new int[var5];

            for(int var7 = 0; var7 < var5; ++var7) {
               var6[var7] = var1.readSmartUnsigned(1929212810);
            }

            var0.objectArrays[var4] = BitUtil.readObjectArray(var1, var6);
            var0.intArrays[var4] = var6;
         }
      } else if(var2 == 4) {
         var0.tableId = var1.readVarIntChecked(909287336) * 199988695;
      }

   }

   /**
    * -1770105037 is below -1358450224, so an undecoded row returns null here instead of throwing.
    */
   public Object[] getArrayFor(int var1) {
      return this.getArray(var1, -1770105037);
   }

   void postDecode(int var1) {
      try {
      } catch (RuntimeException var3) {
         throw ExceptionWrapper.wrapException(var3, "wo.ao(" + ')');
      }
   }

   public Object[] getArrayAt(int var1) {
      return this.objectArrays == null?null:this.objectArrays[var1];
   }

   public static void checkTableId(Table var0) {
      if(var0 == null) {
         var0.getTableID();
      }

   }

   @Override
   public int getTableID() {
      return this.tableId * -151835161;
   }

   void initialize() {
   }

   void release() {
   }
}
