/*
 * Builds symmetric sampling kernels from a normal density. gaussianWeights, buildKernel and
 * buildKernelCopy each evaluate gaussianPdf at the integer offsets -radius..radius and return the
 * values in that order. The class also holds flushEntries, which empties the client's
 * expiring-entry list, and it cannot be instantiated.
 */
package unnamed;

public class GaussianKernel {

   static final int maxSize = 500;

   static final int sigmaScale = 2;

   static final int tableLimit = 93;


   /**
    * The array has 2*radius+1 slots, and index i holds offset i-radius. For radius 2, offsets -2,
    * -1, 0, 1 and 2 fill indices 0 to 4. Weights are not rescaled to sum to one, and radius 0
    * yields a single weight.
    */
   public static double[] gaussianWeights(double mean, double deviation, int radius) {
      double[] weights = new double[2 * radius + 1];
      int offset = -radius;
      int index = 0;

      for(int limit = radius; offset <= limit; ++offset) {
         weights[index] = gaussianPdf(offset, mean, deviation);
         ++index;
      }

      return weights;
   }

   static double gaussianPdf(double value, double mean, double deviation) {
      // Standardizing makes the density depend only on the distance from mean in units of
      // deviation. A zero deviation makes the result NaN.
      double standardized = (value - mean) / deviation;
      return Math.exp(-standardized * standardized / 2.0D) / Math.sqrt(6.283185307179586D) / deviation;
   }

   public static double[] buildKernel(double mean, double deviation, int radius) {
      // Same computation as gaussianWeights, including the call to gaussianPdf rather than
      // normalPdf.
      double[] weights = new double[2 * radius + 1];
      int offset = -radius;
      int index = 0;

      for(int limit = radius; offset <= limit; ++offset) {
         weights[index] = gaussianPdf(offset, mean, deviation);
         ++index;
      }

      return weights;
   }

   static double normalPdf(double value, double mean, double deviation) {
      double standardized = (value - mean) / deviation;
      return Math.exp(-standardized * standardized / 2.0D) / Math.sqrt(6.283185307179586D) / deviation;
   }

   public static double[] buildKernelCopy(double mean, double deviation, int radius) {
      // Same computation again, also through gaussianPdf.
      double[] weights = new double[2 * radius + 1];
      int offset = -radius;
      int index = 0;

      for(int limit = radius; offset <= limit; ++offset) {
         weights[index] = gaussianPdf(offset, mean, deviation);
         ++index;
      }

      return weights;
   }

   /**
    * Throws on construction, so only the static members are usable.
    */
   GaussianKernel() throws Throwable {
      throw new Error();
   }

   static void flushEntries(byte unusedFlag) {
      try {
         // Unlinks each entry handed out by first() and then next() until next() returns null. A
         // RuntimeException is rethrown wrapped with a tag naming this routine.
         ExpiringEntry entry = (ExpiringEntry)client.expiringEntries.first();

         while(entry != null) {
            entry.unlink();
            entry = (ExpiringEntry)client.expiringEntries.next();
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rb.ib(" + ')');
      }
   }
}
