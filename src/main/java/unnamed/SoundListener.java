/*
 * Declares enter, hover, update and leave callbacks, each taking a PathNode and an int. Static
 * helpers scale a segment's size and test one bit in a strided BitSet.
 */
package unnamed;

import java.util.BitSet;

public interface SoundListener {

    void onLeave(PathNode sequence, int value);

    void onHover(PathNode sequence, int value);

    void onUpdate(PathNode sequence, int value, byte guard);

    void onEnter(PathNode sequence, int value);

    static int getSize(CurveSegment segment) {
        return 81765977 * segment.size;
    }

    static boolean isSet(Position position, BitSet set, int x, int y, int z, int offset) {
        // The bit index is strideX * x + strideY * y + strideZ * z + offset. With strides 1, 4 and
        // 16, point (1, 2, 3) and offset 0, the index is 1 + 8 + 48 = 57.
        return set.get(position.strideX * x + position.strideY * y + z * position.strideZ + offset);
    }
}
