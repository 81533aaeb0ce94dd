/*
 * Holds a decoded script: an opcode array with parallel int and string operand arrays, argument
 * and local counts, and switch tables that map case keys to values. The static loaders first check
 * scriptCache and otherwise read bytes from ArchiveStore.scriptLoader, decode them with
 * decodeScriptV1, set the id and cache the result. Scripts loaded by plain id are cached under
 * that id, while scripts found through a group named by the id's decimal string are cached under
 * id << 16. findScriptByKey and findScriptByKeyAlt try three derived ids through the name-based
 * loader. The class also holds updateGroundItemQuantity, which edits one ground item in a token's
 * per-tile queues.
 */
package unnamed;

import net.runelite.api.Script;

public class ScriptContext extends LinkedNode implements Script {
   static final int KEY_TYPE_C = 11;
   static final int KEY_TYPE_B = 26;
   public static ArchiveLoader archive;
   static final int KEY_TYPE_A = 9;
   String scriptName;
   int[] instructions;
   int intLocalCount;
   int[] intOperands;
   int stringArgCount;
   NodeHashTable[] switchTables;
   int intArgCount;
   String[] stringOperands;
   int stringLocalCount;
   /**
    * The id the script was loaded under.
    */
   int id;
   /**
    * String and array locals: the second count of the trailer, after the int locals.
    */
   int objLocalCount;

   static int[] scratchInts;
   /**
    * Shared by every loader in this class. clearCache and resetCache empty it, so later loads read
    * from the archive again.
    */
   static ObjectCache scriptCache = new ObjectCache(128);
   /**
    * The z values of the cached map snapshot; StateSnapshot captures and restores them.
    */
   static int[] cachedZValues;

   public int getIntLocalCount() {
      // The stored count is read back through a multiplier constant.
      return this.intLocalCount * -1311371461;
   }

   public int getStringLocalCount() {
      // Reads objLocalCount, the field decodeScriptV1 fills. stringLocalCount is set only by
      // decodeScriptV2 and decodeScriptV3.
      return this.objLocalCount * -1149760471;
   }

   // Tries the combined key, then the offset key, then the scrambled key.
   static ScriptContext findScriptByKey(int id, int type, int offset) {
      // Each attempt goes through loadScriptFromIndex, so every hit is also cached under its key
      // shifted left by 16.
      ScriptContext combined = loadScriptFromIndex(HashUtil3.combineKey(type, id, 910690590), id);
      if (combined != null) {
         return combined;
      } else {
         // Subtraction binds tighter than the shift, so this adds (-3 - offset) << 8 to id. With
         // offset 0 and id 1000 the key is 1000 - 768 = 232.
         ScriptContext offsetMatch = loadScriptFromIndex(id + (-3 - offset << 8), id);
         if (null != offsetMatch) {
            return offsetMatch;
         } else {
            ScriptContext scrambled = loadScriptFromIndex(KeyUtil.scrambleKey(id, -12933690), id);
            if (null != scrambled) {
               return scrambled;
            } else {
               // Null is returned only when all three keys miss.
               return null;
            }
         }
      }
   }

   static ScriptContext loadScript(int id) {
      // The cache is keyed by the plain id here. The name-based loaders use id << 16, which keeps
      // their entries apart from these for ids below 65536.
      ScriptContext script = (ScriptContext) CacheLookup.getCachedNode(scriptCache, id);
      if (null != script) {
         return script;
      } else {
         byte[] data = ArchiveLoader.readFile(ArchiveStore.scriptLoader, id, 0, 774088485);
         // A missing file is not cached, so a later call tries the archive again.
         if (null == data) {
            return null;
         } else {
            script = decodeScriptV1(data);
            // The id is set after decoding, because the decoder does not know which id the bytes
            // came from.
            script.id = id;
            scriptCache.put(script, id);
            return script;
         }
      }
   }

   @Override
   public int[] getIntOperands() {
      // Returns the internal array, not a copy; the same holds for getInstructions.
      return this.intOperands;
   }

   @Override
  public int[] getInstructions() {
      return this.instructions;
   }

   ScriptContext() {
   }

