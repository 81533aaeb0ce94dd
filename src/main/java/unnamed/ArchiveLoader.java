package unnamed;

import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Loads the groups and files of one cache archive. The index lists the groups (ids, name hashes,
 * CRCs, versions) and the files of each group; a subclass fetches the packed bytes of a group into
 * groupData, and this class unpacks them into files on first use. A group packed with more than
 * one file ends with its chunk count, preceded by one size delta per file per chunk.
 */
public abstract class ArchiveLoader {

	/**
	 * Shared gzip decoder for packed data. It keeps state between calls, so users lock on it.
	 */
	static final GzipDecompressor lock = new GzipDecompressor();
	/**
	 * Names hash over single windows-1252 bytes, so each non-ASCII letter counts as one byte.
	 */
	static final Charset NAME_CHARSET = Charset.forName("windows-1252");
	/**
	 * Ring of the last 32 script-changed vars, newest at changedVarCount - 1.
	 */
	static final int[] changedVars = new int[32];
	static int changedVarCount;

	/**
	 * CRC of the packed index the groups were read from, sent at login; stored as value *
	 * -1948247025.
	 */
	int id;
	int[] groupIds;
	int[] groupNameHashes;
	/**
	 * Group name hash to group id, or null when the index has no names.
	 */
	HashMap table;
	int[] groupCrcs;
	int[] groupVersions;
	int[] groupFileCounts;
	int[][] fileIds;
	int[][] fileNameHashes;
	HashMap[] fileNameTables;
	/**
	 * Packed bytes of each group (a byte[] or a LargeBlock), or null while not fetched.
	 */
	Object[] groupData;
	/**
	 * Unpacked files of each group, sized to the highest file id plus one.
	 */
	Object[][] files;
	/**
	 * A reusable archive drops a group's packed bytes once they are unpacked.
	 */
	final boolean reusable;
	/**
	 * A shared archive hands each file out once and forgets it.
	 */
	final boolean shared;

	ArchiveLoader(boolean reusable, boolean shared) {
		this.reusable = reusable;
		this.shared = shared;
	}

	/**
	 * Progress of one group, 0 to 100.
	 */
	abstract int getBlockProgress(int block, int arg);

	abstract int blockCompletion(int block);

	abstract void requestBlockOrStore(int index);

	/**
	 * Moves the group ahead of the other pending requests.
	 */
	abstract void requestBlock(int blockIndex, byte arg);

	/**
	 * Fetches the group into groupData, at once when it is held locally. arg is -80419674.
	 */
	abstract void requestBlockFromSource(int index, int arg);

	abstract void requestBlockRetry(int index);

	abstract void requestBlockNow(int index);

	abstract void requestBlockPrefetch(int index);

