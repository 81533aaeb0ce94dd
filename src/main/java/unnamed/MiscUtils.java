/*
 * Static helpers: one restarts a NodeHashTable2's bucket iteration and returns its first node;
 * another scales a TextEditor's anchor.
 */
package unnamed;

public class MiscUtils {
   static int lastId;
   public static final int BUILD_NUMBER = 36;
   public static final String VERSION_FILE = "version.dat";

   MiscUtils() throws Throwable {
      throw new Error();
   }

   public static LinkedNode rewindAndRead(NodeHashTable2 table) {
      if(table == null) {
         return null;
      } else {
         // Resetting iterIndex first makes nextBucketNode start from the first bucket.
         table.iterIndex = 0;
         return table.nextBucketNode();
      }
   }

   public static int getIndex(TextEditor editor) {
      return editor.anchor * -103248408;
   }
}