   static ScriptContext loadScriptFromIndex(int id, int ignored) {
      // For example, id 5 is looked up under 5 << 16 = 327680.
      ScriptContext script =
            (ScriptContext) CacheLookup.getCachedNode(scriptCache, id << 16);
      if (null != script) {
         return script;
      } else {
         // The archive group is found by name, using the id's decimal text, and not by number.
         String name = String.valueOf(id);
         int fileIndex = ArchiveLoader.getGroupId(ArchiveStore.scriptLoader, name, 161738559);
         if (-1 == fileIndex) {
            return null;
         } else {
            byte[] data = ArchiveStore.scriptLoader.getGroup(fileIndex, 1216940591);
            if (data != null) {
               // A group of zero or one byte is treated as absent and is not cached.
               if (data.length <= 1) {
                  return null;
               } else {
                  script = decodeScriptV1(data);
                  // decodeScriptV1 as shown always returns a new object, so this test passes
                  // whenever decoding completes without an exception.
                  if (null != script) {
                     script.id = id;
                     scriptCache.put(script, id << 16);
                     return script;
                  } else {
                     return null;
                  }
               }
            } else {
               return null;
            }
         }
      }
   }

   static ScriptContext loadScriptById(int id) {
      // Same steps as loadScript: a cache hit by plain id, else file 0 of group id is read and
      // decoded.
      ScriptContext script = (ScriptContext) CacheLookup.getCachedNode(scriptCache, id);
      if (null != script) {
         return script;
      } else {
         byte[] data = ArchiveLoader.readFile(ArchiveStore.scriptLoader, id, 0, 556432085);
         if (null == data) {
            return null;
         } else {
            script = decodeScriptV1(data);
            script.id = id;
            scriptCache.put(script, id);
            return script;
         }
      }
   }

   public static int getEntryValue(ValueEntry entry) {
      return 636788615 * entry.value;
   }

   static ScriptContext findScriptByKeyAlt(int id, int type, int offset) {
      // Same three-key search as findScriptByKey, with different constants for the combined and
      // scrambled keys.
      ScriptContext combined = loadScriptFromIndex(HashUtil3.combineKey(type, id, 338347247), id);
      if (combined != null) {
         return combined;
      } else {
         // The shift applies to (692701868 - offset) and wraps in 32-bit int arithmetic before id
         // is added.
         ScriptContext offsetMatch = loadScriptFromIndex(id + (692701868 - offset << 8), id);
         if (null != offsetMatch) {
            return offsetMatch;
         } else {
            ScriptContext scrambled = loadScriptFromIndex(KeyUtil.scrambleKey(id, -1417598844), id);
            if (null != scrambled) {
               return scrambled;
            } else {
               return null;
            }
         }
      }
   }

   static ScriptContext loadScriptByIdAlt(int id) {
      // Same steps as loadScript and loadScriptById.
      ScriptContext script = (ScriptContext) CacheLookup.getCachedNode(scriptCache, id);
      if (null != script) {
         return script;
      } else {
         byte[] data = ArchiveLoader.readFile(ArchiveStore.scriptLoader, id, 0, -1121371119);
         if (null == data) {
            return null;
         } else {
            script = decodeScriptV1(data);
            script.id = id;
            scriptCache.put(script, id);
            return script;
         }
      }
   }

   static ScriptContext loadScriptByIdSecond(int id) {
      // Same steps as loadScript and loadScriptById.
      ScriptContext script =
            (ScriptContext) CacheLookup.getCachedNode(scriptCache, id);
      if (null != script) {
         return script;
      } else {
         byte[] data = ArchiveLoader.readFile(ArchiveStore.scriptLoader, id, 0, 815104724);
         if (null == data) {
            return null;
         } else {
            script = decodeScriptV1(data);
            script.id = id;
            scriptCache.put(script, id);
            return script;
         }
      }
   }

   static ScriptContext loadScriptFromIndexSecond(int id, int ignored) {
      // Same steps as loadScriptFromIndex, including the cache key of id << 16 and the rejection
      // of groups of one byte or less.
      ScriptContext script =
            (ScriptContext) CacheLookup.getCachedNode(scriptCache, id << 16);
      if (null != script) {
         return script;
      } else {
         String name = String.valueOf(id);
         int fileIndex = ArchiveLoader.getGroupId(ArchiveStore.scriptLoader, name, 1718064685);
         if (-1 == fileIndex) {
            return null;
         } else {
            byte[] data = ArchiveStore.scriptLoader.getGroup(fileIndex, 1216940591);
            if (data != null) {
               if (data.length <= 1) {
                  return null;
               } else {
                  script = decodeScriptV1(data);
                  if (null != script) {
                     script.id = id;
                     scriptCache.put(script,
                           id << 16);
                     return script;
                  } else {
                     return null;
                  }
               }
            } else {
               return null;
            }
         }
      }
   }