	/**
	 * Reads the index: format byte (5 to 7), a version from format 6 on, a flags byte (bit 0: names
	 * present), the group count and ids as deltas (big smarts from format 7, shorts before), then
	 * per group its name hash, CRC, version, file count and file ids, and last the file name
	 * hashes.
	 */
	void decodeIndex(byte[] data, int guard) {
		// The CRC covers the packed bytes as received, before decompression.
		this.id = AbstractBuffer.crc32(data, data.length) * -1948247025;
		AbstractBuffer buffer = new AbstractBuffer(PathFinder.decompressBytes(data, guard));
		int format = buffer.readUnsignedByte(1);
		if (format < 5 || format > 7) {
			throw new RuntimeException("");
		}
		if (format >= 6) {
			// The version is read only to move past it.
			buffer.readInt(1);
		}
		int flags = buffer.readUnsignedByte(1);
		boolean wide = format >= 7;
		// From format 7 on, counts and ids are big smarts, so they can go beyond the unsigned
		// short range.
		int count = wide ? buffer.readSmartIndex(269484048) : buffer.readUnsignedShort(1);
		this.groupIds = new int[count];
		int id = 0;
		int maxId = -1;
		for (int i = 0; i < count; ++i) {
			// Ids are deltas from the previous id, so 3, 1, 4 gives ids 3, 4 and 8.
			id += wide ? buffer.readSmartIndex(269484048) : buffer.readUnsignedShort(1);
			this.groupIds[i] = id;
			if (id > maxId) {
				maxId = id;
			}
		}
		// The arrays are indexed by group id, not by position. Ids not listed keep empty slots.
		int size = maxId + 1;
		this.groupCrcs = new int[size];
		this.groupVersions = new int[size];
		this.groupFileCounts = new int[size];
		this.fileIds = new int[size][];
		this.groupData = new Object[size];
		this.files = new Object[size][];
		// This reset means a re-decoded index without names drops the old tables.
		this.table = null;
		this.groupNameHashes = null;
		if ((flags & 1) != 0) {
			this.groupNameHashes = new int[size];
			this.table = new HashMap();
			// Each section lists the groups in index order, so every loop walks groupIds again.
			for (int i = 0; i < count; ++i) {
				int hash = buffer.readInt(1);
				this.groupNameHashes[this.groupIds[i]] = hash;
				this.table.put(hash, this.groupIds[i]);
			}
		}
		for (int i = 0; i < count; ++i) {
			this.groupCrcs[this.groupIds[i]] = buffer.readInt(1);
		}
		for (int i = 0; i < count; ++i) {
			this.groupVersions[this.groupIds[i]] = buffer.readInt(1);
		}
		for (int i = 0; i < count; ++i) {
			this.groupFileCounts[this.groupIds[i]] = wide ? buffer.readSmartIndex(269484048) : buffer.readUnsignedShort(1);
		}
		for (int i = 0; i < count; ++i) {
			int group = this.groupIds[i];
			int fileCount = this.groupFileCounts[group];
			int[] ids = new int[fileCount];
			int fileId = 0;
			int maxFileId = -1;
			// File id deltas restart from 0 in each group.
			for (int j = 0; j < fileCount; ++j) {
				fileId += wide ? buffer.readSmartIndex(269484048) : buffer.readUnsignedShort(1);
				ids[j] = fileId;
				if (fileId > maxFileId) {
					maxFileId = fileId;
				}
			}
			this.fileIds[group] = ids;
			// Slots are sized by the highest file id, and ids not listed stay null.
			this.files[group] = new Object[maxFileId + 1];
		}
		this.fileNameHashes = null;
		this.fileNameTables = null;
		if ((flags & 1) != 0) {
			this.fileNameHashes = new int[size][];
			this.fileNameTables = new HashMap[size];
			for (int i = 0; i < count; ++i) {
				int group = this.groupIds[i];
				// hashes is indexed by file id, like files[group].
				int[] hashes = new int[this.files[group].length];
				HashMap names = new HashMap();
				for (int j = 0; j < this.groupFileCounts[group]; ++j) {
					int hash = buffer.readInt(1);
					hashes[this.fileIds[group][j]] = hash;
					names.put(hash, this.fileIds[group][j]);
				}
				this.fileNameHashes[group] = hashes;
				this.fileNameTables[group] = names;
			}
		}
	}

	/**
	 * Asks for the group's packed bytes; they land in groupData when they arrive.
	 */
	public void loadGroup(int group) {
		this.requestBlockFromSource(group, -80419674);
	}

	/**
	 * The group's packed bytes, asking for them first when they are not held. Null while they are
	 * still on their way.
	 */
	Object fetchGroup(int group, byte guard) {
		// While a request is pending, groupData stays null, so each call asks again.
		if (this.groupData[group] == null) {
			this.loadGroup(group);
		}
		return this.groupData[group];
	}

	/**
	 * True when the file is unpacked or its group's bytes are held; asks for the group otherwise.
	 * An id outside the index gives false.
	 */
	public boolean isFileReady(int group, int file, int guard) {
		if (!this.isValidFile(group, file)) {
			return false;
		}
		if (this.files[group][file] != null) {
			return true;
		}
		return this.fetchGroup(group, (byte) 0) != null;
	}

	boolean isValidFile(int group, int file) {
		// files is null until the index is decoded. A group id that is not listed has no file
		// array.
		return this.files != null && group >= 0 && group < this.files.length && this.files[group] != null && file >= 0 && file < this.files[group].length;
	}

