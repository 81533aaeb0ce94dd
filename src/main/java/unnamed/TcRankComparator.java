/*
 * A Comparator over NameEntry that delegates to NameEntry.compareName and swaps the operands when
 * ascending is false. compare and the compareX aliases all go through compareKeys, and the
 * equality methods compare identity only.
 */
package unnamed;

import java.util.Comparator;

public class TcRankComparator implements Comparator {

    static final int CAPACITY = 8;
    /**
     * Fixed per instance, so a comparator never changes direction between sorts.
     */
    final boolean ascending;

    public int compareForward(Object a, Object b) {
        return compareKeys((NameEntry) a, (NameEntry) b, (short) -29460);
    }

    public static boolean sameReference(TcRankComparator target, Object other) {
        if (target == null) {
            return target.equals(other);
        }
        return target.superEquals(other);
    }

    public TcRankComparator(boolean ascending) {
        this.ascending = ascending;
    }

    /**
     * A non-NameEntry argument fails the cast, and that failure is wrapped with this method's tag.
     */
    public int compare(Object a, Object b) {
        try {
            return compareKeys((NameEntry) a, (NameEntry) b, (short) 3034);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xl.compare(").append(')').toString());
        }
    }

    public static boolean sameEntry(TcRankComparator target, Object other) {
        if (target == null) {
            target.compareReverse(other, other);
        }
        return target.superEquals(other);
    }

    public boolean equals(Object other) {
        try {
            return super.equals(other);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xl.equals(").append(')').toString());
        }
    }

    public int compareAlt(Object a, Object b) {
        return compareKeys((NameEntry) a, (NameEntry) b, (short) -1342);
    }

    /**
     * In ascending mode, dir 2047 throws IllegalStateException. The shown callers pass 3034,
     * -29460, -1342 and -14597, so none trips it. Both branches pass the same constant to
     * compareName; only the operand order differs.
     */
    int compareKeys(NameEntry a, NameEntry b, short dir) {
        try {
            int result;

            if (ascending) {
                if (dir == 2047) {
                    throw new IllegalStateException();
                }
                result = a.compareName(b, -1537700816);
            } else {
                // The descending branch ignores dir and reverses the order by swapping a and b.
                result = b.compareName(a, -1537700816);
            }

            return result;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xl.ac(").append(')').toString());
        }
    }

    public int compareReverse(Object a, Object b) {
        return compareKeys((NameEntry) a, (NameEntry) b, (short) -14597);
    }

    public boolean sameAsPlain(Object other) {
        return super.equals(other);
    }

    public boolean sameAsOther(Object other) {
        return super.equals(other);
    }

    /**
     * Object identity, so two comparators with the same flag are still unequal.
     */
    private boolean superEquals(Object other) {
        return super.equals(other);
    }
}