   static ScriptContext loadScriptFromIndexThird(int id, int ignored) {
      // Same steps as loadScriptFromIndex and loadScriptFromIndexSecond.
      ScriptContext script =
            (ScriptContext) CacheLookup.getCachedNode(scriptCache, id << 16);
      if (null != script) {
         return script;
      } else {
         String name = String.valueOf(id);
         int fileIndex = ArchiveLoader.getGroupId(ArchiveStore.scriptLoader, name, 1981978652);
         if (-1 == fileIndex) {
            return null;
         } else {
            byte[] data = ArchiveStore.scriptLoader.getGroup(fileIndex, 1216940591);
            if (data != null) {
               if (data.length <= 1) {
                  return null;
               } else {
                  script = decodeScriptV1(data);
                  if (null != script) {
                     script.id = id;
                     scriptCache.put(script,
                           id << 16);
                     return script;
                  } else {
                     return null;
                  }
               }
            } else {
               return null;
            }
         }
      }
   }

   // The trailer at the end of the buffer holds the instruction count, argument/local counts and switch tables.
   static ScriptContext decodeScriptV1(byte[] data) {
      ScriptContext script = new ScriptContext();
      AbstractBuffer buffer = new AbstractBuffer(data);
      buffer.position = -962389735 * (buffer.data.length - 2);
      // The last two bytes of the buffer give the length of the switch-table data. It sits right
      // after a fixed block of 12 bytes: one int and four unsigned shorts.
      int trailerLength = buffer.readUnsignedShort(-986513430);
      // For a 100-byte script with a trailer length of 5, codeEnd is 100 - 2 - 5 - 12 = 81. The
      // fixed block then spans bytes 81 to 92, the switch data spans 93 to 97 and the length spans
      // 98 and 99.
      int codeEnd = buffer.data.length - 2 - trailerLength - 12;
      buffer.position = codeEnd * -962389735;
      int instructionCount = buffer.readInt(-610134767);
      // This decoder reads int locals, object locals, int arguments and string arguments, in that
      // order. decodeScriptV2 and decodeScriptV3 read arguments before locals.
      script.intLocalCount = buffer.readUnsignedShort(-986513430) * -1831079437;
      script.objLocalCount = buffer.readUnsignedShort(-986513430) * -1863692263;
      script.intArgCount = buffer.readUnsignedShort(-986513430) * 1828554901;
      script.stringArgCount = buffer.readUnsignedShort(-986513430) * 1372546933;
      // A single unsigned byte, so there are at most 255 switch tables and the count is never
      // negative.
      int switchCount = buffer.readUnsignedByte(1223192537);
      if (switchCount > 0) {
         script.switchTables = createSwitchArrayStatic(script, switchCount, -1826253240);
         for (int tableIndex = 0; tableIndex < switchCount; ++tableIndex) {
            int caseCount = buffer.readUnsignedShort(-986513430);
            int tableSize;
            if (caseCount > 0) {
               // An empty table still gets one bucket, so a NodeHashTable is never built with size
               // 0.
               tableSize = Helper.roundCapacity(caseCount, (byte) -6);
            } else {
               tableSize = 1;
            }
            NodeHashTable table = new NodeHashTable(tableSize);
            script.switchTables[tableIndex] = table;
            // Each case takes 8 bytes: the key int followed by the value int. The value is stored
            // as a ScriptValue under the key.
            while (caseCount-- > 0) {
               int caseKey = buffer.readInt(-517067267);
               int caseValue = buffer.readInt(-133458774);
               table.put(new ScriptValue(caseValue), caseKey);
            }
         }
      }
      // The code section starts at byte 0 with the script name. The loop below stops at codeEnd,
      // before the trailer.
      buffer.position = 0;
      script.scriptName = buffer.readNullableString((byte) -28);
      // The three arrays are sized from the trailer's instruction count, so the code section must
      // hold no more opcodes than that count. A slot's unused operand stays null or 0.
      script.instructions = new int[instructionCount];
      script.intOperands = new int[instructionCount];
      script.stringOperands = new String[instructionCount];
      int index = 0;
      while (buffer.position * 1342780201 < codeEnd) {
         int opcode = buffer.readUnsignedShort(-986513430);
         // Operand width depends on the opcode. Opcode 3 takes a C string; 21, 38, 39 and 63 take
         // one byte; other opcodes up to 99 take a 4-byte int, so opcode 0 uses 6 bytes in all;
         // opcodes above 99 take one byte, so opcode 150 uses 3.
         switch (opcode) {
            case 3:
               script.stringOperands[index] = buffer.readCString(1400431138);
               break;
            case 21:
            case 38:
            case 39:
            case 63:
               script.intOperands[index] = buffer.readUnsignedByte(1607061160);
               break;
            default:
               if (opcode <= 99) {
                  script.intOperands[index] = buffer.readInt(-957282842);
               } else {
                  script.intOperands[index] = buffer.readUnsignedByte(507525964);
               }
         }
         script.instructions[index++] = opcode;
      }
      return script;
   }

