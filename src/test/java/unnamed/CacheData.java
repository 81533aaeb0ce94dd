package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.zip.CRC32;
import java.util.zip.GZIPOutputStream;

/**
 * Test data in the cache's own layout: packed containers, multi-file groups and the index that
 * lists them, and an archive fed with them the way the update server's replies are stored.
 */
final class CacheData {

	final TreeMap<Integer, TreeMap<Integer, byte[]>> groups = new TreeMap<>();
	int compression;
	int version = 1;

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

	CacheData file(int group, int file, byte[] data) {
		this.groups.computeIfAbsent(group, g -> new TreeMap<>()).put(file, data);
		return this;
	}

	/**
	 * The group packed: one file as it is, several joined and followed by their sizes (one chunk).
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
	 * A format 6 index without names: group ids, CRCs of the packed groups, versions, file ids.
	 */
	byte[] index() {
		return pack(bytes(buf -> {
			buf.writeByte(6, 0);
			buf.writeIntBe(this.version);
			buf.writeByte(0, 0);
			buf.writeShortBe(this.groups.size());
			int last = 0;
			for (int group : this.groups.keySet()) {
				buf.writeShortBe(group - last);
				last = group;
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
		}), 0);
	}

	/**
	 * An archive without local files, given the index and every group as the server sends them
	 * (each group with four spare bytes for the version trailer).
	 */
	ResourceArchive storeFed(int key) {
		ResourceArchive archive = new ResourceArchive(null, null, new BlockStore(), key, false, false, false, false, false);
		ResourceArchive.storeBlockStatic(archive, 0, this.index(), true, false, (byte) 41);
		for (Map.Entry<Integer, TreeMap<Integer, byte[]>> group : this.groups.entrySet()) {
			byte[] packed = this.packedGroup(group.getKey());
			ResourceArchive.storeBlockStatic(archive, group.getKey(), Arrays.copyOf(packed, packed.length + 4), false, true, (byte) 41);
		}
		return archive;
	}
}
