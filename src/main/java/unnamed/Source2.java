/*
 * Reads and writes one archive's groups as chains of 520-byte sectors in a data file, found
 * through a six-byte index entry per group. read follows the chain and checks every sector's
 * header against the group, its chunk number and the archive, returning null on any mismatch.
 * write first tries to reuse the group's old chain and, when that fails, writes a new chain at the
 * end of the data file. readMedium and writeMedium handle the three-byte fields both files use.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * One archive's groups in the local cache files. The index file holds six bytes per group: the
 * length and the first sector, three bytes each. The data file is cut into 520-byte sectors, each
 * starting with the group id (two bytes, or four above 65535), the chunk number (two), the next
 * sector (three) and the archive id (one). The data file is shared by every archive, so both
 * read and write lock on it.
 */
public class Source2 {

	static final int SECTOR_SIZE = 520;
	final int archive;
	final BufferedFile dataFile;
	final BufferedFile indexFile;
	final int maxEntrySize;
	final byte[] sector = new byte[SECTOR_SIZE];

	public Source2(int archive, BufferedFile dataFile, BufferedFile indexFile, int maxEntrySize) {
		this.archive = archive;
		this.dataFile = dataFile;
		this.indexFile = indexFile;
		this.maxEntrySize = maxEntrySize;
	}

	/**
	 * The group's stored bytes, or null when the group is missing or its chain of sectors is
	 * broken.
	 */
	public byte[] read(int group, int guard) {
		synchronized (this.dataFile) {
			try {
				// The index must hold this group's six bytes. Group 5, for example, needs at least
				// 36 bytes.
				if (this.indexFile.getSize() < (long) (group * 6 + 6)) {
					return null;
				}
				this.indexFile.seek((long) (group * 6));
				BufferedFile.readFully(this.indexFile, this.sector, 0, 6);
				int length = readMedium(this.sector, 0);
				int sectorId = readMedium(this.sector, 3);
				if (length < 0 || length > this.maxEntrySize) {
					return null;
				}
				// Sector 0 is never a group's first sector.
				if (sectorId <= 0 || (long) sectorId > this.dataFile.getSize() / SECTOR_SIZE) {
					return null;
				}
				byte[] data = new byte[length];
				int done = 0;
				int chunk = 0;
				boolean large = group > 0xFFFF;
				int header = large ? 10 : 8;
				while (done < length) {
					// If the chain ends with next 0 while bytes are still owed, the group is
					// treated as broken.
					if (sectorId == 0) {
						return null;
					}
					this.dataFile.seek((long) sectorId * SECTOR_SIZE);
					// A small group carries 512 data bytes per sector and a large one 510. A
					// 1000-byte small group reads 512 bytes from chunk 0, then 488 from chunk 1.
					int count = Math.min(length - done, SECTOR_SIZE - header);
					BufferedFile.readFully(this.dataFile, this.sector, 0, count + header);
					int storedGroup;
					int at;
					if (large) {
						storedGroup = (this.sector[0] & 255) << 24 | (this.sector[1] & 255) << 16 | (this.sector[2] & 255) << 8 | this.sector[3] & 255;
						at = 4;
					} else {
						storedGroup = (this.sector[0] & 255) << 8 | this.sector[1] & 255;
						at = 2;
					}
					int storedChunk = (this.sector[at] & 255) << 8 | this.sector[at + 1] & 255;
					int next = readMedium(this.sector, at + 2);
					int storedArchive = this.sector[at + 5] & 255;
					// Each sector's header must name this group, the expected chunk and this
					// archive, or the read fails.
					if (storedGroup != group || storedChunk != chunk || storedArchive != this.archive) {
						return null;
					}
					if (next < 0 || (long) next > this.dataFile.getSize() / SECTOR_SIZE) {
						return null;
					}
					System.arraycopy(this.sector, header, data, done, count);
					done += count;
					sectorId = next;
					++chunk;
				}
				return data;
			} catch (IOException e) {
				return null;
			}
		}
	}

	/**
	 * Stores the group, over its old sectors when it has some, else at the end of the data file.
	 */
	public boolean write(int group, byte[] data, int length) {
		synchronized (this.dataFile) {
			if (length < 0 || length > this.maxEntrySize) {
				throw new IllegalArgumentException("" + this.archive + ',' + group + ',' + length);
			}
			// The old sectors are tried first. If the index entry or the old chain does not fit,
			// the whole group is written again at the end of the file.
			return this.write(group, data, length, true) || this.write(group, data, length, false);
		}
	}

