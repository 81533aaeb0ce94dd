package unnamed;

/**
 * Makes packets: a buffer sized for the kind, keyed with the connection's cipher, and the opcode
 * written first. Also holds the model archive.
 */
public class PacketBuilder {
	public static ArchiveLoader archive;

	/**
	 * Payloads of unknown length get 260 bytes, or 10000 when the length goes in a short; fixed
	 * payloads get the smallest of 20, 100 and 260 that holds them.
	 */
	public static Packet2 create(PacketType type, IsaacCipher cipher, int guard) {
		try {
			Packet2 packet = new Packet2();
			packet.type = type;
			packet.length = type.length;
			// A leading length byte allows at most 255 payload bytes, which 260 holds.
			if (type.length == -1) {
				packet.buffer = new BitBuffer(260);
			} else if (type.length == -2) {
				packet.buffer = new BitBuffer(10000);
			} else if (type.length <= 18) {
				packet.buffer = new BitBuffer(20);
			} else if (type.length <= 98) {
				packet.buffer = new BitBuffer(100);
			} else {
				packet.buffer = new BitBuffer(260);
			}
			// The opcode is keyed by the cipher, so the cipher must be set before the opcode is
			// written.
			packet.buffer.setCipher(cipher);
			packet.buffer.writeEncoded(type.id);
			// The packet stays at 0 until send records how many bytes were written.
			packet.index = 0;
			return packet;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pb.ac(" + ')');
		}
	}

	/**
	 * Sends the rank given to a friend: the name's length, the rank, then the name.
	 */
	static void sendFriendMessage(String name, int rank, byte guard) {
		try {
			// Uses the connection's cipher, so this packet is keyed in step with the others queued
			// on it.
			Packet2 packet = create(PacketType.FRIEND_RANK, client.packetWriter.cipher, -1779200100);
			packet.buffer.writeByte(TextUtil.byteLength(name, -1231835567) + 1, 1909550021);
			packet.buffer.writeByte(rank, 1909550021);
			packet.buffer.putCString(name, 2005540753);
			client.packetWriter.send(packet, (byte) 31);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pb.sf(" + ')');
		}
	}
}
