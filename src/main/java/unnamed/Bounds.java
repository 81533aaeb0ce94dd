/*
 * Holds a rectangle with a pivot point, each coordinate stored after multiplying by a fixed int
 * constant, and tests whether a four-cornered shape overlaps an axis-aligned box. The three
 * setters write the same six fields in the same way, and setBounds also wraps any RuntimeException
 * with a location tag through ExceptionWrapper. overlapsQuad first rejects shapes with a distance
 * test between the shape's base point and the box. It then checks whether any corner lies strictly
 * inside the box. Next it tests the box's inner corners against corners 0 to 2 with
 * NodePair.isInsideRegion, and last its four inner edges against all four corners with
 * Scheduler.intersects.
 */
package unnamed;

public class Bounds
{
   int left;
   int top;
   int right;
   int bottom;
   int pivotX;
   int pivotY;
   public static final int MASK = 127;

   Bounds()
   {
   }

   void setBounds(int newLeft, int newTop, int newRight, int newBottom, int newPivotX, int newPivotY, byte b)
   {
      try {
         // Each coordinate is stored multiplied by its own constant, with int overflow wrapping,
         // so the fields never hold the plain inputs.
         this.left = newLeft * 1550091733;
         this.top = -1653079203 * newTop;
         this.right = 1861766959 * newRight;
         this.bottom = 1429363421 * newBottom;
         this.pivotX = -4573421 * newPivotX;
         this.pivotY = -972952691 * newPivotY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cw.ac(" + ')');
      }
   }

   void setBoundsRaw(int newLeft, int newTop, int newRight, int newBottom, int newPivotX, int newPivotY)
   {
      this.left = newLeft * 1550091733;
      this.top = -1653079203 * newTop;
      this.right = 1861766959 * newRight;
      this.bottom = 1429363421 * newBottom;
      this.pivotX = -4573421 * newPivotX;
      this.pivotY = -972952691 * newPivotY;
   }

   void setBoundsScaled(int newLeft, int newTop, int newRight, int newBottom, int newPivotX, int newPivotY)
   {
      this.left = newLeft * 1550091733;
      this.top = -1653079203 * newTop;
      this.right = 1861766959 * newRight;
      this.bottom = 1429363421 * newBottom;
      this.pivotX = -4573421 * newPivotX;
      this.pivotY = -972952691 * newPivotY;
   }

   public static boolean overlapsQuad(QuadShape quad, int minX, int minY, int maxX, int maxY, int mode) {
      try {
         int tag = QuadShape.getTag(quad, -1655524616);
         int baseX = QuadShape.getBaseXOf(quad, 1763522759);
         int baseY = quad.getBaseY(1404055905);
         // Clamps the base point into the box to get the box's nearest point; e.g. box 0..10 by
         // 0..10 with base (15, 4) gives nearest (10, 4), dx 5, dy 0, squared distance 25.
         int nearestX = Math.max(minX, Math.min(baseX, maxX));
         int nearestY = Math.max(minY, Math.min(baseY, maxY));
         int dx = baseX - nearestX;
         int dy = baseY - nearestY;
         int hit;
         // The squared distance is compared with the tag, so the tag works as a squared radius:
         // with distance squared 25, a tag of 24 rejects and a tag of 25 passes.
         if(dy * dy + dx * dx <= tag) {
            // Every mode check throws IllegalStateException unless mode is -707880723, so callers
            // must pass exactly that value.
            if(mode != -707880723) throw new IllegalStateException();

            hit = 1;
         } else {
            hit = 0;
         }

         int hitFlag = hit;
         if(hitFlag == 0) {
            if(mode != -707880723) throw new IllegalStateException();

            return false;
         } else {
            int x0 = quad.getX(0, (byte)-83);
            int y0 = quad.getYChecked(0, -429520606);
            int x1 = quad.getX(1, (byte)7);
            int y1 = quad.getYChecked(1, 618534245);
            int x2 = quad.getX(2, (byte)28);
            int y2 = quad.getYChecked(2, -1166795435);
            int x3 = quad.getX(3, (byte)-6);
            int y3 = quad.getYChecked(3, 612325543);
            int inMinX = minX;
            int inMinY = minY;
            int inMaxX = maxX;
            int inMaxY = maxY;
            // Shrinks the box by one on each side so that corners lying exactly on the outer edge
            // do not count as inside; box 0..10 becomes 1..9.
            inMinX++;
            inMinY++;
            inMaxX--;
            inMaxY--;
            // A single corner strictly within the shrunk box is enough to report an overlap.
            if(x0 >= inMinX && x0 <= inMaxX) {
               if(mode != -707880723) throw new IllegalStateException();

               if(y0 >= inMinY) {
                  if(mode != -707880723) throw new IllegalStateException();

                  if(y0 <= inMaxY) {
                     if(mode != -707880723) throw new IllegalStateException();

                     return true;
                  }
               }
            }

            if(x1 >= inMinX) {
               if(mode != -707880723) throw new IllegalStateException();

               if(x1 <= inMaxX && y1 >= inMinY) {
                  if(mode != -707880723) throw new IllegalStateException();

                  if(y1 <= inMaxY) {
                     if(mode != -707880723) throw new IllegalStateException();

                     return true;
                  }
               }
            }

            if(x2 >= inMinX) {
               if(mode != -707880723) throw new IllegalStateException();

               if(x2 <= inMaxX) {
                  if(mode != -707880723) throw new IllegalStateException();

                  if(y2 >= inMinY) {
                     if(mode != -707880723) throw new IllegalStateException();

                     if(y2 <= inMaxY) {
                        return true;
                     }
                  }
               }
            }

            if(x3 >= inMinX) {
               if(mode != -707880723) throw new IllegalStateException();

               if(x3 <= inMaxX) {
                  if(mode != -707880723) throw new IllegalStateException();

                  if(y3 >= inMinY && y3 <= inMaxY) {
                     return true;
                  }
               }
            }

            // No corner fell inside, so this checks whether the shape encloses any inner-box
            // corner; only corners 0 to 2 are passed, forming a triangle.
            if(!NodePair.isInsideRegion(inMinX, inMinY, x0, y0, x1, y1, x2, y2, -1939460033)) {
               if(mode != -707880723) throw new IllegalStateException();

               if(!NodePair.isInsideRegion(inMinX, inMaxY, x0, y0, x1, y1, x2, y2, -1367560410)) {
                  if(mode != -707880723) throw new IllegalStateException();

                  if(!NodePair.isInsideRegion(inMaxX, inMinY, x0, y0, x1, y1, x2, y2, -841870436) && !NodePair.isInsideRegion(inMaxX, inMaxY, x0, y0, x1, y1, x2, y2, -2142881496)) {
                     // Then tests each of the four inner-box edges (top, right, bottom, left)
                     // against the shape's four corners; any hit returns true.
                     if(!Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, inMinX, inMinY, inMaxX, inMinY, -318785739)) {
                        if(mode != -707880723) throw new IllegalStateException();

                        if(!Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, inMaxX, inMinY, inMaxX, inMaxY, -1152859374) && !Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, inMaxX, inMaxY, inMinX, inMaxY, 953927742)) {
                           if(mode != -707880723) throw new IllegalStateException();

                           if(!Scheduler.intersects(x0, y0, x1, y1, x2, y2, x3, y3, inMinX, inMaxY, inMinX, inMinY, -1441132569)) {
                              return false;
                           }

                           if(mode != -707880723) throw new IllegalStateException();
                        }
                     }

                     return true;
                  }
               }
            }

            // Reached when one of the inner-box corners was found inside by isInsideRegion.
            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "cw.af(" + ')');
      }
   }
}
