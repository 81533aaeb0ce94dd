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
	static final PacketType[] TYPES = {MAP_REGIONS, PLAYER_INIT, PLAYER_UPDATE, NPC_UPDATE, WORLD_ENTITIES, FRIENDS, IGNORES, CLAN_CHANNEL, SONG, JINGLE,
			OPEN_INTERFACE};

	/**
	 * The kind of message with this opcode, or null when there is none.
	 */
	static PacketType forOpcode(int opcode) {
		return opcode < TYPES.length ? TYPES[opcode] : null;
	}

	static void handle(PacketType type, BitBuffer buffer, int length) {
		AuthToken view = AuthToken.mainView;
		if (type == MAP_REGIONS) {
			ClientUpdater.loadMapRegions(view, buffer, (byte) 0);
		} else if (type == PLAYER_INIT) {
			PlayerSync.initLocalPlayers(client.playerList, buffer, (byte) -1);
		} else if (type == PLAYER_UPDATE) {
			PlayerSync.readFullSync(client.playerList, buffer, length, -1234007229);
		} else if (type == NPC_UPDATE) {
			client.pendingCount = 0;
			client.flaggedCount = 0;
			CollisionGrid.readScriptedStates(view, buffer, 0);
			ClanChannelImpl.readPlayerUpdates(view, false, buffer, 436141799);
		} else if (type == WORLD_ENTITIES) {
			NpcOverrideData.applyUpdate(view, buffer, 7, 0);
		} else if (type == FRIENDS) {
			UrlConfigLoader.sharedInstance.loadFriendsData(buffer, length);
		} else if (type == IGNORES) {
			UrlConfigLoader.sharedInstance.ignores.decodeEntriesChecked(buffer, length, -1534806637);
		} else if (type == CLAN_CHANNEL) {
			client.clanChannels[buffer.readUnsignedByte(0)] = new ClanChannelImpl(buffer);
		} else if (type == SONG) {
			ArrayList songs = new ArrayList();
			songs.add(buffer.readShort((byte) 0));
			GroundItem.sendItemList(songs, 0, 0, 0, 0, 0);
		} else if (type == JINGLE) {
			IndexComparator.queueMessage(buffer.readUnsignedShort(-986513430), 0, 1128936584);
		} else if (type == OPEN_INTERFACE) {
			InterfaceRoot.open(buffer.readUnsignedShort(-986513430));
		}
	}
}
