/*
 * Round-trips values through AbstractBuffer. Each test writes or wraps bytes and reads them back.
 * It checks the exact byte layout, the shared cursor, the standard checksum and cipher results,
 * and that malformed input throws.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class AbstractBufferTest {

	/**
	 * Wraps the given ints, each cut to its low byte, so tests can spell data as unsigned values.
	 */
	static AbstractBuffer bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			data[i] = (byte) values[i];
		}
		return new AbstractBuffer(data);
	}

	@Test
	void readsAndWritesShareOneCursor() {
		AbstractBuffer buffer = new AbstractBuffer(32);
		buffer.writeByte(200, 0);
		AbstractBuffer.writeShortStaticBe(buffer, 0xfffe, 0);
		buffer.writeIntBigEndianChecked(-123456789, (byte) 0);
		buffer.writeLong(0x0102030405060708L);
		buffer.putCString("h\u00e9llo", 0);
		buffer.writeBoolean(true, 200937032);
		// The numbers take 1 + 2 + 4 + 8 = 15 bytes. The string follows at one byte per char, so é
		// lands at index 16, with its 0 terminator at 20. The boolean at 21 makes 22.
		assertEquals(22, buffer.getPosition());
		// The short's high byte comes first, so the layout is big-endian.
		assertEquals((byte) 0xff, buffer.data[1]);
		assertEquals((byte) 0xe9, buffer.data[16]);

		buffer.setPosition(0);
		assertEquals(200, buffer.readUnsignedByte(0));
		buffer.setPosition(0);
		// The same byte 200 reads as -56 when signed, so the cursor is set back before each read.
		assertEquals(-56, buffer.readByte(0));
		assertEquals(-2, buffer.readSignedShort((byte) -2));
		assertEquals(-123456789, buffer.readInt(0));
		assertEquals(0x0102030405060708L, AbstractBuffer.readLongStatic2(buffer, 0));
		assertEquals("h\u00e9llo", buffer.readCString(0));
		assertTrue(buffer.readBoolean(0));
		assertEquals(22, buffer.getPosition());
	}

	@Test
	void variableLengthForms() {
		// Byte groups: 5; 0x80 05 (0x8005 - 0x8000 = 5); 0x3f (0x3f - 64 = -1); 0x80 01 (0x8001 -
		// 0xc000 = -16383); 0x7f ff and 0x80 00 00 07 for the id smarts; a lone 0 for the null
		// string.
		AbstractBuffer smarts = bytes(5, 0x80, 5, 0x3f, 0x80, 0x01, 0x7f, 0xff, 0x80, 0, 0, 7, 0);
		assertEquals(5, smarts.readSmart(0));
		assertEquals(5, smarts.readSmart(0));
		assertEquals(-1, smarts.readSmartShortSigned(732261395));
		assertEquals(-16383, smarts.readSmartShortSigned(732261395));
		assertEquals(-1, smarts.readIdSmart(0));
		assertEquals(7, smarts.readIdSmart(0));
		assertNull(smarts.readNullableString((byte) 0));

		AbstractBuffer buffer = new AbstractBuffer(32);
		buffer.writeVarInt(300, (byte) 2);
		buffer.writeVarInt(-1, (byte) 2);
		AbstractBuffer.writeUtf8Static(buffer, "\u03c0=\u20ac", 0);
		// 300 is 2 * 128 + 44. The high group 2 comes first with its top bit set (0x82), then 44
		// (0x2c) without it.
		assertEquals((byte) 0x82, buffer.data[0]);
		assertEquals((byte) 0x2c, buffer.data[1]);
		buffer.setPosition(0);
		assertEquals(300, buffer.readVarInt((byte) 1));
		assertEquals(-1, buffer.readVarInt((byte) 1));
		assertEquals("\u03c0=\u20ac", buffer.readUtf8(1605358968));
	}

	@Test
	void checksumAndBlockCipherMatchTheirStandards() {
		// 0xcbf43926 is the standard CRC-32 check value for the ASCII digits 1 to 9.
		assertEquals(0xcbf43926, AbstractBuffer.crc32("123456789".getBytes(StandardCharsets.US_ASCII), 9));

		AbstractBuffer packed = bytes(9, 9, 9, 9, 9, 0xde, 0xe9, 0xd4, 0xd8, 0xf7, 0x13, 0x1e, 0xd9,
				0x03, 0x6b, 0x1b, 0xa6, 0x04, 0x38, 0x10, 0xb1, 0x55);
		packed.teaDecryptRange(new int[4], 5, 13, 0);
		// The range 13 to 22 holds nine bytes, so one 8-byte block is decrypted and the last byte,
		// 0x55, stays as it was.
		packed.teaDecryptRange(new int[] {1, 2, 3, 4}, 13, 22, 0);
		assertArrayEquals(bytes(9, 9, 9, 9, 9, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 0x55).data, packed.data);
		assertEquals(0, packed.getPosition());
	}

	@Test
	void badDataFails() {
		AbstractBuffer small = new AbstractBuffer(3);
		// A 4-byte int can't fit in 3 bytes.
		assertThrows(RuntimeException.class, () -> small.writeIntBigEndianChecked(1, (byte) 0));
		ReportedException nul = assertThrows(ReportedException.class, () -> new AbstractBuffer(8).putCString("a\0b", 0));
		assertInstanceOf(IllegalArgumentException.class, nul.getCause());
		// With no terminating 0, the read runs off the end and fails.
		assertThrows(RuntimeException.class, () -> bytes('a', 'b').readCString(0));
		assertThrows(RuntimeException.class, () -> bytes(1, 1, 'a').readUtf8(1605358968));
		assertThrows(RuntimeException.class, () -> bytes(0, 5, 'a').readUtf8(1605358968));
	}
}
