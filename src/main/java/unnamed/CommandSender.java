package unnamed;

/**
 * Sends commands to the server.
 */
public class CommandSender {

	/**
	 * Queues a command packet carrying five ints: its length byte (20), then the values, each in
	 * four bytes, high byte first.
	 */
	static void send(PacketWriter writer, int first, int second, int third, int fourth, int fifth, byte guard) {
		Packet2 packet = PacketBuilder.create(PacketType.COMMAND_VALUES, writer.cipher, 0);
		// 20 is five ints times four bytes; it must change if the value count does.
		packet.buffer.writeByte(20, 0);
		for (int value : new int[] {first, second, third, fourth, fifth}) {
			packet.buffer.writeIntBe(value);
		}
		writer.send(packet, (byte) 0);
	}
}