	boolean write(int group, byte[] data, int length, boolean overwrite) {
		try {
			int sectorId;
			if (overwrite) {
				if (this.indexFile.getSize() < (long) (group * 6 + 6)) {
					return false;
				}
				this.indexFile.seek((long) (group * 6));
				BufferedFile.readFully(this.indexFile, this.sector, 0, 6);
				sectorId = readMedium(this.sector, 3);
				if (sectorId <= 0 || (long) sectorId > this.dataFile.getSize() / SECTOR_SIZE) {
					return false;
				}
			} else {
				// The new chain begins at the first whole sector past the end of the file,
				// rounding up. A 1041-byte file gives (1041 + 519) / 520 = 3.
				sectorId = (int) ((this.dataFile.getSize() + SECTOR_SIZE - 1) / SECTOR_SIZE);
				// An empty file starts at sector 1, which keeps sector 0 unused.
				if (sectorId == 0) {
					sectorId = 1;
				}
			}
			writeMedium(this.sector, 0, length);
			writeMedium(this.sector, 3, sectorId);
			this.indexFile.seek((long) (group * 6));
			// The index entry is written before any data sectors.
			this.indexFile.writeBuffered(this.sector, 0, 6, -476134482);
			boolean large = group > 0xFFFF;
			int header = large ? 10 : 8;
			int done = 0;
			for (int chunk = 0; done < length; ++chunk) {
				int next = 0;
				if (overwrite) {
					this.dataFile.seek((long) sectorId * SECTOR_SIZE);
					try {
						// This reads the header of the old sector being reused. Hitting the end of
						// the file gives false, and write then falls back to appending.
						BufferedFile.readFully(this.dataFile, this.sector, 0, header);
					} catch (EOFException e) {
						return false;
					}
					int at = large ? 4 : 2;
					int storedGroup = large ? (this.sector[0] & 255) << 24 | (this.sector[1] & 255) << 16 | (this.sector[2] & 255) << 8 | this.sector[3] & 255 : (this.sector[0] & 255) << 8 | this.sector[1] & 255;
					int storedChunk = (this.sector[at] & 255) << 8 | this.sector[at + 1] & 255;
					next = readMedium(this.sector, at + 2);
					int storedArchive = this.sector[at + 5] & 255;
					if (storedGroup != group || storedChunk != chunk || storedArchive != this.archive) {
						return false;
					}
					if (next < 0 || (long) next > this.dataFile.getSize() / SECTOR_SIZE) {
						return false;
					}
				}
				// When the old chain ends here, or nothing is being reused, the rest of the group
				// goes to fresh sectors at the end of the file, and overwrite stays off from now
				// on.
				if (next == 0) {
					overwrite = false;
					next = (int) ((this.dataFile.getSize() + SECTOR_SIZE - 1) / SECTOR_SIZE);
					if (next == 0) {
						++next;
					}
					// The current sector may sit exactly at the end of the file and not be written
					// yet. Without this bump, next would point back at that same sector.
					if (next == sectorId) {
						++next;
					}
				}
				int count = Math.min(length - done, SECTOR_SIZE - header);
				// The last chunk stores next 0, which ends the chain.
				if (length - done <= SECTOR_SIZE - header) {
					next = 0;
				}
				int at;
				if (large) {
					this.sector[0] = (byte) (group >> 24);
					this.sector[1] = (byte) (group >> 16);
					this.sector[2] = (byte) (group >> 8);
					this.sector[3] = (byte) group;
					at = 4;
				} else {
					this.sector[0] = (byte) (group >> 8);
					this.sector[1] = (byte) group;
					at = 2;
				}
				this.sector[at] = (byte) (chunk >> 8);
				this.sector[at + 1] = (byte) chunk;
				writeMedium(this.sector, at + 2, next);
				this.sector[at + 5] = (byte) this.archive;
				this.dataFile.seek((long) sectorId * SECTOR_SIZE);
				this.dataFile.writeBuffered(this.sector, 0, header, -476134482);
				this.dataFile.writeBuffered(data, done, count, -476134482);
				done += count;
				sectorId = next;
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Unsigned big-endian 24-bit value, from 0 to 16777215.
	 */
	static int readMedium(byte[] bytes, int at) {
		return (bytes[at] & 255) << 16 | (bytes[at + 1] & 255) << 8 | bytes[at + 2] & 255;
	}

	/**
	 * Only the low 24 bits of value are stored.
	 */
	static void writeMedium(byte[] bytes, int at, int value) {
		bytes[at] = (byte) (value >> 16);
		bytes[at + 1] = (byte) (value >> 8);
		bytes[at + 2] = (byte) value;
	}
}
