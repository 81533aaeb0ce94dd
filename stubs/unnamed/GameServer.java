/*
 * Stand-in for the game server that the client talks to, which is not part of this project: it keeps
 * a tiny world of its own (the players logged in, each at a tile, one other player standing near the
 * spawn, one NPC, each player's lists of friends and ignored names) and a cache folder of its own,
 * and answers what the client sends with the client's own buffer, cipher and archive classes. It
 * serves the world list over HTTP with itself as the one world, logs players in with a key pair of
 * its own, sends each player the world (the map, the players, the NPC, the lists, a clan channel
 * holding the players, a song and the root interface) and then every tick the players' and the
 * NPC's updates, walks a player where it asks along the route the client's own route finder gives
 * over the map square's locs, says its public chat over its head to everyone, has it play a
 * sequence when it takes the NPC's op, changes its lists, keeps every other message decoded as the
 * session's last, and answers the cache connection's group requests from its folder, which it
 * writes from its tiny world on first start (the models and their sequences, the map square with
 * its locs, the definitions, the sound effect, the font, the root interface and its
 * scripts). Its numbers and layouts are the client's, in ServerConnection, ServerPacket, PacketType
 * and ClientUpdater.placeLocs. Run on its own (main; settings server.folder, server.address,
 * server.port, server.world and client.worldListUrl) or in-process (start, stop; port 0 for a free
 * one). Its world also has an item on the ground near the spawn, which a player's Take takes away
 * for everyone; it sends the items with the world, with a hint arrow over the NPC, and tells a
 * player's friends when it logs in or out.
 */
package unnamed;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

public class GameServer {

	// The spawn tile, in the middle of map square 50_50, and the tiny world's ids: its definitions
	// (the locs': the crate OBJECT, WALL, DECORATION and FOUNTAIN), the fountain's sound effect and
	// the models, the font's group, the root interface with its components and their scripts, and
	// the song.
	static final int SPAWN_X = 3232;
	static final int SPAWN_Y = 3232;
	static final int NPC = 0;
	static final int ITEM = 0;
	static final int OBJECT = 0;
	static final int WALL = 1;
	static final int DECORATION = 2;
	static final int FOUNTAIN = 3;
	static final int SOUND = 0;
	static final int PLAYER_MODEL = 0;
	static final int NPC_MODEL = 1;
	static final int WALL_MODEL = 2;
	static final int FONT = 0;
	static final int INTERFACE = 1;
	static final int PRESS = 2;
	static final int ADD = 3;
	static final int PRESS_SCRIPT = 1;
	static final int FRIEND_SCRIPT = 2;
	static final int SONG = 3;
	// The sequences (config group 12) of the players' and the NPC's idle and walk poses and the one
	// a player plays when it takes an NPC's op, the group of their frames and the frames' skeleton.
	static final int IDLE = 0;
	static final int WALK = 1;
	static final int TALK = 2;
	static final int FRAMES = 0;
	static final int SKELETON = 0;
	// Each frame moves the apex of the model's triangle (its label 1) by x, y: the idle's sway, the
	// walk's bob and the talk's nods; and the frames each sequence shows, and for how many cycles.
	static final int[][] FRAME_MOVES = {{12, 0}, {-12, 0}, {0, -16}, {0, 6}, {0, -30}, {14, -30}, {-14, -30}};
	static final int[][] SEQUENCE_FRAMES = {{0, 1}, {2, 3}, {4, 5, 6}};
	static final int[] FRAME_LENGTHS = {20, 8, 12};
	// The map square's locs: id, shape type, rotation and tile. A wall line two tiles north of the
	// spawn and seven tiles long (shape 0 on the north side of its tiles: rotation 1), the crate
	// (OBJECT, which has an op) and the stones (a ground decoration) beside the spawn, and the
	// fountain, whose area sound is heard around it, beyond the wall. All of them block.
	static final int[][] LOCS = Stream.concat(IntStream.rangeClosed(-3, 3).mapToObj(dx -> new int[] {WALL, 0, 1, SPAWN_X + dx, SPAWN_Y + 2}),
			Stream.of(new int[] {OBJECT, 10, 0, SPAWN_X - 1, SPAWN_Y + 1}, new int[] {DECORATION, 22, 0, SPAWN_X + 1, SPAWN_Y + 1},
					new int[] {FOUNTAIN, 10, 0, SPAWN_X + 4, SPAWN_Y + 6})).toArray(int[][]::new);
	// The origin of the map a player is sent at the spawn, which the route finder's coordinates
	// start from.
	static final int BASE_X = (SPAWN_X >> 3) - 6 << 3;
	static final int BASE_Y = (SPAWN_Y >> 3) - 6 << 3;
	// The song's tune, a quarter note a key on program 0, which plays patch 0; the patch plays
	// sample reference 4, group 0 of the music sample archive (looping): a sine at 440 Hz, key 69.
	static final int[] TUNE = {60, 64, 67, 72, 71, 67, 64, 62, 60, 64, 67, 69, 67, 64, 62, 60, 65, 69, 72, 77, 76, 72, 69, 67, 65, 64, 62, 64, 60,
			67, 64, 60};
	static final int PATCH = 0;
	static final int SAMPLE = 4;
	// The interface's scroll layer and its first line (LINES lines follow it, more than fit), its
	// text field, REMEMBER (its op sets the client variable VARC, which is saved) and RECALL (its op
	// reads VARC back: once set, it renames RECALL's op), and their scripts.
	static final int SCROLL = 4;
	static final int LINE = 5;
	static final int LINES = 8;
	static final int FIELD = LINE + LINES;
	static final int REMEMBER = FIELD + 1;
	static final int RECALL = REMEMBER + 1;
	static final int REMEMBER_SCRIPT = 4;
	static final int RECALL_SCRIPT = 5;
	static final int VARC = 0;
	static final String RECALLED = "Remembered";
	// The other player, who stands near the spawn at the last index and is on every new list of
	// friends, the name on every new list of ignored names, and the name the interface's ADD
	// component adds as a friend.
	static final String OTHER = "Bob";
	static final String IGNORED = "Dave";
	static final String ADDED = "Carol";
	// The menu op that takes an item: its definition's third ground op, "Take" by default.
	static final int TAKE = GameInput.ITEM_FIRST + 2;
	// Milliseconds between the updates: well within the 30 s after which the client gives up on
	// a silent connection.
	static final int TICK = 600;
	// The player update's mask bits: public chat, appearance, a sequence, and a second mask byte
	// follows.
	static final int PUBLIC_CHAT = 512;
	static final int APPEARANCE = 64;
	static final int SEQUENCE = 16;
	static final int MORE_MASK = 32;
	// The widths of a skip count after its 2-bit prefix, and a step's direction by dy and dx.
	static final int[] SKIP_BITS = {0, 5, 8, 11};
	static final int[][] STEPS = {{0, 1, 2}, {3, -1, 4}, {5, 6, 7}};
	static final String EMPTY_NAME = "Please enter a name.";
	static final String BAD_BLOCK = "The login could not be read.";
	static final String FULL = "The world is full.";

	/**
	 * A player in the world: the name, the index the client was given, the tile, where it walks
	 * and the tiles where its route turns on the way, the public chat block it said since the last
	 * tick and the session (none for the other player).
	 */
	static class Player {
		final String name;
		final int index;
		Session session;
		int x = SPAWN_X;
		int y = SPAWN_Y;
		int plane;
		int destX = SPAWN_X;
		int destY = SPAWN_Y;
		final ArrayDeque<int[]> route = new ArrayDeque<>();
		byte[] chat;
		int sequence = -1;

		Player(String name, int index) {
			this.name = name;
			this.index = index;
		}
	}

	/**
	 * The one NPC: its index among the NPCs, its definition and its tile.
	 */
	static class Npc {
		final int index = 0;
		final int id = NPC;
		int x = SPAWN_X + 2;
		int y = SPAWN_Y;
	}

	/**
	 * An item lying on a tile of level 0, quantity of it.
	 */
	record Item(int id, int quantity, int x, int y) {
	}

	/**
	 * Reads a client message's payload for the session: the values decoded from it, in the order
	 * the client wrote them.
	 */
	interface Read {
		List<Object> read(Session session, BitBuffer message) throws IOException;
	}

	/**
	 * What the server does with a client message: its kind (opcode and size) and its reader.
	 */
	record Reader(PacketType type, Read read) {
	}

	/**
	 * A client message as the server read it: its kind and its decoded values.
	 */
	record Message(PacketType type, List<Object> values) {
	}

	final File folder;
	final String address;
	final int world;
	final URL worldList;
	final Player[] players = new Player[2048];
	final Npc npc = new Npc();
	final List<Item> items = new ArrayList<>(List.of(new Item(ITEM, 1, SPAWN_X + 1, SPAWN_Y + 2)));
	final Map<String, List<String>> friends = new HashMap<>();
	final Map<String, List<String>> ignores = new HashMap<>();
	final Map<Integer, Reader> readers = new HashMap<>();
	final Set<Socket> sockets = new HashSet<>();
	final Map<Integer, Source2> sources = new HashMap<>();
	final CollisionMap collision = collision();
	final PathFinder finder = new PathFinder();
	final int[] routeX = new int[100];
	final int[] routeY = new int[100];
	BigInteger modulus;
	BigInteger privateExponent;
	BufferedFile data;
	final ServerSocket game;
	HttpServer http;

