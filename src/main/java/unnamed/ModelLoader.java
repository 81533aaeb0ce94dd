/*
 * Static helpers that cannot be instantiated. loadSprite turns the first frame of a sprite archive
 * entry into a Sprite, reusing a cached one when present. The rest copy a 16-element matrix array,
 * encode text one byte per char and build a fixed priority array.
 */
package unnamed;

import net.runelite.api.SpritePixels;

public final class ModelLoader {

   public static Sprite loadSprite(ArchiveLoader archive, int groupId, int fileId, byte unusedFlag) {
      // The lookup uses groupId only; fileId plays no part in a cache hit.
      SpritePixels cached = (SpritePixels)client.spriteCache.get(groupId);
      if(cached != null) {
         return ((Sprite)cached).copy();
      } else {
         int file = fileId;
         int group = groupId;
         ArchiveLoader loader = archive;
         int guard = -103;
         try {
            Sprite result;
            // The fields read below are the static ones loadSpriteData fills, so it must run
            // first. A false result yields null.
            if(!Clock.loadSpriteData(loader, group, file, 1528923095)) {
               result = null;
            } else {
               Sprite sprite = new Sprite();
               sprite.maxWidth = -95603049 * SpriteData.width;
               sprite.maxHeight = SpriteData.height * -159584303;
               sprite.offsetX = SpriteData.offsetsX[0];
               sprite.offsetY = SpriteData.offsetsY[0];
               sprite.width = SpriteData.subWidths[0];
               sprite.height = PaletteData.subHeights[0];
               int pixelCount = sprite.width * sprite.height;
               byte[] indices = SpriteData.pixels[0];
               sprite.pixels = new int[pixelCount];

               for(int i = 0; i < pixelCount; ++i) {
                  if(guard >= 1) {
                     throw new IllegalStateException();
                  }

                  // Masking with 255 turns the signed byte into an unsigned palette index, so byte
                  // -1 selects entry 255 rather than a negative index.
                  sprite.pixels[i] = Palette.entry[indices[i] & 255];
               }

               KeyComparator.clearCaches(814602571);
               result = sprite;
            }

            return result;
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rd.ah(" + ')');
         }
      }
   }

   public static void copyPalette(Mat4 target, Mat4 source) {
      // Copies exactly 16 elements. Both element arrays must hold at least 16, or
      // ArrayIndexOutOfBoundsException is thrown.
      System.arraycopy(source.elements, 0, target.elements, 0, 16);
   }

   public static byte[] toLatin1Bytes(CharSequence text) {
      int length = text.length();
      byte[] bytes = new byte[length];

      for(int i = 0; i < length; ++i) {
         char c = text.charAt(i);
         // Chars above 127 become 63, the '?' byte, so the output is 7-bit. For example "aé" gives
         // 97 then 63, and a surrogate pair gives two 63s.
         if(c > 127) {
            bytes[i] = 63;
         } else {
            bytes[i] = (byte)c;
         }
      }

      return bytes;
   }

   public static byte[] encodeLatin1(CharSequence text) {
      int length = text.length();
      byte[] bytes = new byte[length];

      // Same mapping as toLatin1Bytes, one output byte per input char.
      for(int i = 0; i < length; ++i) {
         char c = text.charAt(i);
         if(c > 127) {
            bytes[i] = 63;
         } else {
            bytes[i] = (byte)c;
         }
      }

      return bytes;
   }

   ModelLoader() throws Throwable {
      throw new Error();
   }

   public static Priority[] defaultFlags(int unused) {
      try {
         // A new array is built on each call, so changes made by one caller do not reach another.
         return new Priority[]{Priority.HIGH, Priority.LOW, Priority.NONE};
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rd.ac(" + ')');
      }
   }
}
