package unnamed;

/**
 * Sends the client back to its first state, from which it loads everything again.
 */
public class ClientReloader {

	static void reload(byte guard) {
		// The writer is reset before state 0 is entered, since loading starts from that state.
		client.packetWriter.reset((byte) 4);
		Navigator.setState(0, (byte) 4);
	}
}
