/*
 * Describes one texture, decoded from a buffer, whose pixels are loaded on demand and can be
 * scrolled over time. The constructor reads the file ID, flags, opacity and animation settings.
 * The loaders read an indexed image from the archive, brightness-adjust its palette in place, and
 * expand the indices into a size×size int array, converting between 64 and 128 pixel sides when
 * needed. The scrolling methods shift the pixels by direction and speed into a static scratch
 * array, then swap the two arrays. The release methods drop the pixels, which turns scrolling into
 * a no-op until a loader runs again.
 */
package unnamed;

import net.runelite.api.Texture;

public class TextureDefinition extends LinkedNode implements Texture {
   static final int WRAP_X = 3;
   static final int WRAP_Y = 2;
   boolean loaded = false;
   /**
    * Shared by every texture. After each scroll it holds the previous frame's array, so no new
    * array is allocated per step.
    */
   static int[] scratch;
   /**
    * Holds size×size entries once loaded. It stays null until then and again after a release.
    */
   int[] pixels;
   int fileId;
   int packedFlags;
   public float u;
   int animationSpeed;
   /**
    * Values 1 and 2 scroll whole rows, 1 negating the offset. Values 3 and 4 scroll within each
    * row, 3 negating the offset. Any other value disables scrolling.
    */
   int animationDirection;
   public float v;
   static final int MODE_CYCLE = 4;
   static final int MODE_FLAT = 1;
   boolean opaque;

   @Override
   public int[] getPixels() {
      return this.pixels;
   }

   public static boolean loadPixelsInto(TextureDefinition texture, double brightness, int size, ArchiveLoader archive) {
      // Only the presence of data is checked here. On a miss the method returns false and leaves
      // pixels unchanged.
      if (ArchiveLoader.readFile(archive, texture.fileId, 0, -1676581939) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         // Allocated before the image is decoded. If a later step throws, pixels keeps this new
         // array.
         texture.pixels = new int[pixelCount];
         Lookup image = ItemConstants.loadIndexedImage(archive, texture.fileId, 391001413);
         Lookup.normalize(image);
         int[] palette = image.palette;

         int value;
         // Mutates the loaded image's own palette array rather than a copy.
         for (int index = 0; index < palette.length; ++index) {
            value = palette[index];
            value = Renderer.adjustBrightness(value, brightness);
            palette[index] = value;
         }

         byte[] indices = image.pixels;
         int pixel;
         int column;
         int paletteIndex;
         // Equal widths are copied index by index, so the image is expected to hold at least
         // size×size indices.
         if (image.width == size) {
            for (pixel = 0; pixel < pixelCount; ++pixel) {
               texture.pixels[pixel] = palette[indices[pixel] & 255];
            }
         } else {
            // Only two conversions exist, 128 to 64 and 64 to 128. Any other mismatch throws.
            if (image.width != 64 || size != 128) {
               if (image.width == 128 && size == 64) {
                  pixel = 0;

                  for (value = 0; value < size; ++value) {
                     for (column = 0; column < size; ++column) {
                        // Downsampling takes every second column of every second 128-wide row. For
                        // example, output row 1, column 3 reads source index 6 + 256 = 262, which
                        // is source row 2, column 6.
                        paletteIndex = indices[(column << 1) + (value << 1 << 7)] & 255;
                        texture.pixels[pixel++] = palette[paletteIndex];
                     }
                  }
               } else {
                  throw new RuntimeException();
               }
            } else {
               pixel = 0;

               for (value = 0; value < size; ++value) {
                  for (column = 0; column < size; ++column) {
                     // Upsampling repeats each source pixel in a 2×2 block. For example, output
                     // row 5, column 7 reads source index 3 + 2×64 = 131.
                     paletteIndex = indices[(column >> 1) + (value >> 1 << 6)] & 255;
                     texture.pixels[pixel++] = palette[paletteIndex];
                  }
               }
            }
         }

         return true;
      }
   }

   @Override
   public int getAnimationSpeed() {
      return this.animationSpeed;
   }