   /**
    * Reads the same byte layout as decodeScriptV1, except that the four counts after the
    * instruction count are int arguments, string arguments, int locals and string locals, with
    * stringLocalCount set in place of objLocalCount.
    */
   static ScriptContext decodeScriptV2(byte[] data) {
      ScriptContext script = new ScriptContext();
      AbstractBuffer buffer = new AbstractBuffer(data);
      buffer.position = -962389735 * (buffer.data.length - 2);
      int trailerLength = buffer.readUnsignedShort(-986513430);
      int codeEnd = buffer.data.length - 2 - trailerLength - 12;
      buffer.position = codeEnd * -962389735;
      int instructionCount = buffer.readInt(224903974);
      script.intArgCount = buffer.readUnsignedShort(-986513430) * -1831079437;
      script.stringArgCount = buffer.readUnsignedShort(-986513430) * -898963706;
      script.intLocalCount = buffer.readUnsignedShort(-986513430) * 1828554901;
      script.stringLocalCount = buffer.readUnsignedShort(-986513430) * 1581551656;
      int switchCount = buffer.readUnsignedByte(931705916);
      if (switchCount > 0) {
         script.switchTables = createSwitchArrayStatic(script, switchCount, -2060078238);
         for (int tableIndex = 0; tableIndex < switchCount; ++tableIndex) {
            int caseCount = buffer.readUnsignedShort(-986513430);
            int tableSize;
            if (caseCount > 0) {
               tableSize = Helper.roundCapacity(caseCount, (byte) 20);
            } else {
               tableSize = 1;
            }
            NodeHashTable table = new NodeHashTable(tableSize);
            script.switchTables[tableIndex] = table;
            while (caseCount-- > 0) {
               int caseKey = buffer.readInt(433450342);
               int caseValue = buffer.readInt(-231037678);
               table.put(new ScriptValue(caseValue), caseKey);
            }
         }
      }
      buffer.position = 0;
      script.scriptName = buffer.readNullableString((byte) -63);
      script.instructions = new int[instructionCount];
      script.intOperands = new int[instructionCount];
      script.stringOperands = new String[instructionCount];
      int index = 0;
      while (buffer.position * 1342780201 < codeEnd) {
         int opcode = buffer.readUnsignedShort(-986513430);
         switch (opcode) {
            case 3:
               script.stringOperands[index] = buffer.readCString(1400431138);
               break;
            case 21:
            case 38:
            case 39:
            case 63:
               script.intOperands[index] = buffer.readUnsignedByte(1631972314);
               break;
            default:
               if (opcode <= 99) {
                  script.intOperands[index] = buffer.readInt(1795563659);
               } else {
                  script.intOperands[index] = buffer.readUnsignedByte(1800921546);
               }
         }
         script.instructions[index++] = opcode;
      }
      return script;
   }

   static void clearCache() {
      scriptCache.clear();
   }

