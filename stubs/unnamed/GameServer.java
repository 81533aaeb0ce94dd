/*
 * Stand-in for the game server that the client talks to, which is not part of this project: it keeps
 * a tiny world of its own (the players logged in, each at a tile, and one NPC) and a cache folder of
 * its own, and answers what the client sends with the client's own buffer, cipher and archive
 * classes. It serves the world list over HTTP with itself as the one world, logs players in with a
 * key pair of its own, reads their messages, and answers the cache connection's group requests from
 * its folder, which it writes from its tiny world on first start. Its numbers and layouts are the
 * client's, in ServerConnection. Run on its own (main; settings server.folder, server.address,
 * server.port, server.world and client.worldListUrl) or in-process (start, stop; port 0 for a free
 * one).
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

public class GameServer {

	// The spawn tile, in the middle of map square 50_50, and the tiny world's ids.
	static final int SPAWN_X = 3232;
	static final int SPAWN_Y = 3232;
	static final int NPC = 0;
	static final int ITEM = 0;
	static final int OBJECT = 0;
	static final int PLAYER_MODEL = 0;
	static final int NPC_MODEL = 1;
	static final String EMPTY_NAME = "Please enter a name.";
	static final String BAD_BLOCK = "The login could not be read.";
	static final String FULL = "The world is full.";

	/**
	 * A player logged in: the name, the index the client was given, the tile and the session.
	 */
	static class Player {
		final String name;
		final int index;
		Session session;
		int x = SPAWN_X;
		int y = SPAWN_Y;
		int plane;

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
	 * What the server does with a client message: its kind (opcode and size) and its reader.
	 */
	record Reader(PacketType type, BiConsumer<Session, BitBuffer> read) {
	}

	final File folder;
	final String address;
	final int world;
	final URL worldList;
	final Player[] players = new Player[2048];
	final Npc npc = new Npc();
	final Map<Integer, Reader> readers = new HashMap<>();
	final Set<Socket> sockets = new HashSet<>();
	final Map<Integer, Source2> sources = new HashMap<>();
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
		this.reader(PacketType.KEEP_ALIVE, (session, message) -> {
		});
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		GameServer server = new GameServer(new File(System.getProperty("server.folder", "target/server")), System.getProperty("server.address", "localhost"),
				Integer.getInteger("server.port", 43594), Integer.getInteger("server.world", 1), new URL(ClientSettings.worldListUrl));
		server.start();
		System.out.println("game server on " + server.address + ":" + server.port() + ", world list at " + server.worldListUrl() + ", key modulus in "
				+ new File(server.folder, "key.modulus"));
	}

	void reader(PacketType type, BiConsumer<Session, BitBuffer> read) {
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
	 * One connection. Its first byte says what it is for: a login, after which the player's
	 * messages are read, each by its reader, or a cache connection, whose requests are answered
	 * in turn. Messages to the client go out with out's cipher.
	 */
	class Session implements Runnable {
		final Socket socket;
		final DataInputStream input;
		final OutputStream output;
		final BitBuffer in = new BitBuffer(65536);
		final BitBuffer out = new BitBuffer(40000);
		Player player;
		volatile PacketType last;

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
			reader.read.accept(this, this.in);
			this.last = reader.type;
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


	static byte[] bytes(Consumer<AbstractBuffer> writer) {
		AbstractBuffer buf = new AbstractBuffer(1 << 16);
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
	 * the object, the models of the player and the NPC, and the map square around the spawn tile.
	 */
	static Map<Integer, Archive> cache() {
		TreeMap<Integer, Archive> archives = new TreeMap<>();
		for (int id : new int[] {CacheStores.ANIMATIONS, CacheStores.SKELETONS, CacheStores.CONFIG, CacheStores.INTERFACES, CacheStores.SOUNDS, CacheStores.MAPS,
				CacheStores.MUSIC, CacheStores.MODELS, CacheStores.SPRITES, CacheStores.TEXTURES, 11, CacheStores.SCRIPTS, CacheStores.FONT_METRICS,
				CacheStores.SAMPLES, CacheStores.PATCHES, CacheStores.KEYFRAMES}) {
			archives.put(id, new Archive());
		}
		archives.get(CacheStores.CONFIG).file(3, 0, new byte[1]).file(35, 0, new byte[1]).file(9, NPC, npcDefinition()).file(10, ITEM, itemDefinition())
				.file(6, OBJECT, objectDefinition());
		archives.get(CacheStores.MODELS).file(PLAYER_MODEL, 0, model()).file(NPC_MODEL, 0, model());
		Archive maps = archives.get(CacheStores.MAPS).named(0, "m" + (SPAWN_X >> 6) + "_" + (SPAWN_Y >> 6), mapSquare());
		maps.compression = 2;
		return archives;
	}

	static byte[] npcDefinition() {
		return bytes(buf -> {
			buf.writeByte(1, 0);
			buf.writeByte(1, 0);
			buf.writeShortBe(NPC_MODEL);
			buf.writeByte(2, 0);
			buf.writeCString("Guard");
			buf.writeByte(12, 0);
			buf.writeByte(1, 0);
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

	static byte[] objectDefinition() {
		return bytes(buf -> {
			buf.writeByte(5, 0);
			buf.writeByte(1, 0);
			buf.writeShortBe(NPC_MODEL);
			buf.writeByte(2, 0);
			buf.writeCString("Crate");
			buf.writeByte(0, 0);
		});
	}

	/**
	 * One two-sided triangle in the plain model format: vertex flags, face types, vertex labels,
	 * face indices (smart deltas), colours, the x, y and z deltas, and the 18-byte footer.
	 */
	static byte[] model() {
		int[][] deltas = {{0, 1, 1, -2, 2, -1}, {-30, 60, -30}, {0, 0, -60}, {0, 0, 0}};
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
	 * A flat map square: each of its 4 x 64 x 64 tiles ends at once (opcode 0).
	 */
	static byte[] mapSquare() {
		return new byte[4 * 64 * 64 * 2];
	}
}
