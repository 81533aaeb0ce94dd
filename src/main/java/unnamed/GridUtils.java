package unnamed;

public class GridUtils extends UtilityBase {
   public static final int INVALID_INDEX = -3;

   GridUtils() throws Throwable {
      throw new Error();
   }

   /**
    * Returns xPoints[var1][var2]; either index out of range throws ArrayIndexOutOfBoundsException.
    */
   public static int getCell(Bounds3 var0, int var1, int var2) {
      if(var0 == null) {
         var0.xPointAtAlt(var1, var1);
      }

      return var0.xPoints[var1][var2];
   }
}
