/*
 * Holds a pixel array with its width and height, plus an optional float depth buffer. When
 * enabled, the depth buffer holds width × height + 1 floats, with the size derived from the stored
 * fields through fixed multipliers; when disabled it is null. draw, flush, drawSwapped and the
 * non-null path of flushBuffer all pass the same pixels, dimensions and current depth buffer to
 * Blitter.setTarget. As a result, whichever depth buffer is set at the time of that call is the
 * one handed over. The shape drawing is left to subclasses.
 */
package unnamed;

import net.runelite.api.BufferProvider;

public abstract class SoundPlayer implements BufferProvider {
    protected float[] depthBuffer;

    protected SoundPlayer() {
    }

    public final void allocateDepth(boolean enabled, byte flag) {
        try {
            float[] buffer;
            if(enabled) {
                // With depth enabled and a flag of 4, the method returns and leaves the previous
                // buffer in place.
                if(flag == 4) {
                    return;
                }

                // The extra slot is added on top of the area, so a 4 × 3 target gets 13 floats.
                buffer = new float[1 + this.width * 1965948015 * (this.height * 1507643045)];
            } else {
                buffer = null;
            }

            // Replacing the field discards any earlier depth contents.
            this.depthBuffer = buffer;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xr.az(" + ')');
        }
    }

    public void setDepth(boolean enabled) {
        // Passes 66, so the early return in allocateDepth is never taken here.
        allocateDepth(enabled, (byte) 66);
    }

    public static int getSourceId(TextEditor editor) {
        return editor.textBuffer.getWidth(1550596711);
    }

    public static void flushBuffer(SoundPlayer player, int flag) {
        if(player == null) {
            player.drawSwapped(flag);
            return;
        }

        try {
            Blitter.setTarget(player.pixels, 1965948015 * player.width, player.height * 1507643045, player.depthBuffer);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xr.aa(" + ')');
        }
    }

    public void reset() {
        flushBuffer(this, 2142550731);
    }

    @Override
    public int getWidth() {
        // getWidth and getHeight apply the same factors that are used when sizing the depth
        // buffer.
        return 1965948015 * this.width;
    }

    public final void draw() {
        Blitter.setTarget(this.pixels, 1965948015 * this.width, 1507643045 * this.height, this.depthBuffer);
    }

    public final void flush() {
        Blitter.setTarget(this.pixels, 1965948015 * this.width, 1507643045 * this.height, this.depthBuffer);
    }

    public final void drawSwapped(int flag) {
        try {
            Blitter.setTarget(this.pixels, 1965948015 * this.width, this.height * 1507643045, this.depthBuffer);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xr.aa(" + ')');
        }
    }

    @Override
    public int getHeight() {
        return this.height * 1507643045;
    }

    /**
     * Sizes the buffer the same way as allocateDepth but without the flag check, so it always
     * allocates a new buffer or clears it.
     */
    public final void setDepthBuffer(boolean enabled) {
        float[] buffer;
        if(enabled) {
            buffer = new float[1 + this.width * 1965948015 * (1507643045 * this.height)];
        } else {
            buffer = null;
        }

        this.depthBuffer = buffer;
    }

    @Override
    public int[] getPixels() {
        return this.pixels;
    }

    public static void setDepthStatic(SoundPlayer player, boolean enabled) {
        if(player == null) {
            player.setDepthBuffer(enabled);
        }

        float[] buffer = null;
        if(enabled) {
            // Same width × height + 1 sizing as the instance methods.
            buffer = new float[1 + (1965948015 * player.width * (1507643045 * player.height))];
        }

        player.depthBuffer = buffer;
    }

    public abstract void fillRect(int x, int y, int w, int h, byte flag);

    public abstract void drawLine(int x, int y);

    public abstract void drawSpan(int x, int y, int w, int h);

    public abstract void drawPoint(int x, int y);

    public abstract void drawBox(int x, int y, int w, int h);

    public abstract void drawOutline(int x, int y, int w, int h);

    public abstract void setPixel(int x, int y, short flag);

    public int width;

    public int height;

    /**
     * getPixels returns this same array reference, and it is the same array passed to Blitter.
     */
    public int[] pixels;
}