   /**
    * Same field order as decodeScriptV2; only the multipliers applied to the stored counts differ.
    */
   static ScriptContext decodeScriptV3(byte[] data) {
      ScriptContext script = new ScriptContext();
      AbstractBuffer buffer = new AbstractBuffer(data);
      buffer.position = -962389735 * (buffer.data.length - 2);
      int trailerLength = buffer.readUnsignedShort(-986513430);
      int codeEnd = buffer.data.length - 2 - trailerLength - 12;
      buffer.position = codeEnd * -962389735;
      int instructionCount = buffer.readInt(-278369480);
      script.intArgCount = buffer.readUnsignedShort(-986513430) * -1831079437;
      script.stringArgCount = buffer.readUnsignedShort(-986513430) * -1863692263;
      script.intLocalCount = buffer.readUnsignedShort(-986513430) * 1828554901;
      script.stringLocalCount = buffer.readUnsignedShort(-986513430) * 1372546933;
      int switchCount = buffer.readUnsignedByte(1262043491);
      if (switchCount > 0) {
         script.switchTables = createSwitchArrayStatic(script, switchCount, -1903728003);
         for (int tableIndex = 0; tableIndex < switchCount; ++tableIndex) {
            int caseCount = buffer.readUnsignedShort(-986513430);
            int tableSize;
            if (caseCount > 0) {
               tableSize = Helper.roundCapacity(caseCount, (byte) -14);
            } else {
               tableSize = 1;
            }
            NodeHashTable table = new NodeHashTable(tableSize);
            script.switchTables[tableIndex] = table;
            while (caseCount-- > 0) {
               int caseKey = buffer.readInt(2142502102);
               int caseValue = buffer.readInt(-1284766129);
               table.put(new ScriptValue(caseValue), caseKey);
            }
         }
      }
      buffer.position = 0;
      script.scriptName = buffer.readNullableString((byte) -62);
      script.instructions = new int[instructionCount];
      script.intOperands = new int[instructionCount];
      script.stringOperands = new String[instructionCount];
      int index = 0;
      while (buffer.position * 1342780201 < codeEnd) {
         int opcode = buffer.readUnsignedShort(-986513430);
         switch (opcode) {
            case 3:
               script.stringOperands[index] = buffer.readCString(1400431138);
               break;
            case 21:
            case 38:
            case 39:
            case 63:
               script.intOperands[index] = buffer.readUnsignedByte(1189010029);
               break;
            default:
               if (opcode <= 99) {
                  script.intOperands[index] = buffer.readInt(305810241);
               } else {
                  script.intOperands[index] = buffer.readUnsignedByte(1594881284);
               }
         }
         script.instructions[index++] = opcode;
      }
      return script;
   }

   NodeHashTable[] createSwitchArray(int size) {
      return new NodeHashTable[size];
   }

   NodeHashTable[] createSwitchArrayAlt(int size) {
      return new NodeHashTable[size];
   }

   NodeHashTable[] createSwitchArrayAltTwo(int size) {
      return new NodeHashTable[size];
   }

   static void resetCache() {
      scriptCache.clear();
   }

   /**
    * The guard value 1504889501 makes the method return before anything changes. No check happens
    * when the tile's queue is null.
    */
   static void updateGroundItemQuantity(AuthToken token, int level, int x, int y, int itemId, int quantity, int newQuantity, int guard) {
      try {
         EntityQueue queue = token.groundItems[level][x][y];
         if (null != queue) {
            if (guard == 1504889501) {
               return;
            }

            GroundItem item;
            for (item = (GroundItem) queue.first(); item != null; item = (GroundItem) queue.next()) {
               if (guard == 1504889501) {
                  throw new IllegalStateException();
               }

               // Only the first item whose id and current quantity both match is changed; the
               // break stops the search there.
               if (item.itemId * -1647683001 == itemId && -36448485 * item.quantity == quantity) {
                  if (guard == 1504889501) {
                     throw new IllegalStateException();
                  }

                  newQuantity *= 189311763;
                  // The item is notified while its old quantity is still stored, and the new
                  // quantity is assigned just after.
                  item.onQuantityChanged(newQuantity * -36448485);
                  item.quantity = newQuantity;
                  break;
               }
            }

            // The tile change is reported whenever the queue exists, even if no item matched.
            SceneUtil.notifyTileChanged(level, x, y, 254279075);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cb.jj(" + ')');
      }
   }

   NodeHashTable[] createSwitchArrayWithIndex(int size, int ignored) {
      try {
         return new NodeHashTable[size];
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cb.ad(" + ')');
      }
   }

   NodeHashTable[] createSwitchArrayThree(int size) {
      return new NodeHashTable[size];
   }

   /**
    * A normal call allocates an empty array of the given size; the last argument is not used. The
    * decoders pass an unsigned byte count here, so the size is never negative.
    */
   public static NodeHashTable[] createSwitchArrayStatic(ScriptContext script, int size, int ignored) {
      if (script == null) {
         return script.createSwitchArrayWithIndex(size, size);
      } else {
         try {
            return new NodeHashTable[size];
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "cb.ad(" + ')');
         }
      }
   }
}
