/*
 * Decodes the server's hint arrow update into encoded fields and hands them back through getters.
 * Each reader first takes a preset byte that may set mode and the offsets. Mode then picks the
 * payload that follows: nothing, a target index, a tile with an extra byte, or a target index with
 * a signed extra. readState also records the plane from the main view and wraps failures,
 * readStateB makes the same reads without either, and readStateAlt keeps its own preset and
 * multiplier table. The clear and reset methods zero mode, which reads as 0 under any multiplier,
 * so the active checks then return false.
 */
package unnamed;

/**
 * The hint arrow the server points at something (client.hintState, read by readState): mode 0
 * shows none, 1 an NPC, 3 a player and 4 a world entity, each named by targetIndex; 2 a tile at tileX,
 * tileY, with the offset offsetX, offsetY within it. Numeric fields are never read directly; each
 * getter multiplies the stored field by a constant, and different getters apply different
 * constants to the same field, so they return different numbers for it.
 */
public class HintArrowCoords {
    /**
     * These values match the case labels of the readers' second switch; KIND_TILE and
     * KIND_TILE_ALT are both 2.
     */
    static final int KIND_NONE = 0;
    static final int KIND_TILE = 2;
    static final int KIND_PLAYER = 3;
    static final int KIND_WORLD_ENTITY = 4;
    /**
     * Zero reads as zero through every multiplier, so a fresh object reports mode 0, offsets 0 and
     * index 0.
     */
    int offsetX;
    int offsetY;
    int mode;
    int targetIndex;
    int tileY;
    int tileX;
    int extra;
    /**
     * Stored unencoded and set only by updatePlane.
     */
    public int plane;
    static final int LIMIT = 10;
    public static final int KIND_TILE_ALT = 2;
    public static final int KIND_NPC = 1;

    /**
     * Returns mode multiplied by the same constant that the two isActive checks, isRunning,
     * getType and getModeNow use.
     */
    public int getModeSnapshot() {
        return -2024434435 * mode;
    }

