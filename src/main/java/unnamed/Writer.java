/*
 * Definition record decoded from an opcode stream and cached by ID. Each record is a sequence of
 * opcode bytes with their data, ending at opcode 0. Opcode 1 sets a type character, 2 a scaled
 * size, 4 clears collidable, and 5 a name. getDefinition and loadDefinition both check the shared
 * static cache first. On a miss they read file ID from group 11 of cacheArchive, decode it if
 * present, run postDecode and cache the result. The class also resolves files under PendingQueue's
 * active directory, probing them for read/write access and caching the results, and stores login
 * status text and code.
 */
package unnamed;

import java.io.File;
import java.io.RandomAccessFile;

public class Writer extends BaseDefinition {
   public int size;
   public static ArchiveLoader cacheArchive;
   /**
    * Several checks (isString, isStringType, hasStringType, isSolid) compare this against 's'.
    */
   char type;
   static ObjectCache cache;
   public String name;
   /**
    * Defaults to true. Within this class, opcode 4 is the only thing that changes it.
    */
   boolean collidable = true;

   /**
    * Unknown opcodes read nothing from the buffer, so their data is not consumed.
    */
   void readOpcode(AbstractBuffer buffer, int opcode) {
      if (1 == opcode) {
         this.type = CharDecoder.decode(buffer.readByte(-1015530770), 1327339234);
      } else if (opcode == 2) {
         // Stored multiplied by a key; getSize multiplies by another key to recover the value.
         this.size = buffer.readInt(1541660018) * -366068305;
      } else if (opcode == 4) {
         this.collidable = false;
      } else if (opcode == 5) {
         this.name = buffer.readCString(1400431138);
      }

   }

   /**
    * Reads opcodes until the 0 terminator. The check value is only tested at the terminator, so a
    * wrong value throws after the whole record has been applied. Runtime failures are wrapped with
    * a location tag.
    */
   void decode(AbstractBuffer buffer, int check) {
      try {
         while (true) {
            int opcode = buffer.readUnsignedByte(1735376009);
            if (0 == opcode) {
               if (check != -1436533312) {
                  throw new IllegalStateException();
               }
               break;
            }

            this.decodeOpcode(buffer, opcode, (byte)11);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "iq.af(" + ')');
      }
   }

   /**
    * Callers pass 11. A different check makes opcodes 2 and 4 throw and makes opcode 5 return
    * without reading the name. Opcode 1 ignores the check.
    */
   void decodeOpcode(AbstractBuffer buffer, int opcode, byte check) {
      try {
         if (1 == opcode) {
            this.type = CharDecoder.decode(buffer.readByte(-1015530770), 1327339234);
         } else if (opcode == 2) {
            if (check != 11) {
               throw new IllegalStateException();
            }

            this.size = buffer.readInt(-879963158) * -366068305;
         } else if (opcode == 4) {
            if (check != 11) {
               throw new IllegalStateException();
            }

            this.collidable = false;
         } else if (opcode == 5) {
            if (check != 11) {
               return;
            }

            this.name = buffer.readCString(1400431138);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "iq.ao(" + ')');
      }
   }

   /**
    * A missing file still produces a default definition that is cached, so that ID is not read
    * again until the cache is cleared. The ID serves as both the file ID and the cache key.
    */
   public static Writer getDefinition(int id) {
      Writer definition = (Writer)CacheLookup.getCachedNode(cache, id);
      if (null != definition) {
         return definition;
      } else {
         byte[] data = ArchiveLoader.readFile(cacheArchive, 11, id, 1117055657);
         definition = new Writer();
         if (data != null) {
            definition.decode(new AbstractBuffer(data), -1436533312);
         }

         postDecode(definition, (byte)-16);
         cache.put(definition, id);
         return definition;
      }
   }

   /**
    * Same flow as getDefinition and shares its cache, so either method may return an instance
    * created by the other.
    */
   public static Writer loadDefinition(int id) {
      Writer definition = (Writer)CacheLookup.getCachedNode(cache, id);
      if (null != definition) {
         return definition;
      } else {
         byte[] data = ArchiveLoader.readFile(cacheArchive, 11, id, 530350122);
         definition = new Writer();
         if (data != null) {
            definition.decode(new AbstractBuffer(data), -1436533312);
         }

         postDecode(definition, (byte)-123);
         cache.put(definition, id);
         return definition;
      }
   }

   public static void clearCache() {
      cache.clear();
   }