   void animate(int cycles) {
      if (this.pixels != null && this.animationDirection >= 1 && this.animationDirection <= 4) {
         // Scratch grows only when too small and is otherwise reused as is.
         if (scratch == null || scratch.length < this.pixels.length) {
            scratch = new int[this.pixels.length];
         }

         int width;
         // Width is inferred from length alone: 4096 entries means 64, anything else is treated as
         // 128.
         if (this.pixels.length == 4096) {
            width = 64;
         } else {
            width = 128;
         }

         int length = this.pixels.length;
         int offset;
         int mask;
         if (this.animationDirection == 1 || this.animationDirection == 2) {
            // The offset is a whole number of rows and wraps via the mask, which relies on a
            // power-of-two length. With width 64, cycles 2, speed 3 and direction 1, the offset is
            // -384. Index 0 then reads (−384)&4095 = 3712, which is row 58.
            offset = width * cycles * this.animationSpeed;
            mask = length - 1;
            if (this.animationDirection == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               scratch[index] = this.pixels[index + offset & mask];
            }
         }

         if (this.animationDirection == 3 || this.animationDirection == 4) {
            // Each row wraps on its own. With width 128, cycles 1, speed 5 and direction 3, column
            // 2 reads (2−5)&127 = 125 of the same row.
            offset = cycles * this.animationSpeed;
            mask = width - 1;
            if (this.animationDirection == 3) {
               offset = -offset;
            }

            for (int row = 0; row < length; row += width) {
               for (int column = 0; column < width; ++column) {
                  scratch[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }
         }

         // The swap makes scratch the new pixels. An array obtained earlier from getPixels is now
         // the scratch buffer and will be overwritten by the next scroll of any texture.
         int[] previous = this.pixels;
         this.pixels = scratch;
         scratch = previous;
      }
   }

   /**
    * Instance form of loadPixelsInto, with the same steps, results and failure cases.
    */
   boolean loadPixels(double brightness, int size, ArchiveLoader archive) {
      if (ArchiveLoader.readFile(archive, this.fileId, 0, -2036583181) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         this.pixels = new int[pixelCount];
         Lookup image = ItemConstants.loadIndexedImage(archive, this.fileId, -298785311);
         Lookup.normalize(image);
         int[] palette = image.palette;

         int value;
         for (int index = 0; index < palette.length; ++index) {
            value = palette[index];
            value = Renderer.adjustBrightness(value, brightness);
            palette[index] = value;
         }

         byte[] indices = image.pixels;
         int pixel;
         int column;
         int paletteIndex;
         if (image.width == size) {
            for (pixel = 0; pixel < pixelCount; ++pixel) {
               this.pixels[pixel] = palette[indices[pixel] & 255];
            }
         } else {
            if (image.width != 64 || size != 128) {
               if (image.width == 128 && size == 64) {
                  pixel = 0;

                  for (value = 0; value < size; ++value) {
                     for (column = 0; column < size; ++column) {
                        paletteIndex = indices[(column << 1) + (value << 1 << 7)] & 255;
                        this.pixels[pixel++] = palette[paletteIndex];
                     }
                  }
               } else {
                  throw new RuntimeException();
               }
            } else {
               pixel = 0;

               for (value = 0; value < size; ++value) {
                  for (column = 0; column < size; ++column) {
                     paletteIndex = indices[(column >> 1) + (value >> 1 << 6)] & 255;
                     this.pixels[pixel++] = palette[paletteIndex];
                  }
               }
            }
         }

         return true;
      }
   }

   @Override
   public void setU(float u) {
      this.u = u;
   }

   void clearPixels() {
      this.pixels = null;
   }

   @Override
   public int getAnimationDirection() {
      return this.animationDirection;
   }

   @Override
   public float getV() {
      return this.v;
   }

   /**
    * Same scrolling as animate, with the same shared scratch swap.
    */
   void stepAnimation(int cycles) {
      if (this.pixels != null && this.animationDirection >= 1 && this.animationDirection <= 4) {
         if (scratch == null || scratch.length < this.pixels.length) {
            scratch = new int[this.pixels.length];
         }

         int width;
         if (this.pixels.length == 4096) {
            width = 64;
         } else {
            width = 128;
         }

         int length = this.pixels.length;
         int offset;
         int mask;
         if (this.animationDirection == 1 || this.animationDirection == 2) {
            offset = width * cycles * this.animationSpeed;
            mask = length - 1;
            if (this.animationDirection == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               scratch[index] = this.pixels[index + offset & mask];
            }
         }

         if (this.animationDirection == 3 || this.animationDirection == 4) {
            offset = cycles * this.animationSpeed;
            mask = width - 1;
            if (this.animationDirection == 3) {
               offset = -offset;
            }

            for (int row = 0; row < length; row += width) {
               for (int column = 0; column < width; ++column) {
                  scratch[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }
         }

         int[] previous = this.pixels;
         this.pixels = scratch;
         scratch = previous;
      }
   }

   /**
    * Fields are read in a fixed order: two unsigned shorts, then three unsigned bytes. The buffer
    * layout must match this order. Only a byte equal to 1 makes the texture opaque.
    */
   TextureDefinition(AbstractBuffer buffer) {
      this.fileId = buffer.readUnsignedShort(-986513430);
      this.packedFlags = buffer.readUnsignedShort(-986513430);
      this.opaque = buffer.readUnsignedByte(1337320726) == 1;
      this.animationDirection = buffer.readUnsignedByte(1135186670);
      this.animationSpeed = buffer.readUnsignedByte(1784589097);
      this.pixels = null;
   }

   @Override
   public float getU() {
      return this.u;
   }

   /**
    * Like clearPixels and unloadPixels, this drops the pixel array, so scrolling does nothing
    * until a loader fills it again.
    */
   void releasePixels() {
      this.pixels = null;
   }

   @Override
   public boolean isLoaded() {
      return this.loaded;
   }

   /**
    * Static twin of loadPixelsInto, behaving identically.
    */
   public static boolean readPixelsInto(TextureDefinition texture, double brightness, int size, ArchiveLoader archive) {
      if (ArchiveLoader.readFile(archive, texture.fileId, 0, -777028930) == null) {
         return false;
      } else {
         int pixelCount = size * size;
         texture.pixels = new int[pixelCount];
         Lookup image = ItemConstants.loadIndexedImage(archive, texture.fileId, 1371180192);
         Lookup.normalize(image);
         int[] palette = image.palette;

         int value;
         for (int index = 0; index < palette.length; ++index) {
            value = palette[index];
            value = Renderer.adjustBrightness(value, brightness);
            palette[index] = value;
         }

         byte[] indices = image.pixels;
         int pixel;
         int column;
         int paletteIndex;
         if (image.width == size) {
            for (pixel = 0; pixel < pixelCount; ++pixel) {
               texture.pixels[pixel] = palette[indices[pixel] & 255];
            }
         } else {
            if (image.width != 64 || size != 128) {
               if (image.width == 128 && size == 64) {
                  pixel = 0;

                  for (value = 0; value < size; ++value) {
                     for (column = 0; column < size; ++column) {
                        paletteIndex = indices[(column << 1) + (value << 1 << 7)] & 255;
                        texture.pixels[pixel++] = palette[paletteIndex];
                     }
                  }
               } else {
                  throw new RuntimeException();
               }
            } else {
               pixel = 0;

               for (value = 0; value < size; ++value) {
                  for (column = 0; column < size; ++column) {
                     paletteIndex = indices[(column >> 1) + (value >> 1 << 6)] & 255;
                     texture.pixels[pixel++] = palette[paletteIndex];
                  }
               }
            }
         }

         return true;
      }
   }

   @Override
   public void setV(float v) {
      this.v = v;
   }

   /**
    * Third copy of the scroll step, identical to animate.
    */
   void scrollPixels(int cycles) {
      if (this.pixels != null && this.animationDirection >= 1 && this.animationDirection <= 4) {
         if (scratch == null || scratch.length < this.pixels.length) {
            scratch = new int[this.pixels.length];
         }

         int width;
         if (this.pixels.length == 4096) {
            width = 64;
         } else {
            width = 128;
         }

         int length = this.pixels.length;
         int offset;
         int mask;
         if (this.animationDirection == 1 || this.animationDirection == 2) {
            offset = width * cycles * this.animationSpeed;
            mask = length - 1;
            if (this.animationDirection == 1) {
               offset = -offset;
            }

            for (int index = 0; index < length; ++index) {
               scratch[index] = this.pixels[index + offset & mask];
            }
         }

         if (this.animationDirection == 3 || this.animationDirection == 4) {
            offset = cycles * this.animationSpeed;
            mask = width - 1;
            if (this.animationDirection == 3) {
               offset = -offset;
            }

            for (int row = 0; row < length; row += width) {
               for (int column = 0; column < width; ++column) {
                  scratch[row + column] = this.pixels[row + (column + offset & mask)];
               }
            }
         }

         int[] previous = this.pixels;
         this.pixels = scratch;
         scratch = previous;
      }
   }

   void unloadPixels() {
      this.pixels = null;
   }
}
