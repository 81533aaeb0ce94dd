/*
 * Checks that each client message the listed senders emit has exactly the size its PacketType
 * declares, and that PacketType.forId maps the type's id back to the same type. setUp starts the
 * shared client through PlayerListTest and installs a fresh keyboard, an identity decoder and a
 * local player. tearDown stops the client and restores those values, and clears the widget entry
 * and walk destination that the test sets.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientMessagesTest {

	/**
	 * Both values are captured when the instance is built, before setUp swaps them.
	 */
	final KeyQueue previousKeyboard = client.keyboard;
	final Navigator previousCode = Navigator.decoder;

	@BeforeEach
	void setUp() throws Exception {
		PlayerListTest.startClient();
		client.keyboard = new KeyQueue();
		Navigator.decoder = Navigator.identity();
		LocalPlayerHolder.localPlayer = new Player(PlayerListTest.LOCAL);
	}

	@AfterEach
	void tearDown() {
		PlayerListTest.stopClient();
		client.keyboard = previousKeyboard;
		Navigator.decoder = previousCode;
		CacheIndex.widgetCache.entries[7] = null;
		client.destX = 0;
		client.destY = 0;
	}

	@Test
	void eachMessageIsAsLongAsItsKindSaysAndItsIdFindsItsKind() {
		ActorEntity component = new ActorEntity();
		component.flags = 1 * 1994012921;
		// Widget group 7 holds this single component, which the sendModelEvent calls below address
		// through 7 << 16.
		CacheIndex.widgetCache.entries[7] = new ActorEntity[] {component};
		ActorEntity designer = new ActorEntity();
		designer.contentType = 326 * -1790739029;

		// Eleven calls follow, and the count check below relies on each one sending exactly one
		// message.
		NameEntry.sendMenuPacket(ClientHolder.client, 3);
		ModelSet.sendModelEvent(1, 7 << 16, -1, 5, "", (byte) 0);
		ModelSet.sendModelEvent(1 << 16 | 1, 7 << 16, -1, 5, "", (byte) 0);
		ScriptState.sendWidgetAction(1, 2, 3, false, 0);
		StringSetting.runContentTypeAction(designer, 0);
		ClanChannelImpl.sendWalkPacket(5, 7, 3, -4, 0);
		client.packetWriter.send(ChatMessageEncoder.buildChatMessage(0, "hi", null, 0), (byte) 0);
		CommandProcessor.handleCommand("hello", (byte) -2);
		CommandSender.send(client.packetWriter, 1, 2, 3, 4, 5, (byte) 0);
		FriendsIgnoreManager.sendFriendRequest("Bob");
		PacketBuilder.sendFriendMessage("Bob", 2, (byte) 0);

		// Besides sending its message, the walk call stores the destination x.
		assertEquals(5, client.destX * 1381533635);
		List<Packet2> sent = PlayerListTest.host.sent();
		assertEquals(11, sent.size());
		for (Packet2 packet : sent) {
			PacketType type = packet.type;
			assertSame(type, PacketType.forId(type.id));
			// A length of -1 means the size is carried in byte 1 and covers the bytes after it, so
			// the size byte is added back. For example, a byte 1 of 4 gives 5, matching an index
			// of 6 once the first byte is left out.
			int size = type.length == -1 ? 1 + (packet.buffer.data[1] & 255) : type.length;
			assertEquals(size, packet.index - 1, "message " + type.id);
		}
	}
}
