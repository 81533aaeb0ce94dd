/*
 * Checks a clan channel decoded from bytes that GameServer.writeChannel produces: name lookups
 * that ignore case, spaces and underscores, and joins and leaves that post ClanMemberJoined and
 * ClanMemberLeft events. A fresh HostFixture is made before each test and closed after it, and it
 * collects the posted events that the tests read back.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.clan.ClanRank;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClanChannelImplTest {

	HostFixture host;

	@BeforeEach
	void setUp() throws ReflectiveOperationException {
		host = new HostFixture();
	}

	@AfterEach
	void tearDown() {
		host.close();
	}

	/**
	 * The channel decoded from writeChannel's bytes, read to their end.
	 */
	static ClanChannelImpl channel(int flags, int version, Object... members) {
		AbstractBuffer out = new AbstractBuffer(512);
		GameServer.writeChannel(out, flags, version, members);
		// A sentinel byte after the channel, read back once decoding is done, proves the
		// constructor consumed exactly the bytes written, no fewer and no more.
		out.writeByte(99, 0);
		// Rewinding is needed because writing left the position at the end of the buffer.
		out.position = 0;
		ClanChannelImpl channel = new ClanChannelImpl(out);
		assertEquals(99, out.readUnsignedByte(0));
		return channel;
	}

	@Test
	void membersAreFoundByNormalizedNameAndJoinsAndLeavesArePosted() {
		// Members are passed as name, rank, world triples, so Bob Smith has rank -1 and world 302.
		ClanChannelImpl channel = channel(0, 2, "Zed", 10, 301, "amy", 0, 0, "Bob Smith", -1, 302);

		assertEquals("Clan", channel.getName());
		assertEquals(5, channel.rank);
		ClanChannelMember bob = channel.findMember(" bob_SMITH");
		assertEquals("Bob Smith", bob.getName());
		assertEquals(302, bob.getWorld());
		assertEquals(new ClanRank(-1), bob.getRank());
		assertEquals(new ClanRank(10), channel.findMember("zed").getRank());
		// Index 1 is amy, so the decoded list keeps the order the members were sent in.
		assertSame(channel.getMembers().get(1), channel.findMember("AMY"));
		assertNull(channel.findMember("carl"));
		assertNull(channel.findMember("  "));

		ClanMember carl = new ClanMember();
		carl.clanName = new NameNode("Carl");
		channel.addMemberAt(carl, 0);
		assertSame(carl, channel.findMember("carl"));
		ClanMemberJoined joined = host.events(ClanMemberJoined.class).get(0);
		assertSame(channel, joined.getClanChannel());
		assertSame(carl, joined.getClanMember());

		// After carl went in at index 0, amy sits at index 2; four members minus her leaves the
		// three checked below.
		channel.removeMember(channel.indexOfName("AMY"), (byte) 0);
		ClanMemberLeft left = host.events(ClanMemberLeft.class).get(0);
		assertEquals("amy", left.getClanMember().getName());
		assertNull(channel.findMember("amy"));
		assertSame(carl, channel.findMember("Carl"));
		assertSame(bob, channel.findMember("bob smith"));
		assertEquals(3, channel.getMembers().size());
	}

	@Test
	void flagsAndVersionAddFieldsToEveryRecord() {
		ClanChannelImpl channel = channel(1 | 4, 3, "Amy", 1, 301, "Bob", 2, 0);

		assertEquals(2, channel.getMembers().size());
		assertEquals(301, channel.findMember("amy").getWorld());
		assertEquals(new ClanRank(2), channel.findMember("bob").getRank());
		// indexOfName also ignores case and gives -1 for a name that is absent.
		assertEquals(1, channel.indexOfName("BOB"));
		assertEquals(-1, channel.indexOfName("Carl"));
	}

	@Test
	void aChannelSentWithNoMembersTakesJoins() {
		ClanChannelImpl channel = channel(0, 2);

		assertNull(channel.findMember("amy"));
		ClanMember carl = new ClanMember();
		carl.clanName = new NameNode("Carl");
		channel.addMemberAt(carl, 0);
		assertSame(carl, channel.findMember("carl"));
	}
}