	/**
	 * Unpacks the group's files. With keys, the packed bytes are XTEA-decrypted first (the first
	 * five header bytes stay clear). False while the group's bytes are not held.
	 */
	boolean unpackGroup(int group, int[] keys) {
		if (this.groupData[group] == null) {
			return false;
		}
		int fileCount = this.groupFileCounts[group];
		int[] ids = this.fileIds[group];
		Object[] groupFiles = this.files[group];
		boolean complete = true;
		// Every listed file must be present. After a shared archive has handed one out, the group
		// is unpacked again.
		for (int i = 0; i < fileCount; ++i) {
			if (groupFiles[ids[i]] == null) {
				complete = false;
				break;
			}
		}
		if (complete) {
			return true;
		}
		byte[] packed;
		if (keys == null || keys[0] == 0 && keys[1] == 0 && keys[2] == 0 && keys[3] == 0) {
			packed = BlockFactory.unwrap(this.groupData[group], false);
		} else {
			packed = BlockFactory.unwrap(this.groupData[group], true);
			new AbstractBuffer(packed).teaDecryptRange(keys, 5, packed.length, 0);
		}
		byte[] data = PathFinder.decompressBytes(packed, 0);
		// The packed bytes are dropped only after decompression returned, so a throw keeps them.
		if (this.reusable) {
			this.groupData[group] = null;
		}
		// A single file is the whole data, with no chunk table.
		if (fileCount == 1) {
			groupFiles[ids[0]] = BlockFactory.wrap(data, false, 0);
			return true;
		}
		int end = data.length;
		// The last byte is the chunk count, and before it sit chunks * fileCount 4-byte deltas.
		// Three files in 2 chunks use 24 table bytes plus the count.
		int chunks = data[--end] & 255;
		end -= chunks * fileCount * 4;
		AbstractBuffer table = new AbstractBuffer(data);
		table.setPosition(end);
		int[] sizes = new int[fileCount];
		for (int chunk = 0; chunk < chunks; ++chunk) {
			// Within a chunk each size is a running sum, so deltas 5, 2, -3 give sizes 5, 7 and 4.
			// The sum restarts each chunk.
			int size = 0;
			for (int i = 0; i < fileCount; ++i) {
				size += table.readInt(1);
				sizes[i] += size;
			}
		}
		// The first pass totalled each file's length. From here on, sizes is reused as each file's
		// write offset.
		byte[][] parts = new byte[fileCount][];
		for (int i = 0; i < fileCount; ++i) {
			parts[i] = new byte[sizes[i]];
			sizes[i] = 0;
		}
		// This rewinds to read the same deltas a second time.
		table.setPosition(end);
		// The data runs chunk by chunk, and within each chunk file by file, from offset 0.
		int offset = 0;
		for (int chunk = 0; chunk < chunks; ++chunk) {
			int size = 0;
			for (int i = 0; i < fileCount; ++i) {
				size += table.readInt(1);
				System.arraycopy(data, offset, parts[i], sizes[i], size);
				sizes[i] += size;
				offset += size;
			}
		}
		for (int i = 0; i < fileCount; ++i) {
			// A shared archive keeps raw arrays, since each one is handed out only once.
			groupFiles[ids[i]] = this.shared ? parts[i] : BlockFactory.wrap(parts[i], false, 0);
		}
		return true;
	}

	/**
	 * The file's bytes, unpacking its group when needed, or null while the group is not held. A
	 * shared archive forgets the file once handed out.
	 */
	public byte[] getFileBytes(int group, int file, int[] keys, int guard) {
		if (!this.isValidFile(group, file)) {
			return null;
		}
		// This tries the bytes already held first. Otherwise it asks for the group and tries
		// again, since a local group arrives at once.
		if (this.files[group][file] == null && !this.unpackGroup(group, keys)) {
			this.loadGroup(group);
			if (!this.unpackGroup(group, keys)) {
				return null;
			}
		}
		byte[] data = BlockFactory.unwrap(this.files[group][file], false);
		if (this.shared) {
			// After this, the next call unpacks the group again, which needs its packed bytes
			// held.
			this.files[group][file] = null;
		}
		return data;
	}

	public static byte[] readFile(ArchiveLoader archive, int group, int file, int guard) {
		return archive.getFileBytes(group, file, null, guard);
	}

	/**
	 * The only file of an archive holding one group, or of a group holding one file.
	 */
	public byte[] getGroup(int group, int guard) {
		// With one group only, the argument is a file id in group 0.
		if (this.files.length == 1) {
			return this.getFileBytes(0, group, null, guard);
		}
		if (this.files[group].length == 1) {
			return this.getFileBytes(group, 0, null, guard);
		}
		// This throws when neither the archive nor the group has exactly one entry.
		throw new RuntimeException();
	}

