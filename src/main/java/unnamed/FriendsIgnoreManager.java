/*
 * Keeps the local player's friend and ignore tables, answers membership and capacity questions
 * about them, and turns typed names into chat notices or outgoing friend and ignore packets. An
 * add flow builds a NameNode key from the name with the shared host encoding and drops the name if
 * the key lacks the normalized flag. It then checks capacity, self, existing membership and
 * conflicts in a fixed order before sending a request. Remove flows delete the entry locally and
 * notify the server only when something was deleted. A state field, cleared with both tables and
 * set when friend data loads, drives the ready checks. The class also hosts executeScript, which
 * runs script bytecode over the shared IntStack stacks, locals and call frames.
 */
package unnamed;

import java.util.Iterator;

import net.runelite.api.Friend;
import net.runelite.api.Ignore;
import net.runelite.api.events.RemovedFriend;

public class FriendsIgnoreManager
{
	/**
	 * Encoding passed to every NameNode key built in this class and to both tables when they are
	 * constructed.
	 */
	final EncodingType host;
	/**
	 * Friend table. Besides name lookups, it owns the pendingLogins deque that the prune and
	 * expire methods sweep, and its size feeds the 200-entry limit checks.
	 */
	public final EntryTable friends;
	final static int DEFAULT_LIMIT = 43;
	public static final int SECONDARY_LIMIT = 35;
	static final int STATE_NONE = 0;
	static final int STATE_PENDING = 1;
	static final int STATE_READY = 2;
	/**
	 * Read through the scaled comparison with 2 in the ready checks. Writers below store 0 when
	 * both tables are cleared, one value in the friend-load methods, another in setStateLoaded and
	 * markReady, and another in setStateUnknown.
	 */
	int state = 0;
	static int[] pendingIds;
	/**
	 * Ignore table, whatever its type name suggests. Its size feeds the 100-entry limit checks,
	 * and its hasKey backs the ignore membership tests.
	 */
	public final SceneObjectDecoder ignores;

	/**
	 * Both tables are built with the same host encoding that the name keys use, so keys built
	 * later match the tables' entries.
	 */
	FriendsIgnoreManager(EncodingType host) {
		this.host = host;
		friends = new EntryTable(host);
		ignores = new SceneObjectDecoder(host);
	}

	/**
	 * Delegates to isOnIgnoreList with a dummy below that method's threshold, so a null key gives
	 * false rather than an exception.
	 */
	public boolean isIgnored(NameNode entryKey) {
		return isOnIgnoreList(entryKey, -827309538);
	}

	/**
	 * Through isOnFriendList, the local player's own name answers true before the table is
	 * consulted, and a null key gives false.
	 */
	public boolean isFriendListed(NameNode entryKey, boolean loadFullFriendList) {
		return isOnFriendList(entryKey, loadFullFriendList, 725704248);
	}

	public SceneObjectDecoder getIgnores() {
		return this.ignores;
	}

	public EntryTable getFriends() {
		return this.friends;
	}

	/**
	 * Ready when the stored state, multiplied by the constant shared by all four checks, equals 2.
	 */
	boolean isReady(byte dummy) {
		try {
			return 2 == this.state * -1082795221;
		} catch (RuntimeException exception) {
			// RuntimeExceptions are wrapped by ExceptionWrapper with a method tag and rethrown;
			// the same pattern recurs throughout the class.
			throw ExceptionWrapper.wrapException(exception, "be.ay(" + ')');
		}
	}

	/**
	 * Same test as isReady, without the exception wrapping.
	 */
	boolean isReadyFlag() {
		return 2 == this.state * -1082795221;
	}

	boolean isReadyFlagAlt() {
		return 2 == this.state * -1082795221;
	}

	/**
	 * Static form of the same ready test on the given manager.
	 */
	public static boolean isReadyStatic(FriendsIgnoreManager manager) {
		return 2 == -1082795221 * manager.state;
	}

