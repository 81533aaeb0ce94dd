/*
 * Pairs an int slot with an object value, storing the slot multiplied by 703670297 in wrapping int
 * arithmetic. equals and hashCode both multiply the stored slot by -1954040791. Equality needs the
 * values both null or both non-null, equal stored slots, and value.equals. hashCode depends on the
 * slot alone, so pairs with the same slot but different values share a hash, which keeps it
 * consistent with equals. The equalsSlot variants repeat equals without exception wrapping, while
 * identityHash and the static helpers expose Object's identity hash instead.
 */
package unnamed;

public class SlotPair {

    /**
     * Holds the constructor argument times 703670297, not the argument itself: for an argument of
     * 1, the stored value is 703670297. Since the constant is odd, distinct arguments give
     * distinct stored values.
     */
    public final int slot;
    /**
     * Mutable and nullable; it is part of equals but not of hashCode, so changing it does not
     * change the pair's hash.
     */
    public Object value;
    static final int DEFAULT_SLOTS = 16;

    /**
     * The first two checks reject pairs where exactly one value is null. At the last check, a null
     * otherPair.value means value is null too, so the pair counts as equal.
     */
    public boolean equalsSlot(Object other) {
        if (!(other instanceof SlotPair)) {
            return false;
        }

        SlotPair otherPair = (SlotPair) other;

        if (otherPair.value == null && null != value) {
            return false;
        }

        if (value == null && otherPair.value != null) {
            return false;
        }

        // Multiplying both sides by the same odd constant is one-to-one in 32-bit arithmetic, so
        // this holds exactly when the stored slots are equal.
        if (slot * -1954040791 != -1954040791 * otherPair.slot) {
            return false;
        }

        if (otherPair.value == null || otherPair.value.equals(value)) {
            return true;
        }

        return false;
    }

    public boolean equalsSlotAlt(Object other) {
        if (!(other instanceof SlotPair)) {
            return false;
        }

        SlotPair otherPair = (SlotPair) other;

        if (otherPair.value == null && null != value) {
            return false;
        }

        if (value == null && otherPair.value != null) {
            return false;
        }

        if (slot * -1954040791 != -1954040791 * otherPair.slot) {
            return false;
        }

        if (otherPair.value == null || otherPair.value.equals(value)) {
            return true;
        }

        return false;
    }

    /**
     * For a non-null target this returns the identity hash, not the slot-based hashCode.
     */
    public static int hashOf(SlotPair target) {
        if (target == null) {
            return target.hashCode();
        }
        return target.superHashCode();
    }

    /**
     * Derived from the slot alone, for example an argument of 0 stores 0 and hashes to 0. Equal
     * pairs share a slot, so they always share a hash.
     */
    public int hashCode() {
        try {
            return this.slot * -1954040791;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xo.hashCode(").append(')').toString());
        }
    }

    public boolean equals(Object other) {
        try {
            if (!(other instanceof SlotPair)) {
                return false;
            }

            SlotPair otherPair = (SlotPair) other;

            if (otherPair.value == null && null != value) {
                return false;
            }

            if (value == null && otherPair.value != null) {
                return false;
            }

            if (slot * -1954040791 != -1954040791 * otherPair.slot) {
                return false;
            }

            if (otherPair.value == null || otherPair.value.equals(value)) {
                return true;
            }

            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xo.equals(").append(')').toString());
        }
    }

    /**
     * value stays null until assigned.
     */
    public SlotPair(int slot) {
        this.slot = slot * 703670297;
    }

    public boolean equalsSlotOther(Object other) {
        if (!(other instanceof SlotPair)) {
            return false;
        }

        SlotPair otherPair = (SlotPair) other;

        if (otherPair.value == null && null != value) {
            return false;
        }

        if (value == null && otherPair.value != null) {
            return false;
        }

        if (slot * -1954040791 != -1954040791 * otherPair.slot) {
            return false;
        }

        if (otherPair.value == null || otherPair.value.equals(value)) {
            return true;
        }

        return false;
    }

    public boolean equalsSlotThird(Object other) {
        if (!(other instanceof SlotPair)) {
            return false;
        }

        SlotPair otherPair = (SlotPair) other;

        if (otherPair.value == null && null != value) {
            return false;
        }

        if (value == null && otherPair.value != null) {
            return false;
        }

        if (slot * -1954040791 != -1954040791 * otherPair.slot) {
            return false;
        }

        if (otherPair.value == null || otherPair.value.equals(value)) {
            return true;
        }

        return false;
    }

    /**
     * Object's identity hash, unrelated to the slot; two equal pairs generally differ here.
     */
    public int identityHash() {
        return super.hashCode();
    }

    public static int identityHashOf(SlotPair target) {
        if (target == null) {
            return target.hashCode();
        }
        return target.superHashCode();
    }

    public SlotPair(int slot, Object obj) {
        this.slot = slot * 703670297;
        this.value = obj;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
