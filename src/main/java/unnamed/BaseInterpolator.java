package unnamed;

/**
 * Abstract value source. lower and upper go straight to Sized, and subclasses supply every
 * accessor.
 */
public abstract class BaseInterpolator extends Sized {

    public abstract int yAt(int index);

    BaseInterpolator(int lower, int upper) {
        super(lower, upper);
    }

    public abstract int scalarAt(int index);

    public abstract int computeX();

    public abstract int evaluateX();

    public abstract int computeY();

    public abstract int evaluateY();

    public abstract int computeScalar();

    public abstract int evaluateScalar();

    public abstract int xAt(byte index);
}
