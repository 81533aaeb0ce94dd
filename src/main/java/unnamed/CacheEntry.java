/*
 * Holds one cached value with its key, a weight and a last-access time for ExpiringCache. Equality
 * and hashing go by key only, so entries with equal keys are equal whatever their values.
 * Comparing against anything that is not a CacheEntry throws IllegalArgumentException. Ordering
 * goes by weight, read through the field comment's multiplier, with the smaller read weight first.
 * That smaller entry is what a PriorityQueue built without a comparator keeps at its head.
 */
package unnamed;

import java.awt.Font;

public final class CacheEntry implements Comparable {

    static final int DEFAULT_SIZE = 512;

    static Font defaultFont;

    /**
     * The constructor takes value before key. Weight and lastAccess start at zero until the cache
     * touches the entry.
     */
    CacheEntry(Object value, Object key) {
        this.value = value;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        // Any RuntimeException, including a NullPointerException from a null key, is passed to
        // ExceptionWrapper.wrapException, and the result is thrown.
        try {
            if(other instanceof CacheEntry) {
                return this.key.equals(((CacheEntry)other).key);
            } else {
                throw new IllegalArgumentException();
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "td.equals(" + ')');
        }
    }

    @Override
    public int hashCode() {
        try {
            return this.key.hashCode();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "td.hashCode(" + ')');
        }
    }

    @Override
    public int compareTo(Object other) {
        try {
            // -126 is below compareWeight's limit of 25, so unequal weights give -1 or 1 rather
            // than an exception.
            return this.compareWeight((CacheEntry)other, (byte) -126);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "td.compareTo(" + ')');
        }
    }

    public boolean keyEquals(Object other) {
        if(other instanceof CacheEntry) {
            return this.key.equals(((CacheEntry)other).key);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static boolean staticKeyEquals(CacheEntry entry, Object other) {
        // Dereferences a null entry so the call fails with a NullPointerException.
        if(entry == null) {
            entry.hashCode();
        }

        if(other instanceof CacheEntry) {
            return entry.key.equals(((CacheEntry)other).key);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Guards 6 here and -5 in compareWeightToB also stay below 25, so neither call throws for
     * differing weights.
     */
    public int compareWeightTo(Object other) {
        return this.compareWeight((CacheEntry)other, (byte) 6);
    }

    public int keyHashCode() {
        return this.key.hashCode();
    }

    public int keyHashCodeB() {
        return this.key.hashCode();
    }

    public boolean keyEqualsB(Object other) {
        if(other instanceof CacheEntry) {
            return this.key.equals(((CacheEntry)other).key);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Compares read weights. If this entry reads 10 and the other reads 20, the result is -1, and
     * equal read weights give 0. A guard of 25 or more throws IllegalStateException whenever the
     * weights differ, while equal weights still return 0.
     */
    int compareWeight(CacheEntry other, byte guard) {
        try {
            if(this.weight * -1064532521319640285L < other.weight * -1064532521319640285L) {
                if(guard >= 25) {
                    throw new IllegalStateException();
                } else {
                    return -1;
                }
            } else if(-1064532521319640285L * this.weight > -1064532521319640285L * other.weight) {
                if(guard >= 25) {
                    throw new IllegalStateException();
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "td.ac(" + ')');
        }
    }

    public boolean keyEqualsC(Object other) {
        if(other instanceof CacheEntry) {
            return this.key.equals(((CacheEntry)other).key);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same ordering as compareWeight, but with no guard and no wrapping of exceptions.
     */
    int compareWeightPlain(CacheEntry other) {
        return this.weight * -1064532521319640285L < other.weight * -1064532521319640285L?-1:(-1064532521319640285L * this.weight > -1064532521319640285L * other.weight?1:0);
    }

    int compareWeightRaw(CacheEntry other) {
        return this.weight * -1064532521319640285L < other.weight * -1064532521319640285L?-1:(-1064532521319640285L * this.weight > -1064532521319640285L * other.weight?1:0);
    }

    public int compareWeightToB(Object other) {
        return this.compareWeight((CacheEntry)other, (byte) -5);
    }

    /**
     * ExpiringCache replaces this in place when a key is put again; equals and hashCode ignore it.
     */
    Object value;
    Object key;
    // Stored encoded; read as -1064532521319640285L * weight.
    long weight;
    // Stored encoded; read as -7969738847877029759L * lastAccess.
    long lastAccess;
}
