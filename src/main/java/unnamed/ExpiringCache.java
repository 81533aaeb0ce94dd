/*
 * Maps keys to values with optional age-based expiry and an optional size limit. Each key's
 * CacheEntry sits in map and accessQueue, and also in sortedQueue when a capacity is set; the
 * public getters, puts and clears hold the cache's monitor while they keep the three in step.
 * Reads and writes first drop entries whose last access is older than the duration. They then
 * touch the hit entry, re-queuing it with a fresh access time and weight. Putting a new key into a
 * full bounded cache first evicts the sortedQueue head, the entry with the smallest read weight.
 */
package unnamed;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

public final class ExpiringCache {

   /**
    * Orders accessQueue only; sortedQueue uses CacheEntry's own weight ordering.
    */
   final Comparator comparator;
   final EvictionPolicy policy;
   final Map map;
   // Stored encoded; read as capacity * -1786502657, where -1 means unbounded.
   final int capacity;
   /**
    * Null when the cache is unbounded, so every use in this class is behind a hasLimitStatic
    * check.
    */
   final PriorityQueue sortedQueue;
   // Stored encoded; read as -4925219988295609337L * durationMillis, where -1 means no expiry.
   final long durationMillis;
   final PriorityQueue accessQueue;

   /**
    * Throws when expiry is off. Otherwise it removes head entries of accessQueue while their read
    * lastAccess is before now minus the duration. With a duration of 5000 at time 100000 the
    * cutoff is 95000: an entry read as 94000 is removed, and one read as 96000 ends the loop. It
    * takes no lock itself, so callers must hold the cache's monitor.
    */
   void evictExpired() {
      if(-1L == -4925219988295609337L * this.durationMillis) {
         throw new IllegalStateException("");
      } else {
         long cutoff = System.currentTimeMillis() - -4925219988295609337L * this.durationMillis;

         while(!this.accessQueue.isEmpty()) {
            CacheEntry entry = (CacheEntry)this.accessQueue.peek();
            if(-7969738847877029759L * entry.lastAccess >= cutoff) {
               return;
            }

            // Removing the entry from every structure keeps map, accessQueue and sortedQueue
            // holding the same entries.
            this.map.remove(entry.key);
            this.accessQueue.remove(entry);
            if(hasLimitStatic(this, 185100047)) {
               this.sortedQueue.remove(entry);
            }
         }

      }
   }