	/**
	 * Sweeps the friend table's pending-login deque. An entry is stale when its scaled timestamp
	 * is below the synced time divided by 1000, minus 5. For example, a synced time of 120000
	 * gives a cut-off of 115, so an entry at 114 is handled and one at 115 stays. A stale entry
	 * with world above 0 posts a login notice, world 0 posts a logout notice, and a negative world
	 * posts nothing. Every stale entry is unlinked either way.
	 */
	final void pruneStaleC() {
		for (PendingPlayer entry = (PendingPlayer) NodeDeque.popFirst(this.friends.pendingLogins); null != entry; entry = (PendingPlayer) NodeDeque.pollFirstChecked(this.friends.pendingLogins)) {
			if (entry.timestamp * 1540900437 < Clock.getSyncedTime(1399768575) / 1000L - 5L) {
				if (entry.world > 0) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.loginSuffix, (byte) 84);
				}

				if (0 == entry.world) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.logoutSuffix, (byte) 9);
				}

				entry.unlink();
			}
		}

	}

	/**
	 * Same stale sweep as pruneStaleC. Only the argument to getSyncedTime and the byte tags of the
	 * messages differ.
	 */
	final void pruneStaleB() {
		for (PendingPlayer entry = (PendingPlayer) NodeDeque.popFirst(this.friends.pendingLogins); entry != null; entry = (PendingPlayer) NodeDeque.pollFirstChecked(this.friends.pendingLogins)) {
			if (entry.timestamp * 1540900437 < Clock.getSyncedTime(307174230) / 1000L - 5L) {
				if (entry.world > 0) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.loginSuffix, (byte) 27);
				}

				if (0 == entry.world) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.logoutSuffix, (byte) 64);
				}

				entry.unlink();
			}
		}

	}

	/**
	 * Same stale sweep as pruneStaleC, with different getSyncedTime and message tag arguments.
	 */
	final void pruneStale() {
		for (PendingPlayer entry = (PendingPlayer) NodeDeque.popFirst(this.friends.pendingLogins); entry != null; entry = (PendingPlayer) NodeDeque.pollFirstChecked(this.friends.pendingLogins)) {
			if (entry.timestamp * 1540900437 < Clock.getSyncedTime(852807439) / 1000L - 5L) {
				if (entry.world > 0) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.loginSuffix, (byte) 76);
				}

				if (0 == entry.world) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.logoutSuffix, (byte) 126);
				}

				entry.unlink();
			}
		}

	}

	/**
	 * Same stale sweep as pruneStaleC, with different getSyncedTime and message tag arguments.
	 */
	final void pruneStaleD() {
		for (PendingPlayer entry = (PendingPlayer) NodeDeque.popFirst(this.friends.pendingLogins); entry != null; entry = (PendingPlayer) NodeDeque.pollFirstChecked(this.friends.pendingLogins)) {
			if (entry.timestamp * 1540900437 < Clock.getSyncedTime(272858425) / 1000L - 5L) {
				if (entry.world > 0) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.loginSuffix, (byte) 72);
				}

				if (0 == entry.world) {
					ChatMessages.add(5, "", entry.nameHolder + Strings.logoutSuffix, (byte) 30);
				}

				entry.unlink();
			}
		}

	}

	/**
	 * Measures the ignore table, whatever the name says. It is true when the table is full by
	 * size, or when it holds 100 or more entries and the scaled account flag is not 1. Because &&
	 * binds tighter than ||, the flag only affects the count test. For example, 100 ignores with
	 * the flag equal to 1 gives false unless isFullBySize already reports full.
	 */
	public static boolean isFriendsReady(FriendsIgnoreManager manager) {
		return manager.ignores.isFullBySize((byte) -58) || manager.ignores.usedCount(571339077) >= 100 && -271519351 * client.accountFlag != 1;
	}

	/**
	 * Reads nodeCount entries from the buffer into the friend table and updates state. It then
	 * refreshes every active player in every view, refreshes SoundSystem2, and refreshes the
	 * active table if there is one, so dependent displays pick up the new friend data.
	 */
	final void loadFriendsData(AbstractBuffer buffer, int nodeCount) {
		EntryTable.readEntriesV1(this.friends, buffer, nodeCount, 76880915);
		this.state = 262412038;
		Iterator iterator = client.viewManager.iterator();

		while (iterator.hasNext()) {
			AuthToken context = (AuthToken) iterator.next();

			// The bound is the scaled active-player count, and each index is looked up in the
			// current view's player table. Indices with no player in that view are skipped.
			for (int i = 0; i < -1912688021 * client.playerList.activeCount; ++i) {
				Player player = (Player) EntityCache.findLink(context.playerTable, client.playerList.activeIndices[i]);
				if (null != player) {
					player.refresh(239089638);
				}
			}
		}

		SoundSystem2.update((byte) 0);
		if (ClientState2.activeTable != null) {
			ClientState2.activeTable.refresh(-1823657161);
		}

	}

	/**
	 * Same rule as isFriendsReady, applied to the friend table with a limit of 200 entries.
	 */
	public static boolean isListReady(FriendsIgnoreManager manager) {
		return manager.friends.isFullBySize((byte) -17) || manager.friends.usedCount(1180942331) >= 200 && -271519351 * client.accountFlag != 1;
	}

	/**
	 * Friend-list capacity test used by the add-friend flows: full by size, or 200 or more entries
	 * while the scaled account flag is not 1. Once the count reaches 200, a dummy of 1489899119 or
	 * more throws an IllegalStateException, which is wrapped. The calls in this class pass smaller
	 * values.
	 */
	public static boolean isFriendsFull(FriendsIgnoreManager manager, int dummy) {
		if (null == manager) {
			return manager.isFriendsFullAlt(dummy);
		} else {
			try {
				if (!manager.friends.isFullBySize((byte) -42)) {
					if (manager.friends.usedCount(-1901696120) >= 200) {
						if (dummy >= 1489899119) {
							throw new IllegalStateException();
						}

						if (-271519351 * client.accountFlag != 1) {
							if (dummy >= 1489899119) {
								throw new IllegalStateException();
							}

							return true;
						}
					}

					return false;
				}

				return true;
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrapException(exception, "be.au(" + ')');
			}
		}
	}

	/**
	 * Instance form of isFriendsFull, with the same rule and the same dummy threshold.
	 */
	final boolean isFriendsFullAlt(int dummy) {
		try {
			if (!this.friends.isFullBySize((byte) -42)) {
				if (this.friends.usedCount(-1901696120) >= 200) {
					if (dummy >= 1489899119) {
						throw new IllegalStateException();
					}

					if (-271519351 * client.accountFlag != 1) {
						if (dummy >= 1489899119) {
							throw new IllegalStateException();
						}

						return true;
					}
				}

				return false;
			}

			return true;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.au(" + ')');
		}
	}

	/**
	 * The order of checks matters. A full list is reported before anything else, and the self
	 * check must come before isOnFriendList, which also returns true for the local player. An
	 * existing friend goes to addAlreadyFriendMessage, an ignored name to LayerType.show, and only a new
	 * name sends a FriendRequest. A name whose key lacks the normalized flag is dropped without a
	 * message.
	 */
	final void handleNameInput(String name) {
		if (null != name) {
			NameNode key = new NameNode(name, this.host);
			if (key.hasNormalizedFlag(639833383)) {
				if (isFriendsFull(this, -567329439)) {
					String message = Strings.friendListFull;
					ChatMessages.add(30, "", message, (byte) 65);
				} else {
					if (LocalPlayerHolder.localPlayer.nameNode.equals(key)) {
						String message = Strings.cannotAddSelf;
						ChatMessages.add(30, "", message, (byte) 33);
					} else if (isOnFriendList(key, false, 212193779)) {
						ScriptHandler.addAlreadyFriendMessage(name, -1016584673);
					} else if (isOnIgnoreList(key, -1330729413)) {
						LayerType.show(name, (byte) 106);
					} else {
						// Reached only after all four local checks pass. Nothing is added to the
						// friend table here; only the request packet goes out.
						sendFriendRequest(name);
					}
				}
			}
		}
	}

	/**
	 * Static form of handleNameInput. It runs the same checks in the same order against the given
	 * manager.
	 */
	public static void handleNameInputStatic(FriendsIgnoreManager manager, String name) {
		if (manager == null) {
			manager.removeFriend(name);
			return;
		}

		if (null != name) {
			NameNode key = new NameNode(name, manager.host);
			if (key.hasNormalizedFlag(30364047)) {
				if (isFriendsFull(manager, 1035564257)) {
					String message = Strings.friendListFull;
					ChatMessages.add(30, "", message, (byte) 59);
				} else {
					if (LocalPlayerHolder.localPlayer.nameNode.equals(key)) {
						String message = Strings.cannotAddSelf;
						ChatMessages.add(30, "", message, (byte) 127);
					} else if (manager.isOnFriendList(key, false, -1592501352)) {
						ScriptHandler.addAlreadyFriendMessage(name, -635842336);
					} else if (manager.isOnIgnoreList(key, -391266284)) {
						LayerType.show(name, (byte) 127);
					} else {
						sendFriendRequest(name);
					}
				}
			}
		}
	}

	/**
	 * The friend is removed locally first. FRIEND_UPDATE goes to the server only when something
	 * was actually removed, while refreshSocialStatus runs for any normalized name.
	 */
	final void sendAddFriend(String name) {
		if (null != name) {
			NameNode key = new NameNode(name, host);
			if (key.hasNormalizedFlag(-1325702727)) {
				if (this.friends.removeByKey(key, 131396473)) {
					TickCounter.resetTick(495747604);
					Packet2 packet = PacketBuilder.create(PacketType.FRIEND_UPDATE, client.packetWriter.cipher, -1779200100);
					// The body is a one-byte length from TextUtil.byteLength of the name, followed
					// by the name as a C string. Every name packet in this class uses this layout
					// except IGNORE_INDEX.
					packet.buffer.writeByte(TextUtil.byteLength(name, -1231835567), 1909550021);
					packet.buffer.putCString(name, 1893236364);
					client.packetWriter.send(packet, (byte) 31);
				}

				SoundEngine.refreshSocialStatus(-1289671527);
			}
		}
	}

	/**
	 * Sends FRIEND_REQUEST with the length-prefixed name. The add flows call it only after their
	 * capacity, self, membership and ignore checks pass.
	 */
	static final void sendFriendRequest(String name) {
		Packet2 packet = PacketBuilder.create(PacketType.FRIEND_REQUEST, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1667142477), 704949081);
		packet.buffer.putCString(name, 1521696539);
		client.packetWriter.send(packet, (byte) 79);
	}

	/**
	 * Builds the same FRIEND_REQUEST packet as sendFriendRequest; only the send tag differs.
	 */
	static final void sendFriendRemoveB(String name) {
		Packet2 packet = PacketBuilder.create(PacketType.FRIEND_REQUEST, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1638440933), 1373925299);
		packet.buffer.putCString(name, 1207126090);
		client.packetWriter.send(packet, (byte) 15);
	}

	/**
	 * Sends NAME_REQUEST with the length-prefixed name. The B and C variants below build the
	 * identical packet.
	 */
	static final void sendNameRequestA(String name) {
		Packet2 packet = PacketBuilder.create(PacketType.NAME_REQUEST, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1207924057), 798515774);
		packet.buffer.putCString(name, 797608033);
		client.packetWriter.send(packet, (byte) 69);
	}

	static final void sendNameRequestB(String name) {
		Packet2 packet = PacketBuilder.create(PacketType.NAME_REQUEST, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1927635427), 1087173846);
		packet.buffer.putCString(name, 2087317826);
		client.packetWriter.send(packet, (byte) 31);
	}

	static final void sendNameRequestC(String name) {
		Packet2 packet = PacketBuilder.create(PacketType.NAME_REQUEST, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1769572397), 992135392);
		packet.buffer.putCString(name, 1733734044);
		client.packetWriter.send(packet, (byte) 3);
	}

	/**
	 * Adds a name to the ignore list by request. The checks run in this order: ignore list full,
	 * own name, already ignored, already a friend. Only a name that passes all four reaches
	 * sendIgnoreRequest. The ignore check comes before the friend check, the reverse of the
	 * add-friend flows. The self check must come before isOnFriendList, because that method
	 * returns true for the local player.
	 */
	final void sendChatToName(String name) {
		if (null != name) {
			NameNode key = new NameNode(name, host);
			if (key.hasNormalizedFlag(1042243517)) {
				if (isListFull(1792028821)) {
					String message = Strings.ignoreListFull;
					ChatMessages.add(30, "", message, (byte) 104);
				} else {
					if (LocalPlayerHolder.localPlayer.nameNode.equals(key)) {
						SelfTargetNotice.show((byte) 1);
					} else if (isOnIgnoreList(key, -1612575805)) {
						String suffix = Strings.alreadyIgnoredSuffix;
						// The name comes first and the fixed suffix follows, so the notice reads
						// as a statement about that name.
						ChatMessages.add(30, "", name + suffix, (byte) 119);
					} else if (isOnFriendList(key, false, 578245904)) {
						String prefix = Strings.friendConflictPrefix;
						String suffix = Strings.friendConflictSuffix;
						// The friend conflict notice places the name between a fixed prefix and
						// suffix, and no ignore request is sent.
						ChatMessages.add(30, "", prefix + name + suffix, (byte) 16);
					} else {
						sendIgnoreRequest(name);
					}
				}
			}
		}
	}

	/**
	 * Appends the shared notice suffix to the given text and posts it as a type 30 chat message.
	 * postNoticeB differs only in the byte tag.
	 */
	static final void postNoticeA(String message) {
		String suffix = Strings.nameNoticeSuffix;
		ChatMessages.add(30, "", message + suffix, (byte) 52);
	}

	static final void postNoticeB(String message) {
		String suffix = Strings.nameNoticeSuffix;
		ChatMessages.add(30, "", message + suffix, (byte) 33);
	}

	/**
	 * Posts the fixed list notice as a type 30 chat message. The B and C variants are identical
	 * apart from the byte tag.
	 */
	static final void postEmptyNotice() {
		String msg = Strings.listNotice;
		ChatMessages.add(30, "", msg, (byte) 97);
	}

	static final void postEmptyNoticeB() {
		String msg = Strings.listNotice;
		ChatMessages.add(30, "", msg, (byte) 48);
	}

	static final void postEmptyNoticeC() {
		String msg = Strings.listNotice;
		ChatMessages.add(30, "", msg, (byte) 112);
	}

	/**
	 * Places the name between a fixed prefix and suffix in one type 30 message. The B and C
	 * variants differ only in the byte tag.
	 */
	static final void postFriendNoticeA(String name) {
		String prefix = Strings.namePrefix;
		String suffix = Strings.nameSuffix;
		ChatMessages.add(30, "", prefix + name + suffix, (byte) 39);
	}

	static final void postFriendNoticeB(String name) {
		String prefix = Strings.namePrefix;
		String suffix = Strings.nameSuffix;
		ChatMessages.add(30, "", prefix + name + suffix, (byte) 11);
	}

	static final void postFriendNoticeC(String name) {
		String prefix = Strings.namePrefix;
		String suffix = Strings.nameSuffix;
		ChatMessages.add(30, "", prefix + name + suffix, (byte) 7);
	}

	/**
	 * Looks the name up in the friend table and, when it is found, posts a RemovedFriend event
	 * through the client callbacks. An unknown name posts nothing, and the table itself is not
	 * changed here.
	 */
	public void removeFriend(String name) {
		Friend friend = (Friend) this.getFriends().findByName(name);
		if (friend != null) {
			ClientHolder.client.getCallbacks().post((new RemovedFriend(friend)));
		}
	}

	/**
	 * True when the friend table holds a node for the key and that node reports isActive. A node
	 * that exists but is inactive counts as absent. On the found path, a dummy other than 5 raises
	 * an IllegalStateException, which is wrapped on the way out.
	 */
	final boolean hasFriendEntryInstance(NameNode entryKey, byte dummy) {
		try {
			FriendSortKey entry = (FriendSortKey) this.friends.findNodeChecked(entryKey, -1927770045);
			boolean found;
			if (null != entry && entry.isActive(967659824)) {
				if (5 != dummy) {
					throw new IllegalStateException();
				}

				found = true;
			} else {
				found = false;
			}

			return found;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.an(" + ')');
		}
	}

	/**
	 * Both branches call hasFriendEntryInstance on the instance with the key and dummy unchanged.
	 */
	public static boolean hasFriendEntry(FriendsIgnoreManager instance, NameNode entryKey, byte dummy) {
		return null == instance ? instance.hasFriendEntryInstance(entryKey, dummy) : instance.hasFriendEntryInstance(entryKey, dummy);
	}

	/**
	 * Same active-entry test as hasFriendEntryInstance, without the dummy check. hasFriendKeyB,
	 * hasFriendKeyAlt and hasFriendKeyStatic repeat it.
	 */
	final boolean hasFriendKey(NameNode entryKey) {
		FriendSortKey entry = (FriendSortKey) this.friends.findNodeChecked(entryKey, -1202345205);
		return null != entry && entry.isActive(548559851);
	}

	final boolean hasFriendKeyB(NameNode entryKey) {
		FriendSortKey entry = (FriendSortKey) this.friends.findNodeChecked(entryKey, -1992526450);
		return null != entry && entry.isActive(1555300255);
	}

	final boolean hasFriendKeyAlt(NameNode entryKey) {
		FriendSortKey entry = (FriendSortKey) this.friends.findNodeChecked(entryKey, -1293998705);
		return null != entry && entry.isActive(1142585601);
	}

	/**
	 * The local player's own name counts as listed here, unlike a plain table lookup. Other names
	 * go to the friend table's isListed with loadFullFriendList passed through, and a null key
	 * gives false.
	 */
	final boolean isListedOrSelf(NameNode entryKey, boolean loadFullFriendList) {
		if (null == entryKey) {
			return false;
		} else if (entryKey.equals(LocalPlayerHolder.localPlayer.nameNode)) {
			return true;
		} else {
			return this.friends.isListed(entryKey, loadFullFriendList, -605202809);
		}
	}

	/**
	 * For a non-null manager this calls isListedAlt, which applies the same rules as
	 * isListedOrSelf.
	 */
	public static boolean isListedStatic(FriendsIgnoreManager manager, NameNode entryKey, boolean loadFullFriendList) {
		return null == manager ? manager.isListedOrSelf(entryKey, loadFullFriendList) : manager.isListedAlt(entryKey, loadFullFriendList);
	}

	public static boolean hasFriendKeyStatic(FriendsIgnoreManager manager, NameNode entryKey) {
		FriendSortKey entry = (FriendSortKey) manager.friends.findNodeChecked(entryKey, -1588582211);
		return null != entry && entry.isActive(1957132215);
	}

	final boolean isListedAlt(NameNode entryKey, boolean loadFullFriendList) {
		if (null == entryKey) {
			return false;
		} else if (entryKey.equals(LocalPlayerHolder.localPlayer.nameNode)) {
			return true;
		} else {
			return this.friends.isListed(entryKey, loadFullFriendList, -605202809);
		}
	}

	/**
	 * Same ignore-add flow and order as sendChatToName; only the message tags differ.
	 */
	final void handleNameInputB(String name) {
		if (null != name) {
			NameNode key = new NameNode(name, this.host);
			if (key.hasNormalizedFlag(871458231)) {
				if (isListFull(1474770034)) {
					String message = Strings.ignoreListFull;
					ChatMessages.add(30, "", message, (byte) 112);
				} else {
					if (LocalPlayerHolder.localPlayer.nameNode.equals(key)) {
						SelfTargetNotice.show((byte) 1);
					} else if (isOnIgnoreList(key, -952104423)) {
						String suffix = Strings.alreadyIgnoredSuffix;
						ChatMessages.add(30, "", name + suffix, (byte) 36);
					} else if (isOnFriendList(key, false, -1287495678)) {
						String prefix = Strings.friendConflictPrefix;
						String suffix = Strings.friendConflictSuffix;
						ChatMessages.add(30, "", prefix + name + suffix, (byte) 109);
					} else {
						sendIgnoreRequest(name);
					}
				}
			}
		}
	}

	/**
	 * Same ignore-add flow and order as sendChatToName; only the message tags differ.
	 */
	final void handleNameInputC(String name) {
		if (null != name) {
			NameNode key = new NameNode(name, this.host);
			if (key.hasNormalizedFlag(1110643377)) {
				if (isListFull(2078686334)) {
					String message = Strings.ignoreListFull;
					ChatMessages.add(30, "", message, (byte) 61);
				} else {
					if (LocalPlayerHolder.localPlayer.nameNode.equals(key)) {
						SelfTargetNotice.show((byte) 1);
					} else if (isOnIgnoreList(key, -1721315091)) {
						String suffix = Strings.alreadyIgnoredSuffix;
						ChatMessages.add(30, "", name + suffix, (byte) 37);
					} else if (isOnFriendList(key, false, 758799416)) {
						String prefix = Strings.friendConflictPrefix;
						String suffix = Strings.friendConflictSuffix;
						ChatMessages.add(30, "", prefix + name + suffix, (byte) 51);
					} else {
						sendIgnoreRequest(name);
					}
				}
			}
		}
	}

	/**
	 * Posts a RemovedFriend event for the matching ignore entry first, so the event goes out
	 * before any check on the name. The entry is then removed from the ignore table. On success
	 * the tick is reset and, if notifyServer is set, an IGNORE_UPDATE packet carries the name. A
	 * dummy of 14 throws on the null-name and removal paths, and the exception is wrapped.
	 */
	public final void removeIgnoreFull(String name, boolean notifyServer, byte dummy) {
		this.onIgnoreRemoved(name, notifyServer);
		try {
			if (name == null) {
				if (dummy == 14) {
					throw new IllegalStateException();
				}
			} else {
				NameNode key = new NameNode(name, this.host);
				if (key.hasNormalizedFlag(-310500486)) {
					if (this.ignores.removeByKey(key, -2019058363)) {
						if (dummy == 14) {
							throw new IllegalStateException();
						}

						TickCounter.resetTick(1849575555);
						if (notifyServer) {
							if (dummy == 14) {
								throw new IllegalStateException();
							}

							Packet2 packet = PacketBuilder.create(PacketType.IGNORE_UPDATE, client.packetWriter.cipher, -1779200100);
							packet.buffer.writeByte(TextUtil.byteLength(name, -1651863484), 1274066325);
							packet.buffer.putCString(name, 1429511163);
							client.packetWriter.send(packet, (byte) 101);
						}
					}

					// Runs for every normalized name, whether or not an entry was actually
					// removed.
					MoveCost.invalidate((byte) -25);
				}

			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.ar(" + ')');
		}
	}

	/**
	 * Posts the RemovedFriend event first, then removes the entry from the friend table. With a
	 * dummy of -737135879, a successful removal resets the tick and sends FRIEND_UPDATE, and
	 * refreshSocialStatus then runs for any normalized name. With any other dummy, a successful
	 * removal returns before both, and a null name throws.
	 */
	final void removeFriendByName(String name, int dummy) {
		this.removeFriend(name);

		try {
			if (null == name) {
				if (dummy != -737135879) {
					throw new IllegalStateException();
				}

				return;
			}

			NameNode key = new NameNode(name, host);
			if (!key.hasNormalizedFlag(2088470873)) {
				return;
			}

			if (friends.removeByKey(key, 574093503)) {
				if (dummy != -737135879) {
					return;
				}

				TickCounter.resetTick(-28294394);
				Packet2 packet = PacketBuilder.create(PacketType.FRIEND_UPDATE, client.packetWriter.cipher, -1779200100);
				packet.buffer.writeByte(TextUtil.byteLength(name, -2067162998), 753333422);
				packet.buffer.putCString(name, 1455029440);
				client.packetWriter.send(packet, (byte) 24);
			}

			SoundEngine.refreshSocialStatus(-1994247137);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.az(" + ')');
		}
	}

	/**
	 * Posts a RemovedFriend event carrying the ignore entry found under the name, so ignore
	 * removals reuse the friend-removal event type.
	 */
	public void onIgnoreRemoved(String name, boolean loadFullFriendList) {
		Ignore ignore = (Ignore) this.getIgnores().findByName(name);
		if (ignore != null) {
			ClientHolder.client.getCallbacks().post((new RemovedFriend(ignore)));
		}
	}

	/**
	 * Sends IGNORE_REQUEST with the length-prefixed name. The ignore-add flows call it only after
	 * their local checks pass.
	 */
	static final void sendIgnoreRequest(String name) {
		Packet2 packet = PacketBuilder.create(PacketType.IGNORE_REQUEST, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1218235343), 738758244);
		packet.buffer.putCString(name, 992285062);
		client.packetWriter.send(packet, (byte) 78);
	}

	/**
	 * Builds IGNORE_INDEX with a length byte one larger than the name's byte length, then the
	 * version value, then the name as a C string. For example, a name of byte length 6 gets a
	 * length byte of 7.
	 */
	static final void sendIgnoreAddPacket(String name, int version) {
		Packet2 packet = PacketBuilder.create(PacketType.IGNORE_INDEX, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1106508678) + 1, 1635465033);
		packet.buffer.writeValue(version, (byte) 119);
		packet.buffer.putCString(name, 980231966);
		client.packetWriter.send(packet, (byte) 72);
	}

	/**
	 * Same IGNORE_INDEX layout as sendIgnoreAddPacket, with an index value in place of the
	 * version. The B and C variants below differ only in tags.
	 */
	static final void sendIgnoreIndex(String name, int index) {
		Packet2 packet = PacketBuilder.create(PacketType.IGNORE_INDEX, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -962837083) + 1, 918839614);
		packet.buffer.writeValue(index, (byte) 122);
		packet.buffer.putCString(name, 1915224415);
		client.packetWriter.send(packet, (byte) 47);
	}

	static final void sendIgnoreIndexB(String name, int index) {
		Packet2 packet = PacketBuilder.create(PacketType.IGNORE_INDEX, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -1631777844) + 1, 1094564571);
		packet.buffer.writeValue(index, (byte) 119);
		packet.buffer.putCString(name, 984430388);
		client.packetWriter.send(packet, (byte) 93);
	}

	static final void sendIgnoreIndexC(String name, int index) {
		Packet2 packet = PacketBuilder.create(PacketType.IGNORE_INDEX, client.packetWriter.cipher, -1779200100);
		packet.buffer.writeByte(TextUtil.byteLength(name, -2044548705) + 1, 1724734574);
		packet.buffer.writeValue(index, (byte) 118);
		packet.buffer.putCString(name, 1625604387);
		client.packetWriter.send(packet, (byte) 81);
	}

	/**
	 * Same stale sweep as pruneStaleC, but it posts the world-specific login and logout suffixes.
	 * A dummy of 6 or less throws on the first entry visited, so an empty deque never triggers it.
	 * The exception is wrapped and rethrown.
	 */
	final void expireAll(byte dummy) {
		try {
			for (PendingPlayer entry = (PendingPlayer) NodeDeque.popFirst(friends.pendingLogins); entry != null; entry = (PendingPlayer) NodeDeque.pollFirstChecked(friends.pendingLogins)) {
				if (dummy <= 6) {
					throw new IllegalStateException();
				}

				if (entry.timestamp * 1540900437 < Clock.getSyncedTime(-2057407399) / 1000L - 5L) {
					if (entry.world > 0) {
						if (dummy <= 6) {
							throw new IllegalStateException();
						}

						ChatMessages.add(5, "", entry.nameHolder + Strings.worldLoginSuffix, (byte) 51);
					}

					if (0 == entry.world) {
						ChatMessages.add(5, "", entry.nameHolder + Strings.worldLogoutSuffix, (byte) 63);
					}

					entry.unlink();
				}
			}

		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.aw(" + ')');
		}
	}

	/**
	 * Repeats expireAll's sweep and dummy rule for the given manager, but posts the plain login
	 * and logout suffixes instead of the world-specific ones.
	 */
	public static void expireAllStatic(FriendsIgnoreManager manager, byte dummy) {
		if (manager == null) {
			manager.expireAll(dummy);
			return;
		}

		try {
			for (PendingPlayer entry = (PendingPlayer) NodeDeque.popFirst(manager.friends.pendingLogins); entry != null; entry = (PendingPlayer) NodeDeque.pollFirstChecked(manager.friends.pendingLogins)) {
				if (dummy <= 6) {
					throw new IllegalStateException();
				}

				if (entry.timestamp * 1540900437 < Clock.getSyncedTime(-2057407399) / 1000L - 5L) {
					if (entry.world > 0) {
						if (dummy <= 6) {
							throw new IllegalStateException();
						}

						ChatMessages.add(5, "", entry.nameHolder + Strings.loginSuffix, (byte) 51);
					}

					if (0 == entry.world) {
						ChatMessages.add(5, "", entry.nameHolder + Strings.logoutSuffix, (byte) 63);
					}

					entry.unlink();
				}
			}

		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.aw(" + ')');
		}
	}

	/**
	 * Removes a name from the ignore table without posting a RemovedFriend event. On a successful
	 * removal it resets the tick and, when notifyServer is set, sends IGNORE_UPDATE.
	 * MoveCost.invalidate runs for every normalized name, removed or not.
	 */
	public static void updateIgnoreFlag(FriendsIgnoreManager manager, String name, boolean notifyServer) {
		if (manager == null) {
			manager.resetState();
		}

		if (name == null) {
			return;
		}

		NameNode key = new NameNode(name, manager.host);
		if (!key.hasNormalizedFlag(-851897317)) {
			return;
		}

		if (manager.ignores.removeByKey(key, -988616327)) {
			TickCounter.resetTick(-1795979023);
			if (notifyServer) {
				Packet2 packet = PacketBuilder.create(PacketType.IGNORE_UPDATE, client.packetWriter.cipher, -1779200100);
				packet.buffer.writeByte(TextUtil.byteLength(name, -1648021090), 635633060);
				packet.buffer.putCString(name, 1749839854);
				client.packetWriter.send(packet, (byte) 53);
			}
		}

		MoveCost.invalidate((byte) 95);
	}

	/**
	 * Sets state to 0 and empties both tables, the same effect as resetState and clearAll.
	 */
	public static void clearLists(FriendsIgnoreManager manager) {
		if (manager == null) {
			manager.setStateUnknown();
		}

		manager.state = 0;
		KeyedNodeTable.clearTable(manager.friends, 210841354);
		KeyedNodeTable.clearTable(manager.ignores, 740683867);
	}

	final void resetState() {
		this.state = 0;
		KeyedNodeTable.clearTable(this.friends, -375546514);
		KeyedNodeTable.clearTable(this.ignores, 1310033265);
	}

	final void setStateUnknown() {
		this.state = -1389365410;
	}

	final void setStateLoaded(int dummy) {
		try {
			this.state = 131206019;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.al(" + ')');
		}
	}

	final void markReady() {
		this.state = 131206019;
	}

	final void markReadyB() {
		this.state = 131206019;
	}

	final void clearAll(int dummy) {
		try {
			this.state = 0;
			KeyedNodeTable.clearTable(this.friends, 542899155);
			KeyedNodeTable.clearTable(this.ignores, 1522977019);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.ab(" + ')');
		}
	}

	/**
	 * Runs the add-friend checks in the order full, self, already a friend, ignored, and then
	 * sends FRIEND_REQUEST. Every message branch, and the unnormalized-name branch, throws when
	 * dummy is not 16. A null name returns without any action whatever the dummy.
	 */
	public static void addFriend(FriendsIgnoreManager manager, String name, byte dummy) {
		if (manager == null) {
			manager.dispatchChatAlt(name, dummy);
		} else {
			try {
				if (null == name) {
					if (dummy != 16) {
						return;
					}
				} else {
					NameNode key = new NameNode(name, manager.host);
					if (key.hasNormalizedFlag(1167038128)) {
						if (isFriendsFull(manager, -1442006329)) {
							if (dummy != 16) {
								throw new IllegalStateException();
							}

							String message = Strings.friendListFull;
							ChatMessages.add(30, "", message, (byte) 32);
						} else if (LocalPlayerHolder.localPlayer.nameNode.equals(key)) {
							if (dummy != 16) {
								throw new IllegalStateException();
							}

							String message = Strings.cannotAddSelf;
							ChatMessages.add(30, "", message, (byte) 52);
						} else if (manager.isOnFriendList(key, false, 246072025)) {
							if (dummy != 16) {
								throw new IllegalStateException();
							}

							ScriptHandler.addAlreadyFriendMessage(name, 285956833);
						} else if (manager.isOnIgnoreList(key, -1117519674)) {
							if (dummy != 16) {
								throw new IllegalStateException();
							}

							LayerType.show(name, (byte) 63);
						} else {
							sendFriendRequest(name);
						}
					} else if (dummy != 16) {
						throw new IllegalStateException();
					}
				}
			} catch (RuntimeException exception) {
				throw ExceptionWrapper.wrapException(exception, "be.ag(" + ')');
			}
		}
	}

	/**
	 * Same checks and order as addFriend, but the messages come
	 * from different strings.
	 */
	final void dispatchChatAlt(String name, byte dummy) {
		try {
			if (null == name) {
				if (dummy != 16) {
					return;
				}
			} else {
				NameNode key = new NameNode(name, this.host);
				if (key.hasNormalizedFlag(1167038128)) {
					if (isFriendsFull(this, -1442006329)) {
						if (dummy != 16) {
							throw new IllegalStateException();
						}

						String message = Strings.friendsFullMessage;
						ChatMessages.add(30, "", message, (byte) 32);
					} else if (LocalPlayerHolder.localPlayer.nameNode.equals(key)) {
						if (dummy != 16) {
							throw new IllegalStateException();
						}

						String message = Strings.selfFriendMessage;
						ChatMessages.add(30, "", message, (byte) 52);
					} else if (isOnFriendList(key, false, 246072025)) {
						if (dummy != 16) {
							throw new IllegalStateException();
						}

						ScriptHandler.addAlreadyFriendMessage(name, 285956833);
					} else if (isOnIgnoreList(key, -1117519674)) {
						if (dummy != 16) {
							throw new IllegalStateException();
						}

						LayerType.show(name, (byte) 63);
					} else {
						sendFriendRequest(name);
					}
				} else if (dummy != 16) {
					throw new IllegalStateException();
				}
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.ag(" + ')');
		}
	}

	/**
	 * Null-safe ignore membership through hasKey. isIgnoredDirect and isOnIgnoreList answer the
	 * same way for non-null keys.
	 */
	final boolean isIgnoredAlt(NameNode entryKey) {
		if (entryKey == null) {
			return false;
		} else {
			return this.ignores.hasKey(entryKey, 1395846103);
		}
	}

	final boolean isIgnoredDirect(NameNode entryKey) {
		if (entryKey == null) {
			return false;
		} else {
			return this.ignores.hasKey(entryKey, 1895724183);
		}
	}

	/**
	 * A null key gives false only when dummy is below -309837157; a larger dummy throws, and the
	 * catch wraps it. Each call in this class passes a value below that threshold.
	 */
	final boolean isOnIgnoreList(NameNode entryKey, int dummy) {
		try {
			if (entryKey == null) {
				if (dummy >= -309837157) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				return this.ignores.hasKey(entryKey, 1102820231);
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.ai(" + ')');
		}
	}

	/**
	 * The local player's own name is reported as listed before the table is consulted. Only a
	 * dummy of exactly 628085671 makes the null and listed paths throw, and the callers here pass
	 * other values.
	 */
	final boolean isOnFriendList(NameNode entryKey, boolean loadFullFriendList, int dummy) {
		try {
			if (null == entryKey) {
				if (dummy == 628085671) {
					throw new IllegalStateException();
				}

				return false;
			} else {
				if (entryKey.equals(LocalPlayerHolder.localPlayer.nameNode)) {
					return true;
				}

				if (this.friends.isListed(entryKey, loadFullFriendList, -605202809)) {
					if (dummy == 628085671) {
						throw new IllegalStateException();
					}

					return true;
				}

				return false;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.av(" + ')');
		}
	}

	/**
	 * Friend-table capacity: full by size, or 200 or more entries while the scaled account flag is
	 * not 1.
	 */
	final boolean isListFullAlt() {
		return this.friends.isFullBySize((byte) 33) || this.friends.usedCount(1932524371) >= 200 && -271519351 * client.accountFlag != 1;
	}

	/**
	 * Same ignore-add order as sendChatToName. A dummy of -76015450 throws on the null, full,
	 * already-ignored and friend-conflict paths, while an unnormalized name returns silently
	 * either way.
	 */
	final void addIgnore(String name, int dummy) {
		try {
			if (null == name) {
				if (dummy == -76015450) {
					throw new IllegalStateException();
				}
			} else {
				NameNode entryKey = new NameNode(name, this.host);
				if (!entryKey.hasNormalizedFlag(-1728605709)) {
					if (dummy == -76015450) {
						return;
					}

					return;
				}

				if (isListFull(1658342452)) {
					if (dummy == -76015450) {
						throw new IllegalStateException();
					}

					String msg = Strings.ignoreListFull;
					ChatMessages.add(30, "", msg, (byte) 123);
				} else if (LocalPlayerHolder.localPlayer.nameNode.equals(entryKey)) {
					SelfTargetNotice.show((byte) 1);
				} else if (isOnIgnoreList(entryKey, -1220002949)) {
					if (dummy == -76015450) {
						throw new IllegalStateException();
					}

					String msg = Strings.alreadyIgnoredSuffix;
					ChatMessages.add(30, "", name + msg, (byte) 36);
				} else if (isOnFriendList(entryKey, false, -845971499)) {
					if (dummy == -76015450) {
						throw new IllegalStateException();
					}

					String msg = Strings.friendConflictPrefix;
					String suffix = Strings.friendConflictSuffix;
					ChatMessages.add(30, "", msg + name + suffix, (byte) 104);
				} else {
					sendIgnoreRequest(name);
				}
			}

		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.aq(" + ')');
		}
	}

	/**
	 * Ignore-list capacity used by the ignore-add flows. For example, with 100 entries and
	 * isFullBySize false, the result is true unless the scaled account flag equals 1, in which
	 * case more ignores may be added. Once the count reaches 100, a dummy at or below 1441156853
	 * throws; callers here pass larger values.
	 */
	final boolean isListFull(int dummy) {
		try {
			if (!this.ignores.isFullBySize((byte) -75)) {
				if (this.ignores.usedCount(736947887) >= 100) {
					if (dummy <= 1441156853) {
						throw new IllegalStateException();
					}

					if (-271519351 * client.accountFlag != 1) {
						return true;
					}
				}

				return false;
			}

			return true;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.aa(" + ')');
		}
	}

	/**
	 * Same ignore capacity rule as isListFull, without the dummy check or wrapping.
	 */
	final boolean isListFullB() {
		return this.ignores.isFullBySize((byte) 3) || this.ignores.usedCount(1048244144) >= 100 && -271519351 * client.accountFlag != 1;
	}

	/**
	 * Same load and refresh as loadFriendsData. A dummy of -1933046835 or more throws as soon as
	 * any view, active player or active table is reached.
	 */
	final void loadFriendsDataAlt(AbstractBuffer buffer, int nodeCount, int dummy) {
		try {
			EntryTable.readEntriesV1(this.friends, buffer, nodeCount, 76880915);
			this.state = 262412038;
			Iterator iterator = client.viewManager.iterator();

			while (iterator.hasNext()) {
				if (dummy >= -1933046835) {
					throw new IllegalStateException();
				}

				AuthToken rc = (AuthToken) iterator.next();

				for (int i = 0; i < -1912688021 * client.playerList.activeCount; i++) {
					if (dummy >= -1933046835) {
						throw new IllegalStateException();
					}

					Player player = (Player) EntityCache.findLink(rc.playerTable, client.playerList.activeIndices[i]);
					if (null != player) {
						player.refresh(906334605);
					}
				}
			}

			SoundSystem2.update((byte) -93);
			if (ClientState2.activeTable != null) {
				if (dummy >= -1933046835) {
					throw new IllegalStateException();
				}

				ClientState2.activeTable.refresh(792336584);
			}

		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.as(" + ')');
		}
	}

	/**
	 * Installs the two archive loaders as the static loaders of PrimaryArchive and
	 * SecondaryArchive.
	 */
	public static void setArchives(ArchiveLoader first, ArchiveLoader second, short dummy) {
		try {
			PrimaryArchive.loader = first;
			SecondaryArchive.loader = second;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.ac(" + ')');
		}
	}

	// Pushes 1 and stores the target when present, otherwise pushes 0.
	static void storeTarget(ActorEntity target, boolean usePrimary, int dummy) {
		try {
			if (null != target) {
				if (dummy == 1721103864) {
					throw new IllegalStateException();
				}

				IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 1;
				// The flag picks the slot: ScriptTargets.actorSource when true,
				// Interpolation.defaultActor otherwise. A dummy of 1721103864 throws before the
				// push, and the catch wraps it.
				if (usePrimary) {
					if (dummy == 1721103864) {
						return;
					}

					ScriptTargets.actorSource = target;
				} else {
					Interpolation.defaultActor = target;
				}
			} else {
				IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = 0;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "be.ab(" + ')');
		}
	}

	/**
	 * Runs the event's script on the shared IntStack machine. Event arguments become the first
	 * locals; a loop then fetches opcodes by pc, runs them against the int and string stacks, and
	 * follows calls and returns through IntStack.frames. The script ends normally on a return with
	 * no saved frame, or when a handler for an opcode of 100 or more reports 0. An Exception
	 * during interpretation is logged with a script-name trace and not rethrown. Every exit then
	 * drains pendingErrors, flushes pending movement if dirtyFlag is set, and may log an op-count
	 * warning.
	 */
	static void executeScript(ActionPacket event, ScriptContext script, int opLimit, int warnLimit, byte mode) {
		// The entry script is prepared here; calls and returns prepare their target script the
		// same way before switching to it.
		client.prepareScript(script);
		// Limits only grow. The client's op limit replaces opLimit when larger, and the warn limit
		// is raised the same way only when warnLimit is positive, so 0 or less keeps warnings off.
		if (ClientHolder.client.scriptOpLimit > opLimit) {
			opLimit = ClientHolder.client.scriptOpLimit;
		}

		if (warnLimit > 0 && ClientHolder.client.scriptOpWarnLimit > warnLimit) {
			warnLimit = ClientHolder.client.scriptOpWarnLimit;
		}

		int warnThreshold = warnLimit;
		int maxOps = opLimit;
		ScriptContext current = script;
		ActionPacket currentEvent = event;

		try {
			Object[] args = currentEvent.args;
			// These stack pointers, depth, dirty flag and counter are static and shared by every
			// run. Resetting them keeps leftovers from an earlier script from shifting this run's
			// stacks or frames.
			ScriptState.lastIndex = 0;
			IntStack.stringPointer = 0;
			client.scriptPc = -1;
			int pc = -1;
			int[] opcodes = current.instructions;
			int[] operands = current.intOperands;
			int opcode = -1;
			IntStack.frameDepth = 0;
			IntStack.dirtyFlag = false;
			boolean errored = false;
			IntStack.opCount = 0;

			scriptFailed:
			{
				returnedToTop:
				{
					try {
						try {
							// Local arrays are sized from the script's scaled local counts.
							// Arguments fill them from slot 0 upward through the two index
							// counters.
							IntStack.intLocals = new int[current.intLocalCount * -1311371461];
							int intIndex = 0;
							IntStack.objLocals = new Object[current.objLocalCount * -1149760471];
							int objIndex = 0;

							// args[0] is skipped. From index 1, Integers fill int locals in order,
							// and Strings and PackedArrays fill object locals; any other type is
							// dropped without taking a slot.
							for (int argIndex = 1; argIndex < args.length; ++argIndex) {
								if (args[argIndex] instanceof Integer) {
									int value = (Integer) args[argIndex];
									// The reserved Integer values from -2147483647 to -2147483638
									// are placeholders replaced by event fields. For example,
									// -2147483645 becomes the source's scaled id, or -1 when the
									// event has no source. Any other value is stored unchanged.
									if (-2147483647 == value) {
										value = currentEvent.valueX * 70386943;
									}

									if (value == -2147483646) {
										value = currentEvent.valueY * 212628305;
									}

									if (value == -2147483645) {
										if (currentEvent.source != null) {
											value = -117435851 * currentEvent.source.id;
										} else {
											value = -1;
										}
									}

									if (value == -2147483644) {
										value = currentEvent.opValue * 219341689;
									}

									if (value == -2147483643) {
										if (currentEvent.source != null) {
											value = 564201471 * currentEvent.source.key;
										} else {
											value = -1;
										}
									}

									if (value == -2147483642) {
										if (null != currentEvent.target) {
											value = -117435851 * currentEvent.target.id;
										} else {
											value = -1;
										}
									}

									if (-2147483641 == value) {
										if (null != currentEvent.target) {
											value = 564201471 * currentEvent.target.key;
										} else {
											value = -1;
										}
									}

									if (value == -2147483640) {
										value = -1153137985 * currentEvent.keyValue;
									}

									if (value == -2147483639) {
										value = currentEvent.charValue * -516855171;
									}

									if (-2147483638 == value) {
										value = currentEvent.indexValue * 860113693;
									}

									IntStack.intLocals[intIndex++] = value;
								} else if (args[argIndex] instanceof String) {
									String text = (String) args[argIndex];
									// The literal text event_opbase is swapped for the event's
									// opBase before being stored.
									if (text.equals("event_opbase")) {
										text = currentEvent.opBase;
									}

									IntStack.objLocals[objIndex++] = text;
								} else if (args[argIndex] instanceof PackedArray) {
									IntStack.objLocals[objIndex++] = args[argIndex];
								}
							}

							IntStack.entryPoint = currentEvent.startOffset * -648429445;

							interpreterLoop:
							while (true) {
								// The op count rises once per fetch. Passing maxOps throws a
								// RuntimeException, which the catch below logs, so a script cannot
								// loop forever.
								IntStack.opCount -= 2080573863;
								if (IntStack.opCount * 1248522729 > maxOps) {
									throw new RuntimeException();
								}

								// pc starts at -1, so the first increment lands on instruction 0.
								// Opcodes accepted by client.isSkipped are stepped over without
								// running and without adding to the op count.
								do {
									++pc;
									client.scriptPc = pc;
									opcode = opcodes[pc];
								} while (client.isSkipped(opcode));

								// Opcodes below 100 are handled inline here; the rest are passed
								// to Clock.dispatchByRange.
								if (opcode < 100) {
									if (opcode == 0) {
										IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = operands[pc];
									} else {
										if (1 == opcode) {
											int varId = operands[pc];
											// Opcode 1 pushes the varp value stored under the
											// operand id.
											IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = Varps.values[varId];
											continue;
										}

										if (opcode == 2) {
											int varId = operands[pc];
											// Opcode 2 pops into the varp, then notifies both the
											// client and ArchiveLoader so that dependents see the
											// new value.
											Varps.values[varId] = IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979];
											client.onVarChanged(varId);
											ArchiveLoader.notifyVarChange(varId, 1513851016);
											continue;
										}

										if (opcode == 3) {
											IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = current.stringOperands[pc];
											continue;
										}

										if (opcode == 6) {
											// Relative jump: the operand is added to pc, and the
											// next fetch's increment moves one past that. For
											// example, pc 10 with operand 4 sets pc to 14, and the
											// next instruction run is 15.
											pc = client.scriptPc = pc + operands[pc];
											continue;
										}

										if (7 == opcode) {
											// Opcodes 7 to 10, 31 and 32 pop two ints and branch
											// by the operand when the deeper value compares to the
											// top value as not equal, equal, less, greater, less
											// or equal, or greater or equal, respectively.
											ScriptState.lastIndex -= 153761830;
											if (IntStack.intStack[ScriptState.lastIndex * 502205979] != IntStack.intStack[ScriptState.lastIndex * 502205979 + 1]) {
												pc = client.scriptPc = pc + operands[pc];
											}
											continue;
										}

										if (opcode == 8) {
											ScriptState.lastIndex -= 153761830;
											if (IntStack.intStack[502205979 * ScriptState.lastIndex + 1] == IntStack.intStack[502205979 * ScriptState.lastIndex]) {
												pc = client.scriptPc = pc + operands[pc];
											}
											continue;
										}

										if (opcode == 9) {
											ScriptState.lastIndex -= 153761830;
											if (IntStack.intStack[502205979 * ScriptState.lastIndex] < IntStack.intStack[502205979 * ScriptState.lastIndex + 1]) {
												pc = client.scriptPc = pc + operands[pc];
											}
											continue;
										}

										if (opcode == 10) {
											ScriptState.lastIndex -= 153761830;
											if (IntStack.intStack[502205979 * ScriptState.lastIndex] > IntStack.intStack[1 + 502205979 * ScriptState.lastIndex]) {
												pc = client.scriptPc = pc + operands[pc];
											}
											continue;
										}

										if (opcode == 21) {
											// With no saved frame, the script is finished and
											// control leaves through returnedToTop. Otherwise the
											// caller frame is popped and its script, arrays, pc
											// and locals are restored, so the next fetch resumes
											// just after the call.
											if (0 == IntStack.frameDepth * -1678931761) {
												break returnedToTop;
											}

											CacheHelper returnFrame = IntStack.frames[(IntStack.frameDepth -= -1869447633) * -1678931761];
											ScriptContext caller = returnFrame.owner;
											client.prepareScript(caller);
											current = caller;
											opcodes = caller.instructions;
											operands = caller.intOperands;
											pc = client.scriptPc = returnFrame.hashSeed * 1268243241;
											IntStack.intLocals = returnFrame.indexes;
											IntStack.objLocals = returnFrame.entries;
										} else if (opcode == 25) {
											int valueId = operands[pc];
											IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = MidiPlayer.getVarbit(valueId, 1413734179);
										} else {
											if (opcode == 27) {
												// Opcode 27 pops an int and hands it to ValueWriter
												// under the operand id.
												ValueWriter.write(operands[pc], IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979], -1742481092);
												continue;
											}

											if (31 == opcode) {
												ScriptState.lastIndex -= 153761830;
												if (IntStack.intStack[ScriptState.lastIndex * 502205979] <= IntStack.intStack[502205979 * ScriptState.lastIndex + 1]) {
													pc = client.scriptPc = pc + operands[pc];
												}
												continue;
											}

											if (opcode == 32) {
												ScriptState.lastIndex -= 153761830;
												if (IntStack.intStack[ScriptState.lastIndex * 502205979] >= IntStack.intStack[ScriptState.lastIndex * 502205979 + 1]) {
													pc = client.scriptPc = pc + operands[pc];
												}
											} else {
												if (opcode == 33) {
													// Opcodes 33 and 34 move ints between the stack and
													// the int local named by the operand.
													IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = IntStack.intLocals[operands[pc]];
													continue;
												}

												if (opcode == 34) {
													IntStack.intLocals[operands[pc]] = IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979];
													continue;
												}

												if (opcode == 35) {
													// Opcodes 35 and 36 move values between the string
													// stack and the object local named by the operand.
													IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = IntStack.objLocals[operands[pc]];
													continue;
												}

												if (36 == opcode) {
													IntStack.objLocals[operands[pc]] = IntStack.stringStack[(IntStack.stringPointer -= -743223397) * -1312719213];
													continue;
												}

												if (opcode == 37) {
													// Opcode 37 pops joinCount strings and pushes their
													// concatenation. The pointer first drops by the
													// count so joinStrings reads the run from its lowest
													// slot, and the result is then pushed into that
													// slot.
													int joinCount = operands[pc];
													IntStack.stringPointer -= -743223397 * joinCount;
													String joined = PathNode.joinStrings(IntStack.stringStack, -1312719213 * IntStack.stringPointer, joinCount, -217396154);
													IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = joined;
													continue;
												}

												if (opcode == 38) {
													// Opcodes 38 and 39 discard the top int or the top
													// string.
													ScriptState.lastIndex -= 76880915;
													continue;
												}

												if (opcode == 39) {
													IntStack.stringPointer -= -743223397;
													continue;
												}

												// Every opcode other than 40 is resolved inside this
												// branch; opcode 40 skips past it to the call code
												// below.
												if (40 != opcode) {
													if (42 == opcode) {
														// Opcodes 42 and 43 read and write client int
														// variables, and 49 and 50 do the same for strings.
														IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = Hub.clientVars.getInt(operands[pc], -981649411);
														continue;
													}

													if (43 == opcode) {
														Hub.clientVars.setInt(operands[pc], IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979], 1070253349);
														continue;
													}

													if (44 == opcode) {
														// The operand packs the local slot in its high 16
														// bits and a type character in the low 16. For
														// example, 0x00020073 defines slot 2 as a string
														// array. The popped length must lie between 0 and
														// 5000. Type s fills with empty strings, i and 1
														// fill with 0, and any other type fills with -1.
														int slot = operands[pc] >> 16;
														int typeChar = operands[pc] & '\uffff';
														int length = IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979];
														if (length < 0 || length > 5000) {
															throw new RuntimeException();
														}

														if (typeChar == 115) {
															IntStack.objLocals[slot] = new PackedArray(ArrayKind.OBJECT, "", length, length);
														} else if (105 == typeChar) {
															IntStack.objLocals[slot] = new PackedArray(ArrayKind.INT, 0, length, length);
														} else if (typeChar == 49) {
															IntStack.objLocals[slot] = new PackedArray(ArrayKind.INT, 0, length, length);
														} else {
															IntStack.objLocals[slot] = new PackedArray(ArrayKind.INT, -1, length, length);
														}
														continue;
													}

													if (opcode == 45) {
														// The operand names the array local. The popped
														// index is checked, and the element goes to the int
														// stack for INT arrays or to the string stack
														// otherwise.
														PackedArray array = PacketWriter.resolveArray(operands[pc], IntStack.objLocals[operands[pc]], 1741851507);
														int index = IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979];
														ArrayChecks.checkIndex(array, index, 1576753426);
														if (array.kind == ArrayKind.INT) {
															IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = array.getInts(-321694453)[index];
														} else {
															IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = PackedArray.objectsOf(array, 1336470458)[index];
														}
														continue;
													}

													if (46 == opcode) {
														PackedArray array = PacketWriter.resolveArray(operands[pc], IntStack.objLocals[operands[pc]], -27537780);
														// Only arrays flagged growable accept writes here;
														// others throw. INT arrays pop an index with the
														// value above it. Other arrays pop the index from
														// the int stack and the value from the string stack.
														if (!array.growable) {
															throw new RuntimeException();
														}

														if (array.kind == ArrayKind.INT) {
															ScriptState.lastIndex -= 153761830;
															int index = IntStack.intStack[ScriptState.lastIndex * 502205979];
															ArrayChecks.checkIndex(array, index, 1189496848);
															array.getInts(-321694453)[index] = IntStack.intStack[502205979 * ScriptState.lastIndex + 1];
														} else {
															int index = IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979];
															ArrayChecks.checkIndex(array, index, -1373261900);
															PackedArray.objectsOf(array, 1336470458)[index] = IntStack.stringStack[(IntStack.stringPointer -= -743223397) * -1312719213];
														}
														continue;
													}

													if (opcode == 49) {
														String value = VarCache.getStringStatic(Hub.clientVars, operands[pc], -1895805570);
														IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = value;
														continue;
													}

													if (opcode == 50) {
														Hub.clientVars.setString(operands[pc], (String) IntStack.stringStack[(IntStack.stringPointer -= -743223397) * -1312719213], (byte) -85);
														continue;
													}

													if (60 == opcode) {
														// Pops a key and looks it up in the script's switch
														// table named by the operand. A match jumps by its
														// stored offset, and a missing key falls through to
														// the next instruction.
														ScriptValue match = (ScriptValue) current.switchTables[operands[pc]].get(IntStack.intStack[(ScriptState.lastIndex -= 76880915) * 502205979]);
														if (null != match) {
															pc = client.scriptPc = pc + match.value;
														}
														continue;
													}

													if (63 == opcode) {
														IntStack.stringStack[(IntStack.stringPointer -= 743223397) * -1312719213 - 1] = null;
														continue;
													}

													if (opcode == 74) {
														// Opcodes 74 and 76 push the looked-up value, or -1
														// when the key has no entry.
														Integer value = LookupTables.primary.get(operands[pc], 481888536);
														if (null == value) {
															IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
														} else {
															IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = value;
														}
														continue;
													}

													if (opcode == 76) {
														Integer value = MoveCost.intLookup.get(operands[pc], -572885744);
														if (null == value) {
															IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = -1;
														} else {
															IntStack.intStack[(ScriptState.lastIndex += 76880915) * 502205979 - 1] = value;
														}
														continue;
													}

													// An opcode below 100 with no handler throws, and
													// the catch logs it as a script error.
													throw new IllegalStateException();
												}

												// Opcode 40 calls the script named by the operand.
												// Call depth is capped at 50 saved frames, and
												// reaching the cap throws.
												if (-1678931761 * IntStack.frameDepth == 50) {
													throw new RuntimeException();
												}

												ScriptContext callee = ScriptContext.loadScript(operands[pc]);
												int[] calleeInts = new int[callee.intLocalCount * -1311371461];
												Object[] calleeObjects = new Object[callee.objLocalCount * -1149760471];
												// The top int and string arguments are copied into
												// the callee's first locals in stack order, so the
												// deepest argument becomes local 0. For example,
												// with 3 int arguments on a stack of 5, slots 2 to 4
												// become locals 0 to 2.
												if (696058557 * callee.intArgCount >= 0) {
													System.arraycopy(IntStack.intStack, 0 + (502205979 * ScriptState.lastIndex - 696058557 * callee.intArgCount), calleeInts, 0, callee.intArgCount * 696058557);
												}

												if (callee.stringArgCount * -362876707 >= 0) {
													System.arraycopy(IntStack.stringStack, 0 + (-1312719213 * IntStack.stringPointer - -362876707 * callee.stringArgCount), calleeObjects, 0, callee.stringArgCount * -362876707);
												}

												// Arguments are popped only after copying, so that
												// the arraycopy calls above can still read them.
												ScriptState.lastIndex -= callee.intArgCount * 1284825095;
												IntStack.stringPointer -= -984151857 * callee.stringArgCount;
												// The caller's script, pc and locals are saved in a
												// CacheHelper frame for opcode 21 to restore.
												CacheHelper callFrame = new CacheHelper();
												callFrame.owner = current;
												callFrame.hashSeed = pc * -1219825383;
												callFrame.indexes = IntStack.intLocals;
												callFrame.entries = IntStack.objLocals;
												IntStack.frames[(IntStack.frameDepth -= 1869447633) * -1678931761 - 1] = callFrame;
												client.prepareScript(callee);
												current = callee;
												opcodes = callee.instructions;
												operands = callee.intOperands;
												// pc -1 makes the next fetch start at the callee's
												// instruction 0.
												client.scriptPc = -1;
												pc = -1;
												IntStack.intLocals = calleeInts;
												IntStack.objLocals = calleeObjects;
											}
										}
									}
								} else {
									boolean operandFlag;
									// Only an int operand of exactly 1 sets the flag passed to the
									// handler.
									if (1 == current.intOperands[pc]) {
										operandFlag = true;
									} else {
										operandFlag = false;
									}

									boolean flag = operandFlag;
									// Result 0 ends the script normally, 2 throws and is logged,
									// and any other result continues the loop.
									switch (Clock.dispatchByRange(opcode, current, flag, (byte) -2)) {
										case 0:
											break interpreterLoop;
										case 2:
											throw new IllegalStateException();
									}
								}
							}
						} catch (Exception exception) {
							// errored suppresses the op-count warning on this path. The trace
							// lists the current script, then each saved frame's script from
							// innermost to outermost, then the failing opcode.
							errored = true;
							StringBuilder trace = new StringBuilder(30);
							trace.append("").append(current.scriptName).append(" ");

							for (int frameIndex = -1678931761 * IntStack.frameDepth - 1; frameIndex >= 0; --frameIndex) {
								trace.append("").append(IntStack.frames[frameIndex].owner.scriptName).append(" ");
							}

							trace.append("").append(opcode);
							Clock.logClientError(trace.toString(), exception, (short) -17312);
							// Leaves through scriptFailed, whose cleanup below runs and then falls
							// to the end of the method without rethrowing.
							break scriptFailed;
						}
					} catch (Throwable throwable) {
						// Reached for Errors and for anything thrown while logging. It runs the
						// same cleanup as the other exits, then rethrows.
						while (!IntStack.pendingErrors.isEmpty()) {
							IndexedSortEntry entry = IntStack.pendingErrors.remove(0);
							ModelSet.sendModelEvent(IndexedSortEntry.getSortKeyOf(entry, 1981147458), entry.sortIndexChecked(-1612962629), entry.getSortWeightChecked(1376121401), entry.getSortTagChecked(-1404805032), "", (byte) -6);
						}

						if (IntStack.dirtyFlag) {
							IntStack.dirtyFlag = false;
							ActorMovement.flushPending(31529273);
						}

						if (!errored && warnThreshold > 0 && IntStack.opCount * 1248522729 >= warnThreshold) {
							Clock.logClientError("Warning: Script " + current.id + " finished at op count " + IntStack.opCount * 1248522729 + " of max " + maxOps, null, (short) 89);
						}

						throw throwable;
					}

					// Normal end after a handler returned 0. Queued entries are drained to
					// ModelSet.sendModelEvent in order, pending movement is flushed once, and a
					// warning is logged when the op count reached a positive threshold; for
					// example, warnLimit 500000 with 500000 ops logs it.
					while (!IntStack.pendingErrors.isEmpty()) {
						IndexedSortEntry entry = IntStack.pendingErrors.remove(0);
						ModelSet.sendModelEvent(IndexedSortEntry.getSortKeyOf(entry, 1514384214), entry.sortIndexChecked(-1612962629), entry.getSortWeightChecked(286858464), entry.getSortTagChecked(-2116227649), "", (byte) -4);
					}

					if (IntStack.dirtyFlag) {
						IntStack.dirtyFlag = false;
						ActorMovement.flushPending(1677906890);
					}

					if (!errored && warnThreshold > 0 && IntStack.opCount * 1248522729 >= warnThreshold) {
						Clock.logClientError("Warning: Script " + current.id + " finished at op count " + IntStack.opCount * 1248522729 + " of max " + maxOps, null, (short) -380);
					}

					return;
				}

				// A return with no saved frame ends here, with the same cleanup as the normal end.
				while (!IntStack.pendingErrors.isEmpty()) {
					IndexedSortEntry entry = IntStack.pendingErrors.remove(0);
					ModelSet.sendModelEvent(IndexedSortEntry.getSortKeyOf(entry, 1963460523), entry.sortIndexChecked(-1612962629), entry.getSortWeightChecked(1851122999), entry.getSortTagChecked(-1277461459), "", (byte) -10);
				}

				if (IntStack.dirtyFlag) {
					IntStack.dirtyFlag = false;
					ActorMovement.flushPending(1464394234);
				}

				if (!errored && warnThreshold > 0 && IntStack.opCount * 1248522729 >= warnThreshold) {
					Clock.logClientError("Warning: Script " + current.id + " finished at op count " + IntStack.opCount * 1248522729 + " of max " + maxOps, null, (short) 8793);
				}

				return;
			}

			// Failure path after the error was logged. Since errored is true, no op-count warning
			// is printed.
			while (!IntStack.pendingErrors.isEmpty()) {
				IndexedSortEntry entry = IntStack.pendingErrors.remove(0);
				ModelSet.sendModelEvent(IndexedSortEntry.getSortKeyOf(entry, -338321269), entry.sortIndexChecked(-1612962629), entry.getSortWeightChecked(-1170802497), entry.getSortTagChecked(-1637871717), "", (byte) 19);
			}

			if (IntStack.dirtyFlag) {
				IntStack.dirtyFlag = false;
				ActorMovement.flushPending(975012226);
			}

			if (!errored && warnThreshold > 0 && IntStack.opCount * 1248522729 >= warnThreshold) {
				Clock.logClientError("Warning: Script " + current.id + " finished at op count " + IntStack.opCount * 1248522729 + " of max " + maxOps, null, (short) -14977);
			}

		} catch (RuntimeException exception) {
			// Failures outside the interpreter's own catch, such as reading the event's args or
			// running the cleanup, are wrapped with a method tag and rethrown.
			throw ExceptionWrapper.wrapException(exception, "be.ah(" + ')');
		}
	}
}
