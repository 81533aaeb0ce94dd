/*
 * Holds a rectangle's size, offset and half extents, each stored multiplied by its own constant
 * and read back through a different constant when formatted. Static helpers for drawing,
 * comparing, muting and flushing graphics sit alongside it.
 */
package unnamed;

public class SizedRegion {

    final int width;
    final int height;
    final int halfWidth;
    final int hash;
    final int offsetX;
    public static final long NO_KEY = -1L;
    final int offsetY;
    final int halfHeight;

    /**
     * When the palette is non-empty, mode is replaced by the color at the remapped palette index
     * before drawing; otherwise mode reaches drawQuad unchanged.
     */
    public static void drawClipped(FrameClock frameClock, float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float tint, int mode) {
        if (frameClock.settings.palette.size > 0) {
            int index = FrameClock.remapIndex(mode, frameClock.settings.palette.base, frameClock.settings.palette.scale, frameClock.settings.palette.shift, frameClock.settings.palette.size);
            mode = frameClock.colors[index];
        }

        frameClock.drawQuad(x0, y0, x1, y1, x2, y2, x3, y3, tint, mode);
    }

    /**
     * Both objects are cast to PlayerEntry, so any other type fails with ClassCastException.
     */
    public static int compare(TlComparator comparator, Object o, Object o1) {
        if (comparator == null) {
            comparator.compareObjectsSecond(o, o);
        }

        return TlComparator.compareNodes(comparator, (PlayerEntry) o, (PlayerEntry) o1, -1945602829);
    }

    @Override
    public String toString() {
        try {
            // Uses the same format as getDescription, but rethrows runtime failures wrapped with a
            // tag.
            return String.format("%dx%d (offset %d,%d)", Integer.valueOf(524919101 * this.width), Integer.valueOf(-2118960761 * this.height), Integer.valueOf(-1007936723 * this.offsetX), Integer.valueOf(251344497 * this.offsetY));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vi.toString(" + ')');
        }
    }

    public static void setMuted(NameTable nameTable, boolean muted) {
        if (nameTable == null) {
            nameTable.getZoomLevelValue();
        }

        // The field is set before ProjectionMath.markChanged runs.
        nameTable.muted = muted;
        ProjectionMath.markChanged(-2010139000);
    }

    SizedRegion(int width, int height, int offsetX, int offsetY, int extraA, int extraB) {
        this.width = 236797461 * width;
        this.height = -878363593 * height;
        this.offsetX = -973476699 * offsetX;
        this.offsetY = -1588475247 * offsetY;
        // The halves use integer division of the raw arguments, so a width of 5 gives a half of 2
        // before scaling; hash sums the squares of both scaled halves, each first multiplied by a
        // further constant.
        this.halfWidth = 472750877 * (width / 2);
        this.halfHeight = -673604535 * (height / 2);
        this.hash = (380763957 * this.halfWidth * (380763957 * this.halfWidth) + 89986553 * this.halfHeight * (89986553 * this.halfHeight)) * -1078186261;
    }

    public String getDescription() {
        return String.format("%dx%d (offset %d,%d)", (524919101 * this.width), (-2118960761 * this.height), (-1007936723 * this.offsetX), (251344497 * this.offsetY));
    }

    public String getDescriptionAlt() {
        return String.format("%dx%d (offset %d,%d)", (524919101 * this.width), (-2118960761 * this.height), (-1007936723 * this.offsetX), (251344497 * this.offsetY));
    }

    /**
     * Ignores flags and flushes the current graphics host, rethrowing runtime failures wrapped
     * with a tag.
     */
    public static void flushGraphics(int flags) {
        try {
            GraphicsHost.current.flush();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "vi.ah(" + ')');
        }
    }
}