    /**
     * Uses the same multiplier as getExtraNow and getExtraAlt, so all three return the same value;
     * a RuntimeException is rethrown through ExceptionWrapper with the method's tag.
     */
    public int getExtra(int guard) {
        try {
            return extra * 942007683;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.as(" + ')');
        }
    }

    /**
     * Reads offsetY through -1225188869, unlike getOffsetYAt and getOffsetYNow, so the three give
     * different numbers for one stored value.
     */
    public int getOffsetY(short guard) {
        try {
            return -1225188869 * offsetY;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.al(" + ')');
        }
    }

    /**
     * Uses the same multiplier as getY.
     */
    public int getTileYNow() {
        return -832953689 * tileY;
    }

    public int getOffsetXNow() {
        return offsetX * 1851399643;
    }

    /**
     * Uses the same multiplier as the static getX and as getOffsetYNow.
     */
    public int getTileXCopy() {
        return -756784685 * tileX;
    }

    public static void clearModeOf(HintArrowCoords hint, int guard) {
        if (hint == null) {
            hint.clearOffsetX(guard);
        }

        // Clearing mode alone makes isActive, isRunning and every mode getter report 0; offsets,
        // tile and target keep their old values.
        try {
            hint.mode = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ac(" + ')');
        }
    }

    /**
     * Copies the plane the main view is on at the time of the call, so readState ties the arrow to
     * the plane current when the packet is read.
     */
    public void updatePlane(AbstractBuffer buffer) {
        plane = AuthToken.mainView.getPlane();
    }

    /**
     * Has the same effect as resetState, clearMode and clearModeOf: only mode is cleared.
     */
    public void resetMode() {
        mode = 0;
    }

    /**
     * 1851399643 is also the multiplier of getOffsetXNow, getOffsetXAlt, the static getOffsetX and
     * getTileYAt.
     */
    public int getOffsetYAt(int guard) {
        try {
            return 1851399643 * offsetY;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ay(" + ')');
        }
    }

    public void resetState() {
        mode = 0;
    }

    public static int getX(HintArrowCoords hint, int guard) {
        if (hint == null) {
            hint.getTileYAt(guard);
        }

        try {
            return -756784685 * hint.tileX;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ao(" + ')');
        }
    }

    /**
     * Differs from readState in its preset constants, in the multipliers it stores tileX and tileY
     * with, and in the one it stores a mode 4 extra with, so the same input can read back
     * differently through the shared getters.
     */
    public void readStateAlt(AbstractBuffer buffer) {
        // The first unsigned byte picks a preset. Any value not listed leaves offsetX, offsetY and
        // mode as they were, so the second switch then runs on the old mode.
        switch(buffer.readUnsignedByte(1335984671)) {
            case 1:
                // Presets 1, 10 and 11 set only mode and keep the previous offsets.
                mode = -628362432;
                break;
            case 2:
                offsetX = 1067816128;
                offsetY = -142665879;
                mode = 499929258;
                break;
            case 3:
                offsetX = 0;
                offsetY = -528331584;
                mode = 499929258;
                break;
            case 4:
                offsetX = -881277205;
                offsetY = 1917989247;
                mode = 1396811552;
                break;
            case 5:
                offsetX = 703376831;
                offsetY = 0;
                mode = 499929258;
                break;
            case 6:
                offsetX = 1067816128;
                offsetY = 1139953635;
                mode = 499929258;
                break;
            case 10:
                mode = -920420522;
                break;
            case 11:
                mode = -67024124;
        }

        // Mode is read here through -1164209909 rather than the -2024434435 that the getters and
        // the other readers use.
        switch(mode * -1164209909) {
            case 0:
                break;
            case 1:
            case 3:
                targetIndex = 20182371 * buffer.readUnsignedShort(-986513430);
                break;
            case 2:
                // Mode 2 reads, in order, two unsigned shorts (tileX, then tileY) and one
                // unsigned byte (extra).
                tileX = 1133599718 * buffer.readUnsignedShort(-986513430);
                tileY = 847248433 * buffer.readUnsignedShort(-986513430);
                extra = 548163883 * buffer.readUnsignedByte(1260186985);
                break;
            case 4:
                targetIndex = buffer.readUnsignedShort(-986513430) * 20182371;
                // Stores the signed extra with -1846285181, where readState and readStateB use
                // 548163883.
                extra = -1846285181 * buffer.readShort((byte)42);
                break;
            default:
                // Any other mode value throws, after the preset byte has already been consumed.
                throw new RuntimeException("");
        }

    }

    /**
     * Makes the same test as isRunning and the wrapped isActive(byte).
     */
    public boolean isActive() {
        return 0 != mode * -2024434435;
    }

    /**
     * Makes the same reads as readState with the same constants, but does not update plane and
     * lets exceptions pass unwrapped.
     */
    public void readStateB(AbstractBuffer buffer) {
        // Presets 2 to 6 all set the same mode and differ only in the offsets: 2, 5 and 6 share
        // offsetX, 2, 3 and 4 share offsetY, and 3 and 5 each zero one offset.
        switch(buffer.readUnsignedByte(1671038902)) {
            case 1:
                mode = 249964629;
                break;
            case 2:
                offsetX = 1067816128;
                offsetY = -528331584;
                mode = 499929258;
                break;
            case 3:
                offsetX = 0;
                offsetY = -528331584;
                mode = 499929258;
                break;
            case 4:
                offsetX = 2135632256;
                offsetY = -528331584;
                mode = 499929258;
                break;
            case 5:
                offsetX = 1067816128;
                offsetY = 0;
                mode = 499929258;
                break;
            case 6:
                offsetX = 1067816128;
                offsetY = -1056663168;
                mode = 499929258;
                break;
            case 10:
                mode = 749893887;
                break;
            case 11:
                mode = 999858516;
        }

        switch(mode * -2024434435) {
            case 0:
                break;
            // Modes 1 and 3 both take one unsigned short index; mode alone tells NPC from player.
            case 1:
            case 3:
                targetIndex = 20182371 * buffer.readUnsignedShort(-986513430);
                break;
            // Mode 2 takes two unsigned shorts and one unsigned byte, five bytes in all.
            case 2:
                tileX = 36413019 * buffer.readUnsignedShort(-986513430);
                tileY = -162700009 * buffer.readUnsignedShort(-986513430);
                extra = 548163883 * buffer.readUnsignedByte(1774380885);
                break;
            // Mode 4 takes an unsigned short index and a signed short extra, four bytes in all.
            case 4:
                targetIndex = buffer.readUnsignedShort(-986513430) * 20182371;
                extra = 548163883 * buffer.readShort((byte)63);
                break;
            default:
                throw new RuntimeException("");
        }

    }

    public boolean isActive(byte guard) {
        try {
            return 0 != mode * -2024434435;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ax(" + ')');
        }
    }

    public void clearOffsetX(int guard) {
        try {
            offsetX = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ac(" + ')');
        }
    }

    /**
     * Uses the same multiplier as getTargetIndexNow.
     */
    public int getTargetIndex(byte guard) {
        try {
            return -1895484341 * targetIndex;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.af(" + ')');
        }
    }

    public void readState(AbstractBuffer buffer, byte guard) {
        // Takes the plane from AuthToken.mainView; the buffer argument is not used by updatePlane.
        updatePlane(buffer);
        try {
            // Presets and payloads match readStateB case for case.
            switch(buffer.readUnsignedByte(717000025)) {
                case 1:
                    mode = 249964629;
                    break;
                case 2:
                    offsetX = 1067816128;
                    offsetY = -528331584;
                    mode = 499929258;
                    break;
                case 3:
                    offsetX = 0;
                    offsetY = -528331584;
                    mode = 499929258;
                    break;
                case 4:
                    offsetX = 2135632256;
                    offsetY = -528331584;
                    mode = 499929258;
                    break;
                case 5:
                    offsetX = 1067816128;
                    offsetY = 0;
                    mode = 499929258;
                    break;
                case 6:
                    offsetX = 1067816128;
                    offsetY = -1056663168;
                    mode = 499929258;
                    break;
                case 10:
                    mode = 749893887;
                    break;
                case 11:
                    mode = 999858516;
            }

            // Modes 0 to 4 take 0, 2, 5, 2 and 4 payload bytes respectively.
            switch(mode * -2024434435) {
                case 0:
                    break;
                case 1:
                case 3:
                    targetIndex = 20182371 * buffer.readUnsignedShort(-986513430);
                    break;
                case 2:
                    tileX = 36413019 * buffer.readUnsignedShort(-986513430);
                    tileY = -162700009 * buffer.readUnsignedShort(-986513430);
                    extra = 548163883 * buffer.readUnsignedByte(505738326);
                    break;
                case 4:
                    targetIndex = 20182371 * buffer.readUnsignedShort(-986513430);
                    extra = 548163883 * buffer.readShort((byte)23);
                    break;
                default:
                    throw new RuntimeException("");
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.aw(" + ')');
        }

    }

    public boolean isRunning() {
        return 0 != mode * -2024434435;
    }

    public int getExtraNow() {
        return extra * 942007683;
    }

    public int getExtraAlt() {
        return 942007683 * extra;
    }

    /**
     * Reads offsetY through the multiplier that getTileXCopy uses for tileX.
     */
    public int getOffsetYNow() {
        return -756784685 * offsetY;
    }

    public int getTileYAt(int guard) {
        try {
            return 1851399643 * tileY;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ay(" + ')');
        }
    }

    public int getY(byte guard) {
        try {
            return tileY * -832953689;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ad(" + ')');
        }
    }

    public int getOffsetXAlt() {
        return 1851399643 * offsetX;
    }

    public int getType(int guard) {
        try {
            return -2024434435 * mode;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ah(" + ')');
        }
    }

    public void clearMode() {
        mode = 0;
    }

    public static int getOffsetX(HintArrowCoords hint, int guard) {
        if (hint == null) {
            return hint.getOffsetYAt(guard);
        }

        try {
            return 1851399643 * hint.offsetX;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "py.ay(" + ')');
        }
    }

    /**
     * 902563866 is even, so the result is always even; it also differs from the multiplier of the
     * other tileX getters.
     */
    public int getTileX() {
        return tileX * 902563866;
    }

    public int getModeNow() {
        return mode * -2024434435;
    }

    public int getTargetIndexNow() {
        return targetIndex * -1895484341;
    }
}
