/*
 * Holds a current and an optional previous NameNode and exposes them as text, as nodes and through
 * the Nameable interface. Ordering compares the current names with compareNormalized. initNames
 * stores both names and then posts a NameableNameChanged event through the client's callbacks;
 * setNames stores them without any event. Text getters return an empty string for a missing name,
 * while getName fails on a null name and getPrevName returns null. The static helpers apply a
 * stored setting, reseed a StateBlock and send a menu packet.
 */
package unnamed;

import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;

public class NameEntry implements Comparable, Nameable {

    static final int MAX_NAME_LENGTH = 130;

    /**
     * Does nothing when no ClientState is active; guard 25 throws IllegalStateException only when
     * one is active.
     */
    static void applyRememberedName(byte guard) {
        try {
            if(null != ClientState.active) {
                if(guard == 25) {
                    throw new IllegalStateException();
                }

                ClientState.active.component.apply(Constants.settings.read((byte)21));
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.gu(" + ')');
        }
    }

    /**
     * A null name with guard -1312719213 throws NullPointerException. Any other guard returns,
     * leaving both names and listeners untouched. The event is posted only after both fields are
     * set, so listeners see the new names.
     */
    void initNames(NameNode name, NameNode prevName, int guard) {
        try {
            if(null == name) {
                if(guard != -1312719213) {
                    return;
                }

                throw new NullPointerException();
            }

            this.name = name;
            this.prevName = prevName;
            this.fireNameChanged(-1);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.bt(" + ')');
        }
    }

    public NameNode getNameNode(int guard) {
        try {
            return this.name;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.bm(" + ')');
        }
    }

    public void fireNameChanged(int guard) {
        NameableNameChanged event = new NameableNameChanged(this);
        ClientHolder.client.getCallbacks().post(event);
    }

    public int compareNodes(NameEntry other) {
        return this.name.compareNormalized(other.name, -1472934300);
    }

    public int compareNodesAlt(NameEntry other) {
        return this.name.compareNormalized(other.name, -1095886267);
    }

    public String getNameTextB() {
        return this.name == null?"":NameNode.originalText(this.name, (byte) -111);
    }

    public String getNameTextC() {
        return this.name == null?"":NameNode.originalText(this.name, (byte) -74);
    }

    /**
     * When there is no previous name, a guard of 3 or more throws IllegalStateException and
     * smaller guards get an empty string.
     */
    public String getPrevNameTextB(byte guard) {
        try {
            if(this.prevName == null) {
                if(guard >= 3) {
                    throw new IllegalStateException();
                }

                return "";
            }

            return NameNode.originalText(this.prevName, (byte) -44);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.bd(" + ')');
        }
    }

    NameEntry() {
    }

    public String getNameText() {
        return this.name == null?"":NameNode.originalText(this.name, (byte) -49);
    }

    public String getPrevNameTextC(int guard) {
        try {
            return this.prevName == null?"":NameNode.originalText(this.prevName, (byte) -30);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.bk(" + ')');
        }
    }

    public int compareNameA(Object other) {
        return this.compareName((NameEntry)other, -1537700816);
    }

    /**
     * Dereferences this.name and other, so a missing current name or a null other throws
     * NullPointerException, which the catch wraps.
     */
    public int compareName(NameEntry other, int guard) {
        try {
            return this.name.compareNormalized(other.name, -1164730529);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.ax(" + ')');
        }
    }

    public int compareNameB(Object other) {
        return this.compareName((NameEntry)other, -1537700816);
    }

    public int compareNameC(Object other) {
        return this.compareName((NameEntry)other, -1537700816);
    }

    /**
     * Casting an object that is not a NameEntry throws ClassCastException, which is wrapped like
     * any other RuntimeException.
     */
    @Override
    public int compareTo(Object other) {
        try {
            return this.compareName((NameEntry)other, -1537700816);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.compareTo(" + ')');
        }
    }

    public NameNode getPrevNameNode() {
        return this.prevName;
    }

    /**
     * Unlike getNameText, a missing name fails with a NullPointerException instead of giving an
     * empty string.
     */
    @Override
    public String getName() {
        return this.getNameNodeE().getOriginal();
    }

    /**
     * Returns null, not an empty string, when there is no previous name.
     */
    @Override
    public String getPrevName() {
        NameNode previous = this.getPrevNameNode();
        return previous == null?null:previous.getOriginal();
    }

    public NameNode getNameNodeB() {
        return this.name;
    }

    public NameNode getNameNodeC() {
        return this.name;
    }

    /**
     * Same null rule as initNames, but no event is posted, so listeners are not told of this
     * change.
     */
    void setNames(NameNode name, NameNode prevName) {
        if(null == name) {
            throw new NullPointerException();
        } else {
            this.name = name;
            this.prevName = prevName;
        }
    }

    /**
     * Reads entry.name directly and gives an empty string when it is null.
     */
    public static String nameOf(NameEntry entry, int guard) {
        // Dereferences a null entry so the call fails with a NullPointerException.
        if(entry == null) {
            entry.getPrevNameTextC(guard);
        }

        try {
            return entry.name == null?"":NameNode.originalText(entry.name, (byte) -30);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "tc.bk(" + ')');
        }
    }

    public NameNode getNameNodeD() {
        return this.name;
    }

    public NameNode getNameNodeE() {
        return this.name;
    }

    /**
     * Stores the seed and rebuilds each slot from its initial value. Each index gets zeroed
     * counters and positions, a cursor set from initialValues[i], one ArrayUtil2.advance step, and
     * an output read back from the cursor. The loop runs over outputs.length, so counters,
     * positions and initialValues must be at least that long, or an ArrayIndexOutOfBoundsException
     * follows. A null block is dereferenced and throws NullPointerException.
     */
    public static void initSeed(StateBlock block, long seed) {
        if(block == null) {
            block.initialize();
        }

        block.seed = seed;
        int length = block.outputs.length;

        // The single cursor is reused for every index, so each slot must be set, advanced and read
        // before the next one overwrites it.
        for(int i = 0; i < length; ++i) {
            block.counters[i] = 0;
            block.positions[i] = 0;
            block.cursor.value = block.initialValues[i] * -962389735;
            ArrayUtil2.advance(block, i);
            block.outputs[i] = block.cursor.value * 1389445179;
        }

    }

    /**
     * A null gameClient is dereferenced and throws NullPointerException. Otherwise it builds a
     * MENU_ACTION packet with the shared packet writer's cipher, writes value into it and sends it
     * through that writer.
     */
    public static void sendMenuPacket(client gameClient, int value) {
        if(gameClient == null) {
            gameClient.getMenu();
        }

        Packet2 packet = PacketBuilder.create(PacketType.MENU_ACTION, client.packetWriter.cipher, -1779200100);
        packet.buffer.writeValue(value, 1063316144);
        client.packetWriter.send(packet, (byte) 2);
    }

    public NameNode getNameNodeF() {
        return this.name;
    }

    NameNode name;
    NameNode prevName;
}
