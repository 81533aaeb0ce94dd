package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ThreadLocalRandom;

/**
 * The way to the game server: the world list and the world chosen from it, the login screen's
 * typing, the login exchange, and the keep-alive in game. The numbers here are the ones the code
 * held none of; the server stand-in reads them from here.
 * <p>
 * A connection opens to the world's address, on its primary port and else its secondary one,
 * and first sends one byte, its kind: LOGIN or CACHE. A login then sends a u16 length and the
 * block: the RSA part (u16 length, then MAGIC, the four seed ints and the password as a cstring,
 * encrypted) and the TEA part keyed by the seed (the username as a cstring, then the archive
 * CRCs of NameEntry2.writeSettingsPacket). The server answers a u8 code and a u16: ACCEPTED and
 * the player's index, or REFUSED and the length of the cstring that says why. After that every
 * message starts with its opcode keyed by IsaacCipher: the client's with the seed, the server's
 * with each seed int plus SEED_OFFSET. A cache connection sends requests of CACHE_REQUEST bytes
 * (u8 archive, 255 for an archive's index; int group) and the server answers each in turn with
 * CACHE_REPLY bytes (the same archive and group; int length, 0 when it has none) and the group's
 * container.
 */
public class ServerConnection {
	static final int LOGIN = 1;
	static final int CACHE = 2;
	static final int ACCEPTED = 0;
	static final int REFUSED = 1;
	/**
	 * Example: a seed int of 7 keys the server's side with 57.
	 */
	static final int SEED_OFFSET = 50;
	// The first byte of the RSA part, which keeps its number positive.
	static final int MAGIC = 1;
	static final int CACHE_REQUEST = 5;
	static final int CACHE_REPLY = 9;
	/**
	 * Milliseconds per port, so trying both can take up to 10 seconds before failing.
	 */
	static final int CONNECT_TIMEOUT = 5000;
	// Cycles of 20 ms: before a failed fetch or connection is tried again, and for the login reply.
	static final int RETRY_CYCLES = 250;
	static final int REPLY_CYCLES = 500;
	static final String CONNECT_ERROR = "Error connecting to server.";
	static final String BAD_REPLY = "Unexpected server response.";

	/**
	 * Counts down by one per loadWorldList call while above zero.
	 */
	static int retryWait;
	static int replyWait;
	static int[] seed;

	/**
	 * Fetches the world list until a world is chosen; a failed fetch is tried again after
	 * RETRY_CYCLES. The world chosen is the one the settings name, else the first listed.
	 */
	static void loadWorldList() {
		// Once an address is set, no more fetching happens.
		if (PasswordSetting.worldAddress != null) {
			return;
		}
		if (retryWait > 0) {
			--retryWait;
			return;
		}
		// A failed fetch leaves world null, and the loop never runs.
		WorldEntry world = WorldEntry.loadWorldList() ? WorldEntry.firstWorld() : null;
		for (WorldEntry next = world; next != null; next = WorldEntry.nextWorld()) {
			// The last match wins; with no match, the first listed world stays chosen.
			if (next.getId() == ClientSettings.world) {
				world = next;
			}
		}
		if (world == null) {
			// The wait is set only when no fetch is in flight; a pending fetch is polled again on
			// the next call.
			if (WorldListFetch.request == null) {
				retryWait = RETRY_CYCLES;
			}
			return;
		}
		KeyConstants.selectWorld(world, 0);
		// Always the last entry of the worlds array.
		WorldList.worlds[WorldList.worlds.length - 1].postWorldListLoad(0);
	}

	/**
	 * The login screen takes typed characters (state 10), the connection logs in (20), and a lost
	 * connection goes back to the login screen (40).
	 */
	static void login() {
		// Any state other than 10, 20 and 40 does nothing here.
		int state = client.gameState * 258007965;
		if (state == 10) {
			typeLogin();
		} else if (state == 20) {
			connect();
		} else if (state == 40) {
			ModelSet.resetClientState(0);
			ScriptHandler.showMessage("", Strings.first, "", -623167865);
		}
	}

	/**
	 * Characters go into the field that has the cursor; Tab moves it to the other field,
	 * Backspace takes one back and Enter submits.
	 */
	static void typeLogin() {
		while (client.keyboard.nextEvent((byte) 0)) {
			char c = client.keyboard.currentChar;
			if (c == '\t') {
				LoginFields.passwordFocused = !LoginFields.passwordFocused;
			} else if (c == '\n') {
				LoginWidget.submitLogin(401204750);
			} else if (LoginFields.passwordFocused) {
				LoginFields.password = edit(LoginFields.password, c, PasswordSetting.passwordLength);
			} else {
				LoginFields.username = edit(LoginFields.username, c, LoginWidget.MAX_NAME_LENGTH);
			}
		}
	}

	static String edit(String field, char c, int limit) {
		if (c == '\b') {
			// Backspace on an empty field leaves it empty.
			return field.isEmpty() ? field : field.substring(0, field.length() - 1);
		}
		// A character that is not typable, or one past the limit, is dropped.
		return CharFilter.isTypable(c, 0) && field.length() < limit ? field + c : field;
	}

