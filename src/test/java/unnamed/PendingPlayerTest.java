package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PendingPlayerTest {

	HostFixture host;

	@BeforeEach
	void setUp() throws Exception {
		host = new HostFixture();
		Registry.cache.clear();
	}

	@AfterEach
	void tearDown() {
		host.close();
	}

	/**
	 * One friend record as EntryTable.readEntriesV1 reads it, without an alternate name, score or
	 * flags.
	 */
	static void load(FriendsIgnoreManager friends, String name, int world) {
		AbstractBuffer record = new AbstractBuffer(new byte[64]);
		record.writeByte(0, 0);
		record.writeCString(name);
		record.writeCString("");
		record.writeShortBe(world);
		record.writeByte(0, 0);
		record.writeByte(0, 0);
		if (world > 0) {
			record.writeCString("");
			record.writeByte(0, 0);
			record.writeIntBe(0);
		}
		record.writeCString("");
		int length = record.position * 1342780201;
		record.position = 0;
		friends.loadFriendsData(record, length);
	}

	@Test
	void aPendingLoginIsAnnouncedOnceItIsMoreThanFiveSecondsOld() {
		FriendsIgnoreManager friends = new FriendsIgnoreManager(EncodingType.DEFAULT);
		load(friends, "Bob", 0);
		load(friends, "Bob", 301);
		PendingPlayer pending = (PendingPlayer) NodeDeque.popFirst(friends.friends.pendingLogins);

		// Stamped five seconds ahead of the clock, so a fresh entry stays.
		long now = Clock.getSyncedTime(0) / 1000L;
		assertEquals(now + 5, pending.timestamp * 1540900437, 1);
		friends.pruneStale();
		assertSame(pending, NodeDeque.popFirst(friends.friends.pendingLogins));
		assertNull(Registry.cache.get(5));

		pending.timestamp = (int) (now - 6) * 178947837;
		friends.pruneStale();
		assertNull(NodeDeque.popFirst(friends.friends.pendingLogins));
		assertEquals("Bob" + Strings.loginSuffix, ((SoundUtil) Registry.cache.get(5)).lines[0].getValue());
	}
}
