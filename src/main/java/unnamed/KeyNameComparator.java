/*
 * Orders SortKey objects by the strings from getName using String.compareTo, so the order is
 * case-sensitive and follows char values. Exceptions raised inside compare, including failed
 * casts, are wrapped with a tag through ExceptionWrapper.
 */
package unnamed;

import java.util.Comparator;

final class KeyNameComparator implements Comparator {

    public static final int LIMIT = 65536;

    static NameCache cache;

    final static int FLAG = 1;

    int compareKeys(SortKey a, SortKey b, int salt) {
        try {
            // A null name from the first key throws NullPointerException, which is then wrapped.
            return a.getName((byte) 71).compareTo(b.getName((byte) 95));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qu.ac(" + ')');
        }
    }

    @Override
    public int compare(Object first, Object second) {
        try {
            return compareKeys((SortKey) first, (SortKey) second, 849602343);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qu.compare(" + ')');
        }
    }

    @Override
    public boolean equals(Object obj) {
        try {
            return super.equals(obj);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "qu.equals(" + ')');
        }
    }

    /**
     * Delegates to compareKeys, as do compareKeysB and compareKeysC, so all three give the same
     * order as compare.
     */
    public int compareKeysA(Object first, Object second) {
        return compareKeys((SortKey) first, (SortKey) second, -642919391);
    }

    public int compareKeysB(Object first, Object second) {
        return compareKeys((SortKey) first, (SortKey) second, 1071423045);
    }

    public int compareKeysC(Object first, Object second) {
        return compareKeys((SortKey) first, (SortKey) second, -423082583);
    }

    public boolean identityEqualsA(Object obj) {
        return super.equals(obj);
    }

    public boolean identityEqualsB(Object obj) {
        return super.equals(obj);
    }

    public boolean identityEqualsC(Object obj) {
        return super.equals(obj);
    }

    public boolean identityEqualsD(Object obj) {
        return super.equals(obj);
    }

    /**
     * Returns null for a null entity rather than throwing; otherwise it returns whatever
     * fetchNames gives.
     */
    public static String[] getNames(NamedEntity entity) {
        if (entity != null) {
            return entity.fetchNames();
        }
        return null;
    }

    /**
     * The same ordering as compareKeys, without the exception wrapping.
     */
    int compareKeysDirect(SortKey a, SortKey b) {
        return a.getName((byte) 104).compareTo(b.getName((byte) 126));
    }
}
