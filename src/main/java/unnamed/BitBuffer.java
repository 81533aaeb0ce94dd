/*
 * Adds an IsaacCipher to a byte buffer. Each keyed read subtracts the cipher's next key, keeping
 * the low eight bits, and each keyed write adds it. Bit-level reads use the same data array
 * through bitPos: mark copies the byte position into bitPos, readBits walks bits from there, and
 * alignBits rounds back up to a whole byte in position. A cipher must be attached through setKeys,
 * setCipher or a sibling before any keyed access. The order of keyed calls decides which key each
 * byte gets.
 */
package unnamed;

import net.runelite.api.PacketBuffer;

public class BitBuffer extends AbstractBuffer implements PacketBuffer {

    int bitPos;
    // BIT_MASKS[n] has the lowest n bits set
    static final int[] BIT_MASKS = new int[]{0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071, 262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215, 33554431, 67108863, 134217727, 268435455, 536870911, 1073741823, Integer.MAX_VALUE, -1};
    IsaacCipher cipher;

    /**
     * Releases the inherited buffer state first. It then drops the cipher and the bit position, so
     * a reused buffer starts with no keys and no pending bit offset.
     */
    @Override
    public void clearBuffer() {
        super.releaseBuffer((byte) -37);
        this.cipher = null;
        this.bitPos = 0;
    }

    public BitBuffer(int size) {
        super(size);
    }

