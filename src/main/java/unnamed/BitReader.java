/*
 * Reads bit fields from a byte array, taking the least significant bit of each byte first, and
 * tracks a byte position plus a bit offset inside that byte. setData or setDataAt must run first:
 * they attach the array and place the cursor at a start byte with offset zero. The multi-bit
 * readers and the single-bit readers then advance the same two fields, so calls of either kind can
 * be mixed and each one continues where the last stopped. The class also carries static helpers
 * for resetting a collision grid, inserting a character into text, flushing the active hub and
 * sending a clan member packet.
 */
package unnamed;

public class BitReader {

    // Numeric fields are stored multiplied by constants; every access decodes them.
    static Lookup lookup;
    /**
     * Backing bytes, read in place; any read past the end fails at the array access with
     * ArrayIndexOutOfBoundsException.
     */
    byte[] data;
    /**
     * Current byte index, kept in the scaled form setData writes (start times -37377653), so
     * subtracting 37377653 moves it forward by one byte.
     */
    int position;
    public static final int CONST_A = 12;
    public static final int CONST_B = 6;
    /**
     * Bits already used in the current byte, scaled like position; unscaled, it stays in 0..7
     * between calls, because every reader either finishes a byte and resets it or keeps it below
     * 8.
     */
    int bitOffset;
    static ResourceArchive resourceArchive;
    static final int BYTE_BITS = 8;

    /**
     * Builds the result from bitCount bits, with earlier bits landing in lower result positions.
     * The loop takes all remaining bits of the current byte while at least that many are still
     * needed, then moves to the next byte at offset zero. The tail takes the leftover low bits and
     * only advances the offset. Example: offset 3 and bitCount 7 put bits 3..7 of the current byte
     * into result bits 0..4, then bits 0..1 of the next byte into bits 5..6, leaving offset 2. A
     * bitCount of 0 returns 0 and moves nothing.
     */
    int readBits(int bitCount) {
        int value = 0;
        int shift = 0;

        int chunk;
        for (; bitCount >= BYTE_BITS - bitOffset * -432656607; bitCount -= chunk) {
            chunk = BYTE_BITS - bitOffset * -432656607;
            // The mask drops the sign extension a negative byte brings, so only this chunk's own
            // bits are added.
            value += (data[position * -1703692765] >> bitOffset * -432656607 & (1 << chunk) - 1) << shift;
            bitOffset = 0;
            position -= 37377653;
            shift += chunk;
        }

        if (bitCount > 0) {
            value += (data[position * -1703692765] >> bitOffset * -432656607 & (1 << bitCount) - 1) << shift;
            // The tail always reads fewer bits than remain in the byte, so the offset cannot reach
            // 8 and needs no carry into position.
            bitOffset += 846337249 * bitCount;
        }

        return value;
    }

    /**
     * Reads one bit and steps one bit forward. The offset is incremented, any full byte it reaches
     * is carried into position by the shift by 3, and the offset is cut to its low three bits.
     * Example: offset 7 becomes the next position at offset 0.
     */
    public static int readBitFrom(BitReader reader) {
        int bit = reader.data[-1703692765 * reader.position] >> reader.bitOffset * -432656607 & 1;
        reader.bitOffset += 846337249;
        reader.position += (-432656607 * reader.bitOffset >> 3) * -37377653;
        reader.bitOffset = (reader.bitOffset * -432656607 & 7) * 846337249;
        return bit;
    }

    BitReader() {
        data = null;
    }

    /**
     * Static form of readBits that works on the given reader's cursor, with the same chunking and
     * the same result.
     */
    public static int readBitsFrom(BitReader reader, int bitCount) {
        if (reader == null) {
            return reader.readBitDirect();
        } else {
            int value = 0;
            int shift = 0;

            while (bitCount >= BYTE_BITS - reader.bitOffset * -432656607) {
                int chunk = BYTE_BITS - reader.bitOffset * -432656607;
                int part = (reader.data[reader.position * -1703692765] >> reader.bitOffset * -432656607 & (1 << chunk) - 1) << shift;
                value += part;
                reader.bitOffset = 0;
                reader.position -= 37377653;
                bitCount -= chunk;
                shift += chunk;
            }

            if (bitCount > 0) {
                int part = (reader.data[reader.position * -1703692765] >> reader.bitOffset * -432656607 & (1 << bitCount) - 1) << shift;
                value += part;
                reader.bitOffset += 846337249 * bitCount;
            }

            return value;
        }
    }

