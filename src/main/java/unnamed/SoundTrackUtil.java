/*
 * Advances an InteractionHandler's playback through the frames of its PathNode header and reports
 * what happened as a bit set of the flag constants. advanceFrame and advanceFrameCopy first clear
 * or add to the handler's time, then hand off to Region.advance or to advance, which moves one
 * frame per unit of period. seekPosition and seekPositionLegacy instead spend period against
 * per-frame lengths. Each stepping routine wraps past the last frame by stepping back by the
 * header's frame step, counts laps, raises the bounds flag when the lap limit is hit or the wrap
 * lands outside the frames, stops notifying the listener once that flag is set, and writes frame,
 * leftover time and lap count back through setState.
 */
package unnamed;

public class SoundTrackUtil {
    /**
     * Bits OR-ed into the results: WRAPPED on a lap, BOUNDS when looping must stop, ADVANCED when
     * any frame was passed, SINGLE as set by advanceFrame.
     */
    public static final int WRAPPED_FLAG = 1;
    public static final int BOUNDS_FLAG = 2;
    static final int COMBINED_FLAG = 17;
    public static final int SINGLE_FLAG = 8;
    static final int ADVANCED_FLAG = 4;

    /**
     * Always throws, so the class is used through its static methods.
     */
    SoundTrackUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Seek to a position in a sound frame sequence by advancing frames.
     *
     * @param state  the frame state
     * @param period the amount to advance
     * @return flags reflecting movement of the sound frame state
     */
    static int seekPosition(InteractionHandler state, int period, SoundListener listener) {
        int flags = 0;
        PathNode header = state.getFrame(53782049);

        if (2063572441 * header.frameStep > 0 && header.totalDuration * -704282449 > 0) {
            // A period of 2500 against a total duration of 1000 is handled as 500.
            period %= header.totalDuration * -704282449;
        }

        int remainingMillis;
        int currentFrameId;
        int frameLapCount;
        {
            currentFrameId = state.getIndex(-924654150);
            remainingMillis = state.getOffset((byte) -15);
            frameLapCount = state.getLoopCount((byte) 18);

            // Reset frame and remaining time to start if the frame does not exist
            if (currentFrameId >= header.frames.length) {
                currentFrameId = 0;
                remainingMillis = 0;
            }
        }

        // Time is spent frame by frame until the remainder fits the current frame: with lengths
        // 100 and 200, leftover 50 and period 120, 170 passes frame 0 and 70 stays in frame 1.
        remainingMillis += period;
        while (remainingMillis > header.frameLengths[currentFrameId]) {
            remainingMillis -= header.frameLengths[currentFrameId];
            currentFrameId++;
            flags |= ADVANCED_FLAG;

            if (0 == (flags & BOUNDS_FLAG) && listener != null) {
                listener.onUpdate(header, currentFrameId, (byte) -14);
            }

            if (currentFrameId >= header.frames.length) {
                frameLapCount++;
                flags |= WRAPPED_FLAG;
                // A wrap that lands outside the frames, such as from a zero or negative step,
                // forces frame 0 and the bounds flag.
                currentFrameId -= 2063572441 * header.frameStep;

                if (frameLapCount >= -532223953 * header.maxLoops) {
                    flags |= BOUNDS_FLAG;
                }

                if (currentFrameId < 0 || currentFrameId >= header.frames.length) {
                    flags |= BOUNDS_FLAG;
                    currentFrameId = 0;
                }

                // Once BOUNDS is set the listener is no longer called, though the loop may keep
                // advancing frames.
                if (0 == (flags & BOUNDS_FLAG) && listener != null) {
                    listener.onUpdate(header, currentFrameId, (byte) -8);
                }
            }
        }

        state.setState(currentFrameId, remainingMillis, frameLapCount, 1328936890);
        return flags;
    }

    public static int advanceFrame(InteractionHandler state, int period, SoundListener listener) {
        int flags = 0;
        // Without a path the time is cleared and 0 is returned without touching the frame state.
        if (!state.hasPath(-216163901)) {
            state.setTime(0, 1757633283);
            return flags;
        }

        PathNode header = state.getFrame(-2000292293);
        if (header.frameStep * 2063572441 == -1) {
            flags |= SINGLE_FLAG;
        }

        // Headers where hasFrames is true keep the time at 0; others add period to the stored
        // time.
        if (header.hasFrames(2070932243)) {
            state.setTime(0, 1004504072);
        } else {
            int positionOffset = state.getTime((byte) 106);
            state.setTime(period + positionOffset, -641138466);
        }

        // Advancing is delegated by header type
        if (!PathNode.isMayaEnabled(header, 1860949771)) {
            flags |= Region.advance(state, period, listener, 599644420);
        } else {
            flags |= advance(state, period, listener, 1252600291);
        }

        return flags;
    }