   /**
    * When expiry is on, a guard at or below 1818602897 throws IllegalStateException. Otherwise
    * expired entries are purged before the lookup, so an entry past the cutoff is not returned. A
    * hit is touched, which moves it in both queues.
    */
   public Object getValue(Object key, int guard) {
      try {
         synchronized(this) {
            if(-4925219988295609337L * this.durationMillis != -1L) {
               if(guard <= 1818602897) {
                  throw new IllegalStateException();
               }

               this.evictExpiredC(-946319042);
            }

            CacheEntry entry = (CacheEntry)this.map.get(key);
            if(entry == null) {
               return null;
            } else {
               this.touch(entry, false, (byte) -60);
               return entry.value;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.ax(" + ')');
      }
   }

   public static void clearStatic(ExpiringCache cache) {
      // A null cache is dereferenced here, so the call fails with a NullPointerException before
      // any lock is taken.
      if(cache == null) {
         cache.clearMap();
         return;
      }

      synchronized(cache) {
         cache.map.clear();
         cache.accessQueue.clear();
         if(hasLimitStatic(cache, 230059432)) {
            cache.sortedQueue.clear();
         }

      }
   }

   public void clearMap() {
      synchronized(this) {
         this.map.clear();
         this.accessQueue.clear();
         if(hasLimitStatic(this, -492846370)) {
            this.sortedQueue.clear();
         }

      }
   }

   /**
    * Same purge as evictExpired, with exceptions wrapped. When expiry is off it throws whatever
    * the guard. A guard at or below -1137043953 returns before removing anything. Every caller in
    * this class passes a larger guard, so the purge runs in full.
    */
   void evictExpiredC(int guard) {
      try {
         if(-1L == -4925219988295609337L * this.durationMillis) {
            if(guard <= -1137043953) {
               throw new IllegalStateException();
            }

            throw new IllegalStateException("");
         }

         long cutoff = System.currentTimeMillis() - -4925219988295609337L * this.durationMillis;

         while(true) {
            if(!this.accessQueue.isEmpty()) {
               if(guard <= -1137043953) {
                  return;
               }

               CacheEntry entry = (CacheEntry)this.accessQueue.peek();
               if(-7969738847877029759L * entry.lastAccess < cutoff) {
                  if(guard <= -1137043953) {
                     throw new IllegalStateException();
                  }

                  this.map.remove(entry.key);
                  this.accessQueue.remove(entry);
                  if(hasLimitStatic(this, 653231521)) {
                     if(guard <= -1137043953) {
                        return;
                     }

                     this.sortedQueue.remove(entry);
                  }
                  continue;
               }
            }

            return;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.ao(" + ')');
      }
   }

   /**
    * Empties all three structures under the lock; clearMap, clearEntries, clearSync and
    * clearStatic do the same.
    */
   public void clear(byte guard) {
      try {
         synchronized(this) {
            this.map.clear();
            this.accessQueue.clear();
            if(hasLimitStatic(this, -1007404029)) {
               this.sortedQueue.clear();
            }

         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.ad(" + ')');
      }
   }

   public static void validateTable(Table table) {
      // Dereferences a null table so the call fails with a NullPointerException.
      if(table == null) {
         table.getTableID();
      }

   }

   /**
    * After purging, it either replaces an existing value and returns the old one, or inserts a new
    * entry and returns null. Any guard other than -1366503685 throws IllegalStateException on each
    * branch it reaches: expiry on, existing key, or bounded cache.
    */
   public Object put(Object key, Object value, int guard) {
      try {
         synchronized(this) {
            if(this.durationMillis * -4925219988295609337L != -1L) {
               if(guard != -1366503685) {
                  throw new IllegalStateException();
               }

               this.evictExpiredC(-965366348);
            }

            CacheEntry existing = (CacheEntry)this.map.get(key);
            if(existing != null) {
               if(guard != -1366503685) {
                  throw new IllegalStateException();
               }

               Object previous = existing.value;
               existing.value = value;
               this.touch(existing, false, (byte) 22);
               return previous;
            } else if(hasLimitStatic(this, -640950367)) {
               if(guard != -1366503685) {
                  throw new IllegalStateException();
               }

               // Example: with a read capacity of 3 and three keys held, a new key first removes
               // the sortedQueue head from all three structures, so the size is still 3 after the
               // insert.
               if(this.map.size() == -1786502657 * this.capacity) {
                  if(guard != -1366503685) {
                     throw new IllegalStateException();
                  }

                  CacheEntry evicted = (CacheEntry)this.sortedQueue.remove();
                  this.map.remove(evicted.key);
                  this.accessQueue.remove(evicted);
               }
            }

            CacheEntry created = new CacheEntry(value, key);
            this.map.put(key, created);
            // isNew is true because the new entry is in neither queue yet, so there is nothing to
            // remove first.
            this.touch(created, true, (byte) -2);
            return null;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.ah(" + ')');
      }
   }

   /**
    * PriorityQueue does not reorder elements whose fields change. An existing entry is therefore
    * taken out of both queues before lastAccess and weight change, and added back afterwards;
    * doing it in the other order would leave the heaps misordered. A bounded cache expects an
    * existing entry to be in sortedQueue and throws IllegalStateException if it is not. A guard of
    * 0 throws whenever the cache is bounded.
    */
   void touch(CacheEntry entry, boolean isNew, byte guard) {
      try {
         if(!isNew) {
            this.accessQueue.remove(entry);
            if(hasLimitStatic(this, -868954416)) {
               if(guard == 0) {
                  throw new IllegalStateException();
               }

               if(!this.sortedQueue.remove(entry)) {
                  if(guard == 0) {
                     throw new IllegalStateException();
                  }

                  throw new IllegalStateException("");
               }
            }
         }

         entry.lastAccess = System.currentTimeMillis() * -6760369425396293759L;
         if(hasLimitStatic(this, 970418927)) {
            if(guard == 0) {
               throw new IllegalStateException();
            }

            // policy.mode is read through its multiplier. Mode 0 adds a fixed step to the stored
            // weight on each touch, and mode 1 replaces the weight with a value computed from
            // lastAccess. Any other mode leaves the weight unchanged.
            switch(this.policy.mode * -1298201199) {
            case 0:
               entry.weight += 4850179479716852875L;
               break;
            case 1:
               entry.weight = -4190398260169238005L * entry.lastAccess;
            }

            this.sortedQueue.add(entry);
         }

         this.accessQueue.add(entry);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.af(" + ')');
      }
   }

   /**
    * Same purge and same preconditions as evictExpired.
    */
   void evictExpiredB() {
      if(-1L == -4925219988295609337L * this.durationMillis) {
         throw new IllegalStateException("");
      } else {
         long cutoff = System.currentTimeMillis() - -4925219988295609337L * this.durationMillis;

         while(!this.accessQueue.isEmpty()) {
            CacheEntry entry = (CacheEntry)this.accessQueue.peek();
            if(-7969738847877029759L * entry.lastAccess >= cutoff) {
               return;
            }

            this.map.remove(entry.key);
            this.accessQueue.remove(entry);
            if(hasLimitStatic(this, 376040625)) {
               this.sortedQueue.remove(entry);
            }
         }

      }
   }

   /**
    * Locked lookup like getValue, without the guard check. A miss returns null, which cannot be
    * told apart from a stored null value.
    */
   public Object getEntry(Object key) {
      synchronized(this) {
         if(-4925219988295609337L * this.durationMillis != -1L) {
            this.evictExpiredC(1838236189);
         }

         CacheEntry entry = (CacheEntry)this.map.get(key);
         if(entry == null) {
            return null;
         } else {
            this.touch(entry, false, (byte) -83);
            return entry.value;
         }
      }
   }

   boolean hasLimit() {
      return -1 != this.capacity * -1786502657;
   }

   /**
    * True when the read capacity is not -1. A guard at or below -1596816455 throws for a bounded
    * cache, but every call in this class passes a larger guard.
    */
   public static boolean hasLimitStatic(ExpiringCache cache, int guard) {
      // Dereferences a null cache so the call fails with a NullPointerException.
      if(cache == null) {
         cache.hasLimitC(guard);
      }

      try {
         boolean limited;
         if(-1 != cache.capacity * -1786502657) {
            if(guard <= -1596816455) {
               throw new IllegalStateException();
            }

            limited = true;
         } else {
            limited = false;
         }

         return limited;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.ac(" + ')');
      }
   }

   /**
    * Same steps as put, without guard checks. Eviction needs the cache to be both bounded and
    * full.
    */
   public Object putValue(Object key, Object value) {
      synchronized(this) {
         if(this.durationMillis * -4925219988295609337L != -1L) {
            this.evictExpiredC(-663248504);
         }

         CacheEntry existing = (CacheEntry)this.map.get(key);
         if(existing != null) {
            Object previous = existing.value;
            existing.value = value;
            this.touch(existing, false, (byte) -38);
            return previous;
         } else {
            if(hasLimitStatic(this, -1407120850) && this.map.size() == -1786502657 * this.capacity) {
               CacheEntry evicted = (CacheEntry)this.sortedQueue.remove();
               this.map.remove(evicted.key);
               this.accessQueue.remove(evicted);
            }

            CacheEntry created = new CacheEntry(value, key);
            this.map.put(key, created);
            this.touch(created, true, (byte) 104);
            return null;
         }
      }
   }

   boolean hasLimitB() {
      return -1 != this.capacity * -1786502657;
   }

   /**
    * Instance form of hasLimitStatic, with the same guard rule.
    */
   boolean hasLimitC(int guard) {
      try {
         boolean limited;
         if(-1 != this.capacity * -1786502657) {
            if(guard <= -1596816455) {
               throw new IllegalStateException();
            }

            limited = true;
         } else {
            limited = false;
         }

         return limited;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.ac(" + ')');
      }
   }

   public void clearEntries() {
      synchronized(this) {
         this.map.clear();
         this.accessQueue.clear();
         if(hasLimitStatic(this, 1939296272)) {
            this.sortedQueue.clear();
         }

      }
   }

   public void clearSync() {
      synchronized(this) {
         this.map.clear();
         this.accessQueue.clear();
         if(hasLimitStatic(this, 1865029831)) {
            this.sortedQueue.clear();
         }

      }
   }

   /**
    * Builds a new array on each call, so changing it does not affect later callers.
    */
   static EntryType[] getTypes(int guard) {
      try {
         return new EntryType[]{EntryType.NONE, EntryType.ONE, EntryType.TWO, EntryType.THREE, EntryType.FOUR};
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.ac(" + ')');
      }
   }

   public static Object putStatic(ExpiringCache cache, Object key, Object value) {
      // Dereferences a null cache so the call fails with a NullPointerException.
      if(cache == null) {
         cache.clearMap();
      }

      synchronized(cache) {
         if(cache.durationMillis * -4925219988295609337L != -1L) {
            cache.evictExpiredC(1697368901);
         }

         CacheEntry existing = (CacheEntry)cache.map.get(key);
         if(existing != null) {
            Object previous = existing.value;
            existing.value = value;
            cache.touch(existing, false, (byte) 61);
            return previous;
         } else {
            if(hasLimitStatic(cache, 869533403) && cache.map.size() == -1786502657 * cache.capacity) {
               CacheEntry evicted = (CacheEntry)cache.sortedQueue.remove();
               cache.map.remove(evicted.key);
               cache.accessQueue.remove(evicted);
            }

            CacheEntry created = new CacheEntry(value, key);
            cache.map.put(key, created);
            cache.touch(created, true, (byte) 32);
            return null;
         }
      }
   }

   /**
    * Builds a cache without expiry by passing a duration of -1 to the main constructor.
    */
   public ExpiringCache(int capacity, EvictionPolicy policy) {
      this((long)-1, capacity, policy);
   }

   /**
    * Each field is stored multiplied by its own constant and tested through the read multipliers
    * in the field comments. An unbounded cache starts with room for 64 and has no sortedQueue. A
    * bounded cache needs a non-null policy and sizes its map and queues to the read capacity. A
    * read capacity below 1, other than -1, makes the library constructors throw
    * IllegalArgumentException.
    */
   ExpiringCache(long durationMillis, int capacity, EvictionPolicy policy) {
      this.comparator = new AccessComparator();
      this.durationMillis = -4417859105671702089L * durationMillis;
      this.capacity = capacity * -839393793;
      this.policy = policy;
      if(this.capacity * -1786502657 == -1) {
         this.map = new HashMap(64);
         this.accessQueue = new PriorityQueue(64, this.comparator);
         this.sortedQueue = null;
      } else {
         if(null == this.policy) {
            throw new IllegalArgumentException("");
         }

         this.map = new HashMap(-1786502657 * this.capacity);
         this.accessQueue = new PriorityQueue(this.capacity * -1786502657, this.comparator);
         this.sortedQueue = new PriorityQueue(this.capacity * -1786502657);
      }

   }

   /**
    * Clamps into 128 to 383: 50 gives 128, 200 stays 200, and 500 gives 383.
    */
   static final int clampSize(int size, int guard) {
      try {
         return Math.min(Math.max(size, 128), 383);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "tf.hv(" + ')');
      }
   }
}
