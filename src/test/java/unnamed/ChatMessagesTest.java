/*
 * Covers chat history storage and chat packet encoding. Each test installs its own prefix code as
 * the static Navigator.decoder and restores the previous one afterwards, and clears Registry.cache
 * so every chat type's history starts empty. The history tests add lines through ChatMessages.add
 * and inspect the per-type SoundUtil fetched from Registry.cache. The packet tests build messages
 * with ChatMessageEncoder or FriendOps.writeText and read the text back through text(), so writing
 * and reading go through the same code.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;
import net.runelite.api.ChatMessageType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChatMessagesTest {

	HostFixture host;
	/**
	 * Captured when the instance is built, before setUp replaces the decoder, so tearDown can put
	 * back whatever decoder other tests expect.
	 */
	Navigator previousCode = Navigator.decoder;

	@BeforeEach
	void setUp() throws ReflectiveOperationException {
		host = new HostFixture();
		// Without this, lines added by earlier tests would shift the indexes that the history
		// assertions check.
		Registry.cache.clear();
		// A prefix code as the cache gives one: 5 bits for each lower-case letter, 12 for the rest.
		byte[] lengths = new byte[256];
		Arrays.fill(lengths, (byte) 12);
		// The fill's upper bound is exclusive, hence 'z' + 1 so that 'z' also gets 5 bits.
		Arrays.fill(lengths, 'a', 'z' + 1, (byte) 5);
		Navigator.decoder = new Navigator(lengths);
	}

	@AfterEach
	void tearDown() {
		host.close();
		Navigator.decoder = previousCode;
	}

	/**
	 * Reads one encoded string from data starting at byte offset, stopping after maxLength
	 * characters; a limit of 3 turns "Hello there!" into "Hel".
	 */
	static String text(byte[] data, int offset, int maxLength) {
		AbstractBuffer in = new AbstractBuffer(data);
		in.position = offset * -962389735;
		return Strings2.readStringLimited(in, maxLength, 0);
	}

	@Test
	void eachTypeKeepsItsNewest100LinesReusingTheOldest() {
		ChatMessages.add(5, "Alice", "line 0", (byte) 0);
		SoundUtil history = (SoundUtil) Registry.cache.get(5);
		// Kept so the test can show that this same object is reused for a later line rather than
		// replaced.
		ChatMessage oldest = history.lines[0];
		int firstId = oldest.getId();
		// These 100 adds bring type 5 to 101 lines, one more than its history keeps, so the oldest
		// entry must be recycled.
		for (int i = 1; i <= 100; i++) {
			ChatMessages.add(5, "Alice", "line " + i, (byte) 0);
		}
		// A line of another type goes to its own history and must leave type 5's count and order
		// unchanged.
		ChatMessages.add(6, "", "other", (byte) 0);

		assertEquals(100, history.getLength());
		assertEquals("line 100", history.lines[0].getValue());
		assertEquals("line 1", history.lines[99].getValue());
		assertSame(oldest, history.lines[0]);
		// The recycled object now holds the 101st line and carries that add's id, 100 past the
		// first.
		assertEquals(firstId + 100, oldest.getId());
		assertSame(oldest, Registry.table.get((long) oldest.getId()));
		// Recycling re-keys the table entry: the new id finds the object and the old id finds
		// nothing.
		assertNull(Registry.table.get((long) firstId));
		assertEquals("Alice", oldest.getName());
		assertEquals(1, ((SoundUtil) Registry.cache.get(6)).getLength());

		ChatMessage fifth = history.lines[5];
		history.removeMessageNode(fifth);
		assertEquals(99, history.getLength());
		assertEquals("line 94", history.lines[5].getValue());
		assertNull(history.lines[99]);
		assertNull(Registry.table.get((long) fifth.getId()));
	}

	@Test
	void clanLinesMarkedWithABarAreGroupLines() {
		ChatMessages.add(41, "Alice", "|hi", (byte) 0);
		ChatMessages.add(41, "Alice", "hi", (byte) 0);
		ChatMessages.add(2, "Alice", "|hi", (byte) 0);
		SoundUtil clan = (SoundUtil) Registry.cache.get(41);

		// The barred line was added first, so the newer plain line pushed it to index 1. In type
		// 41 the leading bar marks a group line and is stripped, while type 2 keeps the bar as
		// text.
		assertEquals(ChatMessageType.CLAN_GIM_CHAT, clan.lines[1].getType());
		assertEquals("hi", clan.lines[1].getValue());
		assertEquals(ChatMessageType.CLAN_CHAT, clan.lines[0].getType());
		assertEquals("|hi", ((SoundUtil) Registry.cache.get(2)).lines[0].getValue());
	}

	@Test
	void chatPacketsCarryTheirOwnSizeAndTheTextWithoutItsPrefixes() {
		Packet2 plain = ChatMessageEncoder.buildChatMessage(0, "Red:wave:Hello there!", null, 9);
		// An accepted pattern prefix adds four bytes ahead of the text, which is why the text is
		// read at offset 5 + 4.
		Packet2 pattern = ChatMessageEncoder.buildFriendMessage(0, "pattern12az:hi", null, 9);
		// The '!' makes this prefix unacceptable, so the whole string is sent unchanged as text.
		Packet2 rejected = ChatMessageEncoder.buildClanMessage(0, "pattern12!:hi", null, 9);
		Packet2 extended = ChatMessageEncoder.buildChatMessage(ChatType.EXTENDED.getId(0), "hi", null, 9);

		for (Packet2 packet : Arrays.asList(plain, pattern, rejected, extended)) {
			assertSame(ClientPacket.CHAT_MESSAGE, packet.type);
			int end = packet.buffer.position * 1342780201;
			// Byte 1 holds the count of bytes that follow the first two, so it equals the end
			// position minus 2.
			assertEquals(end - 2, packet.buffer.data[1] & 255);
		}
		// The two leading prefixes are removed from the text and leave these three bytes ahead of
		// it.
		assertArrayEquals(new byte[] {0, 1, 1}, Arrays.copyOfRange(plain.buffer.data, 2, 5));
		assertEquals("Hello there!", text(plain.buffer.data, 5, 80));
		assertEquals("hi", text(pattern.buffer.data, 5 + 4, 80));
		assertEquals("pattern12!:hi", text(rejected.buffer.data, 5, 80));
		assertEquals("hi", text(extended.buffer.data, 5, 80));
		// Under the 5-bit code the two letters of "hi" pack into 10 bits, which makes 2 bytes.
		assertEquals(5 + 1 + 2 + 1, extended.buffer.position * 1342780201);
		assertEquals("Hel", text(plain.buffer.data, 5, 3));
	}

	@Test
	void chatTextReadsBackThroughThePrefixCodeAndBadCodesGiveAPlaceholder() {
		AbstractBuffer out = new AbstractBuffer(400);
		String longText = "a".repeat(150) + "Z!";
		// 150 letters at 5 bits plus 'Z' and '!' at 12 bits each make 774 bits, which round up to
		// 97 bytes; two more bytes precede them, so 99 in all.
		int written = FriendOps.writeText(out, longText, (byte) 0);
		// writeText returns the buffer position after what it wrote.
		assertEquals(out.position * 1342780201, written);
		assertEquals(2 + (150 * 5 + 24 + 7) / 8, written);
		assertEquals(longText, text(out.data, 0, 200));

		byte[] lengths = new byte[256];
		lengths['a'] = 1;
		// Under a table that gives only 'a' a code, these bytes are not valid text, so reading
		// returns the placeholder instead of failing.
		Navigator.decoder = new Navigator(lengths);
		assertEquals("Cabbage", text(new byte[] {2, (byte) 0x7f}, 0, 80));
	}
}
