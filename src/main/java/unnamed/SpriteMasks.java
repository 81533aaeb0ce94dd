/*
 * Builds and draws square coverage masks: a table of 8 shape slots by 4 quarter-turn facings, each
 * an n*n byte array with n the decoded size, where -1 marks a covered cell and 0 an open one. Each
 * array is written n cells at a time by the inner loop, so a cell's index is row * n + column in
 * that loop's order. An ensure method creates the table once and runs one fill per shape slot in
 * order; the draw methods need that done first, since they draw nothing while the table is null. A
 * draw maps its type to a shape slot, turns the requested facing, and passes the chosen mask and n
 * to Renderer.drawMasked. Several fill, mapping and ensure methods repeat the same work in
 * instance and static forms, some with argument checks that throw IllegalStateException and wrap
 * failures through ExceptionWrapper. The file also holds three small helpers: one dispatches
 * listener events over the active player indices, one clears a tile's entity list and one fetches
 * the platform clipboard.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;

public class SpriteMasks
{

    static final String TOKEN_PATH = "shield/oauth/token";
    static final int MAX_LEVEL = 5;
    public static final int DEFAULT_FLAG = 1;
    static Locator loader;
    // stored encoded; the real value is -1887432763 * size
    int size;
    /**
     * Indexed [shape slot][facing]: 8 slots and 4 facings, each entry an n*n array. It stays null
     * until an ensure method allocates it, and every draw method skips drawing while it is null.
     */
    byte[][][] masks;

    /**
     * Stores four arrays into masks[4][0] to masks[4][3], one per facing, using the same loop
     * directions and cell tests as fillMasks4Checked. It does not allocate the table, so masks
     * must already exist or the first store throws NullPointerException.
     */
    void fillMasks4() {
        byte[] bits = new byte[-470307897 * size * (1277832490 * size)];
        int idx = 0;
        for (int y = size * -4033711 - 1; y >= 0; y--)
            for (int x = size * -1887432763 - 1; x >= 0; x--)
            {
                if (x >= y >> 1)
                    bits[idx] = -1;
                idx++;
            }
        masks[4][0] = bits;
        byte[] bits1 = new byte[986954863 * size * (size * -948497597)];
        int y = 0;
        for (int x = size * -1887432763 - 1; x >= 0; x--)
            for (int x2 = 0; x2 < -902732160 * size; x2++)
            {
                if (x2 <= x << 1)
                    bits1[y] = -1;
                y++;
            }
        masks[4][1] = bits1;
        byte[] bits2 = new byte[size * -332112886 * (1066500207 * size)];
        int x = 0;
        for (int y2 = 0; y2 < size * -387491493; y2++)
            for (int x2 = 0; x2 < 833178522 * size; x2++)
            {
                if (x2 >= y2 >> 1)
                    bits2[x] = -1;
                x++;
            }
        masks[4][2] = bits2;
        byte[] bits3 = new byte[size * -1344493297 * (size * -1887432763)];
        int y3 = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
            {
                if (x3 <= x2 << 1)
                    bits3[y3] = -1;
                y3++;
            }
        masks[4][3] = bits3;
    }

    /**
     * Draws one masked sprite: type picks the shape slot and, together with rotation, the facing;
     * the chosen mask and n then go to Renderer.drawMasked. Nothing is drawn for type 0, for n ==
     * 0 or while masks is null. Any RuntimeException, such as an out-of-range slot or facing
     * index, leaves through ExceptionWrapper.wrapException.
     */
    void drawMaskedSprite(int x, int y, int width, int height, int dstX, int dstY, int type, int rotation, int flags)
    {
        try {
            // Type 0 means no mask, and n == 0 means every mask array is empty, so both cases skip
            // the draw without touching masks.
            if (0 == type || -1887432763 * size == 0)
                ;
            else if( masks != null)
            {
                // Only types 9 to 11 change the facing; for any other type rotation passes through
                // as is, so it must already be 0 to 3 or the facing index below throws.
                int facing = rotateFacing(rotation, type, -1173757502);
                int maskIndex = toMaskIndexStatic(this, type, (short) -19075);
                // The slot is maskIndex - 1, so types 1 to 8 use slots 0 to 7; type 11 with
                // rotation 0, for example, gives slot 7 and facing 3. A type of 12 or more, or a
                // negative one, indexes past the table and throws. The call lists dstX and dstY
                // before width and height, unlike this method's own parameter order, so keep that
                // order when editing.
                Renderer.drawMasked(x, y, dstX, dstY, width, height, masks[maskIndex - 1][facing], size * -1887432763, true);
            }
            else if(flags >= 1520787950)
                throw new IllegalStateException();
        } catch (RuntimeException e) {
            // The tag given with the wrapped exception names this method, so its failures can be
            // told apart from those of the other wrapped methods.
            throw ExceptionWrapper.wrapException(e, "mh.ac(" + ')');
        }
    }

    /**
     * Returns the facing to use for a type. Type 9 turns it one step forward, and types 10 and 11
     * turn it one step back, with each result kept in 0 to 3 by the mask with 3. Every other type
     * returns the facing unchanged. The check argument matters only for type 11, where the value
     * 732377184 throws.
     */
    int rotateFacing(int facing, int type, int check)
    {
        try {
            // Because + binds tighter than &, this is (1 + facing) & 3: facing 3 becomes 0, and a
            // negative facing such as -1 also becomes 0.
            if (9 == type)
                facing = 1 + facing & 3;
            // Adding 3 and masking with 3 is one step back: facing 0 becomes 3 and facing 2
            // becomes 1.
            if (type == 10)
                facing = 3 + facing & 3;
            // Type 11 turns the same way as type 10, but the mapping methods send it to shape slot
            // 7 instead of slot 0.
            if (11 == type) {
                if (check == 732377184)
                    throw new IllegalStateException();
                facing = 3 + facing & 3;
            }
            return facing;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.ax(" + ')');
        }
    }

    /**
     * Walks the active player indices and calls Listeners.dispatch with the given context for each
     * one. It skips the index held in client.firstSkippedId and the local player's own index.
     * Runtime failures, for example a count larger than the indices array, come back wrapped with
     * this method's tag.
     */
    static void notifyListeners(AuthToken context, byte flag)
    {
        try {
            // The stored count is multiplied by -1912688021 to give the number of entries to read,
            // and only that many leading entries of activeIndices are visited.
            int count = client.playerList.activeCount * -1912688021;
            int[] queuedTypes = client.playerList.activeIndices;
            for (int idx = 0; idx < count; idx++) {
                // A flag of 16 returns on the first pass, so no listener is dispatched. With a
                // count of zero the loop body never runs, whatever the flag.
                if(flag == 16)
                    return;

                // Each stored id is multiplied by its own factor before the comparison, in the
                // same way the count is read.
                if (queuedTypes[idx] != client.firstSkippedId * 1272901769) {
                    if(flag == 16)
                        throw new IllegalStateException();

                    if (client.localPlayerIndex * 1648241705 == queuedTypes[idx]) {
                        if (flag == 16)
                            throw new IllegalStateException();
                    } else {
                        // Each remaining index is dispatched in array order. An index that appears
                        // twice in the list is dispatched once for each time it appears.
                        Listeners.dispatch(context, queuedTypes[idx], true, (short)6603);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.il(" + ')');
        }
    }

    /**
     * Draws like drawMaskedSprite but takes no flags argument and does no exception wrapping. A
     * bad type or facing therefore escapes as a plain ArrayIndexOutOfBoundsException, and with
     * masks null nothing is drawn.
     */
    void drawSpriteNoCheck(int x, int y, int width, int height, int dstX, int dstY, int type, int rotation)
    {
        if (0 == type || size * 514243511 == 0)
            ;
        else if (masks != null) {
            // The check values passed here are not the ones that make rotateFacing or
            // toMaskIndexStatic throw, so these calls only compute the facing and the slot.
            int facing = rotateFacing(rotation, type, 2000424978);
            int maskIndex = toMaskIndexStatic(this, type, (short) -24717);
            Renderer.drawMasked(x, y, dstX, dstY, width, height, masks[maskIndex - 1][facing], size * -1887432763, true);
        }
    }

    /**
     * Builds shape slot 4, a half-slope wedge that covers most of the square. For each facing it
     * allocates an n*n array, marks covered cells with -1 and stores it, so a fill stopped midway
     * leaves the later facings null. With n = 4, facing 0 reads 1110, 1110, 1111, 1111 row by row,
     * where 1 means covered. The seed only gates the IllegalStateException checks, and any seed
     * except -2086366831 runs the build to the end.
     */
    void fillMasks4Checked(int seed)
    {
        try {
            // n*n is an int product: an n above 46340 overflows it, and a negative n throws
            // NegativeArraySizeException, which the catch wraps. With n = 0 the arrays are empty
            // and no loop runs.
            byte[] bits = new byte[-1887432763 * size * (-1887432763 * size)];
            int idx = 0;
            // Both loops count down, so the first row written uses the largest y, and array
            // position p within a row holds x = n-1-p.
            for (int y = size * -1887432763 - 1; y >= 0; y--) {
                if(seed == -2086366831) throw new IllegalStateException();
                for (int x = size * -1887432763 - 1; x >= 0; x--)
                {
                    if(seed == -2086366831) throw new IllegalStateException();
                    // y >> 1 halves y, rounding down, which gives a half slope. For n = 4 the
                    // first row (y = 3) covers x >= 1, which is positions 0 to 2, and the rows
                    // with y = 1 and y = 0 are full.
                    if (x >= y >> 1)
                    {
                        if (seed == -2086366831)
                            return;
                        bits[idx] = -1;
                    }
                    idx++;
                }
            }
            masks[4][0] = bits;
            byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
            int y = 0;
            for (int x = size * -1887432763 - 1; x >= 0; x--)
            {
                if(seed == -2086366831)
                    throw new IllegalStateException();
                for (int x2 = 0; x2 < -1887432763 * size; x2++)
                {
                    if(seed == -2086366831)
                        throw new IllegalStateException();
                    // Facing 1 takes rows from x = n-1 downward and columns upward, and covers x2
                    // <= 2x. For n = 4 the rows read 1111, 1111, 1110, 1000.
                    if (x2 <= x << 1)
                    {
                        if(seed == -2086366831)
                            throw new IllegalStateException();
                        bits1[y] = -1;
                    }
                    y++;
                }
            }
            masks[4][1] = bits1;
            byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
            int x = 0;
            for (int y2 = 0; y2 < size * -1887432763; y2++)
            {
                if(seed == -2086366831)
                    throw new IllegalStateException();
                for (int x2 = 0; x2 < -1887432763 * size; x2++)
                {
                    if(seed == -2086366831)
                        throw new IllegalStateException();
                    // Facing 2 runs both loops upward and covers x2 >= y2 / 2 rounded down, so for
                    // n = 4 the rows read 1111, 1111, 0111, 0111.
                    if (x2 >= y2 >> 1)
                    {
                        if(seed == -2086366831)
                            throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            masks[4][2] = bits2;
            byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
            int y3 = 0;
            for (int x2 = 0; x2 < size * -1887432763; x2++)
            {
                if(seed == -2086366831)
                    throw new IllegalStateException();
                for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
                {
                    if(seed == -2086366831)
                        throw new IllegalStateException();
                    // Facing 3 covers x3 <= 2 * x2 with columns visited from n-1 down, so for n =
                    // 4 the rows read 0001, 0111, 1111, 1111.
                    if (x3 <= x2 << 1)
                    {
                        if(seed == -2086366831)
                            return;
                        bits3[y3] = -1;
                    }
                    y3++;
                }
            }
            masks[4][3] = bits3;
        } catch (RuntimeException e) {
            // Any RuntimeException is rethrown through ExceptionWrapper.wrapException with this
            // method's tag. That includes the NullPointerException raised when masks was not
            // allocated first.
            throw ExceptionWrapper.wrapException(e, "mh.as(" + ')');
        }
    }

    /**
     * Builds shape slot 6, a corner triangle that starts n/2 rows in. In the facing's own loop
     * axes, a cell is covered when its column is at most its row minus n/2. Seeds below 538633050
     * pass every guard, and the ensure methods pass such seeds.
     */
    void fillMasks6Checked(int seed)
    {
        try {
            byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
            int idx = 0;
            byte[] bits1 = new byte[size * -1887432763 * (size * -1887432763)];
            int x = 0;
            for (int y2 = 0; y2 < -1887432763 * size; y2++)
            {
                // For any seed of 538633050 or more this throws before the first cell is written,
                // provided n > 0.
                if (seed >= 538633050)
                    throw new IllegalStateException();
                for (int x2 = 0; x2 < -1887432763 * size; x2++)
                {
                    // Operator precedence makes this x2 <= y2 - (n / 2), with n / 2 rounded toward
                    // zero. For n = 4, rows 0 and 1 get nothing, row 2 covers x2 = 0 and row 3
                    // covers x2 <= 1, so the rows read 0000, 0000, 1000, 1100.
                    if (x2 <= y2 - -1887432763 * size / 2) {
                        if (seed >= 538633050)
                            throw new IllegalStateException();
                        bits1[x] = -1;
                    }
                    x++;
                }
            }
            masks[6][0] = bits1;
            byte[] bits2 = new byte[-1887432763 * size * (-1887432763 * size)];
            int y3 = 0;
            for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            {
                if (seed >= 538633050)
                    throw new IllegalStateException();
                for (int x3 = 0; x3 < -1887432763 * size; x3++)
                {
                    if (seed >= 538633050)
                        throw new IllegalStateException();
                    // Facing 1 takes its rows from x2 = n-1 downward, which moves the triangle to
                    // the top left: for n = 4 the rows read 1100, 1000, 0000, 0000.
                    if (x3 <= x2 - -1887432763 * size / 2) {
                        if (seed >= 538633050)
                            throw new IllegalStateException();
                        bits2[y3] = -1;
                    }
                    y3++;
                }
            }
            masks[6][1] = bits2;
            byte[] bits3 = new byte[size * -1887432763 * (-1887432763 * size)];
            int x3 = 0;
            for (int y4 = -1887432763 * size - 1; y4 >= 0; y4--)
            {
                if (seed >= 538633050)
                    throw new IllegalStateException();
                for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
                {
                    if (seed >= 538633050)
                        throw new IllegalStateException();
                    // Both loops descend here, so array position p holds x4 = n-1-p. For n = 4 the
                    // rows read 0011, 0001, 0000, 0000, the top-right corner.
                    if (x4 <= y4 - -1887432763 * size / 2) {
                        if (seed >= 538633050)
                            return;
                        bits3[x3] = -1;
                    }
                    x3++;
                }
            }
            masks[6][2] = bits3;
            byte[] bits4 = new byte[size * -1887432763 * (size * -1887432763)];
            int y5 = 0;
            for (int x5 = 0; x5 < -1887432763 * size; x5++)
                for (int y6 = -1887432763 * size - 1; y6 >= 0; y6--)
                {
                    if (seed >= 538633050)
                        throw new IllegalStateException();
                    // Rows ascend and columns descend, which gives the bottom-right corner: for n
                    // = 4 the rows read 0000, 0000, 0001, 0011.
                    if (y6 <= x5 - size * -1887432763 / 2) {
                        if (seed >= 538633050)
                            return;
                        bits4[y5] = -1;
                    }
                    y5++;
                }
            masks[6][3] = bits4;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.ab(" + ')');
        }
    }

    /**
     * Builds the whole table once. If masks is already non-null the method returns at once, so
     * later calls cost nothing and keep the same arrays. Each fill writes only its own slot, so
     * the call order decides only which slots exist if one of the fills throws.
     */
    void ensureMasksAlt()
    {
        if (masks != null) {
            return;
        }
        // Only the outer 8-by-4 table is created here, and each of the 32 inner arrays stays null
        // until its fill stores it. If a fill throws, masks stays non-null with some slots still
        // null, and later calls stop at the guard above without refilling.
        masks = new byte[8][4][];
        // Each argument passes its own fill's guard. A value that the fill rejects, such as a flag
        // of 0 for this first fill, makes the build throw partway through.
        fillMasks0Checked((byte) 56);
        fillMasks1Checked(-1139549912);
        fillMasks2Static(this, (byte) 35);
        fillMasks3Static(this, -1713907952);
        fillMasks4Checked(487438116);
        fillMasks5Static(this, 1553444823);
        fillMasks6Checked(172058358);
        fillMasks7Checked(768370247);
    }

    /**
     * Builds shape slot 7, which covers everything except a corner triangle. In the facing's own
     * axes a cell is covered when its column is at least its row minus n/2, the opposite test to
     * slot 6, though both include the boundary line. Seeds above 76880915 pass the guards; a lower
     * seed either throws or returns with later facings left unset.
     */
    void fillMasks7Checked(int seed)
    {
        try {
            byte[] bits = new byte[-1887432763 * size * (-1887432763 * size)];
            int idx = 0;
            byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
            int x = 0;
            for (int y2 = 0; y2 < size * -1887432763; y2++)
            {
                // The guard sits in the row loop, so a seed of 76880915 or less fails before any
                // cell of facing 0 is set, provided n > 0.
                if (seed <= 76880915)
                    throw new IllegalStateException();
                for (int x2 = 0; x2 < -1887432763 * size; x2++)
                {
                    if (seed <= 76880915)
                        throw new IllegalStateException();
                    // For n = 4 (n/2 = 2), rows 0 to 2 are full and row 3 covers x2 >= 1, so the
                    // rows read 1111, 1111, 1111, 0111. Every row up to n/2 is full, because its
                    // bound is zero or negative.
                    if (x2 >= y2 - size * -1887432763 / 2) {
                        if (seed <= 76880915)
                            throw new IllegalStateException();
                        bits1[x] = -1;
                    }
                    x++;
                }
            }
            masks[7][0] = bits1;
            byte[] bits2 = new byte[size * -1887432763 * (size * -1887432763)];
            int y3 = 0;
            for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            {
                for (int x3 = 0; x3 < -1887432763 * size; x3++)
                {
                    if (seed <= 76880915)
                        return;
                    // Facing 1 takes its rows from x2 = n-1 downward, so for n = 4 the first row
                    // covers x3 >= 1 and the rows read 0111, 1111, 1111, 1111.
                    if (x3 >= x2 - size * -1887432763 / 2) {
                        if (seed <= 76880915)
                            throw new IllegalStateException();
                        bits2[y3] = -1;
                    }
                    y3++;
                }
            }
            masks[7][1] = bits2;
            byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
            int x3 = 0;
            for (int y4 = -1887432763 * size - 1; y4 >= 0; y4--)
            {
                if (seed <= 76880915)
                    throw new IllegalStateException();
                for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
                {
                    if (seed <= 76880915)
                        throw new IllegalStateException();
                    // Both loops descend, so array position p holds x4 = n-1-p. For n = 4 the
                    // first row reads 1110 and the other rows are full.
                    if (x4 >= y4 - size * -1887432763 / 2) {
                        if (seed <= 76880915)
                            throw new IllegalStateException();
                        bits3[x3] = -1;
                    }
                    x3++;
                }
            }
            masks[7][2] = bits3;
            byte[] bits4 = new byte[-1887432763 * size * (-1887432763 * size)];
            int y5 = 0;
            for (int x5 = 0; x5 < -1887432763 * size; x5++)
                for (int x6 = -1887432763 * size - 1; x6 >= 0; x6--)
                {
                    if (seed <= 76880915)
                        return;
                    // In facing 3 only the last rows lose cells. For n = 4, columns are visited
                    // from 3 down and x6 >= 1 leaves the final position open, giving 1110 for the
                    // last row.
                    if (x6 >= x5 - -1887432763 * size / 2) {
                        bits4[y5] = -1;
                    }
                    y5++;
                }
            masks[7][3] = bits4;
        } catch (RuntimeException e) {
            // The tag passed to ExceptionWrapper is this method's own, so a wrapped failure points
            // back here.
            throw ExceptionWrapper.wrapException(e, "mh.av(" + ')');
        }
    }

    /**
     * Builds shape slot 3, a half-slope wedge that covers most of the square. Depending on the
     * facing, the column must be at least half the row, rounded down, or at most twice it. With n
     * = 4, facing 0 reads 0111, 0111, 1111, 1111. The method stores into masks without allocating
     * it, so an ensure step has to run first.
     */
    void fillMasks3()
    {
        byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
        int idx = 0;
        for (int y = -1887432763 * size - 1; y >= 0; y--)
            for (int x = 0; x < -1887432763 * size; x++)
            {
                // Rows count down from y = n-1, so the top row has the largest threshold: y = 3
                // gives y >> 1 = 1, which leaves only column 0 open.
                if (x >= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[3][0] = bits;
        byte[] bits1 = new byte[size * -1887432763 * (-1887432763 * size)];
        int y = 0;
        for (int x = 0; x < -1887432763 * size; x++)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                // Facing 1 covers x2 <= 2x. Row 0 covers only column 0 and row 1 covers columns 0
                // to 2; from row 2 on the bound passes n-1 for n = 4, so the rows read 1000, 1110,
                // 1111, 1111.
                if (x2 <= x << 1) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[3][1] = bits1;
        byte[] bits2 = new byte[-1887432763 * size * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
            {
                // Columns descend, so array position p holds x3 = n-1-p. For n = 4 the rows read
                // 1111, 1111, 1110, 1110.
                if (x3 >= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[3][2] = bits2;
        byte[] bits3 = new byte[-1887432763 * size * (-1887432763 * size)];
        int x2 = 0;
        for (int x3 = size * -1887432763 - 1; x3 >= 0; x3--)
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                // Both loops descend. For n = 4 the rows with x3 = 3 and 2 are full, x3 = 1 covers
                // x4 <= 2 (positions 1 to 3), and x3 = 0 covers only position 3, giving 1111,
                // 1111, 0111, 0001.
                if (x4 <= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[3][3] = bits3;
    }

    /**
     * Same steps as drawMaskedSprite, without the flags argument or the exception wrapping. The
     * size test uses the same reading of the field as the draw call, so n == 0 skips drawing.
     */
    void drawSpriteRotated(int x, int y, int width, int height, int dstX, int dstY, int type, int rotation)
    {
        if (0 == type || -1887432763 * size == 0)
            ;
        else if( masks != null)
        {
            int facing = rotateFacing(rotation, type, 1596393164);
            // toMaskIndexStatic maps types 9 and 10 to 1 and type 11 to 8, so after the -1 below
            // they use slots 0 and 7.
            int maskIndex = toMaskIndexStatic(this, type, (short) -21750);
            Renderer.drawMasked(x, y, dstX, dstY, width, height, masks[maskIndex - 1][facing], size * -1887432763, true);
        }
    }

    /**
     * Same mapping as rotateFacing, without the check argument or the wrapping. For example,
     * facing 2 gives 3 with type 9, and gives 1 with type 10 or 11.
     */
    int turnFacing(int facing, int type)
    {
        if (9 == type)
            facing = 1 + facing & 3;
        if (type == 10)
            facing = 3 + facing & 3;
        if (11 == type)
            facing = 3 + facing & 3;
        return facing;
    }

    /**
     * Writes facing + 1 instead of 1 + facing, which is the same value, so the results match
     * turnFacing. Type 9 with facing 3 wraps to 0.
     */
    int turnFacingAlt(int facing, int type)
    {
        if (9 == type) {
            facing = facing + 1 & 3;
        }
        if (type == 10) {
            facing = facing + 3 & 3;
        }
        if (11 == type) {
            facing = facing + 3 & 3;
        }
        return facing;
    }

    /**
     * Returns a 1-based shape number: 1 for types 9 and 10, 8 for type 11, and the type itself
     * otherwise. Callers subtract 1 to index masks, so only results 1 to 8 can be used. Type 0
     * gives 0 and must be filtered out first, as the draw methods do.
     */
    int toMaskIndex(int type) {
        if(type == 9 || type == 10)
            return 1;

        if(type == 11) return 8;

        return type;
    }

    /**
     * Stores the argument scaled by -913664243, and masks starts out null. The rest of the class
     * reads the size as -1887432763 times the field, so any other write to the field must use the
     * same scaling.
     */
    SpriteMasks(int size) {
        this.size = -913664243 * size;
    }

    /**
     * Runs the same build as ensureMasksAlt, with different arguments that still pass each fill's
     * guard. The call order fixes the order in which slots appear, not what they contain.
     */
    void ensureMasks()
    {
        // Once masks is non-null this returns straight away, even if an earlier build stopped with
        // some slots still null.
        if (masks != null) {
            return;
        }
        masks = new byte[8][4][];
        fillMasks0Checked((byte) 66);
        fillMasks1Checked(-1240940257);
        fillMasks2Static(this, (byte) 126);
        fillMasks3Static(this, -1369829268);
        fillMasks4Checked(2023369284);
        fillMasks5Static(this, 1447624826);
        fillMasks6Checked(-1471077398);
        fillMasks7Checked(230037615);
    }

    /**
     * Stores four arrays into masks[5][0] to masks[5][3], one per facing, each set to -1 wherever
     * its loop test holds. It needs an allocated table and throws NullPointerException without
     * one.
     */
    void fillMasks5()
    {
        byte[] bits = new byte[311279332 * size * (1014954842 * size)];
        int idx = 0;
        byte[] bits1 = new byte[size * -1887432763 * (-1887432763 * size)];
        int y = 0;
        for (int y2 = 0; y2 < size * -2003676098; y2++)
            for (int x = 0; x < 1087075698 * size; x++)
            {
                if (x <= -1887432763 * size / 2) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[5][0] = bits1;
        byte[] bits2 = new byte[1138957977 * size * (size * -1474509427)];
        int x = 0;
        for (int y2 = 0; y2 < size * -1887432763; y2++)
            for (int x2 = 0; x2 < -396204728 * size; x2++)
            {
                if (y2 <= 307633038 * size / 2) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[5][1] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (-2125599730 * size)];
        int y3 = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = 0; x3 < size * -1739857634; x3++)
            {
                if (x3 >= -1887432763 * size / 2) {
                    bits3[y3] = -1;
                }
                y3++;
            }
        masks[5][2] = bits3;
        byte[] bits4 = new byte[size * -1887432763 * (size * -1887432763)];
        int x3 = 0;
        for (int y4 = 0; y4 < -1887432763 * size; y4++)
            for (int x4 = 0; x4 < size * -1887432763; x4++)
            {
                if (y4 >= -527528485 * size / 2) {
                    bits4[x3] = -1;
                }
                x3++;
            }
        masks[5][3] = bits4;
    }

    /**
     * Builds shape slot 5 for the given object. Each facing covers one half of the square plus its
     * middle line, with the split at n/2 rounded down. For n = 4, facing 0 covers columns 0 to 2,
     * facing 1 rows 0 to 2, facing 2 columns 2 and 3, and facing 3 rows 2 and 3, so the halves are
     * unequal for even n. For odd n, such as 5, each side gets three of the five lines. Seeds
     * other than -1948247025 pass every guard.
     */
    public static void fillMasks5Static(SpriteMasks sprites, int seed)
    {
        if(sprites == null) {
            sprites.fillMasks5Checked(seed);
            return;
        }

        try {
            byte[] bits = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
            int idx = 0;
            byte[] bits1 = new byte[sprites.size * -1887432763 * (-1887432763 * sprites.size)];
            int y = 0;
            for (int y2 = 0; y2 < sprites.size * -1887432763; y2++) {
                if(seed == -1948247025) throw new IllegalStateException();
                for (int x = 0; x < -1887432763 * sprites.size; x++)
                {
                    // x <= n/2 includes the middle column: with n = 5, n/2 = 2, so columns 0 to 2
                    // are covered in every row.
                    if (x <= -1887432763 * sprites.size / 2) {
                        if(seed == -1948247025) throw new IllegalStateException();
                        bits1[y] = -1;
                    }
                    y++;
                }
            }
            sprites.masks[5][0] = bits1;
            byte[] bits2 = new byte[-1887432763 * sprites.size * (sprites.size * -1887432763)];
            int x = 0;
            for (int y2 = 0; y2 < sprites.size * -1887432763; y2++)
            {
                if(seed == -1948247025)
                    return;
                for (int x2 = 0; x2 < -1887432763 * sprites.size; x2++)
                {
                    // This test uses only the row y2, so whole rows are covered, from row 0 to row
                    // n/2.
                    if (y2 <= -1887432763 * sprites.size / 2)
                    {
                        if(seed == -1948247025) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            sprites.masks[5][1] = bits2;
            byte[] bits3 = new byte[sprites.size * -1887432763 * (-1887432763 * sprites.size)];
            int y3 = 0;
            for (int y4 = 0; y4 < sprites.size * -1887432763; y4++)
            {
                if(seed == -1948247025)
                    return;

                for (int x2 = 0; x2 < sprites.size * -1887432763; x2++)
                {
                    if(seed == -1948247025) throw new IllegalStateException();
                    // x2 >= n/2 also includes column n/2, so for n = 4 facing 2 covers columns 2
                    // and 3, one column fewer than facing 0.
                    if (x2 >= -1887432763 * sprites.size / 2)
                    {
                        if(seed == -1948247025) throw new IllegalStateException();
                        bits3[y3] = -1;
                    }
                    y3++;
                }
            }
            sprites.masks[5][2] = bits3;
            byte[] bits4 = new byte[sprites.size * -1887432763 * (sprites.size * -1887432763)];
            int y5 = 0;
            for (int x3 = 0; x3 < -1887432763 * sprites.size; x3++)
            {
                if(seed == -1948247025)
                    return;
                for (int x4 = 0; x4 < sprites.size * -1887432763; x4++)
                {
                    if(seed == -1948247025) throw new IllegalStateException();
                    // The outer variable x3 is the row here, so rows n/2 to n-1 are covered in
                    // full.
                    if (x3 >= -1887432763 * sprites.size / 2)
                    {
                        if(seed == -1948247025) throw new IllegalStateException();
                        bits4[y5] = -1;
                    }
                    y5++;
                }
            }
            sprites.masks[5][3] = bits4;
        } catch (RuntimeException e) {
            // This is the same tag that fillMasks5Checked uses, so a wrapped failure from either
            // form looks alike.
            throw ExceptionWrapper.wrapException(e, "mh.aw(" + ')');
        }
    }

    /**
     * Builds shape slot 0, a right triangle that includes its diagonal, placed in each of the four
     * corners. With n = 4, facing 0 reads 1000, 1100, 1110, 1111 and covers n(n+1)/2 = 10 of the
     * 16 cells. The method writes into masks without allocating it.
     */
    void fillMasks0() {
        byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
        int idx = 0;
        for (int y = 0; y < -1887432763 * size; y++)
            for (int x = 0; x < size * -1887432763; x++)
            {
                // x <= y keeps the diagonal, so row y covers y + 1 cells.
                if (x <= y) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[0][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
        int y = 0;
        for (int x = -1887432763 * size - 1; x >= 0; x--)
            for (int x2 = 0; x2 < size * -1887432763; x2++)
            {
                // Taking rows from x = n-1 downward turns the triangle to the top left: 1111,
                // 1110, 1100, 1000 for n = 4.
                if (x2 <= x)
                    bits1[y] = -1;
                y++;
            }
        masks[0][1] = bits1;
        byte[] bits2 = new byte[-1887432763 * size * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = 0; x3 < size * -1887432763; x3++)
            {
                // Facing 2 covers the top right: row x2 covers columns x2 to n-1, giving 1111,
                // 0111, 0011, 0001.
                if (x3 >= x2)
                    bits2[x] = -1;
                x++;
            }
        masks[0][2] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (-1887432763 * size)];
        int y3 = 0;
        for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < -1887432763 * size; x3++)
            {
                // Facing 3 covers the bottom right: the first row, x2 = n-1, covers only the last
                // column, giving 0001, 0011, 0111, 1111.
                if (x3 >= x2)
                    bits3[y3] = -1;
                y3++;
            }
        masks[0][3] = bits3;
    }

    /**
     * Static form of the ensure build for a given object. A null object throws
     * NullPointerException at the first read, and a table that already exists is returned
     * unchanged.
     */
    public static void initMasks(SpriteMasks sprites)
    {
        if (sprites.masks != null) {
            return;
        }
        sprites.masks = new byte[8][4][];
        sprites.fillMasks0Checked((byte) -5);
        sprites.fillMasks1Checked(-1552539491);
        fillMasks2Static(sprites, (byte) 10);
        fillMasks3Static(sprites, -2004198211);
        sprites.fillMasks4Checked(-1020910538);
        fillMasks5Static(sprites, -1512973281);
        sprites.fillMasks6Checked(-1182438615);
        sprites.fillMasks7Checked(77107705);
    }

    /**
     * Writes the same four triangles as fillMasks0 into masks[0], with identical loops and tests.
     */
    void fillMasks0Copy()
    {
        byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
        int idx = 0;
        for (int y = 0; y < -1887432763 * size; y++)
            for (int x = 0; x < size * -1887432763; x++)
            {
                if (x <= y)
                    bits[idx] = -1;
                idx++;
            }
        masks[0][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
        int y = 0;
        for (int x = -1887432763 * size - 1; x >= 0; x--)
            for (int x2 = 0; x2 < size * -1887432763; x2++)
            {
                if (x2 <= x)
                    bits1[y] = -1;
                y++;
            }
        masks[0][1] = bits1;
        byte[] bits2 = new byte[-1887432763 * size * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = 0; x3 < size * -1887432763; x3++)
            {
                if (x3 >= x2)
                    bits2[x] = -1;
                x++;
            }
        masks[0][2] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (-1887432763 * size)];
        int y3 = 0;
        for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < -1887432763 * size; x3++)
            {
                if (x3 >= x2)
                    bits3[y3] = -1;
                y3++;
            }
        masks[0][3] = bits3;
    }

    /**
     * Stores four arrays into masks[2][0] to masks[2][3], one per facing. It needs the table to be
     * allocated already.
     */
    void fillMasks2() {
        byte[] bits = new byte[-1887432763 * size * (size * 2043563086)];
        int idx = 0;
        for (int y = size * -1887432763 - 1; y >= 0; y--)
            for (int x = size * 1283753223 - 1; x >= 0; x--)
            {
                if (x <= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[2][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
        int y = 0;
        for (int x = size * 1487868559 - 1; x >= 0; x--)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 >= x << 1) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[2][1] = bits1;
        byte[] bits2 = new byte[size * 63400031 * (-1887432763 * size)];
        int x = 0;
        for (int y2 = 0; y2 < -1493183400 * size; y2++)
            for (int x2 = 0; x2 < size * -1887432763; x2++)
            {
                if (x2 <= y2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[2][2] = bits2;
        byte[] bits3 = new byte[-1887432763 * size * (size * 1961101552)];
        int y3 = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = -677107648 * size - 1; x3 >= 0; x3--)
            {
                if (x3 >= x2 << 1) {
                    bits3[y3] = -1;
                }
                y3++;
            }
        masks[2][3] = bits3;
    }

    /**
     * Fills masks[1][0] to masks[1][3] in place, one array per facing, and throws
     * NullPointerException if the table has not been allocated.
     */
    void fillMasks1() {
        byte[] bits = new byte[10048433 * size * (size * 1657519333)];
        int idx = 0;
        for (int y = size * -95197397 - 1; y >= 0; y--)
            for (int x = 0; x < -1887432763 * size; x++)
            {
                if (x <= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[1][0] = bits;
        byte[] bits1 = new byte[-413370104 * size * (-1887432763 * size)];
        int y = 0;
        for (int x = 0; x < -1887432763 * size; x++)
            for (int x2 = 0; x2 < size * 189255145; x2++)
                if (y >= 0 && y < bits1.length) {
                    if (x2 >= x << 1) {
                        bits1[y] = -1;
                    }
                    y++;
                }
                else
                    y++;
        masks[1][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-2028738366 * size)];
        int x = 0;
        for (int x2 = 0; x2 < -1887432763 * size; x2++)
            for (int x3 = 2014769281 * size - 1; x3 >= 0; x3--)
            {
                if (x3 <= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[1][2] = bits2;
        byte[] bits3 = new byte[size * -703230288 * (size * -1887432763)];
        int x2 = 0;
        for (int x3 = size * -1675603438 - 1; x3 >= 0; x3--)
            for (int x4 = -1887432763 * size - 1; x4 >= 0; x4--)
            {
                if (x4 >= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[1][3] = bits3;
    }

    /**
     * Static entry point for the guarded build. When masks already exists, any seed other than
     * 1030172819 throws an IllegalStateException that comes back wrapped, so a repeat call must
     * pass that value. On the first call the seed is not checked and the eight fills run in order.
     */
    public static void ensureMasksCheckedStatic(SpriteMasks sprites, int seed)
    {
        if(sprites == null)
            sprites.ensureMasksChecked2(seed);

        try {
            if (sprites.masks != null) {
                if (seed != 1030172819) throw new IllegalStateException();
                return;
            }

            // The fill arguments match those in ensureMasksChecked2, so both routes build
            // identical tables.
            sprites.masks = new byte[8][4][];
            sprites.fillMasks0Checked((byte) 75);
            sprites.fillMasks1Checked(-1740464547);
            fillMasks2Static(sprites, (byte) 86);
            fillMasks3Static(sprites, -1486502707);
            sprites.fillMasks4Checked(817972427);
            fillMasks5Static(sprites, -2138968423);
            sprites.fillMasks6Checked(-926924113);
            sprites.fillMasks7Checked(1635614363);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.af(" + ')');
        }
    }

    /**
     * Static draw for a given object. It returns for type 0 or n == 0, draws when masks exists,
     * and otherwise does nothing. Exceptions are not wrapped here.
     */
    public static void drawSpriteStatic(SpriteMasks sprites, int x, int y, int width, int height, int dstX, int dstY, int type, int rotation)
    {
        if(sprites == null)
            sprites.turnFacingAlt(x, x);

        if (0 == type || -1887432763 * sprites.size == 0)
        {
            return;
        }
        else if( sprites.masks != null)
        {
            // The facing step and the slot step are separate: a type 11 draw with rotation 1 gets
            // facing (3 + 1) & 3 = 0 and slot 8 - 1 = 7.
            int facing = sprites.rotateFacing(rotation, type, -335246278);
            int maskIndex = toMaskIndexStatic(sprites, type, (short) -5032);
            // This passes the decoded size, with the same -1887432763 factor as the other draw
            // methods.
            Renderer.drawMasked(x, y, dstX, dstY, width, height, sprites.masks[maskIndex - 1][facing], sprites.size * -1887432763, true);
        }
    }

    /**
     * Fills masks[1][0] to masks[1][3] in place, one per facing, with -1 wherever each loop's test
     * holds.
     */
    void fillMasks1Variant()
    {
        byte[] bits = new byte[-1887432763 * size * (size * -1887432763)];
        int idx = 0;
        for (int y = size * -1887432763 - 1; y >= 0; y--)
            for (int x = 0; x < 1749935846 * size; x++)
            {
                if (x <= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[1][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
        int y = 0;
        for (int x = 0; x < 148471800 * size; x++)
            for (int x2 = 0; x2 < size * -805424814; x2++)
                if (y >= 0 && y < bits1.length) {
                    if (x2 >= x << 1) {
                        bits1[y] = -1;
                    }
                    y++;
                }
                else
                    y++;
        masks[1][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < -1887432763 * size; x2++)
            for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
            {
                if (x3 <= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[1][2] = bits2;
        byte[] bits3 = new byte[size * 692076207 * (size * -1922414215)];
        int x2 = 0;
        for (int x3 = size * -1192656535 - 1; x3 >= 0; x3--)
            for (int x4 = 773997242 * size - 1; x4 >= 0; x4--)
            {
                if (x4 >= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[1][3] = bits3;
    }

    /**
     * Builds shape slot 1, a half-slope wedge that covers the smaller part of the square. Facing 0
     * tests x <= y >> 1 where slot 3 tests x >= y >> 1, with the same row and column order, so the
     * two slots share only their boundary cells. With n = 4, facing 0 reads 1100, 1100, 1000,
     * 1000.
     */
    void fillMasks1Alt()
    {
        byte[] bits = new byte[-1887432763 * size * (size * -1887432763)];
        int idx = 0;
        for (int y = size * -1887432763 - 1; y >= 0; y--)
            for (int x = 0; x < -1887432763 * size; x++)
            {
                // Rows run from y = n-1 downward. For n = 4, y = 3 and y = 2 give a bound of 1
                // while y = 1 and y = 0 give 0, so each row covers the one or two leftmost cells.
                if (x <= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[1][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
        int y = 0;
        for (int x = 0; x < -1887432763 * size; x++)
            for (int x2 = 0; x2 < size * -1887432763; x2++)
                if (y >= 0 && y < bits1.length) {
                    // Facing 1 covers x2 >= 2x, so only row 0 and row 1 have cells for n = 4: the
                    // rows read 1111, 0011, 0000, 0000.
                    if (x2 >= x << 1) {
                        bits1[y] = -1;
                    }
                    y++;
                }
                else
                    y++;
        masks[1][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < -1887432763 * size; x2++)
            for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
            {
                // Columns descend, so array position p holds x3 = n-1-p. The rows read 0001, 0001,
                // 0011, 0011.
                if (x3 <= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[1][2] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
        int x2 = 0;
        for (int x3 = size * -1887432763 - 1; x3 >= 0; x3--)
            for (int x4 = -1887432763 * size - 1; x4 >= 0; x4--)
            {
                // Both loops descend, so for n = 4 only x3 = 1 and x3 = 0 cover anything, giving
                // 0000, 0000, 1100, 1111.
                if (x4 >= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[1][3] = bits3;
    }

    /**
     * Builds shape slot 2, a half-slope wedge the size of slot 1 set in other corners. Facing 0
     * runs its columns from n-1 downward, so with n = 4 it reads 0011, 0011, 0001, 0001.
     */
    void fillMasks2Alt()
    {
        byte[] bits = new byte[-1887432763 * size * (size * -1887432763)];
        int idx = 0;
        for (int y = size * -1887432763 - 1; y >= 0; y--) {
            for (int x = size * -1887432763 - 1; x >= 0; x--) {
                // Position p in a row holds x = n-1-p, so x <= y >> 1 fills the right end of each
                // row.
                if (x <= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        }
        masks[2][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
        int y = 0;
        for (int x = size * -1887432763 - 1; x >= 0; x--)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                // Rows run from x = n-1 downward and columns upward, covered when x2 >= 2x: for n
                // = 4 the rows read 0000, 0000, 0011, 1111.
                if (x2 >= x << 1) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[2][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < -1887432763 * size; x2++)
            for (int x3 = 0; x3 < size * -1887432763; x3++)
            {
                // Both loops ascend, so the wedge sits at the left and widens downward: 1000,
                // 1000, 1100, 1100.
                if (x3 <= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[2][2] = bits2;
        byte[] bits3 = new byte[-1887432763 * size * (size * -1887432763)];
        int x2 = 0;
        for (int x3 = 0; x3 < size * -1887432763; x3++)
            for (int x4 = -1887432763 * size - 1; x4 >= 0; x4--)
            {
                // Columns descend. Row x3 = 0 is full and row 1 covers x4 >= 2, which is the first
                // two positions, giving 1111, 1100, 0000, 0000.
                if (x4 >= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[2][3] = bits3;
    }

    /**
     * Fills masks[2][0] to masks[2][3] in place, one per facing. It relies on an allocated table.
     */
    void fillMasks2Variant()
    {
        byte[] bits = new byte[-1887432763 * size * (size * -1887432763)];
        int idx = 0;
        for (int y = size * 1831064201 - 1; y >= 0; y--) {
            for (int x = size * -1419670496 - 1; x >= 0; x--) {
                if (x <= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        }
        masks[2][0] = bits;
        byte[] bits1 = new byte[-1072887336 * size * (-1887432763 * size)];
        int y = 0;
        for (int x = size * -1380823925 - 1; x >= 0; x--)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 >= x << 1) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[2][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < -1887432763 * size; x2++)
            for (int x3 = 0; x3 < size * -1887432763; x3++)
            {
                if (x3 <= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[2][2] = bits2;
        byte[] bits3 = new byte[-1887432763 * size * (size * 1025091216)];
        int x2 = 0;
        for (int x3 = 0; x3 < size * -1887432763; x3++)
            for (int x4 = -1887432763 * size - 1; x4 >= 0; x4--)
            {
                if (x4 >= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[2][3] = bits3;
    }

    /**
     * Guarded build of slot 1, with the same loops and tests as fillMasks1Alt. For n > 0, any seed
     * at or above -999949208 fails at the first row, so only lower seeds produce masks, and every
     * ensure method passes such a seed.
     */
    void fillMasks1Checked(int seed)
    {
        try {
            byte[] bits = new byte[-1887432763 * size * (size * -1887432763)];
            int idx = 0;
            for (int y = size * -1887432763 - 1; y >= 0; y--) {
                if(seed >= -999949208) throw new IllegalStateException();
                for (int x = 0; x < -1887432763 * size; x++)
                {
                    if(seed >= -999949208) return;
                    if (x <= y >> 1) {
                        if(seed >= -999949208) throw new IllegalStateException();
                        bits[idx] = -1;
                    }
                    idx++;
                }
            }
            masks[1][0] = bits;
            byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
            int y = 0;
            for (int x = 0; x < -1887432763 * size; x++)
            {
                if(seed >= -999949208) throw new IllegalStateException();
                for (int x2 = 0; x2 < size * -1887432763; x2++)
                    if(seed >= -999949208) throw new IllegalStateException();
                    else if (y >= 0 && y < bits1.length) {
                        if(seed >= -999949208) throw new IllegalStateException();
                        if (x2 >= x << 1) {
                            if(seed >= -999949208) throw new IllegalStateException();
                            bits1[y] = -1;
                        }
                        y++;
                    }
                    else {
                        if(seed >= -999949208) throw new IllegalStateException();
                        y++;
                    }
            }
            masks[1][1] = bits1;
            byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
            int x = 0;
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if(seed >= -999949208) throw new IllegalStateException();
                for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
                {
                    if (x3 <= x2 >> 1) {
                        if(seed >= -999949208) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            masks[1][2] = bits2;
            byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
            int x3 = 0;
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
                for (int x5 = -1887432763 * size - 1; x5 >= 0; x5--)
                {
                    if(seed >= -999949208)
                        throw new IllegalStateException();
                    if (x5 >= x4 << 1) {
                        if(seed >= -999949208)
                            throw new IllegalStateException();
                        bits3[x3] = -1;
                    }
                    x3++;
                }
            masks[1][3] = bits3;
        } catch (RuntimeException e) {
            // Failures are wrapped with this method's tag, including a NullPointerException from
            // storing into a missing table.
            throw ExceptionWrapper.wrapException(e, "mh.ad(" + ')');
        }
    }

    /**
     * Fills masks[3][0] to masks[3][3] in place, one per facing, and needs masks allocated first.
     */
    void fillMasks3Variant()
    {
        byte[] bits = new byte[size * -1887432763 * (-576858531 * size)];
        int idx = 0;
        for (int y = -1887432763 * size - 1; y >= 0; y--)
            for (int x = 0; x < -1887432763 * size; x++)
            {
                if (x >= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[3][0] = bits;
        byte[] bits1 = new byte[size * -1707358820 * (1406976891 * size)];
        int y = 0;
        for (int x = 0; x < -1971361407 * size; x++)
            for (int x2 = 0; x2 < 1479445243 * size; x2++)
            {
                if (x2 <= x << 1) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[3][1] = bits1;
        byte[] bits2 = new byte[-1887432763 * size * (290764878 * size)];
        int x = 0;
        for (int x2 = 0; x2 < size * -247570136; x2++)
            for (int x3 = 1370844569 * size - 1; x3 >= 0; x3--)
            {
                if (x3 >= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[3][2] = bits2;
        byte[] bits3 = new byte[-1983305899 * size * (1876030321 * size)];
        int x2 = 0;
        for (int x3 = size * -1887432763 - 1; x3 >= 0; x3--)
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if (x4 <= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[3][3] = bits3;
    }

    /**
     * Unguarded build of slot 7 for a given object, using the tests of fillMasks7Checked. Each
     * facing leaves open only the corner triangle that slot 6 covers, minus the shared edge. The
     * object's masks table must exist before the call.
     */
    public static void fillMasks7Static(SpriteMasks sprites) {
        if(sprites == null) {
            sprites.fillMasks1Variant();
            return;
        }

        byte[] bits = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
        int idx = 0;
        byte[] bits1 = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
        int x = 0;
        for (int y2 = 0; y2 < sprites.size * -1887432763; y2++)
            for (int x2 = 0; x2 < -1887432763 * sprites.size; x2++)
            {
                // The bound y2 - n/2 is zero or less up to row n/2, so those rows are full; each
                // later row opens one more left cell. For n = 4, row 3 opens x2 = 0 only.
                if (x2 >= y2 - sprites.size * -1887432763 / 2) {
                    bits1[x] = -1;
                }
                x++;
            }
        sprites.masks[7][0] = bits1;
        byte[] bits2 = new byte[sprites.size * -1887432763 * (sprites.size * -1887432763)];
        int y3 = 0;
        for (int x2 = -1887432763 * sprites.size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < -1887432763 * sprites.size; x3++)
            {
                if (x3 >= x2 - sprites.size * -1887432763 / 2) {
                    bits2[y3] = -1;
                }
                y3++;
            }
        sprites.masks[7][1] = bits2;
        byte[] bits3 = new byte[sprites.size * -1887432763 * (sprites.size * -1887432763)];
        int x3 = 0;
        for (int y4 = -1887432763 * sprites.size - 1; y4 >= 0; y4--)
            for (int x4 = sprites.size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if (x4 >= y4 - sprites.size * -1887432763 / 2) {
                    bits3[x3] = -1;
                }
                x3++;
            }
        sprites.masks[7][2] = bits3;
        byte[] bits4 = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
        int y5 = 0;
        for (int x5 = 0; x5 < -1887432763 * sprites.size; x5++)
            for (int x6 = -1887432763 * sprites.size - 1; x6 >= 0; x6--)
            {
                if (x6 >= x5 - -1887432763 * sprites.size / 2) {
                    bits4[y5] = -1;
                }
                y5++;
            }
        sprites.masks[7][3] = bits4;
    }

    /**
     * Guarded build of slot 3 for a given object, matching fillMasks3 cell for cell. Seeds at or
     * above -739739189 throw at the first cell when n > 0, and every caller passes a lower value.
     */
    public static void fillMasks3Static(SpriteMasks sprites, int seed)
    {
        if(sprites == null)
            sprites.fillMasks3Checked(seed);

        try {
            byte[] bits = new byte[sprites.size * -1887432763 * (-1887432763 * sprites.size)];
            int idx = 0;
            for (int y = -1887432763 * sprites.size - 1; y >= 0; y--)
                for (int x = 0; x < -1887432763 * sprites.size; x++)
                {
                    if(seed >= -739739189) throw new IllegalStateException();
                    if (x >= y >> 1) {
                        if(seed >= -739739189) return;
                        bits[idx] = -1;
                    }
                    idx++;
                }
            sprites.masks[3][0] = bits;
            byte[] bits1 = new byte[sprites.size * -1887432763 * (-1887432763 * sprites.size)];
            int y2 = 0;
            for (int x2 = 0; x2 < -1887432763 * sprites.size; x2++)
            {
                if(seed >= -739739189) throw new IllegalStateException();
                for (int x3 = 0; x3 < -1887432763 * sprites.size; x3++)
                {
                    if(seed >= -739739189) return;
                    if (x3 <= x2 << 1) {
                        if(seed >= -739739189) throw new IllegalStateException();
                        bits1[y2] = -1;
                    }
                    y2++;
                }
            }
            sprites.masks[3][1] = bits1;
            byte[] bits2 = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
            int x = 0;
            for (int x4 = 0; x4 < sprites.size * -1887432763; x4++)
            {
                if(seed >= -739739189) throw new IllegalStateException();
                for (int y3 = -1887432763 * sprites.size - 1; y3 >= 0; y3--)
                {
                    if(seed >= -739739189) throw new IllegalStateException();
                    // Here y3 is the column, visited from n-1 down, so for n = 4 rows x4 = 2 and
                    // x4 = 3 leave their last position open.
                    if (y3 >= x4 >> 1) {
                        if(seed >= -739739189) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            sprites.masks[3][2] = bits2;
            byte[] bits3 = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
            int x5 = 0;
            for (int y4 = sprites.size * -1887432763 - 1; y4 >= 0; y4--)
            {
                if(seed >= -739739189) throw new IllegalStateException();
                for (int x6 = sprites.size * -1887432763 - 1; x6 >= 0; x6--)
                {
                    if(seed >= -739739189) return;
                    if (x6 <= y4 << 1) {
                        if (seed >= -739739189)
                            throw new IllegalStateException();
                        bits3[x5] = -1;
                    }
                    x5++;
                }
            }
            sprites.masks[3][3] = bits3;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.al(" + ')');
        }
    }

    /**
     * Guarded build of slot 0, matching fillMasks0 cell for cell. A flag of 0 throws at the first
     * cell when n > 0, and any other value fills all four facings.
     */
    void fillMasks0Checked(byte flag)
    {
        try {
            byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
            int idx = 0;
            for (int y = 0; y < -1887432763 * size; y++)
                for (int x = 0; x < size * -1887432763; x++)
                {
                    if(flag == 0) throw new IllegalStateException();
                    if (x <= y) {
                        if(flag == 0) throw new IllegalStateException();
                        bits[idx] = -1;
                    }
                    idx++;
                }
            masks[0][0] = bits;
            byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
            int y = 0;
            for (int x = -1887432763 * size - 1; x >= 0; x--)
                for (int x2 = 0; x2 < size * -1887432763; x2++)
                {
                    if(flag == 0) throw new IllegalStateException();
                    if (x2 <= x) {
                        bits1[y] = -1;
                    }
                    y++;
                }
            masks[0][1] = bits1;
            byte[] bits2 = new byte[-1887432763 * size * (-1887432763 * size)];
            int x = 0;
            for (int x2 = 0; x2 < size * -1887432763; x2++)
                for (int x3 = 0; x3 < size * -1887432763; x3++)
                {
                    if(flag == 0) throw new IllegalStateException();
                    if (x3 >= x2) {
                        if(flag == 0) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            masks[0][2] = bits2;
            byte[] bits3 = new byte[size * -1887432763 * (-1887432763 * size)];
            int y3 = 0;
            for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            {
                if(flag == 0) throw new IllegalStateException();
                for (int x3 = 0; x3 < -1887432763 * size; x3++)
                {
                    if(flag == 0) throw new IllegalStateException();
                    if (x3 >= x2)
                    {
                        if(flag == 0) return;
                        bits3[y3] = -1;
                    }
                    y3++;
                }
            }
            masks[0][3] = bits3;
        } catch (RuntimeException e) {
            // The wrapped exception carries this method's tag, so it can be traced to slot 0.
            throw ExceptionWrapper.wrapException(e, "mh.ao(" + ')');
        }
    }

    /**
     * Fills masks[0][0] to masks[0][3] in place, one array per facing, and needs the table
     * allocated first.
     */
    void fillMasks0Variant()
    {
        byte[] bits = new byte[size * -1887432763 * (941545978 * size)];
        int idx = 0;
        for (int y = 0; y < -1887432763 * size; y++)
            for (int x = 0; x < size * -1887432763; x++)
            {
                if (x <= y) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[0][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
        int y = 0;
        for (int x = -1887432763 * size - 1; x >= 0; x--)
            for (int x2 = 0; x2 < size * -1887432763; x2++)
            {
                if (x2 <= x) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[0][1] = bits1;
        byte[] bits2 = new byte[-1887432763 * size * (-1700105796 * size)];
        int x = 0;
        for (int x2 = 0; x2 < size * -606376619; x2++)
            for (int x3 = 0; x3 < size * -1887432763; x3++)
            {
                if (x3 >= x2) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[0][2] = bits2;
        byte[] bits3 = new byte[size * -912864997 * (-929140008 * size)];
        int y3 = 0;
        for (int x2 = -528404570 * size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < 401250049 * size; x3++)
            {
                if (x3 >= x2) {
                    bits3[y3] = -1;
                }
                y3++;
            }
        masks[0][3] = bits3;
    }

    /**
     * Unguarded build of slot 4, with the same loops and tests as fillMasks4Checked; it needs
     * masks to be allocated.
     */
    void fillMasks4Alt()
    {
        byte[] bits = new byte[-1887432763 * size * (-1887432763 * size)];
        int idx = 0;
        for (int y = size * -1887432763 - 1; y >= 0; y--)
            for (int x = size * -1887432763 - 1; x >= 0; x--)
            {
                if (x >= y >> 1)
                    bits[idx] = -1;
                idx++;
            }
        masks[4][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
        int y = 0;
        for (int x = size * -1887432763 - 1; x >= 0; x--)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 <= x << 1)
                    bits1[y] = -1;
                y++;
            }
        masks[4][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x = 0;
        for (int y2 = 0; y2 < size * -1887432763; y2++)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 >= y2 >> 1)
                    bits2[x] = -1;
                x++;
            }
        masks[4][2] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
        int y3 = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
            {
                if (x3 <= x2 << 1)
                    bits3[y3] = -1;
                y3++;
            }
        masks[4][3] = bits3;
    }

    /**
     * Same mapping as toMaskIndex, written as nested tests. Types 9 and 10 return 1 from the else
     * branch, type 11 returns 8, and anything else falls through to return the type unchanged.
     */
    int toMaskIndexAlt(int type)
    {
        if(type != 9 && 10 != type) {
            if(type == 11)
                return 8;
        }
        else   return 1;
        return type;
    }

    /**
     * Another unguarded build of slot 4, cell for cell the same as fillMasks4Checked.
     */
    void fillMasks4Copy()
    {
        byte[] bits = new byte[-1887432763 * size * (-1887432763 * size)];
        int idx = 0;
        for (int y = size * -1887432763 - 1; y >= 0; y--)
            for (int x = size * -1887432763 - 1; x >= 0; x--)
            {
                if (x >= y >> 1)
                    bits[idx] = -1;
                idx++;
            }
        masks[4][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
        int y = 0;
        for (int x = size * -1887432763 - 1; x >= 0; x--)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 <= x << 1)
                    bits1[y] = -1;
                y++;
            }
        masks[4][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = 0; x3 < -1887432763 * size; x3++)
            {
                if (x3 >= x2 >> 1)
                    bits2[x] = -1;
                x++;
            }
        masks[4][2] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
        int y3 = 0;
        for (int x3 = 0; x3 < size * -1887432763; x3++)
            for (int x4 = -1887432763 * size - 1; x4 >= 0; x4--)
            {
                if (x4 <= x3 << 1)
                    bits3[y3] = -1;
                y3++;
            }
        masks[4][3] = bits3;
    }

    /**
     * Fills masks[5][0] to masks[5][3] in place, one array per facing, and relies on an allocated
     * table.
     */
    void fillMasks5Variant() {
        byte[] bits = new byte[-1887432763 * size * (-150167147 * size)];
        int idx = 0;
        byte[] bits1 = new byte[size * -1887432763 * (316008208 * size)];
        int y = 0;
        for (int y2 = 0; y2 < size * -1887432763; y2++)
            for (int x = 0; x < -1887432763 * size; x++)
            {
                if (x <= -1887432763 * size / 2) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[5][0] = bits1;
        byte[] bits2 = new byte[-1976258419 * size * (size * 1227425985)];
        int x = 0;
        for (int y2 = 0; y2 < size * -1138616897; y2++)
            for (int x2 = 0; x2 < 2023337473 * size; x2++)
            {
                if (y2 <= -1887432763 * size / 2) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[5][1] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (-1887432763 * size)];
        int y3 = 0;
        for (int x2 = 0; x2 < size * 1247733934; x2++)
            for (int x3 = 0; x3 < size * 162639246; x3++)
            {
                if (x3 >= -2072721410 * size / 2) {
                    bits3[y3] = -1;
                }
                y3++;
            }
        masks[5][2] = bits3;
        byte[] bits4 = new byte[size * 1090060592 * (size * -244798446)];
        int x3 = 0;
        for (int y4 = 0; y4 < 2120404618 * size; y4++)
            for (int x4 = 0; x4 < size * -1107835166; x4++)
            {
                if (y4 >= -1887432763 * size / 2) {
                    bits4[x3] = -1;
                }
                x3++;
            }
        masks[5][3] = bits4;
    }

    /**
     * Drops one tile's entity list by setting it to null, and leaves a position with no tile
     * alone. Indices outside the tiles array throw ArrayIndexOutOfBoundsException, and a null
     * position throws NullPointerException.
     */
    public static void clearTile(Position position, int plane, int x, int y)
    {
        Tile tile = position.tiles[plane][x][y];
        if (tile == null)
            return;
        tile.entities = null;
    }

    /**
     * Fills masks[3][0] to masks[3][3] in place, one per facing. It needs masks to be allocated
     * first.
     */
    void fillMasks3Alt() {
        byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
        int idx = 0;
        for (int y = 384189431 * size - 1; y >= 0; y--)
            for (int x = 0; x < 1674106592 * size; x++)
            {
                if (x >= y >> 1) {
                    bits[idx] = -1;
                }
                idx++;
            }
        masks[3][0] = bits;
        byte[] bits1 = new byte[size * -1887432763 * (-530688931 * size)];
        int y = 0;
        for (int x = 0; x < -2141306058 * size; x++)
            for (int x2 = 0; x2 < -183282235 * size; x2++)
            {
                if (x2 <= x << 1) {
                    bits1[y] = -1;
                }
                y++;
            }
        masks[3][1] = bits1;
        byte[] bits2 = new byte[1005157824 * size * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < 394473551 * size; x2++)
            for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
            {
                if (x3 >= x2 >> 1) {
                    bits2[x] = -1;
                }
                x++;
            }
        masks[3][2] = bits2;
        byte[] bits3 = new byte[-1887432763 * size * (-1887432763 * size)];
        int x2 = 0;
        for (int x3 = -67063982 * size - 1; x3 >= 0; x3--)
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if (x4 <= x3 << 1) {
                    bits3[x2] = -1;
                }
                x2++;
            }
        masks[3][3] = bits3;
    }

    /**
     * Unguarded build of slot 6, using the tests of fillMasks6Checked. With n = 4, facing 0 reads
     * 0000, 0000, 1000, 1100.
     */
    void fillMasks6()
    {
        byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
        int idx = 0;
        byte[] bits1 = new byte[size * -1887432763 * (size * -1887432763)];
        int x = 0;
        for (int y2 = 0; y2 < -1887432763 * size; y2++)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                // For odd n the corner shrinks with the rounding: n = 5 gives n/2 = 2, so rows 2,
                // 3 and 4 cover 1, 2 and 3 cells.
                if (x2 <= y2 - -1887432763 * size / 2) {
                    bits1[x] = -1;
                }
                x++;
            }
        masks[6][0] = bits1;
        byte[] bits2 = new byte[-1887432763 * size * (-1887432763 * size)];
        int y3 = 0;
        for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < -1887432763 * size; x3++)
            {
                if (x3 <= x2 - -1887432763 * size / 2) {
                    bits2[y3] = -1;
                }
                y3++;
            }
        masks[6][1] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x3 = 0;
        for (int y4 = -1887432763 * size - 1; y4 >= 0; y4--)
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if (x4 <= y4 - -1887432763 * size / 2) {
                    bits3[x3] = -1;
                }
                x3++;
            }
        masks[6][2] = bits3;
        byte[] bits4 = new byte[size * -1887432763 * (size * -1887432763)];
        int y5 = 0;
        for (int x5 = 0; x5 < -1887432763 * size; x5++)
            for (int y6 = -1887432763 * size - 1; y6 >= 0; y6--)
            {
                if (y6 <= x5 - size * -1887432763 / 2) {
                    bits4[y5] = -1;
                }
                y5++;
            }
        masks[6][3] = bits4;
    }

    /**
     * Static ensure build for a given object, with its own fill arguments that pass each guard. A
     * table that is already built is returned unchanged.
     */
    public static void ensureMasksFull(SpriteMasks sprites)
    {
        if(sprites == null) {
            sprites.fillMasks5Variant();
            return;
        }

        if (sprites.masks != null)
        {
            return;
        }
        sprites.masks = new byte[8][4][];
        sprites.fillMasks0Checked((byte) -4);
        sprites.fillMasks1Checked(-2053360005);
        fillMasks2Static(sprites, (byte) 12);
        fillMasks3Static(sprites, -1964506758);
        sprites.fillMasks4Checked(-1718371200);
        fillMasks5Static(sprites, 785508731);
        sprites.fillMasks6Checked(-1926282451);
        sprites.fillMasks7Checked(2111808146);
    }

    /**
     * Fills masks[6][0] to masks[6][3] in place, one array per facing, and needs the table
     * allocated.
     */
    void fillMasks6Variant()
    {
        byte[] bits = new byte[size * -224870681 * (-1887432763 * size)];
        int idx = 0;
        byte[] bits1 = new byte[size * -1887432763 * (size * 135312758)];
        int x = 0;
        for (int y2 = 0; y2 < -1356608866 * size; y2++)
            for (int x2 = 0; x2 < -1069935438 * size; x2++) {
                if (x2 <= y2 - -1887432763 * size / 2) {
                    bits1[x] = -1;
                }
                x++;
            }
        masks[6][0] = bits1;
        byte[] bits2 = new byte[-375095502 * size * (-1948607950 * size)];
        int y3 = 0;
        for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < 1688745592 * size; x3++)
            {
                if (x3 <= x2 - -632647938 * size / 2) {
                    bits2[y3] = -1;
                }
                y3++;
            }
        masks[6][1] = bits2;
        byte[] bits3 = new byte[size * 1776707514 * (-1887432763 * size)];
        int x3 = 0;
        for (int y4 = 1767983910 * size - 1; y4 >= 0; y4--)
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if (x4 <= y4 - -992458124 * size / 2) {
                    bits3[x3] = -1;
                }
                x3++;
            }
        masks[6][2] = bits3;
        byte[] bits4 = new byte[size * -310413968 * (size * -1494829229)];
        int y5 = 0;
        for (int x5 = 0; x5 < -1887432763 * size; x5++)
            for (int y6 = 2005897488 * size - 1; y6 >= 0; y6--)
            {
                if (y6 <= x5 - size * 1387703415 / 2) {
                    bits4[y5] = -1;
                }
                y5++;
            }
        masks[6][3] = bits4;
    }

    /**
     * Static, wrapped form of the type-to-shape mapping. The check argument matters only for type
     * 11, where values of 2049 or more throw an IllegalStateException that comes back wrapped. The
     * callers in this class pass negative checks, which never throw.
     */
    public static int toMaskIndexStatic(SpriteMasks sprites, int type, short check) {
        if(sprites == null)
            sprites.toMaskIndexChecked(type, check);

        try {
            int index;
            // Types 9 and 10 share shape 1, which is slot 0 after the caller's -1. The default
            // case passes the type through, including 0 and out-of-range values, and leaves range
            // checks to the later array access.
            switch(type) {
                case 9:
                case 10:
                    index = 1;
                    break;
                case 11:
                    if(check >= 2049)
                        throw new IllegalStateException();
                    index = 8;
                    break;
                default:
                    index = type;
            }

            return index;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.ah(" + ')');
        }
    }

    /**
     * Unguarded build of slot 5 for a given object, cell for cell the same as fillMasks5Static.
     * The object's masks table must exist.
     */
    public static void fillMasks5Static2(SpriteMasks sprites) {
        byte[] bits = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
        int idx = 0;
        byte[] bits1 = new byte[sprites.size * -1887432763 * (-1887432763 * sprites.size)];
        int y = 0;
        for (int y2 = 0; y2 < sprites.size * -1887432763; y2++)
        {
            for (int x = 0; x < -1887432763 * sprites.size; x++)
            {
                if (x <= -1887432763 * sprites.size / 2) {
                    bits1[y] = -1;
                }
                y++;
            }
        }
        sprites.masks[5][0] = bits1;
        byte[] bits2 = new byte[-1887432763 * sprites.size * (sprites.size * -1887432763)];
        int x = 0;
        for (int y2 = 0; y2 < sprites.size * -1887432763; y2++)
            for (int x2 = 0; x2 < -1887432763 * sprites.size; x2++)
            {
                if (y2 <= -1887432763 * sprites.size / 2) {
                    bits2[x] = -1;
                }
                x++;
            }
        sprites.masks[5][1] = bits2;
        byte[] bits3 = new byte[sprites.size * -1887432763 * (-1887432763 * sprites.size)];
        int y3 = 0;
        for (int x2 = 0; x2 < sprites.size * -1887432763; x2++)
            for (int x3 = 0; x3 < sprites.size * -1887432763; x3++)
            {
                if (x3 >= -1887432763 * sprites.size / 2) {
                    bits3[y3] = -1;
                }
                y3++;
            }
        sprites.masks[5][2] = bits3;
        byte[] bits4 = new byte[sprites.size * -1887432763 * (sprites.size * -1887432763)];
        int x3 = 0;
        for (int y4 = 0; y4 < -1887432763 * sprites.size; y4++)
            for (int x4 = 0; x4 < sprites.size * -1887432763; x4++)
            {
                if (y4 >= -1887432763 * sprites.size / 2) {
                    bits4[x3] = -1;
                }
                x3++;
            }
        sprites.masks[5][3] = bits4;
    }

    /**
     * Unguarded build of slot 7 on this object, using the tests of fillMasks7Checked. With n = 5
     * (n/2 = 2), facing 0 leaves rows 0 to 2 full and opens one and then two left cells in rows 3
     * and 4.
     */
    void fillMasks7()
    {
        byte[] bits = new byte[-1887432763 * size * (-1887432763 * size)];
        int idx = 0;
        byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
        int x = 0;
        for (int y2 = 0; y2 < size * -1887432763; y2++)
        {
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 >= y2 - size * -1887432763 / 2) {
                    bits1[x] = -1;
                }
                x++;
            }
        }
        masks[7][0] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (size * -1887432763)];
        int y3 = 0;
        for (int x2 = -1887432763 * size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < -1887432763 * size; x3++)
            {
                if (x3 >= x2 - size * -1887432763 / 2) {
                    bits2[y3] = -1;
                }
                y3++;
            }
        masks[7][1] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
        int x3 = 0;
        for (int y4 = -1887432763 * size - 1; y4 >= 0; y4--)
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if (x4 >= y4 - size * -1887432763 / 2) {
                    bits3[x3] = -1;
                }
                x3++;
            }
        masks[7][2] = bits3;
        byte[] bits4 = new byte[-1887432763 * size * (-1887432763 * size)];
        int y5 = 0;
        for (int x5 = 0; x5 < -1887432763 * size; x5++)
            for (int x6 = -1887432763 * size - 1; x6 >= 0; x6--)
            {
                if (x6 >= x5 - -1887432763 * size / 2) {
                    bits4[y5] = -1;
                }
                y5++;
            }
        masks[7][3] = bits4;
    }

    /**
     * Fills masks[7][0] to masks[7][3] in place, one array per facing, and relies on an allocated
     * table.
     */
    void fillMasks7Variant()
    {
        byte[] bits = new byte[909434043 * size * (-1831298356 * size)];
        int idx = 0;
        byte[] bits1 = new byte[-1175954435 * size * (-517724675 * size)];
        int x = 0;
        for (int y2 = 0; y2 < size * -1887432763; y2++)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 >= y2 - size * -1887432763 / 2) {
                    bits1[x] = -1;
                }
                x++;
            }
        masks[7][0] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (size * -1976608597)];
        int y3 = 0;
        for (int x2 = -590107693 * size - 1; x2 >= 0; x2--)
            for (int x3 = 0; x3 < -422283433 * size; x3++)
            {
                if (x3 >= x2 - size * -1887432763 / 2) {
                    bits2[y3] = -1;
                }
                y3++;
            }
        masks[7][1] = bits2;
        byte[] bits3 = new byte[size * -759756127 * (size * 15438647)];
        int x3 = 0;
        for (int y4 = 682913688 * size - 1; y4 >= 0; y4--)
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if (x4 >= y4 - size * -1887432763 / 2) {
                    bits3[x3] = -1;
                }
                x3++;
            }
        masks[7][2] = bits3;
        byte[] bits4 = new byte[-1887432763 * size * (-1887432763 * size)];
        int y5 = 0;
        for (int x5 = 0; x5 < -1887432763 * size; x5++)
            for (int x6 = 515123266 * size - 1; x6 >= 0; x6--)
            {
                if (x6 >= x5 - -381597730 * size / 2) {
                    bits4[y5] = -1;
                }
                y5++;
            }
        masks[7][3] = bits4;
    }

    /**
     * Guarded build of slot 2 for a given object, with the loops and tests of fillMasks2Alt. Flags
     * of 9 or less fail at the first row when n > 0; the callers pass 10 or more.
     */
    public static void fillMasks2Static(SpriteMasks sprites, byte flag)
    {
        if(sprites == null)
            sprites.fillMasks2Checked(flag);

        try {
            byte[] bits = new byte[-1887432763 * sprites.size * (sprites.size * -1887432763)];
            int idx = 0;
            for (int y = sprites.size * -1887432763 - 1; y >= 0; y--) {
                if(flag <= 9) throw new IllegalStateException();
                for (int x = sprites.size * -1887432763 - 1; x >= 0; x--)
                {
                    if(flag <= 9) throw new IllegalStateException();
                    // For n = 5, row y = 4 has bound 2, and x is visited from 4 down, so positions
                    // 2 to 4 are covered: 00111. Row y = 3 has bound 1 and gives 00011.
                    if (x <= y >> 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits[idx] = -1;
                    }
                    idx++;
                }
            }
            sprites.masks[2][0] = bits;
            byte[] bits1 = new byte[-1887432763 * sprites.size * (-1887432763 * sprites.size)];
            int y = 0;
            for (int x = sprites.size * -1887432763 - 1; x >= 0; x--) {
                if(flag <= 9) throw new IllegalStateException();
                for (int x2 = 0; x2 < -1887432763 * sprites.size; x2++)
                {
                    if(flag <= 9) throw new IllegalStateException();
                    if (x2 >= x << 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits1[y] = -1;
                    }
                    y++;
                }
            }
            sprites.masks[2][1] = bits1;
            byte[] bits2 = new byte[sprites.size * -1887432763 * (-1887432763 * sprites.size)];
            int x = 0;
            for (int x2 = 0; x2 < -1887432763 * sprites.size; x2++)
            {
                if(flag <= 9) throw new IllegalStateException();
                for (int x3 = 0; x3 < sprites.size * -1887432763; x3++)
                {
                    if(flag <= 9) return;
                    if (x3 <= x2 >> 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            sprites.masks[2][2] = bits2;
            byte[] bits3 = new byte[-1887432763 * sprites.size * (sprites.size * -1887432763)];
            int x4 = 0;
            for (int x3 = 0; x3 < sprites.size * -1887432763; x3++)
            {
                if(flag <= 9) throw new IllegalStateException();
                for (int x5 = -1887432763 * sprites.size - 1; x5 >= 0; x5--)
                {
                    if(x5 >= x3 << 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits3[x4] = -1;
                    }
                    x4++;
                }
            }
            sprites.masks[2][3] = bits3;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.ay(" + ')');
        }
    }

    /**
     * Returns the clipboard obtained from Platform.instance. Runtime failures come back wrapped
     * with this method's tag.
     */
    public static Clipboard clipboard(int seed)
    {
        try {
            return Platform.instance.getClipboard((byte) 1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.on(" + ')');
        }
    }

    /**
     * Unguarded build of slot 4, with the same loops, tests and sizes as fillMasks4Checked.
     */
    void fillMasks4Variant() {
        byte[] bits = new byte[-1887432763 * size * (-1887432763 * size)];
        int idx = 0;
        for (int y = size * -1887432763 - 1; y >= 0; y--)
            for (int x = size * -1887432763 - 1; x >= 0; x--)
            {
                if (x >= y >> 1)
                    bits[idx] = -1;
                idx++;
            }
        masks[4][0] = bits;
        byte[] bits1 = new byte[-1887432763 * size * (size * -1887432763)];
        int y = 0;
        for (int x = size * -1887432763 - 1; x >= 0; x--)
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if (x2 <= x << 1)
                    bits1[y] = -1;
                y++;
            }
        masks[4][1] = bits1;
        byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
        int x = 0;
        for (int x2 = 0; x2 < size * -1887432763; x2++)
            for (int x3 = 0; x3 < -1887432763 * size; x3++)
            {
                if (x3 >= x2 >> 1)
                    bits2[x] = -1;
                x++;
            }
        masks[4][2] = bits2;
        byte[] bits3 = new byte[size * -1887432763 * (size * -1887432763)];
        int y3 = 0;
        for (int x3 = 0; x3 < size * -1887432763; x3++)
            for (int x4 = -1887432763 * size - 1; x4 >= 0; x4--)
            {
                if (x4 <= x3 << 1)
                    bits3[y3] = -1;
                y3++;
            }
        masks[4][3] = bits3;
    }

    /**
     * Instance twin of toMaskIndexStatic, with the same cases, check rule and wrapper tag, so a
     * failure from either form reports the same tag.
     */
    int toMaskIndexChecked(int type, short check) {
        try {
            int index;

            switch(type) {
                case 9:
                case 10:
                    index = 1;
                    break;
                case 11:
                    if(check >= 2049)
                        throw new IllegalStateException();
                    index = 8;
                    break;
                default:
                    index = type;
            }

            return index;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.ah(" + ')');
        }
    }

    /**
     * Instance form of fillMasks2Static, with identical loops, flag checks and tag, writing into
     * this object's masks.
     */
    void fillMasks2Checked(byte flag)
    {
        try {
            byte[] bits = new byte[-1887432763 * size * (size * -1887432763)];
            int idx = 0;
            for (int y = size * -1887432763 - 1; y >= 0; y--) {
                if(flag <= 9) throw new IllegalStateException();
                for (int x = size * -1887432763 - 1; x >= 0; x--)
                {
                    if(flag <= 9) throw new IllegalStateException();
                    if (x <= y >> 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits[idx] = -1;
                    }
                    idx++;
                }
            }
            masks[2][0] = bits;
            byte[] bits1 = new byte[-1887432763 * size * (-1887432763 * size)];
            int y = 0;
            for (int x = size * -1887432763 - 1; x >= 0; x--) {
                if(flag <= 9) throw new IllegalStateException();
                for (int x2 = 0; x2 < -1887432763 * size; x2++)
                {
                    if(flag <= 9) throw new IllegalStateException();
                    if (x2 >= x << 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits1[y] = -1;
                    }
                    y++;
                }
            }
            masks[2][1] = bits1;
            byte[] bits2 = new byte[size * -1887432763 * (-1887432763 * size)];
            int x = 0;
            for (int x2 = 0; x2 < -1887432763 * size; x2++)
            {
                if(flag <= 9) throw new IllegalStateException();
                for (int x3 = 0; x3 < size * -1887432763; x3++)
                {
                    if(flag <= 9) return;
                    if (x3 <= x2 >> 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            masks[2][2] = bits2;
            byte[] bits3 = new byte[-1887432763 * size * (size * -1887432763)];
            int x4 = 0;
            for (int x3 = 0; x3 < size * -1887432763; x3++)
            {
                if(flag <= 9) throw new IllegalStateException();
                for (int x5 = -1887432763 * size - 1; x5 >= 0; x5--)
                {
                    if(x5 >= x3 << 1) {
                        if(flag <= 9) throw new IllegalStateException();
                        bits3[x4] = -1;
                    }
                    x4++;
                }
            }
            masks[2][3] = bits3;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.ay(" + ')');
        }
    }

    /**
     * Instance form of fillMasks3Static. For n > 0, flags at or above -739739189 throw at the
     * first cell, before any facing is stored.
     */
    void fillMasks3Checked(int flag)
    {
        try {
            byte[] bits = new byte[size * -1887432763 * (-1887432763 * size)];
            int idx = 0;
            for (int y = -1887432763 * size - 1; y >= 0; y--)
                for (int x = 0; x < -1887432763 * size; x++)
                {
                    if(flag >= -739739189) throw new IllegalStateException();

                    if (x >= y >> 1) {
                        if(flag >= -739739189) return;
                        bits[idx] = -1;
                    }
                    idx++;
                }
            masks[3][0] = bits;
            byte[] bits1 = new byte[size * -1887432763 * (-1887432763 * size)];
            int y = 0;
            for (int x = 0; x < -1887432763 * size; x++)
            {
                if(flag >= -739739189) throw new IllegalStateException();
                for (int x2 = 0; x2 < -1887432763 * size; x2++)
                {
                    if(flag >= -739739189) return;
                    if (x2 <= x << 1) {
                        if(flag >= -739739189) throw new IllegalStateException();
                        bits1[y] = -1;
                    }
                    y++;
                }
            }
            masks[3][1] = bits1;
            byte[] bits2 = new byte[-1887432763 * size * (-1887432763 * size)];
            int x = 0;
            for (int x2 = 0; x2 < size * -1887432763; x2++)
            {
                if(flag >= -739739189) throw new IllegalStateException();
                for (int x3 = -1887432763 * size - 1; x3 >= 0; x3--)
                {
                    if(flag >= -739739189) throw new IllegalStateException();
                    if (x3 >= x2 >> 1) {
                        if(flag >= -739739189) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            masks[3][2] = bits2;
            byte[] bits3 = new byte[-1887432763 * size * (-1887432763 * size)];
            int x3 = 0;
            for (int x4 = size * -1887432763 - 1; x4 >= 0; x4--)
            {
                if(flag >= -739739189) throw new IllegalStateException();
                for (int x5 = size * -1887432763 - 1; x5 >= 0; x5--)
                {
                    if(flag >= -739739189) return;
                    if (x5 <= x4 << 1) {
                        if(flag >= -739739189) throw new IllegalStateException();
                        bits3[x3] = -1;
                    }
                    x3++;
                }
            }
            masks[3][3] = bits3;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.al(" + ')');
        }
    }

    /**
     * Instance form of fillMasks5Static, with the same half-square tests. A flag of -1948247025
     * fails in the first row loop when n > 0.
     */
    void fillMasks5Checked(int flag) {
        try {
            byte[] bits = new byte[-1887432763 * size * (-1887432763 * size)];
            int idx = 0;
            byte[] bits1 = new byte[size * -1887432763 * (-1887432763 * size)];
            int y = 0;
            for (int y2 = 0; y2 < size * -1887432763; y2++) {
                if(flag == -1948247025) throw new IllegalStateException();
                for (int x = 0; x < -1887432763 * size; x++)
                {
                    if (x <= -1887432763 * size / 2) {
                        if(flag == -1948247025) throw new IllegalStateException();
                        bits1[y] = -1;
                    }
                    y++;
                }
            }
            masks[5][0] = bits1;
            byte[] bits2 = new byte[-1887432763 * size * (size * -1887432763)];
            int x = 0;
            for (int y2 = 0; y2 < size * -1887432763; y2++)
            {
                if(flag == -1948247025) return;
                for (int x2 = 0; x2 < -1887432763 * size; x2++)
                {
                    if (y2 <= -1887432763 * size / 2) {
                        if(flag == -1948247025) throw new IllegalStateException();
                        bits2[x] = -1;
                    }
                    x++;
                }
            }
            masks[5][1] = bits2;
            byte[] bits3 = new byte[size * -1887432763 * (-1887432763 * size)];
            int y3 = 0;
            for (int y4 = 0; y4 < size * -1887432763; y4++)
            {
                if(flag == -1948247025) return;
                for (int x2 = 0; x2 < size * -1887432763; x2++)
                {
                    if(flag == -1948247025) throw new IllegalStateException();
                    if (x2 >= -1887432763 * size / 2) {
                        if(flag == -1948247025) throw new IllegalStateException();
                        bits3[y3] = -1;
                    }
                    y3++;
                }
            }
            masks[5][2] = bits3;
            byte[] bits4 = new byte[size * -1887432763 * (size * -1887432763)];
            int x3 = 0;
            for (int x4 = 0; x4 < -1887432763 * size; x4++)
            {
                if(flag == -1948247025) return;
                for (int x5 = 0; x5 < size * -1887432763; x5++)
                {
                    if(flag == -1948247025) throw new IllegalStateException();
                    if (x4 >= -1887432763 * size / 2) {
                        if(flag == -1948247025) throw new IllegalStateException();
                        bits4[x3] = -1;
                    }
                    x3++;
                }
            }
            masks[5][3] = bits4;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.aw(" + ')');
        }
    }

    /**
     * Instance form of ensureMasksCheckedStatic. A repeat call must pass 1030172819 or it throws a
     * wrapped IllegalStateException, while the first call ignores the flag.
     */
    void ensureMasksChecked2(int flag) {
        try {
            if (masks != null) {
                if(flag != 1030172819) throw new IllegalStateException();
                return;
            }

            // The table is allocated before any fill runs, so a fill that throws still leaves
            // masks non-null. A later call then stops at the guard above and, given the right
            // flag, returns without rebuilding.
            masks = new byte[8][4][];
            // This sequence fills shapes 0 through 7 in order, so every slot is stored when it
            // returns.
            fillMasks0Checked((byte) 75);
            fillMasks1Checked(-1740464547);
            fillMasks2Static(this, (byte) 86);
            fillMasks3Static(this, -1486502707);
            fillMasks4Checked(817972427);
            fillMasks5Static(this, -2138968423);
            fillMasks6Checked(-926924113);
            fillMasks7Checked(1635614363);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "mh.af(" + ')');
        }
    }
}
