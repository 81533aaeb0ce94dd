/*
 * Checks BitBuffer's bit-field reads against its plain byte reads, and IsaacCipher's key stream as
 * packets and encoded bytes use it. The first test reads fields of mixed widths after a marked
 * byte, then aligns back to whole bytes. The second writes under one cipher and reads back under a
 * second cipher given the same seed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BitBufferTest {

	@Test
	void bitFieldsRunAcrossByteBoundariesThenBytesResume() {
		BitBuffer bits = new BitBuffer(6);
		bits.data = new byte[] {9, (byte) 0xd2, 0x58, 0x24, 0x68, 0x77};
		assertEquals(9, bits.readUnsignedByte(0));
		// Bit reads start at byte 1, bit 8. The fields below take 1 + 3 + 11 + 16 = 31 bits and
		// end inside byte 4, so aligning moves on to byte 5.
		bits.markPosition(0);
		assertEquals(1, bits.readBits(1, 0));
		assertEquals(5, bits.readBits(3, 0));
		assertEquals(300, bits.readBits(11, 0));
		assertEquals(0x1234, bits.readBits(16, 0));
		BitBuffer.alignFrom(bits, (byte) 1);
		assertEquals(5, bits.getPosition());
		assertEquals(0x77, bits.readUnsignedByte(0));

		BitBuffer alt = new BitBuffer(6);
		alt.data = bits.data;
		alt.readUnsignedByte(0);
		alt.markPosition(0);
		// Read as one field, the first four bits give 13, the 1 and the 5 above joined (1 * 8 +
		// 5).
		assertEquals(13, alt.readBitsAlt(4));
		assertEquals(300, alt.readBitsAlt(11));
	}

	@Test
	void opcodesPassThroughTheKeyStream() {
		IsaacCipher keys = new IsaacCipher(new int[4]);
		// peekKey returns the key that nextKey hands out next, without using it up.
		assertEquals(0x182600f3, IsaacCipher.peekKey(keys, 0));
		assertEquals(0x182600f3, keys.nextKey((byte) 0));
		assertEquals(0x300b4a8d, keys.nextKey((byte) 0));
		assertEquals(0x301b6622, keys.nextKey((byte) 0));

		IsaacCipher sender = new IsaacCipher(new int[] {7, 8});
		Packet2 first = PacketBuilder.create(PacketType.KEEP_ALIVE, sender, 0);
		Packet2 second = PacketBuilder.create(PacketType.MENU_ACTION, sender, 0);
		BitBuffer stream = new BitBuffer(4);
		stream.setCipher(sender);
		stream.writeEncoded(0x81);
		stream.writeEncoded(0x2c);

		BitBuffer received = new BitBuffer(4);
		// The bytes were made in the order first, second, then stream, each under the sender's
		// following keys, so a receiver seeded alike must read them in that same order.
		received.data = new byte[] {first.buffer.data[0], second.buffer.data[0], stream.data[0], stream.data[1]};
		received.setCipher(new IsaacCipher(new int[] {7, 8}));
		assertFalse(received.hasLongFlag(0));
		assertEquals(34, received.readSmartUnsigned());
		assertEquals(5, received.readSmartUnsigned());
		assertTrue(received.hasLongFlag(0));
		assertEquals(300, received.readSmartUnsigned());
		assertEquals(4, received.getPosition());
	}
}