	GameServer(File folder, String address, int port, int world, URL worldList) throws IOException {
		this.folder = folder;
		this.address = address;
		this.world = world;
		this.worldList = worldList;
		this.game = new ServerSocket(port, 50, InetAddress.getByName(address));
		Player other = this.players[this.players.length - 1] = new Player(OTHER, this.players.length - 1);
		other.x = other.destX = SPAWN_X - 2;
		this.finder.initDefaultBuffers();
		this.reader(PacketType.KEEP_ALIVE, (session, message) -> List.of());
		this.reader(PacketType.FRIEND_REQUEST, (session, message) -> session.change(this.friends, message.readString(1400431138), true));
		this.reader(PacketType.FRIEND_UPDATE, (session, message) -> session.change(this.friends, message.readString(1400431138), false));
		this.reader(PacketType.IGNORE_REQUEST, (session, message) -> session.change(this.ignores, message.readString(1400431138), true));
		this.reader(PacketType.IGNORE_UPDATE, (session, message) -> session.change(this.ignores, message.readString(1400431138), false));
		this.reader(PacketType.NAME_REQUEST, (session, message) -> List.of(message.readString(1400431138)));
		this.reader(PacketType.IGNORE_INDEX, (session, message) -> List.of(message.readCount(0), message.readString(1400431138)));
		this.reader(PacketType.FRIEND_RANK, (session, message) -> List.of(message.readUnsignedByte(0), message.readString(1400431138)));
		this.reader(PacketType.MENU_ACTION, (session, message) -> session.op(message.readCount(0)));
		this.reader(PacketType.ACTION, (session, message) -> List.of(message.readInt(0), message.readUnsignedShort(-986513430),
				message.readUnsignedShort(-986513430), message.readUnsignedByte(0)));
		this.reader(PacketType.ACTION_WITH_OPTION, (session, message) -> List.of(message.readInt(0), message.readUnsignedShort(-986513430),
				message.readUnsignedShort(-986513430), message.readUnsignedByte(0), message.readUnsignedByte(0)));
		this.reader(PacketType.COMMAND, (session, message) -> List.of(message.readString(1400431138)));
		this.reader(PacketType.clanRequest, (session, message) -> List.of(message.readUnsignedByte(0), message.readUnsignedShort(-986513430),
				message.readString(1400431138)));
		this.reader(PacketType.playerOp, (session, message) -> List.of(message.readUnsignedByte(0), message.readUnsignedShort(-986513430),
				message.readUnsignedByte(0), message.readString(1400431138)));
		this.reader(PacketType.itemAction, (session, message) -> List.of(message.readUnsignedShort(-986513430), message.readOffsetShortLe(0),
				message.readOffsetByte((byte) 0), message.readOffsetShort(0)));
		this.reader(PacketType.freeCameraExit, (session, message) -> List.of());
		this.reader(PacketType.WIDGET_ACTION, (session, message) -> List.of(message.readUnsignedByte(0), message.readOffsetShortLe(0),
				message.readIntMiddle(0), message.readUnsignedShort(-986513430)));
		this.reader(PacketType.WIDGET_RELEASE, (session, message) -> List.of(message.readInt(0)));
		this.reader(PacketType.SUBMIT, (session, message) -> List.of(Arrays.copyOf(message.data, PacketType.SUBMIT.length)));
		this.reader(PacketType.COMMAND_VALUES, (session, message) -> List.of(message.readInt(0), message.readInt(0), message.readInt(0),
				message.readInt(0), message.readInt(0)));
		this.reader(ClientPacket.WALK, (session, message) -> session.walk(message));
		this.reader(ClientPacket.CHAT_MESSAGE, (session, message) -> session.chat(message));
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		Navigator.decoder = Navigator.identity();
		GameServer server = new GameServer(new File(System.getProperty("server.folder", "target/server")), System.getProperty("server.address", "localhost"),
				Integer.getInteger("server.port", 43594), Integer.getInteger("server.world", 1), new URL(ClientSettings.worldListUrl));
		server.start();
		System.out.println("game server on " + server.address + ":" + server.port() + ", world list at " + server.worldListUrl() + ", key modulus in "
				+ new File(server.folder, "key.modulus"));
	}

	void reader(PacketType type, Read read) {
		this.readers.put(type.id, new Reader(type, read));
	}

	int port() {
		return this.game.getLocalPort();
	}

	String worldListUrl() {
		return "http://" + this.worldList.getHost() + ":" + this.http.getAddress().getPort() + this.worldList.getPath();
	}

