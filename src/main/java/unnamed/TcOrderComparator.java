/*
 * A Comparator over NameEntry objects that orders them by the NameNode each returns from
 * getNameNode, through NameNode.compareNormalized. The ascending flag, fixed at construction,
 * swaps the operands for descending order. That swap also moves entries whose key has a null
 * normalized form from last to first. compare and its aliases route through compareKeys, and
 * compareValues and compareSecondary give the same results. The equality methods compare identity
 * only, and caseInsensitiveHash is a standalone string hash.
 */
package unnamed;

import java.util.Comparator;

public class TcOrderComparator implements Comparator {

    /**
     * true sorts a before b when a's key is smaller; false swaps the operands.
     */
    final boolean ascending;
    static Lookup sharedConfig;

    public boolean sameAs(Object other) {
        return super.equals(other);
    }

    public static boolean sameReference(TcOrderComparator target, Object other) {
        if (target == null) {
            target.compareAlt(other, other);
        }
        return target.superEquals(other);
    }

    /**
     * In ascending mode, dir <= 1 throws IllegalStateException, which is rewrapped. Every shown
     * caller passes 41 or more. The descending branch ignores dir.
     */
    int compareKeys(NameEntry a, NameEntry b, byte dir) {
        try {
            int result;

            if (ascending) {
                if (dir <= 1) {
                    throw new IllegalStateException();
                }
                result = a.getNameNode(1686660747).compareNormalized(b.getNameNode(1758676802), -1114474102);
            } else {
                NameNode keyB = b.getNameNode(2064496186);
                NameNode keyA = a.getNameNode(2000946689);
                result = keyB.compareNormalized(keyA, -1243211632);
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xk.ac(").append(')').toString());
        }
    }

    public int compare(Object a, Object b) {
        try {
            return compareKeys((NameEntry) a, (NameEntry) b, (byte) 102);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xk.compare(").append(')').toString());
        }
    }

    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xk.equals(").append(')').toString());
        }
    }

    /**
     * Lowercases with the default locale, then applies hash = 31 * hash + c, since (h << 5) - h is
     * 31h. This is the String.hashCode recurrence, so the result equals
     * text.toLowerCase().hashCode(). For "Ab" it traces as "ab", 97 * 31 + 98 = 3105, wrapping on
     * overflow.
     */
    public static int caseInsensitiveHash(NameTable table, String text) {
        if (table == null) {
            return table.getZoomLevelValue();
        }
        text = text.toLowerCase();
        int textLength = text.length();
        int hash = 0;
        for (int i = 0; i < textLength; i++) {
            hash = (hash << 5) - hash + text.charAt(i);
        }
        return hash;
    }

    /**
     * Same ordering as compareKeys, with no dir check and no exception wrapping.
     */
    int compareValues(NameEntry a, NameEntry b) {
        return ascending ? a.getNameNode(1681989211).compareNormalized(b.getNameNode(1859240026), -1878498511) : b.getNameNode(1718460106).compareNormalized(a.getNameNode(1575158190), -474522191);
    }

    public int compareForward(Object a, Object b) {
        return compareKeys((NameEntry) a, (NameEntry) b, (byte) 44);
    }

    public int compareReverse(Object a, Object b) {
        return compareKeys((NameEntry) a, (NameEntry) b, (byte) 94);
    }

    public int compareAlt(Object a, Object b) {
        return compareKeys((NameEntry) a, (NameEntry) b, (byte) 110);
    }

    public static LinkedNode wrapRecord(LinkedNodeSet otherSet) {
        if (otherSet == null) {
            otherSet.rawHashCode();
        }
        return LinkedNodeSet.nextNode(otherSet, null);
    }

    public int compareAlt2(Object a, Object b) {
        return compareKeys((NameEntry) a, (NameEntry) b, (byte) 41);
    }

    public TcOrderComparator(boolean ascending) {
        this.ascending = ascending;
    }

    public boolean sameAsOther(Object other) {
        return super.equals(other);
    }

    public boolean sameAsPlain(Object other) {
        return super.equals(other);
    }

    /**
     * Same expression as compareValues.
     */
    int compareSecondary(NameEntry a, NameEntry b) {
        return ascending ? a.getNameNode(1779235631).compareNormalized(b.getNameNode(1722225057), -1148683436) : b.getNameNode(2069350398).compareNormalized(a.getNameNode(2089672937), -1807437372);
    }

    /**
     * Identity comparison from Object, also used by equals.
     */
    private boolean superEquals(Object other) {
        return super.equals(other);
    }
}
