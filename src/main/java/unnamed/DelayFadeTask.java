/*
 * Counts calls until a delay runs out. Each call while the scaled elapsed counter is below the
 * scaled delay raises the counter one step and returns false. The first call at or past the delay
 * returns true. All five entry points share this test, and update also enforces its guard. A
 * static helper packs three levels into one int.
 */
package unnamed;

public class DelayFadeTask extends MidiTask {

    static final int FADE_LIMIT = 499;

    long elapsed;

    static final int FADE_MAX = 34;

    static final int FADE_STEPS = 10;

    int delay;

    static Font cache;

    public DelayFadeTask(MidiTask parent, int delay) {
        super(parent);
        // The delay is stored pre-multiplied and is read back through a different multiplier in
        // each comparison.
        this.delay = delay * -101511863;
        this.name = "DelayFadeTask";
    }

    @Override
    public boolean run() {
        if(5028118419845379585L * this.elapsed < -352619271 * this.delay) {
            // Raises the counter by one step per call, so the wait is measured in calls, not in
            // time.
            this.elapsed += -7018738899251328511L;
            return false;
        }
        return true;
    }

    @Override
    public boolean step() {
        if(5028118419845379585L * this.elapsed < -352619271 * this.delay) {
            this.elapsed += -7018738899251328511L;
            return false;
        }
        return true;
    }

    @Override
    public boolean advance() {
        if(5028118419845379585L * this.elapsed < -352619271 * this.delay) {
            this.elapsed += -7018738899251328511L;
            return false;
        }
        return true;
    }

    @Override
    public boolean update(int guard) {
        try {
            if(5028118419845379585L * this.elapsed < -352619271 * this.delay) {
                // The guard must be below -1212905361, but it is checked only while the delay is
                // still running.
                if(guard >= -1212905361) {
                    throw new IllegalStateException();
                }
                this.elapsed += -7018738899251328511L;
                return false;
            }
            return true;
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sl.ac(").append(')').toString());
        }
    }

    @Override
    public boolean poll() {
        if(5028118419845379585L * this.elapsed < -352619271 * this.delay) {
            this.elapsed += -7018738899251328511L;
            return false;
        }
        return true;
    }

    public static int getFrameCount(TextBuffer buffer) {
        return 1508613609 * buffer.masked;
    }

    /**
     * Halves `mid` once for each threshold that `low` exceeds (179, 192, 217 and 243), so up to
     * four times. It then packs high / 4 from bit 10, mid / 32 from bit 7 and low / 2 into the low
     * bits. For example, high 200, mid 128 and low 200 halve mid twice to 32, giving 100 + (1 <<
     * 7) + (50 << 10) = 51428.
     */
    static final int packVolume(int high, int mid, int low, int guard) {
        try {
            if(low > 179) {
                // Passing -1923361394 as the guard throws, but only when `low` exceeds 179 or 217.
                if(guard == -1923361394) {
                    throw new IllegalStateException();
                }
                mid /= 2;
            }
            if(low > 192) {
                mid /= 2;
            }
            if(low > 217) {
                if(guard == -1923361394) {
                    throw new IllegalStateException();
                }
                mid /= 2;
            }
            if(low > 243) {
                mid /= 2;
            }
            return low / 2 + ((mid / 32 << 7) + (high / 4 << 10));
        } catch(RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("sl.ak(").append(')').toString());
        }
    }
}
