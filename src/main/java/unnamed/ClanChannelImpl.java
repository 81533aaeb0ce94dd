/*
 * Holds one clan channel decoded from a buffer: header values (hashKey, timestamp, name, rank,
 * kind) and a list of ClanMember records kept in arrival order, exposed through the ClanChannel
 * interface. Each method that adds or removes a member clears sortedIndices, a cached permutation
 * of list positions in name sort order that is rebuilt on the next request and drives the binary
 * search in findMember. Lookups by display name instead scan the list linearly and require
 * displayNamesAvailable. addMemberAt and removeMember post join and leave events through the
 * client callbacks. The static helpers for NPC packet parsing, the box reach test and the walk
 * packet use no channel state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.clan.ClanChannelMember;
import net.runelite.api.events.ClanMemberJoined;
import net.runelite.api.events.ClanMemberLeft;

public class ClanChannelImpl extends LinkedNode implements ClanChannel {
	public static final int FORMAT_VERSION = 2;
	public byte kind;
	public long timestamp;
	public String name;
	public List members;
	/**
	 * When flag bit 1 of a decoded header sets this, every member record carries an extra long
	 * that the decoders read and discard.
	 */
	boolean hasDisplayNamesDirty;
	/**
	 * Starts true, and the decoders only ever set it, never clear it; while it is true each
	 * decoded member record includes a C-string name, and while it is false the name lookups throw
	 * before scanning.
	 */
	boolean displayNamesAvailable;
	/**
	 * Cached permutation where sortedIndices[k] is the list position of the k-th member in name
	 * sort order; null means it must be rebuilt, and every method that adds or removes a member
	 * resets it to null.
	 */
	int[] sortedIndices;
	public static BufferedFile[] sharedSlots;
	public byte rank;
	/**
	 * Filled from the first long read after the flags byte and the optional version byte.
	 */
	long hashKey;

	static {
		new BitSet(65536);
	}

	{
		this.name = null;
		this.members = new ArrayList();
		this.displayNamesAvailable = true;
	}

	/**
	 * Returns the list position of the first member whose original name text equals displayName
	 * ignoring case, or -1 if none does; positions follow list order, not sortedIndices.
	 */
	public int indexOfName(String displayName) {
		if (!this.displayNamesAvailable) {
			throw new RuntimeException("Displaynames not available");
		} else {
			for (int index = 0; index < this.members.size(); ++index) {
				ClanMember member = (ClanMember)this.members.get(index);
				if (NameNode.originalText(member.clanName, (byte) -84).equalsIgnoreCase(displayName)) {
					return index;
				}
			}

			return -1;
		}
	}

	public int[] computeSortedIndices(byte dummy) {
		try {
			// Built once and reused until a member change nulls the field; callers get the cached
			// array itself, not a copy, so writing into it would corrupt later searches.
			if (null == this.sortedIndices) {
				String[] names = new String[this.members.size()];
				this.sortedIndices = new int[this.members.size()];

				// Each slot pairs a normalized name with its own list position, e.g. three members
				// start as indices [0, 1, 2]; sortIndices then gets both arrays and the inclusive
				// range 0..length-1, which is 0..-1 for an empty list, and findMember relies on
				// the resulting indices being in name order.
				for (int index = 0; index < this.members.size(); ++index) {
					ClanMember member = (ClanMember)this.members.get(index);
					names[index] = member.clanName.normalizedAt(-1372318613);
					this.sortedIndices[index] = index;
				}

				GameWorld.sortIndices(names, this.sortedIndices, 0, names.length - 1, (byte) 21);
			}

			return this.sortedIndices;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ac(" + ')');
		}
	}

	/**
	 * Appends at the end, clears the cache, then posts the join event, so listeners already see
	 * the member in the list.
	 */
	void addMemberAt(ClanMember member, int dummy) {
		try {
			this.members.add(member);
			this.sortedIndices = null;
			this.postMemberJoined(member);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ax(" + ')');
		}
	}

	/**
	 * Static twin of computeSortedIndices that builds and caches the permutation on the given
	 * channel.
	 */
	public static int[] sortedIndicesOf(ClanChannelImpl channel) {
		if (channel == null) {
			channel.getName();
		}

		if (null == channel.sortedIndices) {
			String[] names = new String[channel.members.size()];
			channel.sortedIndices = new int[channel.members.size()];

			for (int index = 0; index < channel.members.size(); ++index) {
				ClanMember member = (ClanMember)channel.members.get(index);
				names[index] = member.clanName.normalizedAt(1691970931);
				channel.sortedIndices[index] = index;
			}

			GameWorld.sortIndices(names, channel.sortedIndices, 0, names.length - 1, (byte) -67);
		}

		return channel.sortedIndices;
	}

	/**
	 * Removing shifts every later position down by one, so positions from earlier lookups and the
	 * cached permutation are stale afterwards; that is why the cache is cleared.
	 */
	void removeMemberSlot(int index) {
		this.members.remove(index);
		this.sortedIndices = null;
	}

	/**
	 * memberCountAt, memberCount, size and memberCountOf all return the current list size.
	 */
	public int memberCountAt(int dummy) {
		try {
			return this.members.size();
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.af(" + ')');
		}
	}

	@Override
	public List getMembers() {
		return this.members;
	}

	/**
	 * Same scan as indexOfName, but a check of 11 or more makes it throw IllegalStateException
	 * when names are unavailable or on the first match; below 11 it returns the index or -1. Every
	 * exception leaves through ExceptionWrapper.
	 */
	public int indexOfNameSafe(String displayName, byte check) {
		try {
			if (!this.displayNamesAvailable) {
				if (check >= 11) {
					throw new IllegalStateException();
				}

				throw new RuntimeException("Displaynames not available");
			} else {
				for (int index = 0; index < this.members.size(); ++index) {
					ClanMember member = (ClanMember)this.members.get(index);
					if (NameNode.originalText(member.clanName, (byte) -92).equalsIgnoreCase(displayName)) {
						if (check >= 11) {
							throw new IllegalStateException();
						}

						return index;
					}
				}

				return -1;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ao(" + ')');
		}
	}

	/**
	 * Flags byte: bit 1 sets hasDisplayNamesDirty, bit 2 sets displayNamesAvailable, and bit 4
	 * means an explicit version byte follows, otherwise version stays 2. For example flags 5 sets
	 * the dirty flag and reads the version; if that byte is 3, every member record ends with an
	 * extra boolean.
	 */
	void decodeState(AbstractBuffer buffer, int check) {
		try {
			int flags = buffer.readUnsignedByte(1585733474);
			if ((flags & 1) != 0) {
				// Each of these guards throws only when check is at most -1245925522; the
				// constructor passes -437253901, so they never fire on that path.
				if (check <= -1245925522) {
					throw new IllegalStateException();
				}

				this.hasDisplayNamesDirty = true;
			}

			if (0 != (flags & 2)) {
				this.displayNamesAvailable = true;
			}

			int version = 2;
			if ((flags & 4) != 0) {
				if (check <= -1245925522) {
					throw new IllegalStateException();
				}

				version = buffer.readUnsignedByte(1279544807);
			}

			this.hashKey = AbstractBuffer.readLongStatic2(buffer, -946104405);
			this.timestamp = AbstractBuffer.readLongStatic2(buffer, -305421168) * -725986866760987107L;
			this.name = buffer.readCString(1400431138);
			// A header boolean is read and dropped only to keep the reader aligned with the rank
			// and kind bytes that follow.
			buffer.readBoolean(-659385191);
			this.rank = buffer.readByte(-1015530770);
			this.kind = buffer.readByte(-1015530770);
			// The count is an unsigned short, 0..65535. When it is 0, members keeps its empty
			// list.
			int count = buffer.readUnsignedShort(-986513430);
			if (count > 0) {
				if (check <= -1245925522) {
					throw new IllegalStateException();
				}

				// A non-empty record replaces the list with a fresh one sized to the count,
				// dropping any members held before.
				this.members = new ArrayList(count);

				for (int index = 0; index < count; ++index) {
					if (check <= -1245925522) {
						throw new IllegalStateException();
					}

					// Per-member layout, read in this exact order: an optional long that is
					// dropped, an optional name, a flags byte, the world as an unsigned short, and
					// an optional boolean for version 3 and up.
					ClanMember member = new ClanMember();
					if (this.hasDisplayNamesDirty) {
						if (check <= -1245925522) {
							throw new IllegalStateException();
						}

						AbstractBuffer.readLongStatic2(buffer, -2102836301);
					}

					if (this.displayNamesAvailable) {
						member.clanName = new NameNode(buffer.readCString(1400431138));
					}

					member.flags = buffer.readByte(-1015530770);
					member.world = buffer.readUnsignedShort(-986513430) * -531772245;
					if (version >= 3) {
						if (check <= -1245925522) {
							throw new IllegalStateException();
						}

						buffer.readBoolean(-946109824);
					}

					this.members.add(index, member);
				}
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ad(" + ')');
		}
	}

	/**
	 * Needs ClientHolder.client to be set before any member is added through addMemberAt.
	 */
	public void postMemberJoined(ClanMember clanMember) {
		ClientHolder.client.getCallbacks().post(new ClanMemberJoined(this, clanMember));
	}

	public static int memberCountOf(ClanChannelImpl channel) {
		return channel.members.size();
	}

	@Override
	public ClanChannelMember findMember(final String memberName) {
		// The query is normalized through NameNode first; a name with no normalized form returns
		// null without touching the list.
		String normalized = (new NameNode(memberName, ExceptionWrapper.instance)).getNormalizedForm();
		if (normalized == null) {
			return null;
		} else {
			List memberList = this.getMembers();
			// The search compares with String.compareTo, so it only finds members reliably if
			// sortIndices orders the names the same way.
			int[] indices = this.getSortedIndices();
			int low = 0;
			int high = indices.length - 1;

			// binary search over the members sorted by normalized name
			while (low <= high) {
				// Addition binds before >>>, so this is (low + high) >>> 1; the unsigned shift
				// keeps the midpoint non-negative even if the sum overflows, e.g. low 0 and high 6
				// give 3.
				int middle = low + high >>> 1;
				ClanMember member = (ClanMember)memberList.get(indices[middle]);
				String memberNormalized = member.getClanName().getNormalizedForm();
				int comparison = memberNormalized.compareTo(normalized);
				if (comparison < 0) {
					low = middle + 1;
				} else {
					// Reaching here means comparison is exactly 0, a match on the normalized name.
					if (comparison <= 0) {
						return member;
					}

					high = middle - 1;
				}
			}

			return null;
		}
	}

	/**
	 * Adds like addMemberAt but posts no join event.
	 */
	void appendMember(ClanMember member) {
		this.members.add(member);
		this.sortedIndices = null;
	}

	void removeMemberAt(int index) {
		this.members.remove(index);
		this.sortedIndices = null;
	}

	/**
	 * Static form of indexOfName for the given channel, with the same exception and -1 result.
	 */
	public static int indexOfNameIn(ClanChannelImpl channel, String displayName) {
		if (!channel.displayNamesAvailable) {
			throw new RuntimeException("Displaynames not available");
		} else {
			for (int index = 0; index < channel.members.size(); ++index) {
				ClanMember member = (ClanMember)channel.members.get(index);
				if (NameNode.originalText(member.clanName, (byte) -77).equalsIgnoreCase(displayName)) {
					return index;
				}
			}

			return -1;
		}
	}

	/**
	 * Decodes from the buffer at once, so a channel built this way already holds its header and
	 * members.
	 */
	public ClanChannelImpl(AbstractBuffer buffer) {
		this.decodeState(buffer, -437253901);

	}

	/**
	 * Reads the same layout as decodeState but without the check guards or the exception wrapping,
	 * so a failing read propagates unwrapped.
	 */
	void decode(AbstractBuffer buffer) {
		int flags = buffer.readUnsignedByte(1787599199);
		if ((flags & 1) != 0) {
			this.hasDisplayNamesDirty = true;
		}

		if (0 != (flags & 2)) {
			this.displayNamesAvailable = true;
		}

		int version = 2;
		if ((flags & 4) != 0) {
			version = buffer.readUnsignedByte(972230301);
		}

		this.hashKey = AbstractBuffer.readLongStatic2(buffer, -1111739341);
		this.timestamp = AbstractBuffer.readLongStatic2(buffer, 171518225) * -725986866760987107L;
		this.name = buffer.readCString(1400431138);
		buffer.readBoolean(1626558780);
		this.rank = buffer.readByte(-1015530770);
		this.kind = buffer.readByte(-1015530770);
		int count = buffer.readUnsignedShort(-986513430);
		if (count > 0) {
			this.members = new ArrayList(count);

			for (int index = 0; index < count; ++index) {
				ClanMember member = new ClanMember();
				if (this.hasDisplayNamesDirty) {
					AbstractBuffer.readLongStatic2(buffer, -1488551078);
				}

				if (this.displayNamesAvailable) {
					member.clanName = new NameNode(buffer.readCString(1400431138));
				}

				member.flags = buffer.readByte(-1015530770);
				member.world = buffer.readUnsignedShort(-986513430) * -531772245;
				if (version >= 3) {
					buffer.readBoolean(1070011651);
				}

				this.members.add(index, member);
			}
		}

	}

	/**
	 * Passes a fixed argument to the cached sort, so this always returns the shared cached array.
	 */
	public int[] getSortedIndices() {
		return this.computeSortedIndices((byte) -65);
	}

	public int memberCount() {
		return this.members.size();
	}

	public int size() {
		return this.members.size();
	}

	/**
	 * A third reader of the same layout as decode and decodeState; the three must change together
	 * if the record format changes.
	 */
	void decodeRecords(AbstractBuffer buffer) {
		int flags = buffer.readUnsignedByte(1977379504);
		if ((flags & 1) != 0) {
			this.hasDisplayNamesDirty = true;
		}

		if (0 != (flags & 2)) {
			this.displayNamesAvailable = true;
		}

		int version = 2;
		if ((flags & 4) != 0) {
			version = buffer.readUnsignedByte(1205180058);
		}

		this.hashKey = AbstractBuffer.readLongStatic2(buffer, -1026984666);
		this.timestamp = AbstractBuffer.readLongStatic2(buffer, 1027315228) * -725986866760987107L;
		this.name = buffer.readCString(1400431138);
		buffer.readBoolean(221795495);
		this.rank = buffer.readByte(-1015530770);
		this.kind = buffer.readByte(-1015530770);
		int count = buffer.readUnsignedShort(-986513430);
		if (count > 0) {
			this.members = new ArrayList(count);

			for (int index = 0; index < count; ++index) {
				ClanMember member = new ClanMember();
				if (this.hasDisplayNamesDirty) {
					AbstractBuffer.readLongStatic2(buffer, 681097791);
				}

				if (this.displayNamesAvailable) {
					member.clanName = new NameNode(buffer.readCString(1400431138));
				}

				member.flags = buffer.readByte(-1015530770);
				member.world = buffer.readUnsignedShort(-986513430) * -531772245;
				if (version >= 3) {
					buffer.readBoolean(-1687031735);
				}

				this.members.add(index, member);
			}
		}

	}

	/**
	 * Identical linear, case-insensitive scan to indexOfName.
	 */
	public int indexOfDisplayName(String displayName) {
		if (!this.displayNamesAvailable) {
			throw new RuntimeException("Displaynames not available");
		} else {
			for (int index = 0; index < this.members.size(); ++index) {
				ClanMember member = (ClanMember)this.members.get(index);
				if (NameNode.originalText(member.clanName, (byte) -97).equalsIgnoreCase(displayName)) {
					return index;
				}
			}

			return -1;
		}
	}

	/**
	 * The int parameter selects List.remove(int), so this removes by position, not by value.
	 */
	public static void dropMemberOf(final ClanChannelImpl channel, final int member) {
		channel.members.remove(member);
		channel.sortedIndices = null;
	}

	public static void dropMemberSlot(final ClanChannelImpl channel, final int member) {
		channel.members.remove(member);
		channel.sortedIndices = null;
	}

	public int indexOfMemberName(String displayName) {
		if (!this.displayNamesAvailable) {
			throw new RuntimeException("Displaynames not available");
		} else {
			for (int index = 0; index < this.members.size(); ++index) {
				ClanMember member = (ClanMember)this.members.get(index);
				if (NameNode.originalText(member.clanName, (byte) -72).equalsIgnoreCase(displayName)) {
					return index;
				}
			}

			return -1;
		}
	}

	/**
	 * The leave event is posted before removal so postMemberLeft can still fetch the member at
	 * index; an out-of-range index fails there, outside the try, leaving the list unchanged and
	 * the exception unwrapped.
	 */
	void removeMember(int index, byte dummy) {
		this.postMemberLeft(index);

		try {
			this.members.remove(index);
			this.sortedIndices = null;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ah(" + ')');
		}
	}

	public void postMemberLeft(int index) {
		ClanMember member = (ClanMember)this.getMembers().get(index);
		ClientHolder.client.getCallbacks().post(new ClanMemberLeft(this, member));
	}

	/**
	 * Tests a box taken from packet.findNodeById(nodeId), centred at (x, y, z) plus the face
	 * position and sized by its extents, against a point built from CameraX,
	 * ChatMessage.cacheCounter and CameraZ. It rejects when any per-axis distance exceeds the
	 * extent plus that axis's margin, then runs three cross-product checks pairing the deltas with
	 * scale, lastId and bias against extents weighted by margins; only passing all six returns
	 * true.
	 */
	static boolean isWithinReach(Packet packet, int nodeId, int x, int y, int z, byte check) {
		try {
			FaceRef face = packet.findNodeById(nodeId);
			int centerX = x + face.x * 43871951;
			int centerY = y + -583263237 * face.y;
			int centerZ = z + face.z * -1223661219;
			int extentX = face.extentX * 275474051;
			int extentY = face.extentY * 2103338191;
			int extentZ = -1991335067 * face.extentZ;
			int deltaX = 1178680765 * CameraX.value - centerX;
			int deltaY = ChatMessage.cacheCounter * 424378419 - centerY;
			int deltaZ = -549199925 * CameraZ.value - centerZ;
			// Cheap per-axis rejections come first; e.g. deltaX 50 with extentX 30 and a scaled
			// margin of 10 fails, since 50 > 40.
			if (Math.abs(deltaX) > extentX + -1233388255 * HashUtil3.margin) {
				return false;
			} else if (Math.abs(deltaY) > extentY + 1116272945 * SoundSystem2.margin) {
				// With check 0 or more, the Y, Z and third cross-product checks throw
				// IllegalStateException instead of returning false.
				if (check >= 0) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (Math.abs(deltaZ) > extentZ + MoveFlags.margin * -801038721) {
				if (check >= 0) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else if (Math.abs(ViewFrustum.scale * 1713207191 * deltaZ - -1347722583 * MiscUtils.lastId * deltaY) > extentZ * (1116272945 * SoundSystem2.margin) + -801038721 * MoveFlags.margin * extentY) {
				return false;
			} else if (Math.abs(deltaX * (-1347722583 * MiscUtils.lastId) - 663690617 * SpotDefinitionLoader.bias * deltaZ) > -1233388255 * HashUtil3.margin * extentZ + extentX * (-801038721 * MoveFlags.margin)) {
				return false;
			} else if (Math.abs(663690617 * SpotDefinitionLoader.bias * deltaY - deltaX * (ViewFrustum.scale * 1713207191)) > extentY * (-1233388255 * HashUtil3.margin) + SoundSystem2.margin * 1116272945 * extentX) {
				if (check >= 0) {
					throw new IllegalStateException();
				} else {
					return false;
				}
			} else {
				return true;
			}
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ai(" + ')');
		}
	}

	/**
	 * Reads NPC entries from a bit-packed buffer until bitPosFrom, given the packet length,
	 * returns below indexBits + 12 = 28, or an index equal to 65535 appears. Entries are only read
	 * when check is 436141799; other values return or throw at the guards.
	 */
	static final void readNewNpcs(AuthToken context, boolean largeView, BitBuffer buffer, int check) {
		try {
			while (true) {
				int indexBits = 16;
				int indexLimit = 1 << indexBits;
				if (BitBuffer.bitPosFrom(buffer, client.packetWriter.packetLength * 931368199, -1331587870) < indexBits + 12) {
					if (check != 436141799) {
						return;
					}

					break;
				}

				int npcIndex = buffer.readBitsChecked(indexBits, 63785164);
				// the highest index marks the end of the list
				if (npcIndex != indexLimit - 1) {
					boolean created = false;
					// An existing NPC is reused from npcTable; a missing one is created and
					// inserted at npcIndex, and created later decides whether the facing is set
					// and whether the move snaps.
					Npc npc = (Npc)EntityCache.findLink(context.npcTable, npcIndex);
					if (npc == null) {
						if (check != 436141799) {
							return;
						}

						created = true;
						npc = new Npc(npcIndex);
						context.npcTable.insertLink(npc, npcIndex);
					}

					context.indexList.pushAt(npcIndex, 2012890048);
					npc.active = false;
					npc.lastCycle = context.id * 1967304247;
					// Fourteen bits allow definition ids 0..16383.
					int definitionId = buffer.readBitsChecked(14, 56517030);
					NetworkIo definition = ClanMember.loadDefinition(definitionId, -1960672513);
					npc.updateKey(definition);
					npc.definition = definition;
					int deltaX;
					// Deltas are two's complement: 8 bits in large view, range -128..127, so 200
					// becomes -56; otherwise 6 bits, range -32..31, so 40 becomes -24.
					if (largeView) {
						deltaX = buffer.readBitsChecked(8, -1731034654);
						if (deltaX > 127) {
							if (check != 436141799) {
								throw new IllegalStateException();
							}

							deltaX -= 256;
						}
					} else {
						deltaX = buffer.readBitsChecked(6, 205225832);
						if (deltaX > 31) {
							if (check != 436141799) {
								throw new IllegalStateException();
							}

							deltaX -= 64;
						}
					}

					int deltaY;
					if (largeView) {
						if (check != 436141799) {
							return;
						}

						deltaY = buffer.readBitsChecked(8, 89054302);
						if (deltaY > 127) {
							if (check != 436141799) {
								throw new IllegalStateException();
							}

							deltaY -= 256;
						}
					} else {
						deltaY = buffer.readBitsChecked(6, 47308231);
						if (deltaY > 31) {
							if (check != 436141799) {
								throw new IllegalStateException();
							}

							deltaY -= 64;
						}
					}

					// The remaining bits must be read in this order: move flag, extra flag with a
					// 32-bit field that is skipped, 3-bit direction, then the pending flag.
					int moveFlag = buffer.readBitsChecked(1, -1999112164);
					boolean extraFlag;
					if (buffer.readBitsChecked(1, 85126691) == 1) {
						if (check != 436141799) {
							throw new IllegalStateException();
						}

						extraFlag = true;
					} else {
						extraFlag = false;
					}

					boolean hasExtra = extraFlag;
					if (hasExtra) {
						if (check != 436141799) {
							throw new IllegalStateException();
						}

						buffer.readBitsChecked(32, -1155308277);
					}

					// The 3-bit value indexes client.directions, so that array needs at least 8
					// entries.
					int orientation = client.directions[buffer.readBitsChecked(3, -684701247)];
					// Only new NPCs take the packet's facing; existing ones keep theirs.
					if (created) {
						npc.orientation = (npc.rotation = orientation * -663842529) * -2117859167;
						npc.facing2 = 1909945637 * npc.orientation;
					}

					if (1 == buffer.readBitsChecked(1, -1729022172)) {
						if (check != 436141799) {
							throw new IllegalStateException();
						}

						// Appends npcIndex to client.pendingIndices after pendingCount is
						// increased.
						client.pendingIndices[(client.pendingCount += 18003475) * -2031647717 - 1] = npcIndex;
					}

					ViewCache.refreshNpc(npc, 1669046085);
					// A zero turn speed resets rotation, and this runs after refreshNpc has seen
					// the new definition.
					if (0 == npc.turnSpeed * 2067373969) {
						if (check != 436141799) {
							throw new IllegalStateException();
						}

						npc.rotation = 0;
					}

					boolean snap;
					// teleport is true when moveFlag is 1 or the NPC was just created; otherwise
					// an existing NPC moves without snapping.
					if (1 != moveFlag) {
						if (check != 436141799) {
							return;
						}

						if (created == false) {
							snap = false;
						} else {
							if (check != 436141799) {
								throw new IllegalStateException();
							}

							snap = true;
						}
					} else {
						snap = true;
					}

					boolean teleport = snap;
					// The deltas are relative to the local player's tile, so the target is that
					// tile plus a signed delta.
					npc.moveTo(deltaX + LocalPlayerHolder.localPlayer.stepX[0], deltaY + LocalPlayerHolder.localPlayer.stepY[0], teleport, 461951990);
					continue;
				}

				if (check != 436141799) {
					throw new IllegalStateException();
				}

				break;
			}

			// Runs once after the loop ends, whether by the terminator index or by the bit-count
			// test.
			BitBuffer.alignFrom(buffer, (byte) 1);
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ki(" + ')');
		}
	}

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Builds a new 17-element array of PacketType constants in a fixed order on every call, so a
	 * caller may modify its copy.
	 */
	public static PacketType[] defaultRanks(int dummy) {
		try {
			return new PacketType[]{PacketType.FIRST, PacketType.SECOND, PacketType.THIRD, PacketType.FOURTH, PacketType.FIFTH, PacketType.SIXTH, PacketType.SEVENTH, PacketType.EIGHTH, PacketType.NINTH, PacketType.TENTH, PacketType.ELEVENTH, PacketType.TWELFTH, PacketType.THIRTEENTH, PacketType.FOURTEENTH, PacketType.FIFTEENTH, PacketType.SIXTEENTH, PacketType.SEVENTEENTH};
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.ac(" + ')');
		}
	}

	/**
	 * Builds a WALK packet with the packet writer's cipher, writes its fields in a fixed order and
	 * sends it, then records destX and destY from localY and localX.
	 */
	static void sendWalkPacket(int localY, int localX, int firstValue, int secondValue, int check) {
		try {
			Packet2 packet = PacketBuilder.create(ClientPacket.WALK, client.packetWriter.cipher, -1779200100);
			packet.buffer.writeByte(18, 1874634178);
			// localX is added to the view's baseY and localY to baseX, so callers must pass the
			// arguments in that order.
			AbstractBuffer.writeShortStaticTwo(packet.buffer, AuthToken.mainView.baseY * -1702622311 + localX, (byte) 18);
			AbstractBuffer.writeShortStaticBe(packet.buffer, AuthToken.mainView.baseX * -1556856429 + localY, -1778631172);
			BitBuffer buffer = packet.buffer;
			int modifier;
			// Modifier byte: 0 when key 82 is up, 1 when 82 is down alone, 2 when 82 and 81 are
			// both down; with check at 544315102 or more the method returns without sending once
			// 82 is down.
			if (KeyQueue.isDownChecked(client.keyboard, 82, (short) -1693)) {
				if (check >= 544315102) {
					return;
				}

				if (KeyQueue.isDownChecked(client.keyboard, 81, (short) 8020)) {
					modifier = 2;
				} else {
					modifier = 1;
				}
			} else {
				modifier = 0;
			}

			buffer.writeComplementByteChecked(modifier, 956909765);
			packet.buffer.writeByte(firstValue, 1392341905);
			packet.buffer.writeByte(secondValue, 1014120871);
			// The write order from here on is the packet layout, so reordering these writes
			// changes what is sent.
			AbstractBuffer.writeShortStaticBe(packet.buffer, client.cameraYaw * 448267915, -1797088395);
			packet.buffer.writeByte(57, 1746835595);
			packet.buffer.writeByte(0, 1800767507);
			packet.buffer.writeByte(0, 1280691518);
			packet.buffer.writeByte(89, 1458210120);
			AbstractBuffer.writeShortStaticBe(packet.buffer, LocalPlayerHolder.localPlayer.x * -57431313, -1781669105);
			AbstractBuffer.writeShortStaticBe(packet.buffer, -1226890569 * LocalPlayerHolder.localPlayer.z, -2044119990);
			packet.buffer.writeByte(63, 1070451531);
			// destX and destY are set only after send has returned.
			client.packetWriter.send(packet, (byte) 46);
			client.destX = localY * -268361493;
			client.destY = 1030172819 * localX;
		} catch (RuntimeException exception) {
			throw ExceptionWrapper.wrapException(exception, "gu.hc(" + ')');
		}
	}
}
