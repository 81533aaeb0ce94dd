/*
 * Defines seven fixed square sizes, 8, 16, 32, 48, 64, 96 and 128, each with its own index. The
 * fields are stored multiplied by constants and read back through other constants. VALUES collects
 * the sizes and sorts them once in the static initializer. The class also holds unrelated static
 * helpers for tile heights, roof-type checks, NPC model ids and dropping the shared MouseHandler
 * instance.
 */
package unnamed;

import java.util.Arrays;

public class SizeInfo {
   public static final int SIZE_LIMIT = 72;
   static final SizeInfo SIZE_16;
   static final SizeInfo SIZE_8 = new SizeInfo(6, 8, 8);
   final int index;
   static final SizeInfo SIZE_64;
   static final SizeInfo SIZE_96;
   static final SizeInfo SIZE_128;
   static final SizeInfo SIZE_48;
   static final SizeInfo[] VALUES;
   final int width;
   final int height;
   static final SizeInfo SIZE_32;

   static {
      SIZE_16 = new SizeInfo(2, 16, 16);
      SIZE_32 = new SizeInfo(4, 32, 32);
      SIZE_48 = new SizeInfo(0, 48, 48);
      SIZE_64 = new SizeInfo(3, 64, 64);
      SIZE_96 = new SizeInfo(5, 96, 96);
      SIZE_128 = new SizeInfo(1, 128, 128);
      // all sizes, kept in sorted order
      VALUES = TrigUtil.allSizes(1775733413);
      // The order is set by SizeInfoComparator, not by the declaration order of the constants.
      Arrays.sort(VALUES, new SizeInfoComparator());
   }

   SizeInfo(int index, int width, int height) {
      this.index = -1028470315 * index;
      this.width = 691663543 * width;
      this.height = 1689414069 * height;
   }

   int getArea(int guard) {
      try {
         // Multiplies the decoded height by the decoded width, for example 48 by 48 for SIZE_48.
         return 483130525 * this.height * (1197968135 * this.width);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ks.ax(" + ')');
      }
   }

   public static void setSceneTileHeight(Position position, int plane, int x, int y, int height) {
      // Tiles that were never created are skipped, so setting a height on an empty slot does
      // nothing.
      if(position.tiles[plane][x][y] == null) {
         return;
      }

      position.tiles[plane][x][y].height = height * -1205527961;
   }

   /**
    * Returns true for types 14 and 15 and for 44 through 51 inclusive, and false otherwise. When
    * guard is 1999481688, a type outside 14 and 15 throws instead.
    */
   static final boolean isRoofType(int type, int guard) {
      try {
         if(14 != type && 15 != type) {
            if(guard == 1999481688) {
               throw new IllegalStateException();
            } else if(type >= 44) {
               if(guard == 1999481688) {
                  throw new IllegalStateException();
               } else if(type <= 51) {
                  if(guard == 1999481688) {
                     throw new IllegalStateException();
                  } else {
                     return true;
                  }
               } else {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ks.ac(" + ')');
      }
   }

   static SizeInfo[] getSizes() {
      // The entries are listed in index order: SIZE_48 has index 0 and SIZE_8 has index 6.
      return new SizeInfo[]{SIZE_48, SIZE_128, SIZE_16, SIZE_64, SIZE_32, SIZE_96, SIZE_8};
   }

   static SizeInfo[] getSizesCopy() {
      return new SizeInfo[]{SIZE_48, SIZE_128, SIZE_16, SIZE_64, SIZE_32, SIZE_96, SIZE_8};
   }

   public static int[] getColorsFromDef(Npc entry) {
      // An override's model ids take precedence over the definition's models.
      if(entry.override != null) {
         return entry.override.getModelIds();
      } else {
         return entry.definition.models;
      }
   }

   static SizeInfo[] getSizesList() {
      return new SizeInfo[]{SIZE_48, SIZE_128, SIZE_16, SIZE_64, SIZE_32, SIZE_96, SIZE_8};
   }

   int getAreaScaled() {
      return 483130525 * this.height * (1197968135 * this.width);
   }

   int getAreaAlt() {
      return 483130525 * this.height * (1197968135 * this.width);
   }

   public static void clearCache(int guard) {
      try {
         // Drops the shared instance while holding its own lock; a guard at or below 502205979
         // throws first when an instance exists.
         if(MouseHandler.instance != null) {
            if(guard <= 502205979) {
               throw new IllegalStateException();
            }

            synchronized(MouseHandler.instance) {
               MouseHandler.instance = null;
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ks.ah(" + ')');
      }
   }
}
