/*
 * Abstract linked node whose output goes either as a span into an int array or, when useArray is
 * false, as a write of the length alone. Each draw helper checks that one flag before dispatching
 * to the subclass's writing method. fillSpan differs only in calling writeValueAlt in the
 * non-array case. Subclasses also supply navigation, clipping and copy operations.
 */
package unnamed;

public abstract class LinkedNode2 extends LinkedNode {

    LinkedNode2 parent;
    int count;
    /**
     * Volatile, so a change made by another thread is seen by the next span call; the constructor
     * starts it at true.
     */
    volatile boolean useArray;
    Node2 node;

    /**
     * When useArray is false the buffer and offset are ignored and only length is passed on.
     */
    final void drawSpan(int[] buffer, int offset, int length) {
        if (useArray) {
            writeSpan(buffer, offset, length);
        } else {
            writeValue(length);
        }

    }

    /**
     * Fixed at 255, the same value getOpaque and getDefault return.
     */
    int maxValue() {
        return 255;
    }

    protected LinkedNode2() {
        useArray = true;
    }

    protected abstract void writeSpan(int[] buffer, int offset, int length);

    protected abstract LinkedNode2 cloneNode();

    protected abstract int size();

    protected abstract void writeValue(int length);

    protected abstract LinkedNode2 next();

    protected abstract LinkedNode2 previous();

    protected abstract LinkedNode2 mirror();

    protected abstract LinkedNode2 clip();

    protected abstract void writeValueAlt(int length);

    protected abstract LinkedNode2 skip();

    public static void drawFrame(LinkedNode2 target, int[] buffer, int offset, int length) {
        if (target == null) {
            target.fillSpan(buffer, offset, offset);
        }

        if (target.useArray) {
            target.writeSpan(buffer, offset, length);
        } else {
            target.writeValue(length);
        }

    }

    public static void drawFrameAlt(LinkedNode2 target, int[] buffer, int offset, int length) {
        if (target.useArray) {
            target.writeSpan(buffer, offset, length);
        } else {
            target.writeValue(length);
        }

    }

    protected abstract int readHead();

    protected abstract int readTail();

    protected abstract LinkedNode2 detach();

    protected abstract void writeIndex(int value);

    int getOpaque() {
        return 255;
    }

    protected abstract void writeLevel(int value);

    /**
     * Returns the validator's index in unscaled form.
     */
    public static int indexOf(ArrayValidator validator) {
        return validator.index * 495717539;
    }

    public static void renderFrame(LinkedNode2 target, int[] buffer, int offset, int length) {
        if (target == null) {
            target.getOpaque();
        }

        if (target.useArray) {
            target.writeSpan(buffer, offset, length);
        } else {
            target.writeValue(length);
        }

    }

    int getDefault() {
        return 255;
    }

    /**
     * Zigzag-encodes value (for example, -3 becomes 5) and writes it with writeVarIntStrict.
     */
    public static void writeZigzagInt(AbstractBuffer buffer, int value) {
        if (buffer == null) {
            buffer.readNullableCStringAlt2();
        }

        buffer.writeVarIntStrict(value << 1 ^ value >> 31, 103855621);
    }

    protected abstract void fill(int[] buffer, int offset, int length);

    final void drawSpanA(int[] buffer, int offset, int length) {
        if (useArray) {
            writeSpan(buffer, offset, length);
        } else {
            writeValue(length);
        }

    }

    final void drawSpanB(int[] buffer, int offset, int length) {
        if (useArray) {
            writeSpan(buffer, offset, length);
        } else {
            writeValue(length);
        }

    }

    /**
     * Matches drawSpan except that the non-array branch calls writeValueAlt.
     */
    final void fillSpan(int[] buffer, int offset, int length) {
        if (useArray) {
            writeSpan(buffer, offset, length);
        } else {
            writeValueAlt(length);
        }

    }

    protected abstract LinkedNode2 copyNode();
}
