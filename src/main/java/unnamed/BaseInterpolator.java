package unnamed;

/**
 * Abstract value source. lower and upper go straight to Interpolator, and subclasses supply every
 * accessor.
 */
public abstract class BaseInterpolator extends Interpolator {

    public abstract int valueAt(int index);

    BaseInterpolator(int lower, int upper) {
        super(lower, upper);
    }

    public abstract int valueAtAlt(int index);

    public abstract int size();

    public abstract int count();

    public abstract int offset();

    public abstract int limit();

    public abstract int step();

    public abstract int total();

    public abstract int rate(byte index);
}