   /**
    * Does nothing for a non-null definition.
    */
   public static void postDecode(Writer definition, byte check) {
      // A null definition is dereferenced on purpose so that it fails with NullPointerException.
      if (null == definition) {
         definition.finishLoad(check);
      } else {
         try {
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "iq.ah(" + ')');
         }

      }
   }

   void preTick() {
   }

   public boolean isCollidable() {
      // Decided by the type character, not by the collidable field.
      return this.isSolid((byte)-30);
   }

   void postLoad() {
   }

   public boolean isStringType() {
      return 's' == this.type;
   }

   void onUnload() {
   }

   /**
    * Callers here pass a negative check. A check of 1 or more with type 's' throws, and the
    * exception is wrapped.
    */
   public boolean isSolid(byte check) {
      try {
         boolean solid;
         if ('s' == this.type) {
            if (check >= 1) {
               throw new IllegalStateException();
            }
            solid = true;
         } else {
            solid = false;
         }
         return solid;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "iq.ad(" + ')');
      }
   }

   /**
    * Unchecked decode loop, returning at opcode 0. decodeBuffer, readBuffer and parseBuffer are
    * identical copies.
    */
   void decodeProperties(AbstractBuffer buffer) {
      while (true) {
         int opcode = buffer.readUnsignedByte(1205333635);
         if (0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte)11);
      }
   }

   /**
    * Static form of readOpcode, with the same unknown-opcode behaviour.
    */
   public static void applyOpcode(Writer definition, AbstractBuffer buffer, int opcode) {
      // A null definition is dereferenced on purpose so that it fails with NullPointerException.
      if (null == definition) {
         definition.decodeBuffer(buffer);
      }

      if (1 == opcode) {
         definition.type = CharDecoder.decode(buffer.readByte(-1015530770), 1327339234);
      } else if (opcode == 2) {
         definition.size = buffer.readInt(1144575974) * -366068305;
      } else if (opcode == 4) {
         definition.collidable = false;
      } else if (opcode == 5) {
         definition.name = buffer.readCString(1400431138);
      }

   }

   void decodeBuffer(AbstractBuffer buffer) {
      while (true) {
         int opcode = buffer.readUnsignedByte(1970193895);
         if (0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte)11);
      }
   }

   void readBuffer(AbstractBuffer buffer) {
      while (true) {
         int opcode = buffer.readUnsignedByte(877033241);
         if (0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte)11);
      }
   }

   public static void clearAll() {
      cache.clear();
   }

   public String getName() {
      return this.name;
   }

   Writer() {
   }

   public boolean isString() {
      return 's' == this.type;
   }

   static {
      // One cache instance backs both lookup methods and both clear methods.
      cache = new ObjectCache(64);
   }

   /**
    * Fails unless PendingQueue.ready is set. Names already resolved return the cached File without
    * touching the disk.
    */
   static File resolveFile(String fileName, byte check) {
      try {
         if (!PendingQueue.ready) {
            if (check == 13) {
               throw new IllegalStateException();
            } else {
               throw new RuntimeException("");
            }
         } else {
            File cached = (File)PendingQueue.files.get(fileName);
            if (cached != null) {
               return cached;
            } else {
               File file = new File(PendingQueue.activeDirectory, fileName);
               RandomAccessFile randomAccessFile = null;

               try {
                  File parent = new File(file.getParent());
                  // A missing parent directory is an error; no directories are created.
                  if (!parent.exists()) {
                     if (check == 13) {
                        throw new IllegalStateException();
                     }

                     throw new RuntimeException("");
                  }

                  // Probes that the file can be read and written.
                  randomAccessFile = new RandomAccessFile(file, "rw");
                  int firstByte = randomAccessFile.read();
                  randomAccessFile.seek(0L);
                  randomAccessFile.write(firstByte);
                  randomAccessFile.seek(0L);
                  randomAccessFile.close();
                  // Only successful probes are cached, so a failed name is retried in full on the
                  // next call.
                  PendingQueue.files.put(fileName, file);
                  return file;
               } catch (Exception e) {
                  // Any failure closes the file if it was opened, ignores errors from that close,
                  // and throws a RuntimeException that the outer catch wraps.
                  try {
                     if (null != randomAccessFile) {
                        if (check == 13) {
                           throw new IllegalStateException();
                        }

                        randomAccessFile.close();
                        Object unused = null;
                     }
                  } catch (Exception ignored) {
                  }

                  throw new RuntimeException();
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "iq.ac(" + ')');
      }
   }

   static void setCacheInfo(int code, String text, int unused) {
      try {
         // Stores the text as given and the code multiplied by a key; the third parameter is not
         // used.
         LoginFields.statusText = text;
         LoginFields.statusCode = -1972774573 * code;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "iq.ap(" + ')');
      }
   }

   public int getSize() {
      return this.size * 1454455119;
   }

   void finishLoad(byte check) {
      try {
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "iq.ah(" + ')');
      }

   }

   /**
    * Static form of isString; a null definition throws NullPointerException on the field read.
    */
   public static boolean hasStringType(Writer definition) {
      return 's' == definition.type;
   }

   void parseBuffer(AbstractBuffer buffer) {
      while (true) {
         int opcode = buffer.readUnsignedByte(1970193895);
         if (0 == opcode) {
            return;
         }

         this.decodeOpcode(buffer, opcode, (byte)11);
      }
   }
}
