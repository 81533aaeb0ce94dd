/*
 * Tests the friends and ignore lists behind FriendsIgnoreManager. They load lists from buffers
 * encoded by GameServer, then check several things: the order the lists take, world changes queued
 * as logins and logouts, name matching by normalized key, comparator-driven sorting, renames, the
 * checks made before add requests, removal events and packets, and the friend and ignore status of
 * chat senders. setUp installs a fresh manager as UrlConfigLoader.sharedInstance and a local
 * player named "Me", and tearDown puts back the statics saved in the fields. The helpers encode
 * records, rewind the buffer and decode it, or read back names and chat lines for the assertions.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.runelite.api.Nameable;
import net.runelite.api.events.NameableNameChanged;
import net.runelite.api.events.RemovedFriend;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FriendsIgnoreManagerTest {

	HostFixture host;
	FriendsIgnoreManager manager;
	/**
	 * These initializers run when the test instance is built, before setUp, and JUnit builds a new
	 * instance for each test by default. So tearDown restores the values that were in place before
	 * every test.
	 */
	final FriendsIgnoreManager previousManager = UrlConfigLoader.sharedInstance;
	final Player previousPlayer = LocalPlayerHolder.localPlayer;
	final int previousAccount = client.accountFlag;
	final int previousWorld = client.currentWorld;

	@BeforeEach
	void setUp() throws ReflectiveOperationException {
		host = new HostFixture();
		client.accountFlag = 0;
		client.currentWorld = 302 * -1096008593;
		// Clears the chat histories so that chatLines sees only what the current test produced.
		Registry.cache.clear();
		LocalPlayerHolder.localPlayer = new Player(0);
		LocalPlayerHolder.localPlayer.nameNode = new NameNode("Me");
		manager = new FriendsIgnoreManager(EncodingType.DEFAULT);
		// The manager is also reached through this static by code such as ChatMessage and the
		// script ops, not only through the field.
		UrlConfigLoader.sharedInstance = manager;
	}

	@AfterEach
	void tearDown() {
		host.close();
		UrlConfigLoader.sharedInstance = previousManager;
		LocalPlayerHolder.localPlayer = previousPlayer;
		client.accountFlag = previousAccount;
		client.currentWorld = previousWorld;
	}

	/**
	 * Takes records in triples of name, world and rank, and writes each with an empty previous
	 * name.
	 */
	void loadFriends(Object... records) {
		AbstractBuffer out = new AbstractBuffer(16 * 1024);
		for (int i = 0; i < records.length; i += 3) {
			GameServer.friend(out, (String) records[i], "", (Integer) records[i + 1], (Integer) records[i + 2]);
		}
		// The end is taken from the write position before the rewind. Resetting position to 0 then
		// makes the decoder read the records from the start.
		int end = out.position * 1342780201;
		out.position = 0;
		manager.loadFriendsData(out, end);
	}

	void loadIgnores(String... names) {
		AbstractBuffer out = new AbstractBuffer(16 * 1024);
		for (String name : names) {
			GameServer.ignore(out, name);
		}
		int end = out.position * 1342780201;
		out.position = 0;
		manager.ignores.decodeEntries(out, end);
	}

	List<String> friendNames() {
		List<String> names = new ArrayList<>();
		// Reads entries by index, so the list comes back in the table's current sorted order.
		for (int i = 0; i < manager.friends.usedCount(0); i++) {
			names.add(KeyedNodeTable.fetchNode(manager.friends, i, (byte) 113).getName());
		}
		return names;
	}

	List<String> chatLines(int type) {
		List<String> lines = new ArrayList<>();
		// A chat type with no history yet gives null, and the loop then returns an empty list. The
		// lines come back newest first.
		SoundUtil history = (SoundUtil) Registry.cache.get(type);
		for (int i = 0; history != null && i < history.getLength(); i++) {
			lines.add(history.lines[i].getValue());
		}
		return lines;
	}

	/**
	 * The name a queued packet carries after its length byte.
	 */
	static String sentName(Packet2 packet) {
		AbstractBuffer payload = HostFixture.payload(packet);
		int length = payload.readUnsignedByte(0);
		String name = payload.readCString(0);
		// The length byte counts the name plus its terminating byte, so "Bob" must be preceded by
		// 4.
		assertEquals(name.length() + 1, length);
		return name;
	}

	@Test
	void friendListFromTheServerKeepsWorldsAndQueuesLoginsAndLogouts() {
		loadFriends("Bob", 0, 0, "Alice", 301, 2, "Carl", 302, 1);

		// Under the default order, Carl on world 302 comes first and Bob, who is offline on world
		// 0, comes last.
		assertEquals(Arrays.asList("Carl", "Alice", "Bob"), friendNames());
		assertTrue(manager.isReady((byte) 0));
		FriendSortKey alice = (FriendSortKey) manager.friends.findByName("alice");
		assertEquals(301, alice.getWorld());
		assertEquals(2, alice.getRank());
		// With the flag true, only a friend on a world counts. Bob on world 0 passes only when the
		// flag is false. The name itself is matched ignoring case and the trailing space.
		assertTrue(manager.friends.isListed(new NameNode("ALICE "), true, -605202809));
		assertFalse(manager.friends.isListed(new NameNode("bob"), true, -605202809));
		assertTrue(manager.friends.isListed(new NameNode("bob"), false, -605202809));
		assertTrue(host.events(NameableNameChanged.class).stream().anyMatch(e -> e.getNameable() == alice));
		// The first load sets the worlds without queueing any login or logout.
		assertNull(NodeDeque.popFirst(manager.friends.pendingLogins));

		// Bob going from world 0 to 302 queues a login, and Alice going from 301 to 0 queues a
		// logout. Carl is left out of this record set.
		loadFriends("Bob", 302, 0, "Alice", 0, 2);
		assertEquals(302, ((PlayerEntry) manager.friends.findByName("Bob")).getWorld());
		PendingPlayer login = (PendingPlayer) NodeDeque.popFirst(manager.friends.pendingLogins);
		PendingPlayer logout = (PendingPlayer) login.next;
		assertEquals("Bob", login.getName());
		assertEquals(302, (int) login.getWorld());
		assertEquals("Alice", logout.getName());
		assertEquals(0, (int) logout.getWorld());

		loadFriends("Bob", 0, 0);
		// Only Alice's logout, which the earlier pop left behind, is still queued. Bob going
		// offline here adds nothing.
		PendingPlayer left = (PendingPlayer) NodeDeque.popFirst(manager.friends.pendingLogins);
		assertEquals("Alice", left.getName());
		assertSame(manager.friends.pendingLogins.sentinel, left.next);
	}

	@Test
	void playersInViewWorkOutTheirFriendStatusAgainstTheNewList() {
		WorldViewManager views = client.viewManager;
		AuthToken mainView = AuthToken.mainView;
		int active = client.playerList.activeCount;
		try {
			client.viewManager = new WorldViewManager();
			client.viewManager.createMainViewAt(104, 104, 4);
			Player bob = new Player(5);
			bob.nameNode = new NameNode("Bob");
			AuthToken.mainView.playerTable.insertLink(bob, 5);
			client.playerList.activeIndices[0] = 5;
			// The player at index 5 becomes the active player that the friend status is worked out
			// for.
			client.playerList.activeCount = -2061145533;
			assertFalse(bob.isFriend((short) 0));

			loadFriends("Bob", 0, 0);
			assertTrue(bob.isFriend((short) 0));
		} finally {
			client.viewManager = views;
			AuthToken.mainView = mainView;
			client.playerList.activeCount = active;
		}
	}

	@Test
	void namesAreComparedByTheirNormalizedKey() {
		NameNode name = new NameNode(" Alice\u00a0Smith ");
		assertEquals(" Alice\u00a0Smith ", name.getOriginal());
		// Matching ignores case and the surrounding spaces. It also treats a no-break space, a
		// hyphen, an underscore and a space as the same character, but it does not ignore a
		// missing separator.
		assertEquals(new NameNode("ALICE-smith"), name);
		assertEquals(new NameNode("alice_smith").hashCode(), name.hashCode());
		assertNotEquals(new NameNode("alicesmith"), name);

		NameNode tooLong = new NameNode("abcdefghijklm");
		NameNode blank = new NameNode("  ");
		// Under DEFAULT, names over 12 characters, blank names and names with no usable characters
		// have no key. LONG_NAMES accepts the 13-character name.
		assertFalse(tooLong.hasNormalized());
		assertFalse(blank.hasNormalized());
		assertFalse(new NameNode("?!").hasNormalized());
		assertTrue(new NameNode("abcdefghijkl").hasNormalized());
		assertTrue(new NameNode("abcdefghijklm", EncodingType.LONG_NAMES).hasNormalized());
		List<NameNode> names = new ArrayList<>(Arrays.asList(tooLong, new NameNode("bob"), name));
		names.sort(null);
		// Names without a key sort after all keyed ones, which is why tooLong ends up last.
		assertEquals(Arrays.asList(name, new NameNode("Bob"), tooLong), names);

		loadFriends("Alice Smith", 301, 0);
		assertTrue(manager.isFriendListed(new NameNode("alice_SMITH"), true));
		assertFalse(manager.isFriendListed(blank, false));
		assertNull(manager.friends.findByName(" "));
	}

	@Test
	void sortOpsOrderFriendsByRankThenByNameEitherWay() {
		loadFriends("carl", 302, 3, "Bob", 301, 1, "amy", 0, 3);
		EntryTable friends = manager.friends;

		// The first comparator set decides first and the second breaks ties. With ranks Bob 1, amy
		// 3 and carl 3, amy precedes carl by name.
		friends.setComparator(new TlComparator(true), (short) 255);
		friends.setComparator(new TcOrderComparator(true), (short) 255);
		friends.sortWithComparator(-742406060);
		assertEquals(Arrays.asList("Bob", "amy", "carl"), friendNames());

		friends.resetComparator(0);
		friends.setComparator(new TlComparator(false), (short) 255);
		friends.setComparator(new TcOrderComparator(false), (short) 255);
		friends.sortWithComparator(-742406060);
		assertEquals(Arrays.asList("carl", "amy", "Bob"), friendNames());

		friends.resetComparator(0);
		friends.setComparator(new KeyComparator(true), (short) 255);
		// With a comparator set, a load sorts the list again. The record also drops amy's rank to
		// 0.
		loadFriends("amy", 303, 0);
		assertEquals(Arrays.asList("amy", "Bob", "carl"), friendNames());

		friends.resetComparator(0);
		friends.setComparator(new TcRankComparator(false), (short) 255);
		friends.sortWithComparator(-742406060);
		assertEquals(Arrays.asList("amy", "Bob", "carl"), friendNames());
		friends.resetComparator(0);
		// Once the comparators are reset, sorting falls back to the default order.
		friends.sortWithComparator(-742406060);
		assertEquals(Arrays.asList("carl", "Bob", "amy"), friendNames());
	}

	@Test
	void aRenamedFriendKeepsItsEntryUnderTheNewName() {
		loadFriends("Alice", 301, 2);
		FriendSortKey alice = (FriendSortKey) manager.friends.findByName("Alice");
		host.events.clear();

		AbstractBuffer out = new AbstractBuffer(64);
		// Writes a record whose previous name is "Alice", so the existing entry is renamed rather
		// than a new one added.
		GameServer.friend(out, "Alicia", "Alice", 301, 2);
		int end = out.position * 1342780201;
		out.position = 0;
		manager.loadFriendsData(out, end);

		assertEquals(1, manager.friends.usedCount(0));
		assertSame(alice, manager.friends.findByName("alicia"));
		assertEquals("Alice", alice.getPrevName());
		assertNull(manager.friends.findByName("alice"));
		// The old name still matches through the previous name, but only with the flag false.
		assertTrue(manager.isFriendListed(new NameNode("Alice"), false));
		assertSame(alice, host.events(NameableNameChanged.class).get(0).getNameable());
		// The world does not change, so no login or logout is queued.
		assertNull(NodeDeque.popFirst(manager.friends.pendingLogins));
	}

	@Test
	void addingChecksTheListsAndTheLocalPlayerBeforeAskingTheServer() {
		loadFriends("Alice", 301, 2);
		loadIgnores("Eve");
		// host.sent() hands back the queued packets and forgets them, so this empties the queue
		// before the checks.
		host.sent();

		FriendsIgnoreManager.addFriend(manager, "me", (byte) 16);
		FriendsIgnoreManager.addFriend(manager, "Alice", (byte) 16);
		FriendsIgnoreManager.addFriend(manager, "Eve", (byte) 16);
		manager.addIgnore("Alice", -737135879);
		manager.addIgnore("Eve", -737135879);
		manager.addIgnore("Me", -737135879);
		assertTrue(host.sent().isEmpty());
		// Read newest first, these are the answers to the six calls in reverse. Adding "me" is
		// refused as the local player, matched by normalized key. Adding "Alice" reports that she
		// is already a friend, and adding "Eve" asks for her to be removed from the ignore list.
		// Ignoring "Alice" reports a friend conflict, ignoring "Eve" reports that she is already
		// ignored, and ignoring "Me" gives the self notice.
		assertEquals(Arrays.asList(SelfTargetNotice.MESSAGE, "Eve" + Strings.alreadyIgnoredSuffix,
				Strings.friendConflictPrefix + "Alice" + Strings.friendConflictSuffix,
				Strings.friendConflictPrefix + "Eve from your ignore list first.",
				"Alice" + Strings.messageSuffix, Strings.cannotAddSelf), chatLines(30));

		FriendsIgnoreManager.addFriend(manager, "Carol", (byte) 16);
		manager.addIgnore("Dave", -737135879);
		List<Packet2> sent = host.sent();
		assertEquals("Carol", sentName(sent.get(0)));
		assertEquals("Dave", sentName(sent.get(1)));
		assertNotEquals(sent.get(0).type, sent.get(1).type);
		// The total is still 2, Alice plus Eve: a request adds nothing to the lists until the
		// server sends them back.
		assertEquals(2, manager.friends.usedCount(0) + manager.ignores.usedCount(0));
	}

	@Test
	void listsAreFullAt200FriendsAnd100IgnoresUnlessMembersThenAt400() {
		Object[] friends = new Object[3 * 401];
		String[] ignores = new String[100];
		for (int i = 0; i < 401; i++) {
			friends[3 * i] = "f" + i;
			friends[3 * i + 1] = 0;
			friends[3 * i + 2] = 0;
		}
		for (int i = 0; i < 100; i++) {
			ignores[i] = "i" + i;
		}
		loadFriends(Arrays.copyOf(friends, 3 * 200));
		loadIgnores(ignores);

		FriendsIgnoreManager.addFriend(manager, "Carol", (byte) 16);
		manager.addIgnore("Dave", -737135879);
		assertTrue(host.sent().isEmpty());
		// Newest first, so the ignore-full notice from Dave comes before the friend-full one from
		// Carol.
		assertEquals(Arrays.asList(Strings.ignoreListFull, Strings.friendListFull), chatLines(30));

		client.accountFlag = 1 * -2028153671;
		FriendsIgnoreManager.addFriend(manager, "Carol", (byte) 16);
		manager.addIgnore("Dave", -737135879);
		// With the account flag set, the same full lists accept both requests.
		assertEquals(2, host.sent().size());

		loadFriends(friends);
		assertEquals(400, manager.friends.usedCount(0));
		// Of 401 records, only the first 400 are kept.
		assertNull(manager.friends.findByName("f400"));
		FriendsIgnoreManager.addFriend(manager, "Carol", (byte) 16);
		assertTrue(host.sent().isEmpty());
	}

	@Test
	void removingPostsTheEventWhileTheEntryIsStillThereThenTellsTheServer() {
		loadFriends("Alice", 301, 2, "Bob", 0, 0);
		loadIgnores("Eve");
		Nameable alice = manager.friends.findByName("Alice");
		Nameable eve = manager.ignores.findByName("Eve");
		host.events.clear();
		host.sent();

		// Script op 3607 removes the friend named on top of the string stack.
		IntStack.strings[0] = "alice";
		IntStack.stringPointer = -743223397;
		Clock.dispatchByRange(3607, null, false, (byte) -2);
		manager.removeIgnoreFull("EVE", true, (byte) 17);
		// Removing a name that is not listed posts no event and sends nothing.
		manager.removeFriendByName("Nobody", -737135879);

		List<RemovedFriend> removed = host.events(RemovedFriend.class);
		assertEquals(2, removed.size());
		assertSame(alice, removed.get(0).getNameable());
		assertSame(eve, removed.get(1).getNameable());
		assertEquals(Arrays.asList("Bob"), friendNames());
		assertEquals(0, manager.ignores.usedCount(0));
		List<Packet2> sent = host.sent();
		assertEquals(2, sent.size());
		assertSame(PacketType.FRIEND_UPDATE, sent.get(0).type);
		// The packets carry the name as it was given, in its case as typed, not as it is stored.
		assertEquals("alice", sentName(sent.get(0)));
		assertSame(PacketType.IGNORE_UPDATE, sent.get(1).type);
		assertEquals("EVE", sentName(sent.get(1)));
	}

	@Test
	void chatLinesWorkOutTheirSenderAgainstTheListsAgainWhenTheListsChange() {
		loadFriends("Alice", 301, 2);
		loadIgnores("Eve");
		ChatMessages.add(2, "<img=1>Alice", "hi", (byte) 0);
		ChatMessages.add(2, "Bob", "hey", (byte) 0);
		ChatMessages.add(2, "<col=ff>Eve", "boo", (byte) 0);
		SoundUtil history = (SoundUtil) Registry.cache.get(2);
		// The history is newest first, so index 0 holds the last line added.
		ChatMessage eve = history.lines[0];
		ChatMessage bob = history.lines[1];
		ChatMessage alice = history.lines[2];

		// The <img> and <col> tags in front of a sender are not part of the name that is matched.
		assertTrue(ChatMessage.isSenderFriendOf(alice));
		assertFalse(ChatMessage.isSenderFriendOf(bob));
		assertFalse(ChatMessage.isSenderIgnoredOf(alice));
		assertTrue(ChatMessage.isSenderIgnoredOf(eve));

		// Status is worked out again from the new lists. This load leaves Alice out, yet she still
		// counts as a friend until the explicit removal.
		loadFriends("Bob", 302, 0);
		assertTrue(ChatMessage.isSenderFriendOf(bob));
		manager.removeIgnoreFull("Eve", false, (byte) 17);
		assertFalse(ChatMessage.isSenderIgnoredOf(eve));
		manager.removeFriendByName("Alice", -737135879);
		assertFalse(ChatMessage.isSenderFriendOf(alice));
	}
}