	/**
	 * A socket to the chosen world, on its primary port or else its secondary one, that has sent
	 * its kind.
	 */
	static Locator open(int kind) throws IOException {
		IOException failure = null;
		// Primary first; if both fail, the secondary's failure is thrown.
		for (int port : new int[] {PortConfig.primaryPort * 1115938001, PortHolder.secondaryPort * 1161003673}) {
			try {
				Socket socket = new Socket();
				socket.connect(new InetSocketAddress(PasswordSetting.worldAddress, port), CONNECT_TIMEOUT);
				Locator stream = Locator.createStream(socket, 40000, 40000);
				// The kind byte goes before anything else on the stream.
				stream.writeFrame(new byte[] {(byte) kind}, 0, 1, 0);
				return stream;
			} catch (IOException e) {
				failure = e;
			}
		}
		// Never null here: there are two ports, and each try either returns or sets failure.
		throw failure;
	}

	/**
	 * The first call connects and sends the login block; later calls wait for the reply. Accepted,
	 * the ciphers are keyed, the main world view made and the game begins (state 30); otherwise the
	 * login screen shows why.
	 */
	static void connect() {
		PacketWriter writer = client.packetWriter;
		try {
			// A null stream means no login is under way, so this call opens one.
			if (writer.stream == null) {
				writer.stream = open(LOGIN);
				writeLogin(writer.stream);
				// The reply wait restarts for the new attempt.
				replyWait = 0;
			} else if (writer.stream.hasAvailable(1, 0)) {
				int code = writer.stream.readUnsigned();
				if (code == ACCEPTED) {
					client.localPlayerIndex = writer.stream.readShort() * -684314599;
					writer.cipher = new IsaacCipher(seed);
					// A copy, so the seed the client cipher was made with keeps its values.
					int[] keys = seed.clone();
					for (int i = 0; i < keys.length; ++i) {
						keys[i] += SEED_OFFSET;
					}
					writer.packetBuffer.setKeys(keys);
					client.connectionLost = false;
					client.currentWorld = client.selectedWorld;
					// Made only when missing, so logging in again keeps the main view.
					if (client.viewManager.getMainView() == null) {
						client.viewManager.createMainViewAt(104, 104, 4);
					}
					WorldViewManager.resetClientWorldViews(489063915);
				} else if (code == REFUSED) {
					byte[] text = new byte[writer.stream.readShort()];
					writer.stream.readFrame(text, 0, text.length);
					fail(new AbstractBuffer(text).readString(1400431138));
				} else {
					fail(BAD_REPLY);
				}
			} else if (++replyWait >= REPLY_CYCLES) {
				fail(CONNECT_ERROR);
			}
		} catch (IOException e) {
			// Any read or write failure, from the first connect on, ends at the login screen.
			fail(CONNECT_ERROR);
		}
	}

	static void writeLogin(Locator stream) throws IOException {
		ThreadLocalRandom random = ThreadLocalRandom.current();
		// A fresh seed per attempt; connect reads it when the reply comes, so it must not be
		// replaced before then.
		seed = new int[] {random.nextInt(), random.nextInt(), random.nextInt(), random.nextInt()};
		AbstractBuffer secret = new AbstractBuffer(300);
		// MAGIC goes first, ahead of the seed ints.
		secret.writeByte(MAGIC, 0);
		for (int key : seed) {
			secret.writeIntBe(key);
		}
		secret.writeCString(LoginFields.password);
		secret.rsaEncrypt(RsaKeys.PUBLIC_EXPONENT, ClientSettings.rsaModulus, 0);
		Packet2 keyed = new Packet2();
		keyed.buffer = new BitBuffer(300);
		keyed.buffer.writeCString(LoginFields.username);
		NameEntry2.writeSettingsPacket(keyed, 0);
		// Taken before encrypting; this is the byte count sent for the keyed part.
		int keyedLength = keyed.buffer.getPosition();
		keyed.buffer.teaEncrypt(seed, -934492843);
		AbstractBuffer block = new AbstractBuffer(600);
		// The u16 covers both parts, so their sum must stay below 65536.
		block.writeShortBe(secret.getPosition() + keyedLength);
		block.writeBytes(secret.data, 0, secret.getPosition(), 0);
		block.writeBytes(keyed.buffer.data, 0, keyedLength, 0);
		stream.writeFrame(block.data, 0, block.getPosition(), 0);
	}

	/**
	 * Closes the connection and goes back to the login screen with the message.
	 */
	static void fail(String message) {
		client.packetWriter.reset((byte) 4);
		ScriptHandler.showMessage("", message, "", -623167865);
		Navigator.setState(10, (byte) 4);
	}

	/**
	 * In game, the keep-alive goes out and the queued messages with it; a failed write drops the
	 * connection.
	 */
	static void keepAlive() {
		int state = client.gameState * 258007965;
		// Only states 25 and 30 are in game; in any other state nothing is sent.
		if (state != 25 && state != 30) {
			return;
		}
		try {
			Attachment.sendKeepAlive(false, -161319903);
			PacketWriter.flush(client.packetWriter, (byte) 0);
		} catch (IOException e) {
			client.connectionLost = true;
		}
		// Checked even without an exception, so a loss flagged elsewhere also drops the
		// connection.
		if (client.connectionLost) {
			ClientDropper.drop(0);
		}
	}
}