    /**
     * Same steps as advanceFrame. Change both together.
     */
    public static int advanceFrameCopy(InteractionHandler state, int period, SoundListener listener) {
        int flags = 0;

        if (!state.hasPath(255095011)) {
            state.setTime(0, 1423438003);
            return flags;
        }

        PathNode header = state.getFrame(-310092563);
        if (header.frameStep * 2063572441 == -1) {
            flags |= SINGLE_FLAG;
        }

        if (header.hasFrames(1956125722)) {
            state.setTime(0, -445782650);
        } else {
            int positionOffset = state.getTime((byte) 121);
            state.setTime(period + positionOffset, 215189259);
        }

        // Advancing is delegated by header type
        if (!PathNode.isMayaEnabled(header, 1905728196)) {
            flags |= Region.advance(state, period, listener, -900030703);
        } else {
            flags |= advance(state, period, listener, -70401822);
        }

        return flags;
    }

    /**
     * The skeletal counterpart of Region.advance: each skeletal frame lasts one tick, so the
     * frame index moves on by period, with the same wrap, loop count, flags and listener calls.
     */
    static int advance(InteractionHandler state, int period, SoundListener listener, int guard) {
        int flags = 0;
        PathNode header = state.getFrame(guard);
        // Frame count comes from getTotalOffset rather than an array length, and the leftover time
        // written back is always 0.
        int frameCount = header.getTotalOffset(guard);
        int currentFrameId = state.getIndex(guard);
        int frameLapCount = state.getLoopCount((byte) guard);
        if (currentFrameId >= frameCount) {
            currentFrameId = 0;
        }

        // A period of 0 or less moves nothing; only an out-of-range stored index is reset, and the
        // lap count is still written back.
        for (; period > 0; --period) {
            currentFrameId++;
            flags |= ADVANCED_FLAG;
            if (0 == (flags & BOUNDS_FLAG) && listener != null) {
                listener.onUpdate(header, currentFrameId, (byte) -14);
            }

            if (currentFrameId >= frameCount) {
                frameLapCount++;
                flags |= WRAPPED_FLAG;
                currentFrameId -= 2063572441 * header.frameStep;
                if (frameLapCount >= -532223953 * header.maxLoops) {
                    flags |= BOUNDS_FLAG;
                }
                if (currentFrameId < 0 || currentFrameId >= frameCount) {
                    flags |= BOUNDS_FLAG;
                    currentFrameId = 0;
                }
                if (0 == (flags & BOUNDS_FLAG) && listener != null) {
                    listener.onUpdate(header, currentFrameId, (byte) -8);
                }
            }
        }

        state.setState(currentFrameId, 0, frameLapCount, 1328936890);
        return flags;
    }

    /**
     * Reads one unsigned byte from the buffer and reports whether its low bit is set.
     */
    public static boolean isReady(AbstractBuffer buffer) {
        if (buffer == null) {
            buffer.readUnsignedShort();
        }
        return (buffer.readUnsignedByte(655698067) & 1) == 1;
    }

    /**
     * Same stepping as seekPosition; only the code bytes passed to the listener differ (-100 and
     * -28 instead of -14 and -8).
     */
    static int seekPositionLegacy(InteractionHandler state, int period, SoundListener listener) {
        int flags = 0;
        PathNode header = state.getFrame(365668555);

        if (2063572441 * header.frameStep > 0 && header.totalDuration * -704282449 > 0) {
            period %= header.totalDuration * -704282449;
        }

        int remainingMillis;
        int currentFrameId;
        int frameLapCount;
        {
            currentFrameId = state.getIndex(2072026973);
            remainingMillis = state.getOffset((byte) 33);
            frameLapCount = state.getLoopCount((byte) 56);
            if (currentFrameId >= header.frames.length) {
                currentFrameId = 0;
                remainingMillis = 0;
            }
        }

        remainingMillis += period;
        while (remainingMillis > header.frameLengths[currentFrameId]) {
            remainingMillis -= header.frameLengths[currentFrameId];
            currentFrameId++;
            flags |= ADVANCED_FLAG;
            if (0 == (flags & BOUNDS_FLAG) && listener != null) {
                listener.onUpdate(header, currentFrameId, (byte) -100);
            }
            if (currentFrameId >= header.frames.length) {
                frameLapCount++;
                flags |= WRAPPED_FLAG;
                currentFrameId -= 2063572441 * header.frameStep;
                if (frameLapCount >= -532223953 * header.maxLoops) {
                    flags |= BOUNDS_FLAG;
                }
                if (currentFrameId < 0 || currentFrameId >= header.frames.length) {
                    flags |= BOUNDS_FLAG;
                    currentFrameId = 0;
                }
                if (0 == (flags & BOUNDS_FLAG) && listener != null) {
                    listener.onUpdate(header, currentFrameId, (byte) -28);
                }
            }
        }
        state.setState(currentFrameId, remainingMillis, frameLapCount, 1328936890);
        return flags;
    }

    /**
     * name and swap are not read; a null value throws, a value of another type fails the cast with
     * ClassCastException, and both are rethrown wrapped.
     */
    static PackedArray checkedCast(Object value, String name, byte swap) {
        try {
            PackedArray cast = null == value
                    ? null
                    : (PackedArray) value;
            if (null == value) throw new RuntimeException();
            return cast;
        } catch (RuntimeException exception) {
            throw ExceptionWrapper.wrapException(exception, "se.ch(" + ')');
        }
    }
}
