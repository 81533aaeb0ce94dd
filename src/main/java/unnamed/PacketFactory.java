package unnamed;

/**
 * Vertical alignment of a map element's sprite against its position (MIDDLE, TOP or BOTTOM; value
 * is read as value * 1958491635), and the making of packets for the server.
 */
public class PacketFactory {

	static final PacketFactory MIDDLE = new PacketFactory(0);
	static final PacketFactory TOP = new PacketFactory(1);
	static final PacketFactory BOTTOM = new PacketFactory(2);

	final int value;

	PacketFactory(int value) {
		this.value = value * 1331784507;
	}

	/**
	 * The alignment with this value, MIDDLE for unknown values.
	 */
	static PacketFactory forValue(int value) {
		for (PacketFactory alignment : new PacketFactory[] {MIDDLE, TOP, BOTTOM}) {
			if (alignment.value * 1958491635 == value) {
				return alignment;
			}
		}
		return MIDDLE;
	}

	/**
	 * A packet of the given type whose buffer is ready for the payload: the opcode is written
	 * first, encrypted with the cipher. Packets of variable length get room for the largest
	 * payload.
	 */
	static Packet2 create(PacketType type, IsaacCipher cipher, int guard) {
		Packet2 packet = new Packet2();
		packet.type = type;
		packet.length = type.length;
		packet.buffer = new BitBuffer(type.length < 0 ? 5000 : type.length + 3);
		packet.buffer.assignCipher(cipher);
		packet.buffer.writeEncodedByte(type.id);
		packet.index = 0;
		return packet;
	}
}
