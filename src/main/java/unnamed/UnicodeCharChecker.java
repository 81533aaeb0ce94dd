/*
 * Per-handle state for SharedHandle: a loader, the converted sound and the ReentrantLock that
 * guards both. Static helpers read a name table's ambient volume and a value holder, test for
 * ASCII digits, and send a clan request packet for a channel member.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public class UnicodeCharChecker {

    static final int SLOT_COUNT = 14;
    /**
     * Used once and set to null by the first conversion.
     */
    SoundLoader source;
    /**
     * Filled once, either at construction or by the first conversion, and returned on every later
     * access.
     */
    SoundSource cached;
    ReentrantLock lock;
    static int[] scratchInts;
    static int counter;
    /**
     * Group ids of the landscape files of the regions being loaded, one per region.
     */
    static int[] levelIndexes;

    public static int ambientVolumeOf(NameTable table) {
        if (table == null) {
            return table.getChatModeValue();
        }

        return 829114377 * table.ambientVolume;
    }

    /**
     * Sends a clanRequest only when the channel exists, memberIndex lies below memberCountAt, and
     * the member's flags equal -1; in every other case nothing is sent.
     */
    static final void sendClanRequest(int channelIndex, int memberIndex, int token) {
        try {
            if (client.clanChannels[channelIndex] == null) {
                if (token >= -2119550509) {
                    ;
                }

            } else if (memberIndex >= 0 && memberIndex < client.clanChannels[channelIndex].memberCountAt(-991184100)) {
                ClanMember member = (ClanMember) client.clanChannels[channelIndex].members.get(memberIndex);
                if (member.flags != -1) {
                    if (token >= -2119550509) {
                        throw new IllegalStateException();
                    }
                } else {
                    Packet2 packet = PacketBuilder.create(PacketType.clanRequest, client.packetWriter.cipher, -1779200100);
                    // The leading length byte is 3, for the channel byte and the two-byte index,
                    // plus the C-string size of the name written last.
                    packet.buffer.writeByte(3 + AbstractBuffer.cStringSizeA(NameNode.originalText(member.clanName, (byte) -69)), 1131746489);
                    packet.buffer.writeByte(channelIndex, 1927921553);
                    AbstractBuffer.writeShortStaticBe(packet.buffer, memberIndex, -1635009969);
                    packet.buffer.putCString(NameNode.originalText(member.clanName, (byte) -94), 1798674350);
                    client.packetWriter.send(packet, (byte) 20);
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "eu.nm(" + ')');
        }
    }

    public static int valueOfHolder(ValueHolder2 holder) {
        return 2080978863 * holder.value;
    }

    UnicodeCharChecker(SoundLoader source, SoundSource cached) {
        this.source = source;
        this.cached = cached;
        lock = new ReentrantLock();
    }

    /**
     * Accepts only '0' through '9'; digits from other Unicode scripts return false.
     */
    public static boolean isDigit(char c, int token) {
        try {
            if (c >= '0') {
                if (token <= -747482464) {
                    throw new IllegalStateException();
                }
                if (c <= '9') {
                    if (token <= -747482464) {
                        throw new IllegalStateException();
                    }
                    return true;
                }
            }
            return false;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "eu.aw(" + ')');
        }
    }
}
