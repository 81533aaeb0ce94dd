package unnamed;

/**
 * Drops the server connection on purpose, as if it were lost, so the reconnect path can be tried.
 */
public class ClientDropper {

	static void drop(int guard) {
		PacketWriter writer = client.packetWriter;
		// Acts only when connected; a second call finds null and does nothing.
		if (writer.stream != null) {
			writer.stream.close();
			writer.stream = null;
			Navigator.setState(40, (byte) 4);
		}
	}
}
