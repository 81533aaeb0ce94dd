package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test data in the cache's own layout (the server stand-in's archive builder), and an archive fed
 * with it the way the update server's replies are stored; and a small cache's contents.
 */
final class CacheData extends GameServer.Archive {

	@Override
	CacheData file(int group, int file, byte[] data) {
		super.file(group, file, data);
		return this;
	}

	@Override
	CacheData named(int group, String name, byte[] data) {
		super.named(group, name, data);
		return this;
	}

	/**
	 * An archive without local files, given the index and every group as the server sends them
	 * (each group with four spare bytes for the version trailer).
	 */
	ResourceArchive storeFed(int key) {
		ResourceArchive archive = new ResourceArchive(null, null, new BlockStore(), key, false, false, false, false, false);
		// Group 0 stored with these flags is the archive's index; the groups follow it.
		ResourceArchive.storeBlockStatic(archive, 0, this.index(), true, false, (byte) 41);
		for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : this.groups.entrySet()) {
			byte[] packed = this.packedGroup(group.getKey());
			// Arrays.copyOf pads with zeros, so the trailer bytes are all zero.
			ResourceArchive.storeBlockStatic(archive, group.getKey(), Arrays.copyOf(packed, packed.length + 4), false, true, (byte) 41);
		}
		return archive;
	}

	/**
	 * Config groups the start's setters count: client definitions (3), client variables (19) and
	 * map elements (35), one file each.
	 */
	static CacheData config() {
		return new CacheData().file(3, 0, new byte[1]).file(19, 0, new byte[1]).file(35, 0, new byte[1]);
	}

	/**
	 * An item definition (config group 10): model 1, named Coin, with an empty description.
	 */
	static byte[] item() {
		return GameServer.bytes(buf -> {
			// Each field is an opcode byte and then its value; opcode 0 ends the definition.
			buf.writeByte(1, 0);
			buf.writeShortBe(1);
			buf.writeByte(2, 0);
			buf.writeString("Coin", 0);
			buf.writeByte(3, 0);
			buf.writeString("", 0);
			buf.writeByte(0, 0);
		});
	}

	/**
	 * An NPC definition (config group 9): model 1, named Guard, two tiles wide.
	 */
	static byte[] npc() {
		return GameServer.bytes(buf -> {
			buf.writeByte(1, 0);
			// Opcode 1 here takes a count before the model ids: one model, id 1.
			buf.writeByte(1, 0);
			buf.writeShortBe(1);
			buf.writeByte(2, 0);
			buf.writeString("Guard", 0);
			buf.writeByte(12, 0);
			buf.writeByte(2, 0);
			buf.writeByte(0, 0);
		});
	}

	/**
	 * An object definition (config group 6): named Crate, two tiles wide.
	 */
	static byte[] object() {
		return GameServer.bytes(buf -> {
			buf.writeByte(2, 0);
			buf.writeString("Crate", 0);
			buf.writeByte(14, 0);
			buf.writeByte(2, 0);
			buf.writeByte(0, 0);
		});
	}

	/**
	 * A map square's terrain: per plane and tile of its 64 by 64, the end opcode only.
	 */
	static byte[] mapSquare() {
		// 4 * 64 * 64 * 2 = 32768 bytes, all zero.
		return new byte[4 * 64 * 64 * 2];
	}

	/**
	 * An index for every archive the start makes: in config the groups of config(), object 7,
	 * NPC 8 and item 5; model 1 (a triangle); map square 50_50.
	 */
	static Map<Integer, GameServer.Archive> small() {
		Map<Integer, GameServer.Archive> cache = new TreeMap<>();
		// Every archive id gets an index, even an empty one, so the start finds each; the three
		// with content then replace theirs.
		for (int id : CacheStores.IDS) {
			cache.put(id, new CacheData());
		}
		cache.put(CacheStores.CONFIG, config().file(6, 7, object()).file(9, 8, npc()).file(10, 5, item()));
		cache.put(CacheStores.MODELS, new CacheData().file(1, 0, PacketTest.TRIANGLE));
		cache.put(CacheStores.MAPS, new CacheData().named(0, "m50_50", mapSquare()));
		return cache;
	}
}
