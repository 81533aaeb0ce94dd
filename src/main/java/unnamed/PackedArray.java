/*
 * Holds a sequence of int, long or object values in one backing array picked by ArrayKind, with a
 * logical size and an allocated capacity, and writes the live values to a buffer as a count, a
 * kind tag and the elements. The constructors and the of... factories set the kind and either
 * allocate storage or wrap a caller's array. ensureSize and the ensureCapacity methods grow
 * capacity, bounded at 5000, through growCapacity and setCapacity. resizeFill then moves the size,
 * clearing dropped slots and filling new ones with the fill value. setSize and resizeTo run these
 * two steps in that order. The class also carries static helpers for archive codecs, resource
 * loading and model lighting that do not touch array state.
 */
package unnamed;

import java.util.Arrays;

public class PackedArray {
   /**
    * Backing store used when kind is LONG; the element, resize and capacity methods only read or
    * write the array that matches kind.
    */
   public long[] longs;
   int[] ints;
   Object[] objects;
   /**
    * Logical element count. It is stored multiplied by 1747802545 and read back multiplied by
    * 1338593105, and every access in this class uses that pair, so new code must write and read it
    * the same way.
    */
   public int size;
   /**
    * Allocated slot count. It is stored multiplied by 1268015099 and read back multiplied by
    * 837800755, and every access in this class uses that pair.
    */
   public int capacity;
   public final ArrayKind kind;
   /**
    * When false, ensureSize and the ensureCapacity methods throw instead of growing; the ...Fixed
    * factories and ofStrings create arrays this way.
    */
   public final boolean growable;
   /**
    * Value written into newly exposed slots when the size grows. resizeFill casts it to Integer
    * for INT and to Long for LONG, so it must be boxed to match the kind. The two-argument
    * constructor leaves it null.
    */
   Object fill;

   /**
    * Sets only the kind and growability. The caller must then assign the backing array, size and
    * capacity, as the of... factories do.
    */
   public PackedArray(ArrayKind kind, boolean growable) {
      this.kind = kind;
      this.growable = growable;
   }

   /**
    * Allocates a growable array of initialCapacity slots for the kind, then raises the size from 0
    * to initialSize through resizeFill. Example: INT with fill 7, initialSize 3 and
    * initialCapacity 10 gives ints {7,7,7,0,...} with size 3. initialSize must not exceed
    * initialCapacity, because resizeFill does not check capacity.
    */
   public PackedArray(ArrayKind kind, Object fill, int initialSize, int initialCapacity) {
      this.growable = true;
      this.kind = kind;
      this.capacity = initialCapacity * 1268015099;
      this.fill = fill;
      if (kind == ArrayKind.INT) {
         this.ints = new int[initialCapacity];
      } else if (ArrayKind.LONG == kind) {
         this.longs = new long[initialCapacity];
      } else if (kind == ArrayKind.OBJECT) {
         // Object storage is allocated as a String[], which matches the String casts in writeTo.
         this.objects = new String[initialCapacity];
      }

      // resizeFill only fills when the flag is 8; any other flag makes a growing resize throw.
      resizeFill(this, initialSize, (byte)8);
   }

   /**
    * Returns one and a half times the current capacity, capped at 5000, but never less than
    * minCapacity. Example: capacity 100 and minimum 120 gives max(120, min(50+100, 5000)) = 150.
    * Capacity 4000 and minimum 4100 gives 5000.
    */
   public static int growCapacity(PackedArray array, int minCapacity, byte flag) {
      if (array == null) {
         return array.growCapacityInstance(minCapacity, flag);
      }

      try {
         return Math.max(minCapacity, Math.min((array.capacity * 837800755 >> 1) + array.capacity * 837800755, 5000));
      } catch (RuntimeException e) {
         // A runtime failure is rethrown wrapped by ExceptionWrapper with a tag naming the method;
         // the other try blocks in this class do the same.
         throw ExceptionWrapper.wrapException(e, "ub.as(" + ')');
      }
   }

