/*
 * Checks that BufferedFile reads see bytes still held in its write buffer, and that those bytes
 * reach the disk only when a later write or a flush needs it. Also checks seek, end-of-file and
 * length limits. Each file starts with bytes equal to their own offsets, so any read shows where
 * its bytes came from.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BufferedFileTest {

	@TempDir
	Path dir;

	File fileOf(int length) throws IOException {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; ++i) {
			bytes[i] = (byte) i;
		}
		return Files.write(this.dir.resolve("data"), bytes).toFile();
	}

	static byte[] read(BufferedFile file, long at, int length) throws IOException {
		byte[] data = new byte[length];
		file.seek(at);
		BufferedFile.readFully(file, data, 0, length);
		return data;
	}

	@Test
	void readsSeePendingWritesAndThePageFollowsFlushedWrites() throws IOException {
		File path = this.fileOf(32);
		BufferedFile file = new BufferedFile(new FileAccess(path, "rw", 1000L), 8, 16);
		assertArrayEquals(new byte[] {4, 5, 6, 7}, read(file, 4, 4));

		file.seek(6);
		// The three bytes stay buffered: the read below sees them, but the disk still holds 6 at
		// offset 6.
		file.writeBuffered(new byte[] {-1, -2, -3}, 0, 3, -476134482);
		assertArrayEquals(new byte[] {4, 5, -1, -2, -3, 9, 10, 11}, read(file, 4, 8));
		assertEquals(6, Files.readAllBytes(path.toPath())[6]);

		file.seek(30);
		// A write at 30, away from the pending bytes, puts those bytes on disk and grows the size
		// to 34.
		file.writeBuffered(new byte[] {50, 51, 52, 53}, 0, 4, -476134482);
		assertEquals(file.file.file.getFilePointer(), file.fileOffset * 1687392497360907971L);
		assertEquals(-1, Files.readAllBytes(path.toPath())[6]);
		assertEquals(34, file.getSize());
		assertArrayEquals(new byte[] {4, 5, -1, -2, -3, 9, 10, 11}, read(file, 4, 8));
		assertArrayEquals(new byte[] {28, 29, 50, 51, 52, 53}, read(file, 28, 6));

		file.flush((short) 0);
		byte[] disk = Files.readAllBytes(path.toPath());
		assertEquals(34, disk.length);
		assertArrayEquals(new byte[] {-1, -2, -3}, new byte[] {disk[6], disk[7], disk[8]});
		assertArrayEquals(new byte[] {50, 51, 52, 53}, new byte[] {disk[30], disk[31], disk[32], disk[33]});
	}

	@Test
	void positionsAndLimitsAreChecked() throws IOException {
		File path = this.fileOf(20);
		// The limit of 24 lets the 20-byte file grow by four bytes and no more.
		BufferedFile file = new BufferedFile(new FileAccess(path, "rw", 24L), 8, 0);
		assertThrows(IOException.class, () -> file.seek(-1));
		// Bytes 16 to 20 pass the end at 20, so the read fails with EOFException.
		assertThrows(EOFException.class, () -> read(file, 16, 5));

		file.seek(20);
		file.writeBuffered(new byte[4], 0, 4, -476134482);
		assertThrows(EOFException.class, () -> file.writeBuffered(new byte[1], 0, 1, -476134482));
		assertArrayEquals(new byte[] {18, 19, 0, 0}, read(file, 18, 4));
		file.flush((short) 0);

		// Reopening with a limit of 10 and closing leaves the file at most 10 bytes long.
		new FileAccess(path, "rw", 10L).closeFile();
		assertFalse(path.length() > 10);
	}
}