	/**
	 * Writes the cache folder and the key pair when the folder has none, then listens for the
	 * world list's requests and the client's connections.
	 */
	void start() throws IOException, GeneralSecurityException {
		if (!new File(this.folder, "main_file_cache.dat2").exists()) {
			writeCache(this.folder, cache());
		}
		File modulusFile = new File(this.folder, "key.modulus");
		File exponentFile = new File(this.folder, "key.private");
		if (!modulusFile.exists()) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(new RSAKeyGenParameterSpec(1024, RsaKeys.PUBLIC_EXPONENT));
			RSAPrivateKey key = (RSAPrivateKey) generator.generateKeyPair().getPrivate();
			Files.writeString(exponentFile.toPath(), key.getPrivateExponent().toString(16));
			Files.writeString(modulusFile.toPath(), key.getModulus().toString(16));
		}
		this.modulus = new BigInteger(Files.readString(modulusFile.toPath()).trim(), 16);
		this.privateExponent = new BigInteger(Files.readString(exponentFile.toPath()).trim(), 16);
		this.data = new BufferedFile(new FileAccess(new File(this.folder, "main_file_cache.dat2"), "r", -1L), 5200, 0);
		this.http = HttpServer.create(new InetSocketAddress(this.worldList.getHost(), this.worldList.getPort() < 0 ? 80 : this.worldList.getPort()), 0);
		this.http.createContext(this.worldList.getPath(), exchange -> {
			byte[] list = this.worldList();
			exchange.sendResponseHeaders(200, list.length);
			exchange.getResponseBody().write(list);
			exchange.close();
		});
		this.http.start();
		new Thread(() -> {
			while (true) {
				try {
					Socket socket = this.game.accept();
					Thread session = new Thread(new Session(socket), "session");
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "game server").start();
		Thread ticks = new Thread(() -> {
			while (!this.game.isClosed()) {
				this.tick();
				try {
					Thread.sleep(TICK);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "ticks");
		ticks.setDaemon(true);
		ticks.start();
	}

	void stop() throws IOException {
		this.game.close();
		this.http.stop(0);
		synchronized (this.sockets) {
			for (Socket socket : this.sockets) {
				socket.close();
			}
		}
		synchronized (this) {
			this.data.file.close(false, (byte) -1);
			for (Source2 source : this.sources.values()) {
				source.indexFile.file.close(false, (byte) -1);
			}
		}
	}

	/**
	 * One tick: each player steps a tile toward the next tile of its route, each client in game
	 * hears the players' update and the NPC's, and the chat said is forgotten.
	 */
	synchronized void tick() {
		for (Player player : this.players) {
			if (player != null) {
				int[] next = player.route.peek();
				if (next != null) {
					player.x += Integer.signum(next[0] - player.x);
					player.y += Integer.signum(next[1] - player.y);
					if (player.x == next[0] && player.y == next[1]) {
						player.route.poll();
					}
				}
			}
		}
		for (Player player : this.players) {
			if (player != null && player.session != null && player.session.inGame) {
				player.session.update();
			}
		}
		for (Player player : this.players) {
			if (player != null) {
				player.chat = null;
				player.sequence = -1;
			}
		}
	}

	/**
	 * Sends the player along the route that the client's own route finder gives from its tile to
	 * (x, y) over the collision map; where (x, y) can't be reached, to the nearest tile that can.
	 */
	void route(Player player, int x, int y) {
		int steps = StringSetting.computeRoute(this.finder, player.x - BASE_X, player.y - BASE_Y, 1, new Goal(x - BASE_X, y - BASE_Y, 1, 1), this.collision, true,
				this.routeX, this.routeY);
		player.route.clear();
		for (int i = 0; i < steps; ++i) {
			player.route.add(new int[] {this.routeX[i] + BASE_X, this.routeY[i] + BASE_Y});
		}
		player.destX = steps > 0 ? this.routeX[steps - 1] + BASE_X : player.x;
		player.destY = steps > 0 ? this.routeY[steps - 1] + BASE_Y : player.y;
	}

	/**
	 * Sends each player in game who has the name as a friend its list of friends again, with the
	 * name's world as it is now.
	 */
	synchronized void tellFriends(String name) {
		for (Player player : this.players) {
			if (player != null && player.session != null && player.session.inGame && this.friends.get(player.name).stream().anyMatch(name::equalsIgnoreCase)) {
				try {
					player.session.sendList(this.friends);
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * The collision map of the map a player is sent at the spawn, as the client's map build makes
	 * it: the map square's tiles loaded, the others not, and each loc blocking its side (a wall),
	 * its tile (a ground decoration) or its footprint (an object).
	 */
	static CollisionMap collision() {
		CollisionMap map = new CollisionMap(104, 104, true);
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				map.removeFlag((SPAWN_X & ~63) - BASE_X + x, (SPAWN_Y & ~63) - BASE_Y + y, 1 << 30, 0);
			}
		}
		for (int[] loc : LOCS) {
			if (loc[1] <= 3) {
				map.addWallFlagsDefault(loc[3] - BASE_X, loc[4] - BASE_Y, loc[1], loc[2], true);
			} else if (loc[1] == 22) {
				map.markBlocked(loc[3] - BASE_X, loc[4] - BASE_Y);
			} else {
				map.addFlagsRect(loc[3] - BASE_X, loc[4] - BASE_Y, 1, 1, loc[2], true);
			}
		}
		return map;
	}

	/**
	 * Sends the message to each player in game; a client that can't be written to is left to its
	 * session.
	 */
	synchronized void toAll(PacketType type, byte[] payload) {
		for (Player player : this.players) {
			if (player != null && player.session != null && player.session.inGame) {
				try {
					player.session.send(type, payload);
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * A ground item message: the item's level, tile and id, then what rest writes.
	 */
	static byte[] item(Item item, Consumer<AbstractBuffer> rest) {
		return bytes(buf -> {
			buf.writeByte(0, 0);
			buf.writeShortBe(item.x());
			buf.writeShortBe(item.y());
			buf.writeShortBe(item.id());
			rest.accept(buf);
		});
	}

	boolean online(String name) {
		return Arrays.stream(this.players).anyMatch(player -> player != null && player.name.equalsIgnoreCase(name));
	}

	/**
	 * The world list as WorldEntry.loadWorldList reads it: this server as the one world, flags 0.
	 */
	synchronized byte[] worldList() {
		int count = (int) Arrays.stream(this.players).filter(p -> p != null).count();
		return bytes(buf -> {
			buf.writeIntBe(0);
			buf.writeShortBe(1);
			buf.writeShortBe(this.world);
			buf.writeIntBe(0);
			buf.writeCString(this.address);
			buf.writeCString("");
			buf.writeByte(0, 0);
			buf.writeShortBe(count);
		});
	}

	/**
	 * A group as the cache folder stores it, without the version trailer (an archive's index for
	 * archive 255); empty when the folder has none.
	 */
	synchronized byte[] group(int archive, int group) throws IOException {
		Source2 source = this.sources.get(archive);
		File file = new File(this.folder, "main_file_cache.idx" + archive);
		if (source == null && file.exists()) {
			source = new Source2(archive, this.data, new BufferedFile(new FileAccess(file, "r", -1L), 6000, 0), 1000000);
			this.sources.put(archive, source);
		}
		byte[] stored = source == null ? null : source.read(group, 0);
		return stored == null ? new byte[0] : Arrays.copyOf(stored, archive == 255 ? stored.length : stored.length - 4);
	}

	/**
	 * One connection. Its first byte says what it is for: a login, after which the world is sent
	 * and the player's messages are read, each by its reader, or a cache connection, whose requests
	 * are answered in turn. Messages to the client go out with out's cipher. What the client knows
	 * of the players is kept as its PlayerSync keeps it: who is in view at each index (seen), at
	 * which tile, whether it has been given their look, and whom the last update skipped.
	 */
	class Session implements Runnable {
		final Socket socket;
		final DataInputStream input;
		final OutputStream output;
		final BitBuffer in = new BitBuffer(65536);
		final BitBuffer out = new BitBuffer(40000);
		final Player[] seen = new Player[GameServer.this.players.length];
		final int[] seenX = new int[this.seen.length];
		final int[] seenY = new int[this.seen.length];
		final boolean[] looked = new boolean[this.seen.length];
		final boolean[] skipped = new boolean[this.seen.length];
		boolean npcSeen;
		boolean inGame;
		Player player;
		volatile Message last;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.input = new DataInputStream(socket.getInputStream());
			this.output = socket.getOutputStream();
			synchronized (GameServer.this.sockets) {
				GameServer.this.sockets.add(socket);
			}
		}

		@Override
		public void run() {
			try {
				int kind = this.input.readUnsignedByte();
				if (kind == ServerConnection.LOGIN && this.login()) {
					this.enter();
					while (true) {
						this.read();
					}
				}
				while (kind == ServerConnection.CACHE) {
					this.answer();
				}
			} catch (IOException e) {
			} finally {
				synchronized (GameServer.this) {
					if (this.player != null) {
						GameServer.this.players[this.player.index] = null;
						GameServer.this.tellFriends(this.player.name);
					}
				}
				synchronized (GameServer.this.sockets) {
					GameServer.this.sockets.remove(this.socket);
				}
				try {
					this.socket.close();
				} catch (IOException e) {
				}
			}
		}

		synchronized void write(byte[] bytes, int length) throws IOException {
			this.output.write(bytes, 0, length);
			this.output.flush();
		}

		synchronized void send(PacketType type, byte[] payload) throws IOException {
			byte[] message = message(this.out.cipher, type, payload);
			this.write(message, message.length);
		}

		/**
		 * Decodes the login block: the RSA part with the server's private key, the TEA part with
		 * the seed found in it. A name gets a free index at the spawn tile; the ciphers are keyed.
		 */
		boolean login() throws IOException {
			byte[] block = new byte[this.input.readUnsignedShort()];
			this.input.readFully(block);
			int[] seed = new int[4];
			String name;
			try {
				AbstractBuffer buf = new AbstractBuffer(block);
				int length = buf.readUnsignedShort(0);
				AbstractBuffer secret = new AbstractBuffer(length + 200);
				secret.writeBytes(block, 2, length, 0);
				secret.rsaEncrypt(GameServer.this.privateExponent, GameServer.this.modulus, 0);
				secret.position = 0;
				secret.readUnsignedShort(0);
				if (secret.readUnsignedByte(0) != ServerConnection.MAGIC) {
					return this.refuse(BAD_BLOCK);
				}
				for (int i = 0; i < seed.length; ++i) {
					seed[i] = secret.readInt(0);
				}
				secret.readString(1400431138);
				AbstractBuffer keyed = new AbstractBuffer(Arrays.copyOfRange(block, 2 + length, block.length));
				keyed.teaDecryptRange(seed, 0, keyed.data.length, 0);
				name = keyed.readString(1400431138);
			} catch (RuntimeException e) {
				return this.refuse(BAD_BLOCK);
			}
			if (name.isEmpty()) {
				return this.refuse(EMPTY_NAME);
			}
			synchronized (GameServer.this) {
				for (int index = 1; index < GameServer.this.players.length && this.player == null; ++index) {
					if (GameServer.this.players[index] == null) {
						this.player = GameServer.this.players[index] = new Player(name, index);
						this.player.session = this;
						GameServer.this.friends.putIfAbsent(name, new ArrayList<>(List.of(OTHER)));
						GameServer.this.ignores.putIfAbsent(name, new ArrayList<>(List.of(IGNORED)));
					}
				}
			}
			if (this.player == null) {
				return this.refuse(FULL);
			}
			this.in.setKeys(seed);
			int[] keys = seed.clone();
			for (int i = 0; i < keys.length; ++i) {
				keys[i] += ServerConnection.SEED_OFFSET;
			}
			this.out.setKeys(keys);
			this.write(new byte[] {ServerConnection.ACCEPTED, (byte) (this.player.index >> 8), (byte) this.player.index}, 3);
			return true;
		}

		boolean refuse(String text) throws IOException {
			byte[] cstring = bytes(buf -> buf.writeCString(text));
			byte[] reply = bytes(buf -> {
				buf.writeByte(ServerConnection.REFUSED, 0);
				buf.writeShortBe(cstring.length);
				buf.writeBytes(cstring, 0, cstring.length, 0);
			});
			this.write(reply, reply.length);
			return false;
		}

		/**
		 * One client message: the keyed opcode, the size its kind gives, the payload for its
		 * reader. An unknown opcode ends the session.
		 */
		void read() throws IOException {
			this.input.readFully(this.in.data, 0, 1);
			this.in.position = 0;
			Reader reader = GameServer.this.readers.get(this.in.readUnsignedByte());
			if (reader == null) {
				throw new IOException("unknown message");
			}
			int length = reader.type.length;
			if (length < 0) {
				length = length == -1 ? this.input.readUnsignedByte() : this.input.readUnsignedShort();
			}
			this.input.readFully(this.in.data, 0, length);
			this.in.position = 0;
			this.last = new Message(reader.type, reader.read.read(this, this.in));
		}

		/**
		 * The world sent to a client that has just logged in: the map of 13 by 13 chunks with the
		 * player's in the middle, the player list, the players' and the NPC's updates, the
		 * player's lists, the clan channel, the song and the root interface.
		 */
		void enter() throws IOException {
			synchronized (GameServer.this) {
				Player player = this.player;
				this.send(ServerPacket.MAP_REGIONS, mapRegions((player.x >> 3) - 6 << 3, (player.y >> 3) - 6 << 3));
				this.send(ServerPacket.PLAYER_INIT, playerInit(player.x, player.y));
				this.seen[player.index] = player;
				this.seenX[player.index] = player.x;
				this.seenY[player.index] = player.y;
				this.inGame = true;
				this.update();
				this.sendList(GameServer.this.friends);
				this.sendList(GameServer.this.ignores);
				Object[] members = Arrays.stream(GameServer.this.players).filter(Objects::nonNull).flatMap(p -> Stream.of(p.name, 0, GameServer.this.world))
						.toArray();
				this.send(ServerPacket.CLAN_CHANNEL, bytes(buf -> {
					buf.writeByte(0, 0);
					writeChannel(buf, 0, 0, members);
				}));
				this.send(ServerPacket.SONG, bytes(buf -> buf.writeShortBe(SONG)));
				this.send(ServerPacket.OPEN_INTERFACE, bytes(buf -> buf.writeShortBe(INTERFACE)));
				for (Item item : GameServer.this.items) {
					this.send(ServerPacket.GROUND_ITEM_ADD, item(item, buf -> {
						buf.writeIntBe(item.quantity());
						buf.writeByte(31, 0);
						buf.writeShortBe(0);
						buf.writeShortBe(0);
						buf.writeByte(0, 0);
						buf.writeByte(0, 0);
					}));
				}
				this.send(ServerPacket.HINT_ARROW, bytes(buf -> {
					buf.writeByte(1, 0);
					buf.writeShortBe(GameServer.this.npc.index);
				}));
				GameServer.this.tellFriends(player.name);
			}
		}

		/**
		 * The tick's players' update and NPC update; a client that can't be written to is closed.
		 */
		void update() {
			try {
				this.send(ServerPacket.PLAYER_UPDATE, this.playerUpdate());
				this.send(ServerPacket.NPC_UPDATE, this.npcSeen ? new Bits().put(8, 1).put(1, 0).bytes()
						: npcAdded(GameServer.this.npc.index, GameServer.this.npc.id, GameServer.this.npc.x - this.player.x, GameServer.this.npc.y - this.player.y));
				this.npcSeen = true;
			} catch (IOException e) {
				try {
					this.socket.close();
				} catch (IOException closing) {
				}
			}
		}

		/**
		 * The players' update as PlayerSync.readFullSync reads it: four passes, each ending on a
		 * byte boundary, over the players in view not skipped last time, in view skipped, out of
		 * view skipped and out of view not skipped. A player is either skipped (a run of skips is
		 * one 0 bit and the count of the others) or updated: taken out of view, stepped or given
		 * its mask when in view, added at its tile when out of view. Then the mask block of each
		 * updated player with one, in the same order: its public chat, and its look the first
		 * time.
		 */
		byte[] playerUpdate() {
			int[] pass = new int[this.seen.length];
			for (int i = 1; i < pass.length; ++i) {
				pass[i] = this.seen[i] != null ? (this.skipped[i] ? 1 : 0) : (this.skipped[i] ? 2 : 3);
			}
			Bits bits = new Bits();
			AbstractBuffer masks = new AbstractBuffer(1 << 16);
			for (int p = 0; p < 4; ++p) {
				List<Integer> indices = new ArrayList<>();
				for (int i = 1; i < pass.length; ++i) {
					if (pass[i] == p) {
						indices.add(i);
					}
				}
				for (int k = 0; k < indices.size();) {
					if (this.changed(indices.get(k))) {
						this.updateEntry(bits, masks, indices.get(k++));
						continue;
					}
					int run = k + 1;
					while (run < indices.size() && !this.changed(indices.get(run))) {
						++run;
					}
					int further = run - k - 1;
					int prefix = 0;
					while (further >> SKIP_BITS[prefix] != 0) {
						++prefix;
					}
					bits.put(1, 0).put(2, prefix).put(SKIP_BITS[prefix], further);
					while (k < run) {
						this.skipped[indices.get(k++)] = true;
					}
				}
				bits.align();
			}
			byte[] entries = bits.bytes();
			return bytes(buf -> {
				buf.writeBytes(entries, 0, entries.length, 0);
				buf.writeBytes(masks.data, 0, masks.getPosition(), 0);
			});
		}

		boolean changed(int index) {
			Player player = GameServer.this.players[index];
			if (this.seen[index] == null) {
				return player != null;
			}
			return player != this.seen[index] || player.x != this.seenX[index] || player.y != this.seenY[index] || player.chat != null || !this.looked[index]
					|| player.sequence != -1;
		}

		void updateEntry(Bits bits, AbstractBuffer masks, int index) {
			Player player = GameServer.this.players[index];
			if (this.seen[index] == null) {
				bits.put(1, 1).put(2, 0).put(1, 0).put(13, player.x).put(13, player.y).put(1, 1);
				mask(masks, -1, null, appearance(player.name, PLAYER_MODEL, IDLE, WALK));
			} else if (player != this.seen[index]) {
				bits.put(1, 1).put(1, 0).put(2, 0).put(1, 0);
				player = null;
			} else {
				boolean masked = player.chat != null || !this.looked[index] || player.sequence != -1;
				int dx = player.x - this.seenX[index];
				int dy = player.y - this.seenY[index];
				bits.put(1, 1).put(1, masked ? 1 : 0);
				if (dx == 0 && dy == 0) {
					bits.put(2, 0);
				} else {
					bits.put(2, 1).put(3, STEPS[dy + 1][dx + 1]);
				}
				if (masked) {
					mask(masks, player.sequence, player.chat, this.looked[index] ? null : appearance(player.name, PLAYER_MODEL, IDLE, WALK));
				}
			}
			this.skipped[index] = this.seen[index] == null;
			this.seen[index] = player;
			this.looked[index] = player != null;
			if (player != null) {
				this.seenX[index] = player.x;
				this.seenY[index] = player.y;
			}
		}

		/**
		 * One of the player's lists with the name added or taken out, sent to it again.
		 */
		List<Object> change(Map<String, List<String>> lists, String name, boolean add) throws IOException {
			synchronized (GameServer.this) {
				List<String> list = lists.get(this.player.name);
				list.removeIf(name::equalsIgnoreCase);
				if (add) {
					list.add(name);
				}
				this.sendList(lists);
			}
			return List.of(name);
		}

		void sendList(Map<String, List<String>> lists) throws IOException {
			List<String> names = lists.get(this.player.name);
			if (lists == GameServer.this.friends) {
				this.send(ServerPacket.FRIENDS, bytes(buf -> names.forEach(name -> friend(buf, name, "", GameServer.this.online(name) ? GameServer.this.world : 0, 0))));
			} else {
				this.send(ServerPacket.IGNORES, bytes(buf -> names.forEach(name -> ignore(buf, name))));
			}
		}

		/**
		 * A menu op: taking takes the items on the tile the player walks to away, for everyone; an
		 * NPC's op has the player play TALK.
		 */
		List<Object> op(int op) {
			synchronized (GameServer.this) {
				for (Item item : List.copyOf(GameServer.this.items)) {
					if (op == TAKE && item.x() == this.player.destX && item.y() == this.player.destY) {
						GameServer.this.items.remove(item);
						GameServer.this.toAll(ServerPacket.GROUND_ITEM_REMOVE, item(item, buf -> buf.writeIntBe(item.quantity())));
					}
				}
				if (op >= GameInput.NPC_FIRST && op <= GameInput.NPC_LAST) {
					this.player.sequence = TALK;
				}
			}
			return List.of(op);
		}

		/**
		 * A walk as ClanChannelImpl.sendWalkPacket writes it: the tile's y (low byte
		 * first, plus 128) and x, the modifier (128 minus), the two offsets and the camera's yaw;
		 * the player walks there along its route.
		 */
		List<Object> walk(BitBuffer message) {
			int y = message.readOffsetShortLe(0);
			int x = message.readUnsignedShort(-986513430);
			synchronized (GameServer.this) {
				GameServer.this.route(this.player, x, y);
			}
			return List.of(x, y, message.readComplementUnsignedByteAlt(), message.readUnsignedByte(0), message.readUnsignedByte(0),
					message.readUnsignedShort(-986513430));
		}

		/**
		 * Chat as ChatMessageEncoder writes it: the type, the colour, the effect, the colour's
		 * pattern (colour 13 to 20: colour - 12 bytes), the text and, for the extended type, a
		 * colour id. It comes back as the player's public chat mask, with the colour in the high
		 * byte of its header and the pattern after the text.
		 */
		List<Object> chat(BitBuffer message) {
			int type = message.readUnsignedByte(0);
			int colour = message.readUnsignedByte(0);
			int effect = message.readUnsignedByte(0);
			byte[] pattern = new byte[colour > 12 && colour <= 20 ? colour - 12 : 0];
			for (int i = 0; i < pattern.length; ++i) {
				pattern[i] = (byte) message.readUnsignedByte(0);
			}
			String text = Strings2.readStringLimited(message, GameInput.CHAT_LENGTH, 0);
			byte[] coded = bytes(buf -> FriendOps.writeText(buf, text, (byte) 0));
			byte[] chat = bytes(buf -> {
				buf.writeShortBe(colour << 8 | effect);
				buf.writeShortBe(0);
				buf.writeByte(-1, 0);
				buf.writeByte(coded.length, 0);
				buf.writeBytes(coded, 0, coded.length, 0);
				for (byte b : pattern) {
					buf.writeComplementByteChecked(b, 0);
				}
			});
			synchronized (GameServer.this) {
				this.player.chat = chat;
			}
			return type == ChatType.EXTENDED.getId(0) ? List.of(type, colour, effect, text, message.readUnsignedByte(0)) : List.of(type, colour, effect, text);
		}

		/**
		 * One cache request answered: the archive, the group, the length, the container.
		 */
		void answer() throws IOException {
			int archive = this.input.readUnsignedByte();
			int group = this.input.readInt();
			byte[] container = GameServer.this.group(archive, group);
			AbstractBuffer reply = new AbstractBuffer(ServerConnection.CACHE_REPLY + container.length);
			reply.writeByte(archive, 0);
			reply.writeIntBe(group);
			reply.writeIntBe(container.length);
			reply.writeBytes(container, 0, container.length, 0);
			this.write(reply.data, reply.getPosition());
		}
	}


	/**
	 * One message as the server writes it: the opcode keyed with the server's cipher, the size
	 * when its kind has none of its own, the payload.
	 */
	static byte[] message(IsaacCipher cipher, PacketType type, byte[] payload) {
		return bytes(out -> {
			BitBuffer opcode = new BitBuffer(1);
			opcode.setCipher(cipher);
			opcode.writeEncoded(type.id);
			out.writeBytes(opcode.data, 0, 1, 0);
			if (type.length == -1) {
				out.writeByte(payload.length, 0);
			} else if (type.length == -2) {
				out.writeShortBe(payload.length);
			}
			out.writeBytes(payload, 0, payload.length, 0);
		});
	}

	/**
	 * The map with its origin at (baseX, baseY): every chunk of level 0 taken from the same place,
	 * none on the other levels; one (empty) key block for each region the chunks come from.
	 */
	static byte[] mapRegions(int baseX, int baseY) {
		TreeSet<Integer> regions = new TreeSet<>();
		Bits grid = new Bits();
		for (int level = 0; level < 4; level++) {
			for (int x = 0; x < 13; x++) {
				for (int z = 0; z < 13; z++) {
					grid.put(1, level == 0 ? 1 : 0);
					if (level == 0) {
						grid.put(26, (baseX / 8 + x) << 14 | (baseY / 8 + z) << 3);
						regions.add((baseX / 8 + x) / 8 << 8 | (baseY / 8 + z) / 8);
					}
				}
			}
		}
		byte[] bits = grid.bytes();
		return bytes(out -> {
			out.writeShortBe(baseX);
			out.writeShortBe(baseY);
			out.writeShortBe(regions.size());
			out.writeBytes(bits, 0, bits.length, 0);
			out.writeBytes(new byte[regions.size() * 16], 0, regions.size() * 16, 0);
		});
	}

	/**
	 * A region's terrain: every tile of every level flat at the height.
	 */
	static byte[] flatRegion(int height) {
		return bytes(out -> {
			for (int tile = 0; tile < 4 * 64 * 64; tile++) {
				out.writeShortBe(1);
				out.writeByte(height, 0);
			}
		});
	}

	/**
	 * The first player list: the local player at the world tile, every other player nowhere.
	 */
	static byte[] playerInit(int x, int y) {
		Bits bits = new Bits().put(30, x << 14 | y);
		for (int i = 2; i < 2048; i++) {
			bits.put(18, 0);
		}
		return bits.bytes();
	}

	/**
	 * An NPC update that keeps none and adds one NPC of the definition, dx and dy tiles from the
	 * local player.
	 */
	static byte[] npcAdded(int index, int id, int dx, int dy) {
		Bits bits = new Bits().put(8, 0).put(16, index).put(14, id);
		return bits.put(6, dx & 63).put(6, dy & 63).put(1, 1).put(1, 0).put(3, 0).put(1, 0).bytes();
	}

	/**
	 * A player's mask block in an update: the mask (its low byte, and its high byte when it has
	 * MORE_MASK, each negated), then the sequence (-1 for none) with no delay (a little-endian
	 * short), the public chat block and the look (its length negated, then its bytes).
	 */
	static void mask(AbstractBuffer out, int sequence, byte[] chat, byte[] look) {
		int mask = (sequence != -1 ? SEQUENCE : 0) | (chat != null ? PUBLIC_CHAT | MORE_MASK : 0) | (look != null ? APPEARANCE : 0);
		out.writeByte(-(mask & 255), 0);
		if (chat != null) {
			out.writeByte(-(mask >> 8), 0);
		}
		if (sequence != -1) {
			out.writeShortBe(sequence);
			out.writeShortBe(0);
		}
		if (chat != null) {
			out.writeBytes(chat, 0, chat.length, 0);
		}
		if (look != null) {
			out.writeByte(-look.length, 0);
			out.writeBytes(look, 0, look.length, 0);
		}
	}

	/**
	 * A player's look as Player.setBuffer reads it: not hidden, team 0, combat level 3, skill
	 * level 30, the name, state 0, the one model and the idle and walk sequences (-1 for none).
	 */
	static byte[] appearance(String name, int model, int idle, int walk) {
		return bytes(buf -> {
			buf.writeByte(0, 0);
			buf.writeByte(0, 0);
			buf.writeByte(3, 0);
			buf.writeShortBe(30);
			buf.writeCString(name);
			buf.writeByte(0, 0);
			buf.writeByte(1, 0);
			buf.writeShortBe(model);
			buf.writeShortBe(idle);
			buf.writeShortBe(walk);
		});
	}

	/**
	 * A friend list record as the server sends it: previous-name flag, name, previous name, world,
	 * rank, flags, the world's details when on a world, and a trailing string.
	 */
	static void friend(AbstractBuffer out, String name, String previous, int world, int rank) {
		out.writeByte(previous.isEmpty() ? 0 : 1, 0);
		out.putCString(name, 0);
		out.putCString(previous, 0);
		out.writeShortBe(world);
		out.writeByte(rank, 0);
		out.writeByte(0, 0);
		if (world > 0) {
			out.putCString("World " + world, 0);
			out.writeByte(0, 0);
			out.writeIntBe(0);
		}
		out.putCString("", 0);
	}

	/**
	 * An ignore list record that adds the name, as the server sends it.
	 */
	static void ignore(AbstractBuffer out, String name) {
		out.writeByte(0, 0);
		out.putCString(name, 0);
		out.putCString("", 0);
		out.putCString("", 0);
	}

	/**
	 * A channel named "Clan" as the server sends it, members given as name, rank and world.
	 */
	static void writeChannel(AbstractBuffer out, int flags, int version, Object... members) {
		out.writeByte(flags, 0);
		if ((flags & 4) != 0) {
			out.writeByte(version, 0);
		}
		out.writeLong(77L);
		out.writeLong(0L);
		out.putCString("Clan", 0);
		out.writeByte(1, 0);
		out.writeByte(5, 0);
		out.writeByte(2, 0);
		out.writeShortBe(members.length / 3);
		for (int i = 0; i < members.length; i += 3) {
			if ((flags & 1) != 0) {
				out.writeLong(-1L);
			}
			out.putCString((String) members[i], 0);
			out.writeByte((Integer) members[i + 1], 0);
			out.writeShortBe((Integer) members[i + 2]);
			if (version >= 3) {
				out.writeByte(1, 0);
			}
		}
	}

	/**
	 * Bit fields, most significant bit first, as BitBuffer.readBits takes them. Each of the sync's
	 * four passes ends on a byte boundary; a pass with nobody to read adds nothing.
	 */
	static final class Bits {
		final byte[] data = new byte[8192];
		int bit;

		Bits put(int count, int value) {
			for (int i = count - 1; i >= 0; i--, bit++) {
				if ((value >> i & 1) != 0) {
					data[bit >> 3] |= (byte) (0x80 >> (bit & 7));
				}
			}
			return this;
		}

		Bits align() {
			bit = bit + 7 & ~7;
			return this;
		}

		int length() {
			return bit + 7 >> 3;
		}

		byte[] bytes() {
			return Arrays.copyOf(align().data, length());
		}

		BitBuffer buffer() {
			BitBuffer buffer = new BitBuffer(data.length);
			System.arraycopy(data, 0, buffer.data, 0, data.length);
			return buffer;
		}
	}

	static byte[] bytes(Consumer<AbstractBuffer> writer) {
		AbstractBuffer buf = new AbstractBuffer(1 << 17);
		writer.accept(buf);
		return Arrays.copyOf(buf.data, buf.getPosition());
	}

	static int crc(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return (int) crc.getValue();
	}

	/**
	 * A container: compression (0 none, 2 gzip), packed length, the raw length when packed, data.
	 */
	static byte[] pack(byte[] raw, int compression) {
		byte[] body = raw;
		if (compression == 2) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
				gzip.write(raw);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			body = out.toByteArray();
		}
		byte[] packed = body;
		return bytes(buf -> {
			buf.writeByte(compression, 0);
			buf.writeIntBe(packed.length);
			if (compression != 0) {
				buf.writeIntBe(raw.length);
			}
			buf.writeBytes(packed, 0, packed.length, 0);
		});
	}

	/**
	 * One archive of the server's cache: groups of files, packed and indexed in the layout the
	 * client's archives read. Groups given a name are found by it (the index then lists names).
	 */
	static class Archive {
		final TreeMap<Integer, TreeMap<Integer, byte[]>> groups = new TreeMap<>();
		final TreeMap<Integer, String> names = new TreeMap<>();
		int compression;
		int version = 1;

		Archive file(int group, int file, byte[] data) {
			this.groups.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
			return this;
		}

		Archive named(int group, String name, byte[] data) {
			this.names.put(group, name);
			return this.file(group, 0, data);
		}

		/**
		 * The group packed: one file as it is, several joined and followed by their sizes (one
		 * chunk).
		 */
		byte[] packedGroup(int group) {
			TreeMap<Integer, byte[]> files = this.groups.get(group);
			if (files.size() == 1) {
				return pack(files.firstEntry().getValue(), this.compression);
			}
			return pack(bytes(buf -> {
				for (byte[] data : files.values()) {
					buf.writeBytes(data, 0, data.length, 0);
				}
				int last = 0;
				for (byte[] data : files.values()) {
					buf.writeIntBe(data.length - last);
					last = data.length;
				}
				buf.writeByte(1, 0);
			}), this.compression);
		}

		/**
		 * A format 6 index: group ids, their name hashes when any group is named (files are then
		 * named ""), CRCs of the packed groups, versions, file ids.
		 */
		byte[] index() {
			boolean named = !this.names.isEmpty();
			return pack(bytes(buf -> {
				buf.writeByte(6, 0);
				buf.writeIntBe(this.version);
				buf.writeByte(named ? 1 : 0, 0);
				buf.writeShortBe(this.groups.size());
				int last = 0;
				for (int group : this.groups.keySet()) {
					buf.writeShortBe(group - last);
					last = group;
				}
				if (named) {
					for (int group : this.groups.keySet()) {
						buf.writeIntBe(ArchiveLoader.hashName(this.names.getOrDefault(group, "")));
					}
				}
				for (int group : this.groups.keySet()) {
					buf.writeIntBe(crc(this.packedGroup(group)));
				}
				for (int group : this.groups.keySet()) {
					buf.writeIntBe(this.version);
				}
				for (TreeMap<Integer, byte[]> files : this.groups.values()) {
					buf.writeShortBe(files.size());
				}
				for (TreeMap<Integer, byte[]> files : this.groups.values()) {
					int lastFile = 0;
					for (int file : files.keySet()) {
						buf.writeShortBe(file - lastFile);
						lastFile = file;
					}
				}
				if (named) {
					for (TreeMap<Integer, byte[]> files : this.groups.values()) {
						for (int i = 0; i < files.size(); ++i) {
							buf.writeIntBe(0);
						}
					}
				}
			}), 0);
		}
	}

	/**
	 * Writes the archives into a cache folder in the client's own files: each archive's index in
	 * main_file_cache.idx255, its groups (each followed by its version) in main_file_cache.idx<id>,
	 * the bytes in main_file_cache.dat2.
	 */
	static void writeCache(File folder, Map<Integer, Archive> archives) throws IOException {
		folder.mkdirs();
		BufferedFile data = new BufferedFile(new FileAccess(new File(folder, "main_file_cache.dat2"), "rw", 1048576000L), 5200, 0);
		BufferedFile master = new BufferedFile(new FileAccess(new File(folder, "main_file_cache.idx255"), "rw", 1048576L), 6000, 0);
		Source2 indexes = new Source2(255, data, master, 1000000);
		for (Map.Entry<Integer, Archive> entry : archives.entrySet()) {
			Archive archive = entry.getValue();
			byte[] index = archive.index();
			indexes.write(entry.getKey(), index, index.length);
			BufferedFile groupFile = new BufferedFile(new FileAccess(new File(folder, "main_file_cache.idx" + entry.getKey()), "rw", 1048576L), 6000, 0);
			Source2 groups = new Source2(entry.getKey(), data, groupFile, 1000000);
			for (int group : archive.groups.keySet()) {
				byte[] packed = archive.packedGroup(group);
				byte[] stored = Arrays.copyOf(packed, packed.length + 4);
				AbstractBuffer trailer = new AbstractBuffer(stored);
				trailer.position = packed.length * -962389735;
				trailer.writeIntBe(archive.version);
				groups.write(group, stored, stored.length);
			}
			groupFile.flush((short) 0);
		}
		master.flush((short) 0);
		data.flush((short) 0);
	}

	/**
	 * The tiny world's cache: an index for every archive the client makes (empty where the world
	 * has nothing), config groups 3 and 35 (the client's setters need them), the NPC, the item and
	 * the locs, the models of the player, the NPC and the wall, the sequences of the player's and
	 * the NPC's poses and of TALK (with their frames and skeleton), the map square around the spawn
	 * tile and its locs, the fountain's sound, the font, and the root interface with its scripts: a
	 * title saying whose world this is, PRESS (its op, which the server hears too, sets varp 5 to
	 * the op and renames the op) and ADD (its op adds ADDED as a friend); then the client variable
	 * VARC, saved (config group 19), and the interface's scroll layer of LINES lines, its text
	 * field, REMEMBER and RECALL; and the song with the patch it plays on and that patch's sample.
	 */
	static Map<Integer, Archive> cache() {
		TreeMap<Integer, Archive> archives = new TreeMap<>();
		for (int id : new int[] {CacheStores.ANIMATIONS, CacheStores.SKELETONS, CacheStores.CONFIG, CacheStores.INTERFACES, CacheStores.SOUNDS, CacheStores.MAPS,
				CacheStores.MUSIC, CacheStores.MODELS, CacheStores.SPRITES, CacheStores.TEXTURES, 11, CacheStores.SCRIPTS, CacheStores.FONT_METRICS,
				CacheStores.SAMPLES, CacheStores.PATCHES, CacheStores.KEYFRAMES}) {
			archives.put(id, new Archive());
		}
		archives.get(CacheStores.CONFIG).file(3, 0, new byte[1]).file(35, 0, new byte[1]).file(9, NPC, npcDefinition()).file(10, ITEM, itemDefinition())
				.file(6, OBJECT, objectDefinition("Crate", NPC_MODEL, 10, "Search", 6696, buf -> {}))
				.file(6, WALL, objectDefinition("Wall", WALL_MODEL, 0, null, 60, buf -> {}))
				.file(6, DECORATION, objectDefinition("Stones", NPC_MODEL, 22, null, 35, buf -> {}))
				.file(6, FOUNTAIN, objectDefinition("Fountain", NPC_MODEL, 10, null, 41798, buf -> {
					// Its area sound, heard up to 10 tiles from it and at full volume within 1.
					buf.writeByte(78, 0);
					buf.writeShortBe(SOUND);
					buf.writeByte(10, 0);
					buf.writeByte(2, 0);
				}));
		archives.get(CacheStores.MODELS).file(PLAYER_MODEL, 0, model()).file(NPC_MODEL, 0, model())
				.file(WALL_MODEL, 0, model(new int[3], new int[] {-30, 60, -30}));
		for (int id = 0; id < SEQUENCE_FRAMES.length; ++id) {
			archives.get(CacheStores.CONFIG).file(12, id, sequence(SEQUENCE_FRAMES[id], FRAME_LENGTHS[id], id != TALK));
		}
		for (int id = 0; id < FRAME_MOVES.length; ++id) {
			archives.get(CacheStores.ANIMATIONS).file(FRAMES, id, frame(FRAME_MOVES[id][0], FRAME_MOVES[id][1]));
		}
		archives.get(CacheStores.SKELETONS).file(SKELETON, 0, new byte[] {2, 0, 1, 1, 1, 0, 1});
		Archive maps = archives.get(CacheStores.MAPS).named(0, "m" + (SPAWN_X >> 6) + "_" + (SPAWN_Y >> 6), mapSquare())
				.named(1, "l" + (SPAWN_X >> 6) + "_" + (SPAWN_Y >> 6), locs(LOCS));
		maps.compression = 2;
		archives.get(CacheStores.SOUNDS).file(SOUND, 0, sound(1, 0, 500, new int[] {441, 500, 0}));
		Font font = Font.plain();
		archives.get(CacheStores.SPRITES).named(FONT, Fonts.NAME, glyphs(font));
		archives.get(CacheStores.FONT_METRICS).file(FONT, 0, metrics(font));
		archives.get(CacheStores.INTERFACES).file(INTERFACE, 0, layer()).file(INTERFACE, 1, text(20, "Stand-in world", null, 0, null))
				.file(INTERFACE, PRESS, text(60, "Press me", "Press", 1, new Object[] {PRESS_SCRIPT, -2147483644}))
				.file(INTERFACE, ADD, text(100, "Add " + ADDED, "Add friend", 0, new Object[] {FRIEND_SCRIPT}));
		archives.get(CacheStores.SCRIPTS).file(PRESS_SCRIPT, 0, opScript(INTERFACE << 16 | PRESS)).file(FRIEND_SCRIPT, 0, friendScript(ADDED));
		archives.get(CacheStores.CONFIG).file(19, VARC, new byte[] {2, 0});
		archives.get(CacheStores.INTERFACES).file(INTERFACE, SCROLL, component(0, 0, 10, 140, 100, 60, buffer -> {
			buffer.writeShortBe(0);
			buffer.writeShortBe(LINES * 20);
			buffer.writeByte(0, 0);
		}, 0, null, "", "", null, null)).file(INTERFACE, FIELD, component(ActorEntity.TEXT_FIELD, 0, 10, 210, 100, 20, buffer -> {
		}, 0, null, "", "", null, null)).file(INTERFACE, REMEMBER, text(240, "Remember me", "Remember", 0, new Object[] {REMEMBER_SCRIPT}))
				.file(INTERFACE, RECALL, text(270, "Recall", "Recall", 0, new Object[] {RECALL_SCRIPT}));
		for (int line = 0; line < LINES; line++) {
			archives.get(CacheStores.INTERFACES).file(INTERFACE, LINE + line, component(4, SCROLL, 0, line * 20, 100, 20, textBlock("Line " + (line + 1)), 0, null,
					"", "", null, null));
		}
		archives.get(CacheStores.SCRIPTS).file(REMEMBER_SCRIPT, 0, rememberScript()).file(RECALL_SCRIPT, 0, recallScript(INTERFACE << 16 | RECALL));
		archives.get(CacheStores.MUSIC).file(SONG, 0, song(480, TUNE));
		archives.get(CacheStores.PATCHES).file(PATCH, 0, patch(69, SAMPLE));
		archives.get(CacheStores.SAMPLES).file(SAMPLE - 1 >> 2, 0, sound(2, 0, 100, new int[] {440, 100, 0}));
		return archives;
	}

	/**
	 * The NPC as NetworkIo.decode reads it: its model, name, size, idle and walk sequences, first
	 * action and combat level.
	 */
	static byte[] npcDefinition() {
		return bytes(buf -> {
			buf.writeByte(1, 0);
			buf.writeByte(1, 0);
			buf.writeShortBe(NPC_MODEL);
			buf.writeByte(2, 0);
			buf.writeCString("Guard");
			buf.writeByte(12, 0);
			buf.writeByte(1, 0);
			buf.writeByte(13, 0);
			buf.writeShortBe(IDLE);
			buf.writeByte(14, 0);
			buf.writeShortBe(WALK);
			buf.writeByte(30, 0);
			buf.writeCString("Talk-to");
			buf.writeByte(95, 0);
			buf.writeShortBe(21);
			buf.writeByte(0, 0);
		});
	}

	static byte[] itemDefinition() {
		return bytes(buf -> {
			buf.writeByte(1, 0);
			buf.writeShortBe(NPC_MODEL);
			buf.writeByte(2, 0);
			buf.writeCString("Coins");
			buf.writeByte(0, 0);
		});
	}

	/**
	 * A loc as AmbientDefinition.decodeOp reads it: its model for its one shape type, its name,
	 * its first op (or none), the model's colour changed to colour (hue, saturation and
	 * lightness), then the rest.
	 */
	static byte[] objectDefinition(String name, int model, int type, String op, int colour, Consumer<AbstractBuffer> rest) {
		return bytes(buf -> {
			buf.writeByte(1, 0);
			buf.writeByte(1, 0);
			buf.writeShortBe(model);
			buf.writeByte(type, 0);
			buf.writeByte(2, 0);
			buf.writeCString(name);
			if (op != null) {
				buf.writeByte(30, 0);
				buf.writeCString(op);
			}
			buf.writeByte(40, 0);
			buf.writeByte(1, 0);
			buf.writeShortBe(0x2A60);
			buf.writeShortBe(colour);
			rest.accept(buf);
			buf.writeByte(0, 0);
		});
	}

	/**
	 * A sequence as PathNode.decode reads it: its frames of FRAMES, each shown for length cycles,
	 * looping over them all or played once.
	 */
	static byte[] sequence(int[] frames, int length, boolean loops) {
		return bytes(buf -> {
			buf.writeByte(1, 0);
			buf.writeShortBe(frames.length);
			for (int part = 0; part < 3; ++part) {
				for (int frame : frames) {
					buf.writeShortBe(part == 0 ? length : part == 1 ? frame : FRAMES);
				}
			}
			if (loops) {
				buf.writeByte(2, 0);
				buf.writeShortBe(frames.length);
			}
			buf.writeByte(0, 0);
		});
	}

	/**
	 * Locs (id, shape type, rotation and world tile, as in LOCS), all on level 0 of their map
	 * square, as ClientUpdater.placeLocs reads them: each id in rising order by its rise, then each
	 * of its places in rising order by its position's rise plus one and its shape and rotation, a 0
	 * after the places and one after the ids.
	 */
	static byte[] locs(int[][] locs) {
		TreeMap<Integer, TreeMap<Integer, Integer>> places = new TreeMap<>();
		for (int[] loc : locs) {
			places.computeIfAbsent(loc[0], id -> new TreeMap<>()).put((loc[3] & 63) << 6 | loc[4] & 63, loc[1] << 2 | loc[2]);
		}
		return bytes(buf -> {
			int id = -1;
			for (Map.Entry<Integer, TreeMap<Integer, Integer>> entry : places.entrySet()) {
				buf.writeSmallSmart(entry.getKey() - id);
				id = entry.getKey();
				int position = 0;
				for (Map.Entry<Integer, Integer> place : entry.getValue().entrySet()) {
					buf.writeSmallSmart(place.getKey() - position + 1);
					position = place.getKey();
					buf.writeByte(place.getValue(), 0);
				}
				buf.writeSmallSmart(0);
			}
			buf.writeSmallSmart(0);
		});
	}

	/**
	 * A frame as FrameSet reads it, on SKELETON (whose transform 0 takes the pivot of label 0 and 1
	 * moves label 1): transform 1 alone, by x and y.
	 */
	static byte[] frame(int x, int y) {
		return new byte[] {SKELETON >> 8, SKELETON, 2, 0, 3, (byte) (x + 64), (byte) (y + 64)};
	}

	/**
	 * One two-sided triangle standing upright across x.
	 */
	static byte[] model() {
		return model(new int[] {-30, 60, -30}, new int[] {0, 0, 0});
	}

	/**
	 * One two-sided triangle 60 high, its base given by its corners' x and z deltas, in the plain
	 * model format: vertex flags, face types, vertex labels, face indices (smart deltas), colours,
	 * the x, y and z deltas, and the 18-byte footer.
	 */
	static byte[] model(int[] x, int[] z) {
		int[][] deltas = {{0, 1, 1, -2, 2, -1}, x, {0, 0, -60}, z};
		return bytes(buf -> {
			for (int value : new int[] {7, 7, 7, 1, 1, 0, 0, 1}) {
				buf.writeByte(value, 0);
			}
			for (int axis = 0; axis < deltas.length; ++axis) {
				for (int delta : deltas[axis]) {
					buf.writeByte(delta + 64, 0);
				}
				if (axis == 0) {
					buf.writeShortBe(0x2A60);
					buf.writeShortBe(0x2A60);
				}
			}
			buf.writeShortBe(3);
			buf.writeShortBe(2);
			for (int value : new int[] {0, 0, 0, 0, 0, 1}) {
				buf.writeByte(value, 0);
			}
			for (int value : new int[] {3, 3, 3, 6}) {
				buf.writeShortBe(value);
			}
		});
	}

	/**
	 * A map square whose level 0 is ground (underlay 1: opcode 82) at the heights the client
	 * makes up; each of its 4 x 64 x 64 tiles ends with opcode 0.
	 */
	static byte[] mapSquare() {
		return bytes(buf -> {
			for (int tile = 0; tile < 4 * 64 * 64; tile++) {
				if (tile < 64 * 64) {
					buf.writeShortBe(82);
				}
				buf.writeShortBe(0);
			}
		});
	}

	/**
	 * The font's glyphs as the sprite archive holds them: each glyph's palette indices (the
	 * palette one colour, white), then the glyphs' full size, offsets and sizes.
	 */
	static byte[] glyphs(Font font) {
		return bytes(buf -> {
			for (int c = 0; c < 256; c++) {
				buf.writeByte(0, 0);
				buf.writeBytes(font.pixels[c], 0, font.widths[c] * font.heights[c], 0);
			}
			buf.writeMediumBe(0xffffff);
			buf.writeShortBe(font.lineHeight);
			buf.writeShortBe(font.lineHeight);
			buf.writeByte(1, 0);
			for (int[] part : new int[][] {font.offsetsX, font.offsetsY, font.widths, font.heights}) {
				for (int c = 0; c < 256; c++) {
					buf.writeShortBe(part[c]);
				}
			}
			buf.writeShortBe(256);
		});
	}

	/**
	 * Its metrics: the advance of each character, then the ascent.
	 */
	static byte[] metrics(Font font) {
		byte[] metrics = new byte[257];
		for (int c = 0; c < 256; c++) {
			metrics[c] = (byte) font.advances[c];
		}
		metrics[256] = (byte) font.ascent;
		return metrics;
	}

	/**
	 * An interface component as Permission.decodeDefinition reads it: its type, its place and size
	 * in the layer with child index parent (65535 for none), the type's own block, its flags, one
	 * op, its name, its target verb, and the scripts (script id, then arguments) of its
	 * onTargetEnter and onOp events.
	 */
	static byte[] component(int type, int parent, int x, int y, int width, int height, Consumer<AbstractBuffer> block, int flags, String op, String name, String targetVerb, Object[] onTargetEnter, Object[] onOp) {
		return bytes(buffer -> {
			buffer.writeByte(255, 0);
			buffer.writeByte(type, 0);
			buffer.writeShortBe(0);
			buffer.writeShortBe(x);
			buffer.writeShortBe(y);
			buffer.writeShortBe(width);
			buffer.writeShortBe(height);
			buffer.writeIntBe(0);
			buffer.writeShortBe(parent);
			buffer.writeByte(0, 0);
			block.accept(buffer);
			buffer.writeByte(flags >> 16, 0);
			buffer.writeShortBe(flags & 0xffff);
			buffer.writeCString(name);
			buffer.writeByte(op == null ? 0 : 1, 0);
			if (op != null) {
				buffer.writeCString(op);
			}
			buffer.writeByte(0, 0);
			buffer.writeByte(0, 0);
			buffer.writeByte(0, 0);
			buffer.writeCString(targetVerb);
			for (int event = 0; event < 18; event++) {
				Object[] script = event == 4 ? onTargetEnter : event == 9 ? onOp : null;
				buffer.writeByte(script == null ? 0 : script.length, 0);
				for (int i = 0; script != null && i < script.length; i++) {
					buffer.writeByte(script[i] instanceof String ? 1 : 0, 0);
					if (script[i] instanceof String) {
						buffer.writeCString((String) script[i]);
					} else {
						buffer.writeIntBe((Integer) script[i]);
					}
				}
			}
			buffer.writeByte(0, 0);
			buffer.writeByte(0, 0);
			buffer.writeByte(0, 0);
		});
	}

	/**
	 * A layer at the top level, which the layout gives the game view's size.
	 */
	static byte[] layer() {
		return component(0, 65535, 0, 0, 0, 0, buffer -> {
			buffer.writeShortBe(0);
			buffer.writeShortBe(0);
			buffer.writeByte(0, 0);
		}, 0, null, "", "", null, null);
	}

	/**
	 * White text, 100 by 30 at (10, y) in the layer, with one op (or none).
	 */
	static byte[] text(int y, String text, String op, int flags, Object[] onOp) {
		return component(4, 0, 10, y, 100, 30, textBlock(text), flags, op, "", "", null, onOp);
	}

	/**
	 * A text component's block: no font of its own, the text, top left and unshadowed, in white.
	 */
	static Consumer<AbstractBuffer> textBlock(String text) {
		return buffer -> {
			buffer.writeShortBe(65535);
			buffer.writeCString(text);
			buffer.writeIntBe(0);
			buffer.writeIntBe(0xffffff);
		};
	}

	/**
	 * A script as ScriptContext.decodeScriptV1 reads it: no name, the code, then the instruction
	 * count, the int locals and no other locals, arguments or switches.
	 */
	static byte[] script(Consumer<AbstractBuffer> code, int instructions, int intLocals) {
		return bytes(buffer -> {
			buffer.writeByte(0, 0);
			code.accept(buffer);
			buffer.writeIntBe(instructions);
			buffer.writeShortBe(intLocals);
			buffer.writeShortBe(0);
			buffer.writeShortBe(0);
			buffer.writeShortBe(0);
			buffer.writeByte(0, 0);
			buffer.writeShortBe(1);
		});
	}

	/**
	 * An onOp script, run with the op as its argument: varp 5 takes the op, and the component's
	 * first op reads "Bye".
	 */
	static byte[] opScript(int component) {
		return script(buffer -> {
			buffer.writeShortBe(33);
			buffer.writeIntBe(0);
			buffer.writeShortBe(2);
			buffer.writeIntBe(5);
			buffer.writeShortBe(3);
			buffer.writeCString("Bye");
			buffer.writeShortBe(0);
			buffer.writeIntBe(1);
			buffer.writeShortBe(0);
			buffer.writeIntBe(component);
			buffer.writeShortBe(2300);
			buffer.writeByte(0, 0);
			buffer.writeShortBe(21);
			buffer.writeByte(0, 0);
		}, 7, 1);
	}

	/**
	 * A script that sets the client variable VARC to 1.
	 */
	static byte[] rememberScript() {
		return script(buffer -> {
			buffer.writeShortBe(0);
			buffer.writeIntBe(1);
			buffer.writeShortBe(43);
			buffer.writeIntBe(VARC);
			buffer.writeShortBe(21);
			buffer.writeByte(0, 0);
		}, 3, 0);
	}

	/**
	 * A script that reads the client variable VARC and names the component's op that many (unset,
	 * it reads -1 and names none) RECALLED.
	 */
	static byte[] recallScript(int component) {
		return script(buffer -> {
			buffer.writeShortBe(3);
			buffer.writeCString(RECALLED);
			buffer.writeShortBe(42);
			buffer.writeIntBe(VARC);
			buffer.writeShortBe(0);
			buffer.writeIntBe(component);
			buffer.writeShortBe(2300);
			buffer.writeByte(0, 0);
			buffer.writeShortBe(21);
			buffer.writeByte(0, 0);
		}, 5, 0);
	}

	/**
	 * A script that adds the name as a friend through the interpreter's op 3605, then returns.
	 */
	static byte[] friendScript(String name) {
		return script(buffer -> {
			buffer.writeShortBe(3);
			buffer.writeCString(name);
			for (int op : new int[] {3605, 21}) {
				buffer.writeShortBe(op);
				buffer.writeByte(0, 0);
			}
		}, 3, 0);
	}

	/**
	 * A song in the music archive's packed layout: one track on channel 0 at 480 ticks a quarter
	 * note that plays the keys one after another, each for length ticks. The events' kinds (0 key
	 * on, 1 key off, 7 the track's end), their delta times, the keys, the key-on velocities (80)
	 * and key-off velocities (64), each as running deltas, then the track count and the ticks a
	 * quarter note.
	 */
	static byte[] song(int length, int... keys) {
		return bytes(buf -> {
			for (int key : keys) {
				buf.writeByte(0, 0);
				buf.writeByte(1, 0);
			}
			buf.writeByte(7, 0);
			for (int key : keys) {
				buf.writeVarInt(0, (byte) 77);
				buf.writeVarInt(length, (byte) 77);
			}
			buf.writeByte(0, 0);
			for (int i = 0; i < keys.length; ++i) {
				buf.writeByte(keys[i] - (i == 0 ? 0 : keys[i - 1]), 0);
				buf.writeByte(0, 0);
			}
			for (int i = 0; i < keys.length; ++i) {
				buf.writeByte(i == 0 ? 80 : 0, 0);
			}
			for (int i = 0; i < keys.length; ++i) {
				buf.writeByte(i == 0 ? 64 : 0, 0);
			}
			buf.writeByte(1, 0);
			buf.writeShortBe(480);
		});
	}

	/**
	 * A patch playing sample reference ref on every key, tuned so that rootKey plays the sample at
	 * its own rate: no exclusive class, centre pan, one envelope set (a release envelope of one
	 * step that ends the voice shortly after the key is let go), key volume 64, velocity scale 128.
	 */
	static byte[] patch(int rootKey, int ref) {
		return bytes(buf -> {
			for (int b : new int[] {0, 0, 0, 0, 0, 0, 1, 0, 0, 0}) {
				buf.writeByte(b, 0);
			}
			for (int key = 0; key < 128; ++key) {
				buf.writeByte(0, 0);
			}
			for (int key = 0; key < 128; ++key) {
				buf.writeByte(key == 0 ? rootKey : 0, 0);
			}
			buf.writeByte(ref, 0);
			buf.writeByte(63, 0);
			buf.writeByte(127, 0);
			for (int b : new int[] {0, 0, 0, 0}) {
				buf.writeByte(b, 0);
			}
		});
	}

	/**
	 * A synthesized sound: for each voice {pitch in Hz, length in ms, delay in ms} a wave of the
	 * form (1 square, 2 sine) at full volume (steady pitch and volume envelopes, one oscillator, no
	 * echo or filter), then the loop bounds in ms.
	 */
	static byte[] sound(int form, int loopStart, int loopEnd, int[]... voices) {
		return bytes(buf -> {
			for (int[] voice : voices) {
				buf.writeByte(form, 0);
				buf.writeIntBe(voice[0]);
				buf.writeIntBe(voice[0]);
				for (int envelope = 0; envelope < 2; ++envelope) {
					if (envelope == 1) {
						buf.writeByte(0, 0);
						buf.writeIntBe(0);
						buf.writeIntBe(0);
					}
					buf.writeByte(2, 0);
					buf.writeShortBe(0);
					buf.writeShortBe(65535);
					buf.writeShortBe(65535);
					buf.writeShortBe(65535);
				}
				for (int b : new int[] {0, 0, 0, 100, 64, 0, 0, 0, 0}) {
					buf.writeByte(b, 0);
				}
				buf.writeShortBe(voice[1]);
				buf.writeShortBe(voice[2]);
				buf.writeByte(0, 0);
			}
			for (int i = voices.length; i < 10; ++i) {
				buf.writeByte(0, 0);
			}
			buf.writeShortBe(loopStart);
			buf.writeShortBe(loopEnd);
		});
	}
}
