/*
 * Stand-in for the game server that the client talks to, which is not part of this project: it keeps
 * a tiny world of its own and a cache folder of its own, and answers what the client sends with the
 * client's own buffer, cipher and archive classes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

public class GameServer {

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
}