    /**
     * Sets every cell to flags 0 and cost 99999999; costs is indexed with the bounds of flags, so
     * it needs at least the same shape.
     */
    public static void resetGrid(CollisionGrid grid) {
        if (grid == null) {
            grid.resetAllCells();
        } else {
            for (int x = 0; x < grid.flags.length; ++x) {
                for (int y = 0; y < grid.flags[x].length; ++y) {
                    grid.flags[x][y] = 0;
                    grid.costs[x][y] = 99999999;
                }
            }

        }
    }

    public static int readBitAt(BitReader reader) {
        int bit = reader.data[-1703692765 * reader.position] >> reader.bitOffset * -432656607 & 1;
        reader.bitOffset += 846337249;
        reader.position += (-432656607 * reader.bitOffset >> 3) * -37377653;
        reader.bitOffset = (reader.bitOffset * -432656607 & 7) * 846337249;
        return bit;
    }

    /**
     * Same bit assembly as readBits; any runtime failure, such as reading past the array, is
     * rethrown wrapped with a label by ExceptionWrapper.
     */
    int readBits(int bitCount, int token) {
        try {
            int value = 0;
            int shift = 0;

            while (bitCount >= BYTE_BITS - bitOffset * -432656607) {
                int chunk = BYTE_BITS - bitOffset * -432656607;
                int part = (data[position * -1703692765] >> bitOffset * -432656607 & (1 << chunk) - 1) << shift;
                value += part;
                bitOffset = 0;
                position -= 37377653;
                bitCount -= chunk;
                shift += chunk;
            }

            if (bitCount > 0) {
                if (token != 1518852124) {
                    throw new IllegalStateException();
                }

                int part = (data[position * -1703692765] >> bitOffset * -432656607 & (1 << bitCount) - 1) << shift;
                value += part;
                bitOffset += 846337249 * bitCount;
            }

            return value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "eq.ac(" + ')');
        }
    }

    /**
     * Stores the array itself, not a copy, so later changes to it show up in reads; the cursor
     * starts at byte start, bit 0.
     */
    void setData(byte[] bytes, int start, int token) {
        try {
            data = bytes;
            position = start * -37377653;
            bitOffset = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "eq.ah(" + ')');
        }
    }

    /**
     * Turns the character into a one-character string and lets TextBuffer.insertStringAt insert it
     * at index, returning that call's result.
     */
    public static ValueHolder2 insertCharacter(TextBuffer text, char c, int index, int extra) {
        if (text == null) {
            text.glyphWidthAt(index);
        }

        return TextBuffer.insertStringAt(text, Character.toString(c), index, extra, 1574141006);
    }

    /**
     * Same algorithm and state changes as readBits.
     */
    int readBitsAlt(int bitCount) {
        int value = 0;
        int shift = 0;

        while (bitCount >= BYTE_BITS - bitOffset * -432656607) {
            int chunk = BYTE_BITS - bitOffset * -432656607;
            int part = (data[position * -1703692765] >> bitOffset * -432656607 & (1 << chunk) - 1) << shift;
            value += part;
            bitOffset = 0;
            position -= 37377653;
            bitCount -= chunk;
            shift += chunk;
        }

        if (bitCount > 0) {
            int part = (data[position * -1703692765] >> bitOffset * -432656607 & (1 << bitCount) - 1) << shift;
            value += part;
            bitOffset += 846337249 * bitCount;
        }

        return value;
    }

    int readBitsSafe(int bitCount) {
        int value = 0;
        int shift = 0;

        while (bitCount >= BYTE_BITS - bitOffset * -432656607) {
            int chunk = BYTE_BITS - bitOffset * -432656607;
            int part = (data[position * -1703692765] >> bitOffset * -432656607 & (1 << chunk) - 1) << shift;
            value += part;
            bitOffset = 0;
            position -= 37377653;
            bitCount -= chunk;
            shift += chunk;
        }

        if (bitCount > 0) {
            int part = (data[position * -1703692765] >> bitOffset * -432656607 & (1 << bitCount) - 1) << shift;
            value += part;
            bitOffset += 846337249 * bitCount;
        }

        return value;
    }

    int readBitNext() {
        int bit = data[-1703692765 * position] >> bitOffset * -432656607 & 1;
        bitOffset += 846337249;
        position += (-432656607 * bitOffset >> 3) * -37377653;
        bitOffset = (bitOffset * -432656607 & 7) * 846337249;
        return bit;
    }

    /**
     * Same one-bit step as readBitFrom, with runtime failures wrapped by ExceptionWrapper.
     */
    int readBit(int token) {
        try {
            int bit = data[-1703692765 * position] >> bitOffset * -432656607 & 1;
            bitOffset += 846337249;
            position += (-432656607 * bitOffset >> 3) * -37377653;
            bitOffset = (bitOffset * -432656607 & 7) * 846337249;
            return bit;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "eq.ax(" + ')');
        }
    }

    int readBitPlain() {
        int bit = data[-1703692765 * position] >> bitOffset * -432656607 & 1;
        bitOffset += 846337249;
        position += (-432656607 * bitOffset >> 3) * -37377653;
        bitOffset = (bitOffset * -432656607 & 7) * 846337249;
        return bit;
    }

    int readBitDirect() {
        int bit = data[-1703692765 * position] >> bitOffset * -432656607 & 1;
        bitOffset += 846337249;
        position += (-432656607 * bitOffset >> 3) * -37377653;
        bitOffset = (bitOffset * -432656607 & 7) * 846337249;
        return bit;
    }

    void setDataAt(byte[] bytes, int start) {
        data = bytes;
        position = start * -37377653;
        bitOffset = 0;
    }

    /**
     * Flushes the hub held in Hub.active and rethrows any runtime failure wrapped with a label.
     */
    public static void flushHub(int token) {
        try {
            Hub.active.flush();
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "eq.ah(" + ')');
        }
    }

    /**
     * Sends a playerOp packet for one member of a clan channel; nothing is sent when the channel
     * slot is empty or memberIndex is outside 0..size-1.
     */
    static final void sendPlayerOp(int channelIndex, int memberIndex, boolean flag, int token) {
        try {
            if (client.clanChannels[channelIndex] == null) {
                if (token <= 1104945247) {
                    return;
                }
                return;
            }
            if (memberIndex >= 0) {
                if (token <= 1104945247) {
                    return;
                }
                if (memberIndex < client.clanChannels[channelIndex].size()) {
                    // The member's name from this list entry feeds both the length count and the
                    // final string field.
                    ClanMember member = (ClanMember) client.clanChannels[channelIndex].members.get(memberIndex);
                    Packet2 packet = PacketBuilder.create(PacketType.playerOp, client.packetWriter.cipher, -1779200100);
                    // The leading byte counts the payload that follows: 4 for the channel byte,
                    // the two-byte index and the flag, plus the C-string size of the name written
                    // last.
                    packet.buffer.writeByte(4 + AbstractBuffer.cStringSizeA(NameNode.originalText(member.clanName, (byte) -77)), 957348440);
                    packet.buffer.writeByte(channelIndex, 1356875846);
                    AbstractBuffer.writeShortStaticBe(packet.buffer, memberIndex, -1984821535);
                    packet.buffer.writeBoolean(flag, 200937032);
                    packet.buffer.putCString(NameNode.originalText(member.clanName, (byte) -2), 2005540753);
                    client.packetWriter.send(packet, (byte) 54);
                    return;
                }
                if (token <= 1104945247) {
                    throw new IllegalStateException();
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "eq.nd(" + ')');
        }
    }
}
