package unnamed;

/**
 * Each of the three byte slots starts at -1 and the flag at 0. A quad counts as active only while
 * the flag is positive, so a negative flag reads as inactive.
 */
public class Quad {

    byte first = -1;

    byte second = -1;

    byte third = -1;

    byte flag;

    /**
     * 127 is the largest value a byte can hold.
     */
    public static final byte MAX_LEVEL = 127;

    public boolean isActive() {
        return flag > 0;
    }

    void copyFrom(Quad src) {
        first = src.first;
        second = src.second;
        third = src.third;
        flag = src.flag;
    }

    /**
     * Sets the quad state.
     */
    public void assign(byte a, byte b, byte c, byte d) {
        first = a;
        second = b;
        third = c;
        flag = d;
    }

    /**
     * Sets the quad state.
     */
    public void set(byte a, byte b, byte c, byte d) {
        first = a;
        second = b;
        third = c;
        flag = d;
    }

    /**
     * Resets the quad to its default state.
     */
    public void reset() {
        // (byte) 0xff is -1, the same value the field initializers give, so a reset quad matches
        // one built with the no-argument constructor.
        first = (byte) 0xff;
        second = (byte) 0xff;
        third = (byte) 0xff;
        flag = 0;
    }

    /**
     * Copies state from another quad.
     */
    public void copy(Quad src) {
        copyFrom(src);
    }

    /**
     * Creates a quad with the given values.
     */
    public Quad(byte a, byte b, byte c, byte d) {
        first = a;
        second = b;
        third = c;
        flag = d;
    }

    public Quad() {
    }

    /**
     * Resets to empty state.
     */
    public void clear() {
        first = (byte) 0xff;
        second = (byte) 0xff;
        third = (byte) 0xff;
        flag = 0;
    }

    /**
     * Copies all state from src into dest.
     */
    public static void copyInto(Quad dest, Quad src) {
        if(dest == null) {
            dest.isEnabled();
        }
        dest.first = src.first;
        dest.second = src.second;
        dest.third = src.third;
        dest.flag = src.flag;
    }

    /**
     * Resets quad state to clear defaults.
     */
    public static void resetState(Quad dest) {
        if(dest == null) {
            dest.isActive();
        }
        dest.first = (byte) 0xff;
        dest.second = (byte) 0xff;
        dest.third = (byte) 0xff;
        dest.flag = 0;
    }

    /**
     * Alternative copy method with null check.
     */
    public static void transferInto(Quad dest, Quad src) {
        if(dest == null) {
            dest.isActive();
        }

        dest.first = src.first;
        dest.second = src.second;
        dest.third = src.third;
        dest.flag = src.flag;
    }

    /**
     * Checks if quad is enabled.
     */
    public boolean isEnabled() {
        return flag > 0;
    }
}
