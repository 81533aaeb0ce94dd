/*
 * Abstract base for comparators that can be linked into a chain. Each holder keeps one next
 * comparator, and new comparators are appended at the tail by walking down through nested holders.
 * The compare helpers defer to the next comparator and return 0 when there is none. The class also
 * carries a few unrelated static helpers: a range check over action type ids, a ready-flag lookup
 * on an archive, and a call made while holding a target's channel lock.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparatorHolder implements Comparator {

   public static final int SORT_TYPE = 2;
   static final int SORT_KEY = 73;
   /**
    * The single link of the chain, where null ends it. Appending only follows links that are
    * themselves ComparatorHolder instances, so a plain Comparator at the tail silently stops the
    * chain and any later comparator is dropped.
    */
   Comparator nextComparator;

   public static int compareChained(ComparatorHolder holder, NameEntry first, NameEntry second) {
      return holder == null ? holder.compareNextOrZero(first, first) : (holder.nextComparator == null ? 0 : holder.nextComparator.compare(first, second));
   }

   /**
    * Recursive append step. On an empty slot the comparator is stored only when guard equals the
    * value this method passes to itself; any other guard returns without storing. A filled holder
    * slot with any other guard throws IllegalStateException instead of recursing.
    */
   final void appendComparator(Comparator comparator, int guard) {
      try {
         if (null == this.nextComparator) {
            if (guard != -1490951377) {
               return;
            }

            this.nextComparator = comparator;
         } else if (this.nextComparator instanceof ComparatorHolder) {
            if (guard != -1490951377) {
               throw new IllegalStateException();
            }

            ((ComparatorHolder) this.nextComparator).appendComparator(comparator, -1490951377);
         }
      } catch (RuntimeException e) {
         // Every RuntimeException, including the IllegalStateException above, leaves through
         // ExceptionWrapper.wrapException with a short tag string.
         throw ExceptionWrapper.wrapException(e, "ti.ab(" + ')');
      }
   }

   public boolean isEqualTo(Object other) {
      return super.equals(other);
   }

   public static void chainComparator(ComparatorHolder holder, Comparator comparator) {
      if (holder == null) {
         holder.addComparator(comparator);
      }

      // Same tail-append rule as addComparator: fill an empty slot directly, or hand off to the
      // nested holder.
      if (null == holder.nextComparator) {
         holder.nextComparator = comparator;
      } else if (holder.nextComparator instanceof ComparatorHolder) {
         ((ComparatorHolder) holder.nextComparator).appendComparator(comparator, -1490951377);
      }

   }

   @Override
   public boolean equals(Object other) {
      try {
         return super.equals(other);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ti.equals(" + ')');
      }
   }

   public boolean sameAs(Object other) {
      return super.equals(other);
   }

   protected ComparatorHolder() {
   }

   public boolean matches(Object other) {
      return super.equals(other);
   }

   /**
    * Returns the next comparator's result, or 0 when the chain ends here. The exception is guard
    * 793093939 on an empty chain, which throws instead of returning 0.
    */
   protected final int compareSecondary(NameEntry first, NameEntry second, int guard) {
      try {
         if (this.nextComparator == null) {
            if (guard == 793093939) {
               throw new IllegalStateException();
            }

            return 0;
         }

         return this.nextComparator.compare(first, second);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ti.av(" + ')');
      }
   }

   public boolean isSame(Object other) {
      return super.equals(other);
   }

   final void addComparator(Comparator comparator) {
      if (null == this.nextComparator) {
         this.nextComparator = comparator;
      } else if (this.nextComparator instanceof ComparatorHolder) {
         ((ComparatorHolder) this.nextComparator).appendComparator(comparator, -1490951377);
      }

   }

   /**
    * The call runs while holding target.channel's monitor, so other code synchronizing on that
    * same object cannot interleave with the controller update.
    */
   public static void applyLocked(ArrayUtil target, int first, int second) {
      synchronized (target.channel) {
         target.setControllerDefault(first, second, -1847114628);
      }
   }

   /**
    * compareByNext, delegateCompare and compareNextOrZero all share this body: delegate to the
    * next link, or treat the entries as equal when there is none.
    */
   protected final int compareByNext(NameEntry first, NameEntry second) {
      return this.nextComparator == null ? 0 : this.nextComparator.compare(first, second);
   }

   protected final int delegateCompare(NameEntry first, NameEntry second) {
      return this.nextComparator == null ? 0 : this.nextComparator.compare(first, second);
   }

   /**
    * The inclusive bounds are the ids of ActionType.TYPE_12 and TYPE_17, each multiplied by
    * 1210136731 in int arithmetic. Once value passes the lower bound, any guard other than
    * -1439495704 throws rather than returning.
    */
   public static boolean isActionInRange(int value, int guard) {
      try {
         if (value >= ActionType.TYPE_12.id * 1210136731) {
            if (guard != -1439495704) {
               throw new IllegalStateException();
            }

            if (value <= 1210136731 * ActionType.TYPE_17.id) {
               if (guard != -1439495704) {
                  throw new IllegalStateException();
               }

               return true;
            }
         }

         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "ti.ah(" + ')');
      }
   }

   /**
    * This is a direct array read, so an index outside ready's length throws
    * ArrayIndexOutOfBoundsException.
    */
   public static boolean isReady(ResourceArchive archive, int index) {
      return archive.ready[index];
   }

   protected final int compareNextOrZero(NameEntry first, NameEntry second) {
      return this.nextComparator == null ? 0 : this.nextComparator.compare(first, second);
   }
}
