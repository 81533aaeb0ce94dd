/*
 * Defines a fixed set of shared instances, one for each single-bit int value from 1 up to
 * Integer.MIN_VALUE, all created in the static initializer. Each instance keeps its bit value
 * multiplied by one constant in flagBits. getSize and computeValue both return flagBits multiplied
 * by a second constant. A static helper also zeroes the three components of a Vector3.
 */
package unnamed;

public class BitFlag implements ValueProvider {
   static final BitFlag FLAG_32;
   static final BitFlag FLAG_512;
   public static final BitFlag FLAG_4;
   public static final BitFlag FLAG_1;
   static final BitFlag FLAG_262144;
   static final BitFlag FLAG_128;
   static final BitFlag FLAG_268435456;
   static final BitFlag FLAG_4194304;
   static final BitFlag FLAG_131072;
   static final BitFlag FLAG_MIN_VALUE;
   public static final BitFlag FLAG_256;
   public static final BitFlag FLAG_1024;
   public static final BitFlag FLAG_2048;
   public static final BitFlag FLAG_2;
   static final BitFlag FLAG_8192;
   static final BitFlag FLAG_4096;
   static final BitFlag FLAG_524288;
   static final BitFlag FLAG_16384;
   static final BitFlag FLAG_64;
   static final BitFlag FLAG_1048576;
   public static final BitFlag FLAG_1073741824;
   public static final BitFlag FLAG_134217728;
   static final BitFlag FLAG_16;
   static final BitFlag FLAG_67108864;
   public static final BitFlag FLAG_33554432;
   static final BitFlag FLAG_8388608;
   static final BitFlag FLAG_16777216;
   public static final BitFlag FLAG_65536;
   static final BitFlag FLAG_2097152;
   public static final BitFlag FLAG_8;
   static final BitFlag FLAG_32768;
   public static final BitFlag FLAG_536870912;
   final int flagBits;

   static {
      // The initializer assigns each constant exactly once, in ascending bit order, so every field
      // is set before any other code in the class runs.
      FLAG_1 = new BitFlag(1);
      FLAG_2 = new BitFlag(2);
      FLAG_4 = new BitFlag(4);
      FLAG_8 = new BitFlag(8);
      FLAG_16 = new BitFlag(16);
      FLAG_32 = new BitFlag(32);
      FLAG_64 = new BitFlag(64, true);
      FLAG_128 = new BitFlag(128);
      FLAG_256 = new BitFlag(256, true);
      FLAG_512 = new BitFlag(512);
      FLAG_1024 = new BitFlag(1024);
      FLAG_2048 = new BitFlag(2048);
      FLAG_4096 = new BitFlag(4096);
      FLAG_8192 = new BitFlag(8192);
      FLAG_16384 = new BitFlag(16384);
      // The char literal widens to int, as Java does for any char passed to an int parameter.
      FLAG_32768 = new BitFlag('耀');
      FLAG_65536 = new BitFlag(65536);
      FLAG_131072 = new BitFlag(131072);
      FLAG_262144 = new BitFlag(262144);
      FLAG_524288 = new BitFlag(524288);
      FLAG_1048576 = new BitFlag(1048576);
      FLAG_2097152 = new BitFlag(2097152);
      FLAG_4194304 = new BitFlag(4194304);
      FLAG_8388608 = new BitFlag(8388608);
      FLAG_16777216 = new BitFlag(16777216);
      FLAG_33554432 = new BitFlag(33554432);
      FLAG_67108864 = new BitFlag(67108864, true);
      FLAG_134217728 = new BitFlag(134217728);
      FLAG_268435456 = new BitFlag(268435456);
      FLAG_536870912 = new BitFlag(536870912, true);
      FLAG_1073741824 = new BitFlag(1073741824, true);
      // Integer.MIN_VALUE is the sign bit and the only negative value among these constants.
      FLAG_MIN_VALUE = new BitFlag(Integer.MIN_VALUE);
   }

   BitFlag(int bits, boolean unused) {
      // The product wraps on overflow, as Java int multiplication does, so the stored flagBits
      // need not look like the flag value.
      this.flagBits = bits * 1143881285;
   }

   BitFlag(int bits) {
      this(bits, false);
   }

   @Override
   public int getSize() {
      // getSize and computeValue multiply flagBits by the same constant, so for the same instance
      // they give the same number.
      return 34481293 * this.flagBits;
   }

   @Override
   public int computeValue(int guard) {
      // A RuntimeException is passed to ExceptionWrapper.wrapException with a tag for this method
      // before it is thrown on.
      try {
         return 34481293 * this.flagBits;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "wq.ax(" + ')');
      }
   }

   public static void resetVector(Vector3 vector) {
      if(vector == null) {
         vector.reset(0);
      }

      // Sets z, y and x to 0.0F on the existing object; no new vector is made.
      vector.z = 0.0F;
      vector.y = 0.0F;
      vector.x = 0.0F;
   }
}