    public void alignBits(byte guard) {
        try {
            // Rounds the bit position up to a byte boundary before byte reads resume. For example,
            // bit 13 gives (13 + 7) / 8 = 2, skipping the rest of a partly used byte. Both fields
            // are multiplied by constants when read and when stored.
            this.position = (this.bitPos * -1082756507 + 7) / 8 * -962389735;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ab(" + ')');
        }
    }

    /**
     * Peeks at the next byte without moving position or the cipher, because it calls peekKey
     * rather than nextKey. It reports whether the decoded value has the high bit set, which is the
     * case readSmart treats as two bytes.
     */
    public boolean isLongForm() {
        int value = this.data[this.position * 1342780201];
        int key = IsaacCipher.peekKey(this.cipher, 1369013349);
        int decoded = value - key & 255;
        return decoded >= 128;
    }

    public static void resetPacket(ModelData3 model) {
        if(model == null) {
            model.release();
        }

        model.cache = null;
    }

    /**
     * Replaces the cipher without resetting it. The new cipher's key sequence applies from the
     * next keyed byte on.
     */
    public void assignCipher(IsaacCipher cipher) {
        this.cipher = cipher;
    }

    public void setCipherChecked(IsaacCipher cipher, int guard) {
        try {
            this.cipher = cipher;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ah(" + ')');
        }
    }

    public void attachCipher(IsaacCipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void releaseBuffer(byte guard) {
        try {
            super.releaseBuffer((byte) -17);
            this.cipher = null;
            this.bitPos = 0;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ac(" + ')');
        }
    }

    /**
     * Counts the bits left in a region of length bytes. With length 10 and bit position 13, this
     * gives 80 - 13 = 67.
     */
    public int bitsAvailable(int length) {
        return length * 8 - this.bitPos * -1082756507;
    }

    public static boolean isLongFormFrom(BitBuffer packet, int guard) {
        if(packet == null) {
            packet.hasLongFlag(guard);
        }

        try {
            int value = packet.data[packet.position * 1342780201];
            int key = IsaacCipher.peekKey(packet.cipher, 1369013349);
            int decoded = value - key & 255;
            if(decoded < 128) {
                if(guard >= 609175552) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ad(" + ')');
        }
    }

    public boolean hasSmall() {
        int value = this.data[this.position * 1342780201];
        int key = IsaacCipher.peekKey(this.cipher, 1369013349);
        int decoded = value - key & 255;
        return decoded >= 128;
    }

    /**
     * Adds the next cipher key to value and stores the low eight bits after position is updated.
     * Each call uses up one key, so writes must follow the order the reader decodes them in.
     */
    public void writeSecret(int value) {
        this.data[(this.position -= 962389735) * 1342780201 - 1] = (byte)(value + this.cipher.nextKey((byte) 25));
    }

    public void writeEncoded(int value) {
        this.data[(this.position -= 962389735) * 1342780201 - 1] = (byte)(value + this.cipher.nextKey((byte) 94));
    }

    public void writeKeyed(int value) {
        this.data[(this.position -= 962389735) * 1342780201 - 1] = (byte)(value + this.cipher.nextKey((byte) 96));
    }

    /**
     * Sets bitPos from position times a constant, so readBits continues from the point the keyed
     * byte reads reached.
     */
    public void markPosition(int guard) {
        try {
            this.bitPos = -977765464 * this.position;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.as(" + ')');
        }
    }

    public int readLargeSmart(int guard) {
        try {
            int first = this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 87) & 255;
            if(first < 128) {
                // A guard at or below this threshold throws only on the one-byte path; the
                // two-byte path ignores it.
                if(guard <= -1616278235) {
                    throw new IllegalStateException();
                } else {
                    return first;
                }
            } else {
                // In the two-byte form, the first byte minus 128 becomes the high byte. For
                // example, 0x81 then 0x02 gives (1 << 8) + 2 = 258, and the largest result is
                // 32767.
                return (first - 128 << 8) + (this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 36) & 255);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ay(" + ')');
        }
    }

    public int readSmart() {
        // Uses the same layout as readLargeSmart but takes no guard. A decoded first byte below
        // 128 is the whole value and uses one key; otherwise a second byte and a second key are
        // taken.
        int first = this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 121) & 255;
        return first < 128?first:(first - 128 << 8) + (this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 38) & 255);
    }

    public int readEncodedByte() {
        // Masking with 255 keeps the result between 0 and 255 even when the subtraction goes
        // negative. A stored 5 with key 10 gives -5 & 255 = 251.
        return this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 83) & 255;
    }

    public void mark() {
        this.bitPos = -977765464 * this.position;
    }

    public static void alignFrom(BitBuffer packet, byte guard) {
        if(packet == null) {
            packet.alignBits(guard);
            return;
        }

        try {
            packet.position = (packet.bitPos * -1082756507 + 7) / 8 * -962389735;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ab(" + ')');
        }
    }

    public void setKeys(int[] seed) {
        this.cipher = new IsaacCipher(seed);
    }

    public int bitsLeft(int length) {
        return length * 8 - this.bitPos * -1082756507;
    }

    public void readBytesSecure(byte[] dest, int offset, int length) {
        // No mask is applied here; the cast to byte keeps the low eight bits, so dest gets signed
        // bytes. One key is used per byte, and a length of 0 uses none.
        for(int index = 0; index < length; ++index) {
            dest[offset + index] = (byte)(this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 106));
        }

    }

    public int readUnsignedByteChecked(int guard) {
        try {
            return this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 68) & 255;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ao(" + ')');
        }
    }

    public int readUnsignedByte() {
        return this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 47) & 255;
    }

    public void writeEncodedByte(int value) {
        this.data[(this.position -= 962389735) * 1342780201 - 1] = (byte)(value + this.cipher.nextKey((byte) 91));
    }

    public void markAgain() {
        this.bitPos = -977765464 * this.position;
    }

    /**
     * Performs the same peek as isLongForm. A guard at or above the threshold throws when the high
     * bit is clear, instead of returning false.
     */
    public boolean hasLongFlag(int guard) {
        try {
            int value = this.data[this.position * 1342780201];
            int key = IsaacCipher.peekKey(this.cipher, 1369013349);
            int decoded = value - key & 255;
            if(decoded < 128) {
                if(guard >= 609175552) {
                    throw new IllegalStateException();
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ad(" + ')');
        }
    }

    /**
     * Reads count bits, most significant first, straight from data with no cipher key applied.
     * bytePos is the byte holding the current bit, and bitOffset is the number of unread bits in
     * it. bitPos moves on by the full count before the loop. For example, with bit position 13 and
     * count 5, bytePos is 1 and bitOffset is 3. The loop adds the low 3 bits of data[1] shifted
     * left by 2, leaving count 2, and the tail then takes data[2] >> 6 & 3.
     */
    public int readBits(int count, int guard) {
        int bytePos = this.bitPos * -1082756507 >> 3;
        int bitOffset = 8 - (this.bitPos * -1082756507 & 7);

        int result;
        this.bitPos += count * -1075712147;
        for(result = 0; count > bitOffset; bitOffset = 8) {
            result += (this.data[bytePos++] & BIT_MASKS[bitOffset]) << count - bitOffset;
            count -= bitOffset;
        }

        int value;
        // When the remaining count exactly fills the unread bits, the whole masked byte is used.
        // Otherwise the wanted bits are shifted down from the top of the unread part.
        if(bitOffset == count) {
            value = result + (this.data[bytePos] & BIT_MASKS[bitOffset]);
        } else {
            value = result + (this.data[bytePos] >> bitOffset - count & BIT_MASKS[count]);
        }

        return value;
    }

    /**
     * Static form of setKeysChecked. It builds a fresh cipher from seed, replacing any cipher in
     * use, so the key sequence starts again.
     */
    public static void initKeys(BitBuffer packet, int[] seed, int guard) {
        if(packet == null) {
            packet.setKeysChecked(seed, guard);
            return;
        }

        try {
            packet.cipher = new IsaacCipher(seed);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ax(" + ')');
        }
    }

    /**
     * Returns the bits left in a region of length bytes, computed as bitsLeftCount does.
     */
    public static int bitPosFrom(BitBuffer packet, int length, int guard) {
        if(packet == null) {
            return packet.bitsLeftCount(length, length);
        } else {
            try {
                return length * 8 - packet.bitPos * -1082756507;
            } catch (RuntimeException e) {
                throw ExceptionWrapper.wrapException(e, "xh.av(" + ')');
            }
        }
    }

    /**
     * Performs the same bit walk as readBits, taking no guard.
     */
    public int readBitsAlt(int count) {
        int bytePos = this.bitPos * -1082756507 >> 3;
        int bitOffset = 8 - (this.bitPos * -1082756507 & 7);

        int result;
        this.bitPos += -1075712147 * count;
        for(result = 0; count > bitOffset; bitOffset = 8) {
            result += (this.data[bytePos++] & BIT_MASKS[bitOffset]) << count - bitOffset;
            count -= bitOffset;
        }

        int value;
        if(bitOffset == count) {
            value = result + (this.data[bytePos] & BIT_MASKS[bitOffset]);
        } else {
            value = result + (this.data[bytePos] >> bitOffset - count & BIT_MASKS[count]);
        }

        return value;
    }

    /**
     * Performs the same bit walk as readBits. A guard at or above the threshold throws once a
     * multi-byte or exact-fit read is reached, and by then bitPos has already moved on by count.
     */
    public int readBitsChecked(int count, int guard) {
        try {
            int bytePos = this.bitPos * -1082756507 >> 3;
            int bitOffset = 8 - (this.bitPos * -1082756507 & 7);

            int result;
            this.bitPos += -1075712147 * count;
            for(result = 0; count > bitOffset; bitOffset = 8) {
                if(guard >= 246506142) {
                    throw new IllegalStateException();
                }

                result += (this.data[bytePos++] & BIT_MASKS[bitOffset]) << count - bitOffset;
                count -= bitOffset;
            }

            int value;
            if(bitOffset == count) {
                if(guard >= 246506142) {
                    throw new IllegalStateException();
                }

                value = result + (this.data[bytePos] & BIT_MASKS[bitOffset]);
            } else {
                value = result + (this.data[bytePos] >> bitOffset - count & BIT_MASKS[count]);
            }

            return value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.aw(" + ')');
        }
    }

    /**
     * Returns the bytes left before length, using position times a constant. The result goes
     * negative once position passes length.
     */
    public int bytesLeft(int length, byte guard) {
        try {
            return length - 1342780201 * this.position;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ai(" + ')');
        }
    }

    public int bitsLeftAlt(int length) {
        return length * 8 - this.bitPos * -1082756507;
    }

    public static void readBytesFrom(BitBuffer packet, byte[] dest, int offset, int length) {
        if(packet == null) {
            packet.readSmart();
        }

        // Static form of readBytes acting on packet; each byte uses one key.
        for(int index = 0; index < length; ++index) {
            dest[offset + index] = (byte)(packet.data[(packet.position -= 962389735) * 1342780201 - 1] - packet.cipher.nextKey((byte) 126));
        }

    }

    public int bytesLeftAlt(int length) {
        return length - 1342780201 * this.position;
    }

    public static void readBytesChecked(BitBuffer packet, byte[] dest, int offset, int length, int guard) {
        if(packet == null) {
            packet.readBytesKeyed(dest, offset, offset, offset);
            return;
        }

        try {
            for(int index = 0; index < length; ++index) {
                // This guard value makes the copy return before the first byte, leaving dest,
                // position and the cipher unchanged.
                if(guard == 352442956) {
                    return;
                }

                dest[offset + index] = (byte)(packet.data[(packet.position -= 962389735) * 1342780201 - 1] - packet.cipher.nextKey((byte) 67));
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.al(" + ')');
        }
    }

    /**
     * Decodes exactly as readSmart does, using one key for a value below 128 and two keys
     * otherwise.
     */
    public int readSmartUnsigned() {
        int first = this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 43) & 255;
        return first < 128?first:(first - 128 << 8) + (this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 76) & 255);
    }

    public void readBytes(byte[] dest, int offset, int length) {
        for(int index = 0; index < length; ++index) {
            dest[offset + index] = (byte)(this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 53));
        }

    }

    /**
     * Builds a new cipher from seed, dropping whatever cipher was attached before.
     */
    public void setKeysChecked(int[] seed, int guard) {
        try {
            this.cipher = new IsaacCipher(seed);
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.ax(" + ')');
        }
    }

    public void setCipher(IsaacCipher cipher) {
        this.cipher = cipher;
    }

    public void markBitPos() {
        this.bitPos = -977765464 * this.position;
    }

    public int bitsLeftCount(int length, int guard) {
        try {
            return length * 8 - this.bitPos * -1082756507;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.av(" + ')');
        }
    }

    /**
     * Performs the same copy as readBytesChecked on this buffer, with the same early return for
     * that guard value.
     */
    public void readBytesKeyed(byte[] dest, int offset, int length, int guard) {
        try {
            for(int index = 0; index < length; ++index) {
                if(guard == 352442956) {
                    return;
                }

                dest[offset + index] = (byte)(this.data[(this.position -= 962389735) * 1342780201 - 1] - this.cipher.nextKey((byte) 67));
            }

        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.al(" + ')');
        }
    }

    public static void refreshLayout(client clientInstance, boolean flag) {
        if(clientInstance == null) {
            clientInstance.getSocketFD();
        }

        // Passes the client's viewport width and height and the root interface id, each multiplied
        // by a constant, to LayoutManager.resize along with flag.
        LayoutManager.resize(client.viewportWidth * -1809767725, client.viewportHeight * -1930198835, InterfaceRoot.id * -1733482315, flag, (byte) -36);
    }

    /**
     * Writes the same way as writeEncodedByte; the guard has no effect on the write.
     */
    public void writeKeyedByte(int value, int guard) {
        try {
            this.data[(this.position -= 962389735) * 1342780201 - 1] = (byte)(value + this.cipher.nextKey((byte) 43));
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "xh.af(" + ')');
        }
    }

}