	public boolean hasGroup(int group, int guard) {
		if (this.files.length == 1) {
			return this.isFileReady(0, group, guard);
		}
		if (this.files[group].length == 1) {
			return this.isFileReady(group, 0, guard);
		}
		throw new RuntimeException();
	}

	public int[] getFileIds(int group, byte guard) {
		return group >= 0 && group < this.fileIds.length ? this.fileIds[group] : null;
	}

	/**
	 * Number of file slots in the group (highest file id plus one).
	 */
	public int getFileCount(int group, byte guard) {
		return this.files[group].length;
	}

	/**
	 * Number of group slots (highest group id plus one).
	 */
	public static int getCount(ArchiveLoader archive, int guard) {
		return archive.files.length;
	}

	/**
	 * The group id itself when a group with files has it, or -1.
	 */
	public int getIndex(int group, int guard) {
		// A group id that is not listed has a file count of zero and gives -1.
		return group >= 0 && group < this.groupFileCounts.length && this.groupFileCounts[group] > 0 ? group : -1;
	}

	/**
	 * Hash of a name as the index stores it: h * 31 plus each windows-1252 byte, signed.
	 */
	static int hashName(String name) {
		byte[] bytes = name.toLowerCase().getBytes(NAME_CHARSET);
		int hash = 0;
		for (int i = 0; i < bytes.length; ++i) {
			// (hash << 5) - hash is hash * 31. For "ab" that is 97 * 31 + 98 = 3105. Bytes are
			// signed, so letters above 127 add a negative amount.
			hash = (hash << 5) - hash + bytes[i];
		}
		return hash;
	}

	/**
	 * Group id of the named group, or -1. Names are not case sensitive.
	 */
	public static int getGroupId(ArchiveLoader archive, String name, int guard) {
		if (archive.table == null) {
			return -1;
		}
		Integer group = (Integer) archive.table.get(hashName(name));
		// getIndex turns a group with no files into -1.
		return group == null ? -1 : archive.getIndex(group, guard);
	}

	/**
	 * File id of the named file in the group, or -1.
	 */
	public static int getFile(ArchiveLoader archive, int group, String name, byte guard) {
		if (archive.fileNameTables == null || group < 0 || group >= archive.fileNameTables.length || archive.fileNameTables[group] == null) {
			return -1;
		}
		Integer file = (Integer) archive.fileNameTables[group].get(hashName(name));
		return file == null ? -1 : file;
	}

	/**
	 * True when the archive has a group of that name holding a file of that name.
	 */
	public boolean exists(String groupName, String fileName, int guard) {
		int group = getGroupId(this, groupName, guard);
		return group >= 0 && getFile(this, group, fileName, (byte) 0) >= 0;
	}

	/**
	 * True when the named file of the named group is ready (see isFileReady), its group asked for
	 * otherwise; false when the archive has no such file.
	 */
	public boolean isLoaded(String groupName, String fileName, int guard) {
		int group = getGroupId(this, groupName, guard);
		// A missing group gives -1, and getFile then gives -1 too.
		int file = getFile(this, group, fileName, (byte) 0);
		return file >= 0 && this.isFileReady(group, file, guard);
	}

	/**
	 * The bytes of the named file in the named group, or null.
	 */
	public byte[] locate(String groupName, String fileName) {
		int group = getGroupId(this, groupName, 0);
		if (group < 0) {
			return null;
		}
		int file = getFile(this, group, fileName, (byte) 0);
		return file < 0 ? null : this.getFileBytes(group, file, null, 0);
	}

	/**
	 * Moves the named group ahead of the other pending requests.
	 */
	void requestByName(String name, int guard) {
		int group = getGroupId(this, name, guard);
		if (group >= 0) {
			this.requestBlock(group, (byte) 0);
		}
	}

	/**
	 * Dot product of (ax, ay) and (bx, by).
	 */
	static int crossProduct(int ax, int ay, int bx, int by, byte guard) {
		// This is int arithmetic, so large inputs wrap.
		return ax * bx + ay * by;
	}

	/**
	 * Records a var changed by a script.
	 */
	static void notifyVarChange(int var, int guard) {
		// The count only grows, and & 31 picks the slot, overwriting the oldest after 32 changes.
		// The 40th change (count 39) lands in slot 7. The mask stays in range even after the count
		// overflows.
		changedVars[changedVarCount++ & 31] = var;
	}
}
