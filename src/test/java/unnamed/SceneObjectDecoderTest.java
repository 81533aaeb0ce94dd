/*
 * Decodes a stream of ignore-list records with decodeEntries and checks the list that results.
 * records builds that stream: integers as single bytes and strings as C strings. A fresh
 * FriendsIgnoreManager is installed as the shared instance for the test and the previous one is
 * restored in finally, while the host fixture collects the events the list raises.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.runelite.api.events.RemovedFriend;
import org.junit.jupiter.api.Test;

class SceneObjectDecoderTest {

	static AbstractBuffer records(Object... fields) {
		// 256 bytes is room enough for the records these tests write.
		AbstractBuffer out = new AbstractBuffer(256);
		for (Object field : fields) {
			if (field instanceof Integer) {
				out.writeByte((Integer) field, 0);
			} else {
				out.writeCString((String) field);
			}
		}
		return out;
	}

	@Test
	void recordsAddRenameAndRemoveIgnoredNames() throws ReflectiveOperationException {
		HostFixture host = new HostFixture();
		FriendsIgnoreManager previous = UrlConfigLoader.sharedInstance;
		FriendsIgnoreManager manager = new FriendsIgnoreManager(EncodingType.DEFAULT);
		UrlConfigLoader.sharedInstance = manager;
		SceneObjectDecoder ignores = manager.ignores;
		try {
			AbstractBuffer data = records(0, "Alice", "", "", 0, "Bob", "", "", 0, "Dave", "", "",
					// Bit 0: Bob is now Carol, and keeps his place.
					1, "Carol", "Bob", "",
					// Opcode 4 takes Alice off the list.
					4, "Alice");
			// The end is taken before rewinding, so decodeEntries knows where to stop; the later
			// check that the position equals end shows every byte was consumed.
			int end = data.getPosition();
			data.position = 0;
			ignores.decodeEntries(data, end);

			assertEquals(end, data.getPosition());
			// Three names were added and Alice was removed, which leaves Carol and Dave.
			assertEquals(2, ignores.usedCount(0));
			assertFalse(ignores.hasKey(new NameNode("Alice", EncodingType.DEFAULT), 0));
			assertTrue(ignores.hasKey(new NameNode("Carol", EncodingType.DEFAULT), 0));
			SortKeyItem carol = (SortKeyItem) ignores.getPrimary(new NameNode("Carol", EncodingType.DEFAULT), (byte) 0);
			assertEquals("Bob", carol.getPrevName());
			// Sort keys are read through their multiplier: Carol keeps Bob's place, 1, and Dave
			// stays at 2.
			assertEquals(1, carol.sortKey * -488015107);
			assertEquals(2, ((SortKeyItem) ignores.getPrimary(new NameNode("Dave", EncodingType.DEFAULT), (byte) 0)).sortKey * -488015107);
			// Taking Alice off the list raised exactly one RemovedFriend event on the host.
			assertEquals(1, host.events(RemovedFriend.class).size());
		} finally {
			UrlConfigLoader.sharedInstance = previous;
			host.close();
		}
	}
}
