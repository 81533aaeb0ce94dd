/*
 * Static helpers that zigzag-encode a signed int for a variable-length write and that subtract a
 * position's values at two points.
 */
package unnamed;

public interface Geometry {

    /**
     * Zigzag maps 0, -1, 1, -2 to 0, 1, 2, 3, so small negatives stay short: for -3, -6 ^ -1 gives
     * 5.
     */
    static void writeZigzag(AbstractBuffer buffer, int value) {
        if (buffer == null) {
            buffer.writeIntSpecial(value);
        }

        AbstractBuffer.writeVarIntStatic(buffer, value << 1 ^ value >> 31);
    }

    static int computeDelta(Position position, int x1, int y1, int z1, int x2, int y2, int z2) {
        if (position == null) {
            position.setBounds(x1, x1, x1, x1, x1, x1);
        }

        return position.valueAt(x1, y1, z1) - position.valueAt(x2, y2, z2);
    }
}
