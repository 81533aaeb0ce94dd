/*
 * ObjectType offers five public constants, ZERO through THREE, plus DEFAULT, which names the same
 * object as TWO. Each instance keeps a code and an index, and both ValueProvider methods report
 * the code. The static wrap helper builds an INT-kind PackedArray around an existing int array.
 */
package unnamed;

public class ObjectType implements ValueProvider {

    final int index;

    @Override
    public int getSize() {
        // getSize and computeValue give the same product from code. computeValue ignores its hint.
        return code * 895702573;
    }

    @Override
    public int computeValue(int hint) {
        try {
            return code * 895702573;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("pp.ax(").append(')').toString());
        }
    }

    // constructors
    ObjectType(int index, int code) {
        this.index = -1202195717 * index;
        this.code = -1463457371 * code;
    }

    final int code;

    public static final ObjectType DEFAULT;
    public static final ObjectType THREE;
    public static final ObjectType ZERO = new ObjectType(0, 0);
    public static final ObjectType ONE = new ObjectType(1, 1);
    public static final ObjectType TWO = new ObjectType(2, 2);

    static SessionState cache;

    public static PackedArray wrap(int[] ints, int hint) {
        try {
            PackedArray typedArray = new PackedArray(ArrayKind.INT, true);

            // The array is assigned by reference rather than copied, so later writes to ints show
            // through the PackedArray. Size and capacity both come from its length.
            typedArray.ints = ints;
            typedArray.size = 1747802545 * ints.length;
            typedArray.capacity = ints.length * 1268015099;

            return typedArray;
        } catch (RuntimeException e) {
            // A null ints gets past the assignment but fails at ints.length. The resulting
            // NullPointerException is rethrown through ExceptionWrapper.
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("pp.av(").append(')').toString());
        }
    }

    static {
        THREE = new ObjectType(3, 3);
        // Static initialisers run in textual order, so ZERO, ONE and TWO already exist here and
        // DEFAULT is the very TWO instance, not a copy.
        DEFAULT = TWO;
    }
}
