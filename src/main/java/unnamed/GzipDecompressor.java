/*
 * Decompresses a gzip member held in an AbstractBuffer's data array into a caller-supplied byte
 * array. It uses one java.util.zip.Inflater in raw (nowrap) mode, created on first use and kept in
 * the inflater field. Each gunzip variant checks the two gzip magic bytes at the buffer's start
 * offset. It then feeds the inflater the bytes after the fixed 10-byte header and before the
 * 8-byte trailer, inflates into dst, and resets the inflater on both the success and failure
 * paths. The static variants run the same steps on a passed instance's inflater, so every call on
 * one instance shares that inflater, and no lock guards it.
 */
package unnamed;

import java.util.zip.Inflater;

public class GzipDecompressor {

    /**
     * Null until the first decompression, then reused for every later call on this instance; each
     * call resets it before returning, so no input is carried over.
     */
    Inflater inflater;
    static final int BUFFER_SIZE = 5;

    /**
     * Leaves inflater null; none of the three arguments is stored.
     */
    GzipDecompressor(int priority, int maxPlayers, int registrationDelay) {

    }

    /**
     * The start offset is buf.position multiplied by 1342780201 in wrapping int arithmetic. ID1
     * must be 31 (0x1f) and ID2 must be -117, which is 0x8b as a signed byte. A mismatch throws a
     * RuntimeException with an empty message before the inflater is touched.
     */
    public void gunzipInto(AbstractBuffer buf, byte[] dst) {

        // gzip ID1 byte
        if (31 != buf.data[1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        // gzip ID2 byte
        if (-117 != buf.data[1 + 1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        if (null == inflater) {
            // true selects nowrap mode: the inflater expects raw deflate data with no zlib
            // wrapper, which is why the gzip header and trailer are cut off by offset arithmetic
            // instead of being parsed.
            inflater = new Inflater(true);
        }

        // With offset 0 and a 100-byte array, the input is bytes 10 to 91, which is 82 bytes. A
        // single inflate call writes at most dst.length bytes and its returned count is ignored,
        // so output beyond dst is left unread.
        try {
            // skip the 10-byte gzip header and the 8-byte trailer
            inflater.setInput(buf.data, 10 + 1342780201 * buf.position, buf.data.length - (8 + (10 + buf.position * 1342780201)));
            inflater.inflate(dst);
        } catch (Exception e) {
            // Resetting before rethrowing keeps the shared inflater usable after a
            // DataFormatException; the original exception is not attached as the cause.
            inflater.reset();
            throw new RuntimeException("");
        }

        // Reset on success as well, so the next call starts from a fresh stream state.
        inflater.reset();

    }

    /**
     * dir is a check value: 160 throws IllegalStateException before any work, and otherwise it
     * does not affect the result. Every RuntimeException, including the magic-byte failures,
     * leaves through ExceptionWrapper.wrapException with a tag for this method.
     */
    public void gunzipChecked(AbstractBuffer buf, byte[] dst, short dir) {
        try {
            if (31 != buf.data[1342780201 * buf.position]) {
                throw new RuntimeException("");
            } else if (dir == 160) {
                throw new IllegalStateException();
            } else if (-117 != buf.data[1 + 1342780201 * buf.position]) {
                if (dir == 160) {
                    throw new IllegalStateException();
                } else {
                    throw new RuntimeException("");
                }
            } else {
                if (null == inflater) {
                    if (dir == 160) {
                        throw new IllegalStateException();
                    } else {
                        inflater = new Inflater(true);
                    }
                }

                try {
                    // skip the 10-byte gzip header and the 8-byte trailer
                    inflater.setInput(buf.data, 10 + 1342780201 * buf.position, buf.data.length - (8 + (10 + buf.position * 1342780201)));
                    inflater.inflate(dst);
                } catch (Exception e) {
                    inflater.reset();
                    throw new RuntimeException("");
                }

                inflater.reset();
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("xp.ac(").append(')').toString());
        }
    }

    public void gunzip(AbstractBuffer buf, byte[] dst) {
        // (short) -5922 never equals 160, so only the gzip checks and inflation can fail here.
        gunzipChecked(buf, dst, (short) -5922);
    }

    public GzipDecompressor() {
        this(-1, 1000000, 1000000);
    }

    /**
     * split takes a regex, hence the escaped dot. Each of the first three parts is parsed and
     * stored multiplied by its own constant; for "1.2.3", major becomes 1 * 2052880330. A parse
     * failure or too few parts ends the assignments silently: "1.x.3" sets major only and leaves
     * minor and patch unchanged.
     */
    public static void parseVersion(ResourceLoader target, String versionString) {
        if (target == null) {
            target.applyVersion(versionString);
        }

        String[] versionParts = versionString.split("\\.");
        try {
            target.major = Integer.parseInt(versionParts[0]) * 2052880330;
            target.minor = Integer.parseInt(versionParts[1]) * 504246412;
            target.patch = Integer.parseInt(versionParts[2]) * -1026092477;
        } catch (Exception e) {

        }
    }

    /**
     * Same steps as gunzipInto, but on target's inflater, which is created in target if it is
     * still null.
     */
    public static void gunzipWith(GzipDecompressor target, AbstractBuffer buf, byte[] dst) {

        if (target == null) {
            target.gunzipPlain(buf, dst);
            return;
        }

        // gzip ID1 byte
        if (31 != buf.data[1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        // gzip ID2 byte
        if (-117 != buf.data[1 + 1342780201 * buf.position]) {
            throw new RuntimeException("");
        }


        if (null == target.inflater) {
            target.inflater = new Inflater(true);
        }

        try {
            target.inflater.setInput(buf.data, 10 + 1342780201 * buf.position, buf.data.length - (8 + (10 + buf.position * 1342780201)));
            target.inflater.inflate(dst);
        } catch (Exception e) {
            target.inflater.reset();
            throw new RuntimeException("");
        }

        target.inflater.reset();
    }

    public static double readMeasurement(Sized target) {
        return target.value;
    }

    /**
     * Returns true whenever setProperty returns normally.
     */
    public static boolean applyProperty(HashUtil3 target, String name) {
        if (target == null) {
            target.clear();
        }

        target.setProperty(2, name, (byte) -16);
        return true;
    }

    /**
     * Despite its name, it reads the same range as gunzipInto: from the start offset plus 10 up to
     * data.length minus 8.
     */
    public void gunzipSlice(AbstractBuffer buf, byte[] dst) {
        // gzip ID1 byte
        if (31 != buf.data[1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        // gzip ID2 byte
        if (-117 != buf.data[1 + 1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        if (null == inflater) {
            inflater = new Inflater(true);
        }

        try {
            inflater.setInput(buf.data, 10 + 1342780201 * buf.position, buf.data.length - (8 + (10 + buf.position * 1342780201)));
            inflater.inflate(dst);
        } catch (Exception e) {
            inflater.reset();
            throw new RuntimeException("");
        }

        inflater.reset();

    }

    /**
     * Identical to gunzipWith, including the shared use of target.inflater.
     */
    public static void gunzipWithCopy(GzipDecompressor target, AbstractBuffer buf, byte[] dst) {

        if (target == null) {
            target.gunzipPlain(buf, dst);
            return;
        }

        // gzip ID1 byte
        if (31 != buf.data[1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        // gzip ID2 byte
        if (-117 != buf.data[1 + 1342780201 * buf.position]) {
            throw new RuntimeException("");
        }


        if (null == target.inflater) {
            target.inflater = new Inflater(true);
        }

        try {
            target.inflater.setInput(buf.data, 10 + 1342780201 * buf.position, buf.data.length - (8 + (10 + buf.position * 1342780201)));
            target.inflater.inflate(dst);
        } catch (Exception e) {
            target.inflater.reset();
            throw new RuntimeException("");
        }

        target.inflater.reset();
    }

    /**
     * The instance variant reached from the static helpers' null branch.
     */
    public void gunzipPlain(AbstractBuffer buf, byte[] dst) {

        // gzip ID1 byte
        if (31 != buf.data[1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        // gzip ID2 byte
        if (-117 != buf.data[1 + 1342780201 * buf.position]) {
            throw new RuntimeException("");
        }

        if (null == inflater) {
            inflater = new Inflater(true);
        }

        try {
            // skip the 10-byte gzip header and the 8-byte trailer
            inflater.setInput(buf.data, 10 + 1342780201 * buf.position, buf.data.length - (8 + (10 + buf.position * 1342780201)));
            inflater.inflate(dst);
        } catch (Exception e) {
            inflater.reset();
            throw new RuntimeException("");
        }

        inflater.reset();

    }
}
