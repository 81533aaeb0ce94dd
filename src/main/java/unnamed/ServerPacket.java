package unnamed;

import java.util.ArrayList;

/**
 * The kinds of message the server sends, by opcode, with their payload lengths (-1: the length in
 * a leading byte, -2 in a leading short), and the reader each one is handed to. The payload starts
 * at position 0 of the packet buffer and is packetLength bytes long.
 */
public class ServerPacket {
	static final PacketType MAP_REGIONS = new PacketType(0, -2);
	static final PacketType PLAYER_INIT = new PacketType(1, -2);
	static final PacketType PLAYER_UPDATE = new PacketType(2, -2);
	static final PacketType NPC_UPDATE = new PacketType(3, -2);
	static final PacketType WORLD_ENTITIES = new PacketType(4, -2);
	static final PacketType FRIENDS = new PacketType(5, -2);
	static final PacketType IGNORES = new PacketType(6, -2);
	static final PacketType CLAN_CHANNEL = new PacketType(7, -2);
	static final PacketType SONG = new PacketType(8, 2);
	static final PacketType JINGLE = new PacketType(9, 2);
	static final PacketType OPEN_INTERFACE = new PacketType(10, 2);
	/**
	 * A ground item on a tile: the level (a byte), the tile's x and y (shorts, in the world), the
	 * item (a short), then for each kind: added, its quantity (an int), its ops' flags (a byte),
	 * the cycles until it shows and until it goes (shorts), its ownership and whether it is
	 * private (bytes); removed, its quantity; its count changed, the old and the new quantity
	 * (ints); its ops changed, their flags (a byte).
	 */
	static final PacketType GROUND_ITEM_ADD = new PacketType(11, 18);
	/**
	 * Each length is 7 bytes (level 1, x 2, y 2, item 2) plus the rest: 7 + 4 = 11 here; add is 7
	 * + 4 + 1 + 2 + 2 + 1 + 1 = 18.
	 */
	static final PacketType GROUND_ITEM_REMOVE = new PacketType(12, 11);
	/**
	 * 7 + 4 + 4 = 15.
	 */
	static final PacketType GROUND_ITEM_COUNT = new PacketType(13, 15);
	/**
	 * 7 + 1 = 8.
	 */
	static final PacketType GROUND_ITEM_OPS = new PacketType(14, 8);
	static final PacketType HINT_ARROW = new PacketType(15, -1);
	/**
	 * A type's position here must equal its opcode, because forOpcode indexes this array by
	 * opcode.
	 */
	static final PacketType[] TYPES = {MAP_REGIONS, PLAYER_INIT, PLAYER_UPDATE, NPC_UPDATE, WORLD_ENTITIES, FRIENDS, IGNORES, CLAN_CHANNEL, SONG, JINGLE,
			OPEN_INTERFACE, GROUND_ITEM_ADD, GROUND_ITEM_REMOVE, GROUND_ITEM_COUNT, GROUND_ITEM_OPS, HINT_ARROW};

	/**
	 * The kind of message with this opcode, or null when there is none.
	 */
	static PacketType forOpcode(int opcode) {
		// Opcodes at or past TYPES.length have no type.
		return opcode < TYPES.length ? TYPES[opcode] : null;
	}

	/**
	 * Each branch must read exactly the payload its type declares. The length is passed only to
	 * the readers of variable-length payloads.
	 */
	static void handle(PacketType type, BitBuffer buffer, int length) {
		AuthToken view = AuthToken.mainView;
		if (type == MAP_REGIONS) {
			ClientUpdater.loadMapRegions(view, buffer, (byte) 0);
		} else if (type == PLAYER_INIT) {
			PlayerSync.initLocalPlayers(client.playerList, buffer, (byte) -1);
		} else if (type == PLAYER_UPDATE) {
			PlayerSync.readFullSync(client.playerList, buffer, length, -1234007229);
		} else if (type == NPC_UPDATE) {
			// Both counts start from 0 for each NPC update, before the movement and then the new
			// NPCs are read.
			client.pendingCount = 0;
			client.flaggedCount = 0;
			CollisionGrid.readNpcMovement(view, buffer, 0);
			ClanChannelImpl.readNewNpcs(view, false, buffer, 436141799);
		} else if (type == WORLD_ENTITIES) {
			NpcOverrideData.applyUpdate(view, buffer, 7, 0);
		} else if (type == FRIENDS) {
			UrlConfigLoader.sharedInstance.loadFriendsData(buffer, length);
		} else if (type == IGNORES) {
			UrlConfigLoader.sharedInstance.ignores.decodeEntriesChecked(buffer, length, -1534806637);
		} else if (type == CLAN_CHANNEL) {
			client.clanChannels[buffer.readUnsignedByte(0)] = new ClanChannelImpl(buffer);
		} else if (type == SONG) {
			// playSongs takes a list, and this packet carries just one song.
			ArrayList songs = new ArrayList();
			songs.add(buffer.readShort((byte) 0));
			GroundItem.playSongs(songs, 0, 0, 0, 0, 0);
		} else if (type == JINGLE) {
			IndexComparator.playJingle(buffer.readUnsignedShort(-986513430), 0, 1128936584);
		} else if (type == OPEN_INTERFACE) {
			InterfaceRoot.open(buffer.readUnsignedShort(-986513430));
		} else if (type == GROUND_ITEM_ADD || type == GROUND_ITEM_REMOVE || type == GROUND_ITEM_COUNT || type == GROUND_ITEM_OPS) {
			int level = buffer.readUnsignedByte(0);
			// Tile coordinates arrive in world terms and become offsets from the view's base.
			int x = buffer.readUnsignedShort(-986513430) - view.baseX * -1556856429;
			int y = buffer.readUnsignedShort(-986513430) - view.baseY * -1702622311;
			int item = buffer.readUnsignedShort(-986513430);
			if (type == GROUND_ITEM_OPS) {
				Attachment.setGroundItemFlags(view, level, x, y, item, buffer.readUnsignedByte(0), 2062409907);
			} else if (type == GROUND_ITEM_ADD) {
				// Java evaluates arguments left to right, so the reads follow the payload's order:
				// quantity, flags, the two cycles, ownership, then the private byte. Reordering
				// the arguments misreads the packet.
				NameTable.addLocation(view, level, x, y, item, buffer.readInt(0), buffer.readUnsignedByte(0), buffer.readUnsignedShort(-986513430),
						buffer.readUnsignedShort(-986513430), buffer.readUnsignedByte(0), buffer.readUnsignedByte(0) == 1, (byte) 0);
			} else if (type == GROUND_ITEM_REMOVE) {
				PlayerList.removeGroundItem(view, level, x, y, item, buffer.readInt(0), (short) 3157);
			} else {
				// Left-to-right evaluation again: the old quantity is read first, then the new
				// one.
				ScriptContext.updateGroundItemQuantity(view, level, x, y, item, buffer.readInt(0), buffer.readInt(0), 0);
			}
		} else if (type == HINT_ARROW) {
			client.hintState.readState(buffer, (byte) 0);
		}
	}
}
