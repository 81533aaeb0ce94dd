package unnamed;

public class GridUtils extends UtilityBase {
   public static final int INVALID_INDEX = -3;

   GridUtils() throws Throwable {
      throw new Error();
   }

   /**
    * Returns xPoints[index][corner]; either index out of range throws ArrayIndexOutOfBoundsException.
    */
   public static int getCell(Bounds3 bounds, int index, int corner) {
      if(bounds == null) {
         bounds.xPointAtAlt(index, index);
      }

      return bounds.xPoints[index][corner];
   }
}