   /**
    * Instance form of growCapacity, using the same formula.
    */
   int growCapacityInstance(int minCapacity, byte flag) {
      try {
         return Math.max(minCapacity, Math.min((this.capacity * 837800755 >> 1) + this.capacity * 837800755, 5000));
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.as(" + ')');
      }
   }

   /**
    * Sets the size to newSize and keeps slots past the size in a known state. On a shrink it
    * clears [newSize, oldSize) to 0, 0L or null. On a grow it writes fill into [oldSize, newSize),
    * and skips the write when fill is zero or null, because new and cleared slots already hold
    * that. Only flag 8 does this work: with any other flag a shrink returns after the size is
    * updated, and a grow throws. Capacity is not checked, so the caller must grow it first.
    */
   public static void resizeFill(PackedArray array, int newSize, byte flag) {
      if (array == null) {
         array.resizeFillInstance(newSize, flag);
      }

      try {
         int oldSize = 1338593105 * array.size;
         array.size = newSize * 1747802545;
         // Example: size 5 down to 2 clears indices 2..4. Size 2 up to 6 with INT fill 9 writes 9
         // at indices 2..5.
         if (newSize < oldSize) {
            if (flag != 8) {
               return;
            }

            if (ArrayKind.INT == array.kind) {
               Arrays.fill(array.ints, newSize, oldSize, 0);
            } else if (array.kind == ArrayKind.LONG) {
               if (flag != 8) {
                  throw new IllegalStateException();
               }

               Arrays.fill(array.longs, newSize, oldSize, 0L);
            } else {
               Arrays.fill(array.objects, newSize, oldSize, null);
            }
         } else if (newSize > oldSize) {
            if (flag != 8) {
               throw new IllegalStateException();
            }

            if (ArrayKind.INT == array.kind) {
               int fillInt = (Integer)array.fill;
               if (0 != fillInt) {
                  if (flag != 8) {
                     throw new IllegalStateException();
                  }

                  Arrays.fill(array.ints, oldSize, newSize, fillInt);
               }
            } else if (ArrayKind.LONG == array.kind) {
               long fillLong = (Long)array.fill;
               if (fillLong != 0L) {
                  if (flag != 8) {
                     throw new IllegalStateException();
                  }

                  Arrays.fill(array.longs, oldSize, newSize, fillLong);
               }
            } else if (array.fill != null) {
               if (flag != 8) {
                  return;
               }

               Arrays.fill(array.objects, oldSize, newSize, array.fill);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ab(" + ')');
      }
   }

   /**
    * Stores the value in the array for the kind. For INT and LONG it unboxes by cast, so a value
    * with the wrong box type throws ClassCastException. The index is checked only against the
    * array length, not against size.
    */
   final void setAt(int index, Object value) {
      if (this.kind == ArrayKind.INT) {
         this.ints[index] = (Integer)value;
      } else if (ArrayKind.LONG == this.kind) {
         this.longs[index] = (Long)value;
      } else {
         this.objects[index] = value;
      }
   }

   /**
    * Same store as setAt, wrapped for errors. Flag 7 makes it throw for INT and LONG arrays before
    * the store.
    */
   final void setElement(int index, Object value, byte flag) {
      try {
         if (this.kind == ArrayKind.INT) {
            if (flag == 7) {
               throw new IllegalStateException();
            }

            this.ints[index] = (Integer)value;
         } else if (ArrayKind.LONG == this.kind) {
            if (flag == 7) {
               throw new IllegalStateException();
            }

            this.longs[index] = (Long)value;
         } else {
            this.objects[index] = value;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ad(" + ')');
      }
   }

   /**
    * Reallocates the backing array to exactly newCapacity with Arrays.copyOf. Leading elements are
    * kept, and the array is either truncated or padded with 0 or null. Nothing happens when the
    * capacity already equals newCapacity. Size is left unchanged.
    */
   public static void setCapacityOf(PackedArray array, int newCapacity) {
      if (newCapacity != 837800755 * array.capacity) {
         array.capacity = newCapacity * 1268015099;
         if (array.kind == ArrayKind.INT) {
            array.ints = Arrays.copyOf(array.ints, newCapacity);
         } else if (array.kind == ArrayKind.LONG) {
            array.longs = Arrays.copyOf(array.longs, newCapacity);
         } else if (array.kind == ArrayKind.OBJECT) {
            array.objects = Arrays.copyOf(array.objects, newCapacity);
         }
      }
   }

   /**
    * Grows the capacity first and then sets the size with fill. The order matters because
    * resizeFill writes up to newSize without checking capacity. Flag 127 puts ensureSize on its
    * bounded-growth path. The flag parameter itself is not read.
    */
   public final void setSize(int newSize, int flag) {
      try {
         ensureSize(this, newSize, (byte)127);
         resizeFill(this, newSize, (byte)8);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ay(" + ')');
      }
   }

   /**
    * Same reallocation as setCapacityOf. A guard of 1474570853 or more makes it throw for any of
    * the three kinds, but every caller in this class passes a smaller value.
    */
   void setCapacity(int newCapacity, int guard) {
      try {
         if (newCapacity != 837800755 * this.capacity) {
            this.capacity = newCapacity * 1268015099;
            if (this.kind == ArrayKind.INT) {
               if (guard >= 1474570853) {
                  throw new IllegalStateException();
               }

               this.ints = Arrays.copyOf(this.ints, newCapacity);
            } else if (this.kind == ArrayKind.LONG) {
               if (guard >= 1474570853) {
                  throw new IllegalStateException();
               }

               this.longs = Arrays.copyOf(this.longs, newCapacity);
            } else if (this.kind == ArrayKind.OBJECT) {
               if (guard >= 1474570853) {
                  throw new IllegalStateException();
               }

               this.objects = Arrays.copyOf(this.objects, newCapacity);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.aw(" + ')');
      }
   }

   /**
    * Returns the logical size, read through the size multiplier.
    */
   public final int getCount() {
      return this.size * 1338593105;
   }

   /**
    * Stores the two loaders in static fields of other classes and records in Defaults.count,
    * multiplied by -2121499091, the file count the archive reports for index 3. No state of this
    * class is involved.
    */
   public static void setCodecs(ArchiveLoader archive, ArchiveLoader codec, int flag) {
      try {
         RandomFactory.archive = archive;
         NameNode.defaultCodec = codec;
         Defaults.count = RandomFactory.archive.getFileCount(3, (byte)8) * -2121499091;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ac(" + ')');
      }
   }

   /**
    * Returns the element at the index, boxed to Integer or Long for the primitive kinds. The index
    * is not checked against size. peekElement below behaves identically.
    */
   final Object getElement(int index) {
      return ArrayKind.INT == this.kind
         ? this.ints[index]
         : (this.kind == ArrayKind.LONG ? (Long)(this.longs[index]) : this.objects[index]);
   }

   final Object peekElement(int index) {
      return ArrayKind.INT == this.kind
         ? this.ints[index]
         : (this.kind == ArrayKind.LONG ? (Long)(this.longs[index]) : this.objects[index]);
   }

   /**
    * Same lookup as getElement, wrapped for errors. For LONG arrays, a guard of -186219935 or less
    * makes it throw.
    */
   final Object getElementChecked(int index, int guard) {
      try {
         if (ArrayKind.INT == this.kind) {
            return this.ints[index];
         } else if (this.kind == ArrayKind.LONG) {
            if (guard <= -186219935) {
               throw new IllegalStateException();
            }

            return this.longs[index];
         } else {
            return this.objects[index];
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ao(" + ')');
      }
   }

   /**
    * Wraps the given array as a non-growable INT array whose size and capacity both equal its
    * length. The array is assigned directly, so writes through the result change the caller's
    * array, and fill stays null.
    */
   public static PackedArray ofIntsFixed(int[] values) {
      PackedArray outer = new PackedArray(ArrayKind.INT, false);
      outer.ints = values;
      outer.size = 1747802545 * values.length;
      outer.capacity = 1268015099 * values.length;
      return outer;
   }

   /**
    * Identical to ofIntsFixed.
    */
   public static PackedArray ofIntsFixedAlt(int[] values) {
      PackedArray outer = new PackedArray(ArrayKind.INT, false);
      outer.ints = values;
      outer.size = 1747802545 * values.length;
      outer.capacity = values.length * 1268015099;
      return outer;
   }

   /**
    * Like ofIntsFixed but growable. The first capacity change reallocates through Arrays.copyOf,
    * and after that the caller's array is no longer shared.
    */
   public static PackedArray ofIntsGrowable(int[] values) {
      PackedArray array = new PackedArray(ArrayKind.INT, true);
      array.ints = values;
      array.size = 1747802545 * values.length;
      array.capacity = values.length * 1268015099;
      return array;
   }

   /**
    * Identical to ofIntsGrowable.
    */
   public static PackedArray ofIntsGrowableSized(int[] values) {
      PackedArray outer = new PackedArray(ArrayKind.INT, true);
      outer.ints = values;
      outer.size = 1747802545 * values.length;
      outer.capacity = values.length * 1268015099;
      return outer;
   }

   /**
    * Wraps a String array, without copying it, as a non-growable OBJECT array whose size and
    * capacity equal its length.
    */
   public static PackedArray ofStrings(String[] values) {
      PackedArray outer = new PackedArray(ArrayKind.OBJECT, false);
      outer.objects = values;
      outer.size = values.length * 1747802545;
      outer.capacity = 1268015099 * values.length;
      return outer;
   }

   /**
    * Identical to ofStrings.
    */
   public static PackedArray ofStringsFixed(String[] values) {
      PackedArray outer = new PackedArray(ArrayKind.OBJECT, false);
      outer.objects = values;
      outer.size = values.length * 1747802545;
      outer.capacity = values.length * 1268015099;
      return outer;
   }

   /**
    * Same two steps as setSize, in the same order, with flag 125, which also takes ensureSize's
    * bounded-growth path.
    */
   public final void resizeTo(int newSize) {
      ensureSize(this, newSize, (byte)125);
      resizeFill(this, newSize, (byte)8);
   }

   /**
    * Same reallocation as setCapacityOf, but as an instance method with no guard and no error
    * wrapping.
    */
   void setCapacityUnchecked(int newCapacity) {
      if (newCapacity != 837800755 * this.capacity) {
         this.capacity = newCapacity * 1268015099;
         if (this.kind == ArrayKind.INT) {
            this.ints = Arrays.copyOf(this.ints, newCapacity);
         } else if (this.kind == ArrayKind.LONG) {
            this.longs = Arrays.copyOf(this.longs, newCapacity);
         } else if (this.kind == ArrayKind.OBJECT) {
            this.objects = Arrays.copyOf(this.objects, newCapacity);
         }
      }
   }

   /**
    * Same growth target as growCapacity: 1.5 times capacity, capped at 5000, raised to
    * minCapacity.
    */
   int growthTarget(int minCapacity) {
      return Math.max(minCapacity, Math.min((this.capacity * 837800755 >> 1) + this.capacity * 837800755, 5000));
   }

   /**
    * Identical to setCapacityUnchecked.
    */
   void setCapacityChecked(int newCapacity) {
      if (newCapacity != 837800755 * this.capacity) {
         this.capacity = newCapacity * 1268015099;
         if (this.kind == ArrayKind.INT) {
            this.ints = Arrays.copyOf(this.ints, newCapacity);
         } else if (this.kind == ArrayKind.LONG) {
            this.longs = Arrays.copyOf(this.longs, newCapacity);
         } else if (this.kind == ArrayKind.OBJECT) {
            this.objects = Arrays.copyOf(this.objects, newCapacity);
         }
      }
   }

   /**
    * Throws a plain RuntimeException for a non-growable array or for a minCapacity outside
    * 0..5000. Otherwise it grows only when minCapacity exceeds the current capacity. Example:
    * capacity 10 and minimum 11 becomes capacity max(11, 5+10) = 15.
    */
   final void ensureCapacityBounded(int minCapacity) {
      if (!this.growable) {
         throw new RuntimeException();
      } else if (minCapacity >= 0 && minCapacity <= 5000) {
         if (minCapacity > 837800755 * this.capacity) {
            this.setCapacity(growCapacity(this, minCapacity, (byte)19), 969459609);
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same checks and growth as ensureCapacityBounded.
    */
   final void ensureCapacityChecked(int minCapacity) {
      if (!this.growable) {
         throw new RuntimeException();
      } else if (minCapacity >= 0 && minCapacity <= 5000) {
         if (minCapacity > 837800755 * this.capacity) {
            this.setCapacity(growCapacity(this, minCapacity, (byte)19), 723728094);
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Same checks and growth as ensureCapacityBounded.
    */
   final void ensureCapacity(int minCapacity) {
      if (!this.growable) {
         throw new RuntimeException();
      } else if (minCapacity >= 0 && minCapacity <= 5000) {
         if (minCapacity > 837800755 * this.capacity) {
            this.setCapacity(growCapacity(this, minCapacity, (byte)19), -1344509572);
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * Static form of ensureCapacity, with the same checks and growth.
    */
   public static void ensureCapacityOf(PackedArray array, int minCapacity) {
      if (!array.growable) {
         throw new RuntimeException();
      } else if (minCapacity >= 0 && minCapacity <= 5000) {
         if (minCapacity > 837800755 * array.capacity) {
            array.setCapacity(growCapacity(array, minCapacity, (byte)19), -1065841402);
         }
      } else {
         throw new RuntimeException();
      }
   }

   /**
    * With a flag of 101 or less, a non-growable array throws IllegalStateException, and any
    * non-negative minCapacity returns without growing. With a larger flag, as setSize and resizeTo
    * pass, it behaves like ensureCapacity and throws RuntimeException for a non-growable array,
    * for a negative minimum or for a minimum above 5000. Every failure leaves wrapped.
    */
   public static void ensureSize(PackedArray array, int minCapacity, byte flag) {
      if (array == null) {
         array.ensureSizeInstance(minCapacity, flag);
         return;
      }

      try {
         if (!array.growable) {
            if (flag <= 101) {
               throw new IllegalStateException();
            }

            throw new RuntimeException();
         }

         if (minCapacity >= 0) {
            if (flag <= 101) {
               return;
            }

            if (minCapacity <= 5000) {
               if (minCapacity > 837800755 * array.capacity) {
                  array.setCapacity(growCapacity(array, minCapacity, (byte)19), -1529840229);
               }

               return;
            }

            if (flag <= 101) {
               throw new IllegalStateException();
            }
         }

         throw new RuntimeException();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.al(" + ')');
      }
   }

   /**
    * Instance form of ensureSize with the same flag rules.
    */
   final void ensureSizeInstance(int minCapacity, byte flag) {
      try {
         if (!this.growable) {
            if (flag <= 101) {
               throw new IllegalStateException();
            }

            throw new RuntimeException();
         }

         if (minCapacity >= 0) {
            if (flag <= 101) {
               return;
            }

            if (minCapacity <= 5000) {
               if (minCapacity > 837800755 * this.capacity) {
                  this.setCapacity(growCapacity(this, minCapacity, (byte)19), -1529840229);
               }

               return;
            }

            if (flag <= 101) {
               throw new IllegalStateException();
            }
         }

         throw new RuntimeException();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.al(" + ')');
      }
   }

   /**
    * Same shrink-clear and grow-fill as resizeFill with flag 8, but without flag checks or error
    * wrapping.
    */
   final void resizeFillSizeAlt(int newSize) {
      int oldSize = 1338593105 * this.size;
      this.size = newSize * 1747802545;
      if (newSize < oldSize) {
         if (ArrayKind.INT == this.kind) {
            Arrays.fill(this.ints, newSize, oldSize, 0);
         } else if (this.kind == ArrayKind.LONG) {
            Arrays.fill(this.longs, newSize, oldSize, 0L);
         } else {
            Arrays.fill(this.objects, newSize, oldSize, null);
         }
      } else if (newSize > oldSize) {
         if (ArrayKind.INT == this.kind) {
            int fillInt = (Integer)this.fill;
            if (0 != fillInt) {
               Arrays.fill(this.ints, oldSize, newSize, fillInt);
            }
         } else if (ArrayKind.LONG == this.kind) {
            long fillLong = (Long)this.fill;
            if (fillLong != 0L) {
               Arrays.fill(this.longs, oldSize, newSize, fillLong);
            }
         } else if (this.fill != null) {
            Arrays.fill(this.objects, oldSize, newSize, this.fill);
         }
      }
   }

   /**
    * Identical to resizeFillSizeAlt.
    */
   final void resizeFillSize(int newSize) {
      int oldSize = this.size * 1338593105;
      this.size = newSize * 1747802545;
      if (newSize < oldSize) {
         if (ArrayKind.INT == this.kind) {
            Arrays.fill(this.ints, newSize, oldSize, 0);
         } else if (this.kind == ArrayKind.LONG) {
            Arrays.fill(this.longs, newSize, oldSize, 0L);
         } else {
            Arrays.fill(this.objects, newSize, oldSize, null);
         }
      } else if (newSize > oldSize) {
         if (ArrayKind.INT == this.kind) {
            int fillInt = (Integer)this.fill;
            if (0 != fillInt) {
               Arrays.fill(this.ints, oldSize, newSize, fillInt);
            }
         } else if (ArrayKind.LONG == this.kind) {
            long fillLong = (Long)this.fill;
            if (fillLong != 0L) {
               Arrays.fill(this.longs, oldSize, newSize, fillLong);
            }
         } else if (this.fill != null) {
            Arrays.fill(this.objects, oldSize, newSize, this.fill);
         }
      }
   }

   /**
    * Instance form of resizeFill; despite its name, oldCapacity holds the previous size. Only flag
    * 8 clears or fills.
    */
   final void resizeFillInstance(int newSize, byte flag) {
      try {
         int oldCapacity = 1338593105 * this.size;
         this.size = newSize * 1747802545;
         if (newSize < oldCapacity) {
            if (flag != 8) {
               return;
            }

            if (ArrayKind.INT == this.kind) {
               Arrays.fill(this.ints, newSize, oldCapacity, 0);
            } else if (this.kind == ArrayKind.LONG) {
               if (flag != 8) {
                  throw new IllegalStateException();
               }

               Arrays.fill(this.longs, newSize, oldCapacity, 0L);
            } else {
               Arrays.fill(this.objects, newSize, oldCapacity, null);
            }
         } else if (newSize > oldCapacity) {
            if (flag != 8) {
               throw new IllegalStateException();
            }

            if (ArrayKind.LONG == this.kind) {
               int fillInt = (Integer)this.fill;
               if (0 != fillInt) {
                  if (flag != 8) {
                     throw new IllegalStateException();
                  }

                  Arrays.fill(this.ints, oldCapacity, newSize, fillInt);
               }
            } else if (ArrayKind.LONG == this.kind) {
               long fillLong = (Long)this.fill;
               if (fillLong != 0L) {
                  if (flag != 8) {
                     throw new IllegalStateException();
                  }

                  Arrays.fill(this.longs, oldCapacity, newSize, fillLong);
               }
            } else if (this.fill != null) {
               if (flag != 8) {
                  return;
               }

               Arrays.fill(this.objects, oldCapacity, newSize, this.fill);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ab(" + ')');
      }
   }

   /**
    * Returns the live backing array, not a copy. Its length is the capacity, and only the first
    * size entries are meaningful. The raw accessors below share this rule.
    */
   final long[] getLongs(int flag) {
      try {
         return this.longs;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ax(" + ')');
      }
   }

   /**
    * Same as getLongs, without wrapping.
    */
   final long[] rawLongsView() {
      return this.longs;
   }

   /**
    * Same as getLongs, without wrapping.
    */
   final long[] rawLongs() {
      return this.longs;
   }

   /**
    * Live object storage, wrapped for errors.
    */
   public final Object[] getObjectsChecked(int flag) {
      try {
         return this.objects;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ah(" + ')');
      }
   }

   /**
    * Live int storage, wrapped for errors.
    */
   public final int[] getInts(int flag) {
      try {
         return this.ints;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ac(" + ')');
      }
   }

   /**
    * Live int storage.
    */
   public final int[] rawInts() {
      return this.ints;
   }

   /**
    * Live object storage.
    */
   public final Object[] rawObjects() {
      return this.objects;
   }

   /**
    * Live object storage.
    */
   public final Object[] objectsView() {
      return this.objects;
   }

   /**
    * Live object storage.
    */
   public final Object[] objectArray() {
      return this.objects;
   }

   /**
    * Returns the logical size, like getCount, wrapped for errors.
    */
   public final int getSize(int flag) {
      try {
         return 1338593105 * this.size;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.af(" + ')');
      }
   }

   /**
    * Returns the logical size, like getCount.
    */
   public final int getLength() {
      return 1338593105 * this.size;
   }

   /**
    * Static accessor returning the same live object array as getObjectsChecked.
    */
   public static Object[] objectsOf(PackedArray array, int flag) {
      if (array == null) {
         array.getObjectsChecked(flag);
      }

      try {
         return array.objects;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.ah(" + ')');
      }
   }

   /**
    * Returns null when the key has no loader. Otherwise it asks that loader for the entry named by
    * the key's part and index.
    */
   public static MathUtil fromRequest(ResourceKey key) {
      return key.loader == null ? null : key.loader.load(key.getKeyPart(-1020047895), key.getKeyIndex(-1390156821), 379567933);
   }

   /**
    * Returns the model cached on the slot when there is one. Otherwise it builds the model from
    * the slot's data, lights it and caches it on the slot. When the data is missing it returns
    * null and caches nothing, so a later call tries the load again.
    */
   public static Packet loadModel(ModelDefinition definition, ModelSlot slot) {
      if (definition == null) {
         definition.validate();
      }

      Packet cached = slot.cachedModel;
      if (cached != null) {
         return cached;
      }

      ModelData3 data = ModelData3.load(ModelArchives.models, 1967139194 * slot.modelId, 0);
      if (data == null) {
         return null;
      }

      // Rescales only when at least one axis scale differs from 128; when all three equal 128 the
      // data is left as loaded.
      if (definition.scaleX * 149215251 != 128 || (definition.scaleY * -428037359 != 128 || definition.scaleZ * 864728281 != 128)) {
         ModelTransforms.scale(data, definition.scaleX * 149215251, -428037359 * definition.scaleY, 864728281 * definition.scaleZ);
      }

      definition.applyTo(data, slot, (byte)59);
      // Ambient is offset by 64, and contrast is derived as 787435463 plus contrast times
      // -117765837, before lighting.
      Packet model = ModelData3.lightModel(data, definition.ambient * 1422254983 + 64, 787435463 + -117765837 * definition.contrast, -50, 1495819539, 508782138);
      model.boundingBoxUsed = true;
      slot.cachedModel = model;
      return model;
   }

   /**
    * Writes the size through writeShortStaticBe, then a kind tag of 0 for INT, 1 for LONG or 2 for
    * OBJECT, then the first size elements. Ints go through writeIntBigEndianChecked, longs through
    * writeLong and objects, cast to String, through putCString. Example: INT {5, 6} writes size 2,
    * tag 0, then 5 and 6.
    */
   public void writeTo(AbstractBuffer buffer) {
      AbstractBuffer.writeShortStaticBe(buffer, 1338593105 * this.size, -1660409124);
      if (ArrayKind.INT == this.kind) {
         buffer.writeByte(0, 1709162048);

         for (int i = 0; i < 1338593105 * this.size; i++) {
            buffer.writeIntBigEndianChecked(this.ints[i], (byte) 65);
         }
      } else if (this.kind == ArrayKind.LONG) {
         buffer.writeByte(1, 1833989910);

         for (int i = 0; i < 1338593105 * this.size; i++) {
            buffer.writeLong(this.longs[i]);
         }
      } else if (ArrayKind.OBJECT == this.kind) {
         buffer.writeByte(2, 1968561022);

         for (int i = 0; i < 1338593105 * this.size; i++) {
            buffer.putCString((String)this.objects[i], 1241811625);
         }
      }
   }

   /**
    * Same layout as writeTo. A guard of -2085592409 makes it throw for any LONG array and for any
    * non-empty INT or OBJECT array.
    */
   public void writeAll(AbstractBuffer buffer, int guard) {
      try {
         AbstractBuffer.writeShortStaticBe(buffer, 1338593105 * this.size, -2017888119);
         if (ArrayKind.INT == this.kind) {
            buffer.writeByte(0, 1708600039);

            for (int i = 0; i < 1338593105 * this.size; i++) {
               if (guard == -2085592409) {
                  throw new IllegalStateException();
               }

               buffer.writeIntBigEndianChecked(this.ints[i], (byte) -63);
            }
         } else if (this.kind == ArrayKind.LONG) {
            if (guard == -2085592409) {
               throw new IllegalStateException();
            }

            buffer.writeByte(1, 727406814);

            for (int i = 0; i < 1338593105 * this.size; i++) {
               if (guard == -2085592409) {
                  throw new IllegalStateException();
               }

               buffer.writeLong(this.longs[i]);
            }
         } else if (ArrayKind.OBJECT == this.kind) {
            buffer.writeByte(2, 1205468240);

            for (int i = 0; i < 1338593105 * this.size; i++) {
               if (guard == -2085592409) {
                  throw new IllegalStateException();
               }

               String str = (String) this.objects[i];
               buffer.putCString(str, 1853277790);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ub.au(" + ')');
      }
   }
}
