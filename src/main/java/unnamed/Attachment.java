/*
 * Attachment defines three fixed instances, NONE, ONE and TWO, each holding a code and an index,
 * and reports each instance's index through its ValueProvider methods. It also carries unrelated
 * static helpers. One clears the shared window-focus flag. One compares two Mat4 element arrays.
 * One sets flags on a ground item found on a tile. One sends keep-alive packets. The keep-alive
 * sender works through the shared idle counter and connection flag of client.packetWriter, so it
 * is meant to be called repeatedly, once per update.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.io.IOException;

public class Attachment implements ValueProvider {

    static final int DEFAULT_FLAG = 1;

    public static void onFocusLost(WindowHost host, FocusEvent event) {
        if (host == null) {
            // When host is present, only the static focus flag is cleared and the host itself is
            // not told.
            host.focusLost(event);
            return;
        }
        WindowHost.focused = false;
    }

    /**
     * True only when o is a Mat4 whose first 16 elements each equal left's. A non-Mat4,
     * including null, gives false.
     */
    public static boolean matchesKey(Mat4 left, Object o) {
        if (left == null) {
            left.validate();
        }
        if (!(o instanceof Mat4)) {
            return false;
        } else {
            Mat4 right = (Mat4) o;
            // Only the first 16 elements are compared. Both arrays must hold at least that many,
            // or an ArrayIndexOutOfBoundsException escapes, since there is no wrapping try here.
            for (int i = 0; i < 16; i++) {
                if (left.elements[i] != right.elements[i]) {
                    return false;
                }
            }
            return true;
        }
    }

    final int code;

    /**
     * A new array is built on each call, so a caller may change it without affecting later calls.
     * values() must not run before class initialisation finishes, or ONE and TWO would be null in
     * it.
     */
    public static Attachment[] values() {
        return new Attachment[]{NONE, ONE, TWO};
    }

    final int index;

    /**
     * getSize and computeValue return the same product from the stored index. computeValue ignores
     * its hint.
     */
    @Override
    public int getSize() {
        return -1591815951 * index;
    }

    public static Attachment[] copyValues() {
        return new Attachment[]{NONE, ONE, TWO};
    }

    static void setGroundItemFlags(
            AuthToken renderContext, int plane, int x, int y, int itemId, int flags, int hint
    ) {
        try {
            // Throws if plane, x or y fall outside the groundItems array. Any RuntimeException is
            // rethrown through ExceptionWrapper.
            EntityQueue tile = renderContext.groundItems[plane][x][y];
            if (null == tile) return;

            // Walks the tile's queue in order through first()/next() and stops at the first entry
            // whose item id matches, so later duplicates keep their old flags. An empty queue
            // changes nothing.
            for (GroundItem entry = (GroundItem) tile.first(); entry != null; entry = (GroundItem) tile.next()) {
                // Each pass requires hint to equal the expected constant, else the call fails
                // before touching any entry.
                if (hint != 2062409907) {
                    throw new IllegalStateException();
                }
                if (itemId == -1647683001 * entry.itemId) {
                    if (hint != 2062409907) {
                        throw new IllegalStateException();
                    }
                    entry.setFlags(flags, (byte) 34);
                    break;
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("po.jx(").append(')').toString());
        }
    }

    @Override
    public int computeValue(int hint) {
        try {
            return -1591815951 * index;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("po.ax(").append(')').toString());
        }
    }

    // constructors
    Attachment(int code, int index) {
        this.code = code * 42874615;
        this.index = index * 1614159889;
    }

    /**
     * Each call first runs Scheduler.update and bumps the idle counter. A packet is only
     * considered once the counter's scaled value reaches 50, or earlier when force is true and
     * guard is below the threshold.
     */
    static final void sendKeepAlive(boolean force, int guard) {
        try {
            Scheduler.update(-250073103);
            client.packetWriter.idleCounter += 1878837143;
            if (1927424039 * client.packetWriter.idleCounter < 50) {
                if (guard >= -161319902) return;
                if (!force) return;
            }
            // The counter resets before the connection checks, so a pass that sends nothing still
            // restarts the idle count.
            client.packetWriter.idleCounter = 0;

            if (!client.connectionLost) {
                if (guard >= -161319902) {
                    throw new IllegalStateException();
                }
                // Nothing is sent without an open stream.
                if (client.packetWriter.getStream((short) 7119) != null) {
                    if (guard >= -161319902) {
                        throw new IllegalStateException();
                    }
                    // The keep-alive is built with the writer's cipher, queued, then flushed
                    // straight away.
                    Packet2 packet2 = PacketBuilder.create(PacketType.KEEP_ALIVE, client.packetWriter.cipher, -1779200100);
                    client.packetWriter.send(packet2, (byte) 21);
                    try {
                        PacketWriter.flush(client.packetWriter, (byte) 9);
                    } catch (IOException io) {
                        // A failed flush only sets connectionLost, and the check above then skips
                        // every later keep-alive.
                        client.connectionLost = true;
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, new StringBuilder().append("po.ji(").append(')').toString());
        }
    }

    /**
     * NONE is created by its field initialiser, while ONE and TWO are created in the static block
     * below. All three exist once class initialisation completes.
     */
    public static final Attachment NONE = new Attachment(0, 0);
    public static final Attachment ONE;
    public static final Attachment TWO;

    static {
        ONE = new Attachment(1, 1);
        TWO = new Attachment(2, 2);
    }
}
