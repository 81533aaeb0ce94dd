package unnamed;

public class MiscUtils {
   static int lastId;
   public static final int BUILD_NUMBER = 36;
   public static final String VERSION_FILE = "version.dat";

   /**
    * Static helpers only; construction always throws.
    */
   MiscUtils() throws Throwable {
      throw new Error();
   }

   public static LinkedNode rewindAndRead(NodeHashTable2 var0) {
      if(var0 == null) {
         return null;
      } else {
         // Restart at the first bucket before reading.
         var0.iterIndex = 0;
         return var0.nextBucketNode();
      }
   }

   public static int getIndex(TextEditor var0) {
      return var0.anchor * -103248408;
   }
}
