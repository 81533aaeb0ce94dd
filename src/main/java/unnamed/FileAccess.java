package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

// position and maxLength are stored multiplied by constants and decoded on use.
public final class FileAccess {
	final long maxLength;

	static SharedStore sharedStore;

	RandomAccessFile file;

	long position;

	final File sourceFile;

	/**
	 * Keeps the tracked position in step with the real file pointer; seeks must update both.
	 */
	final void seekTo(long var1) throws IOException {
		try {
			this.file.seek(var1);
			this.position = 5904027476402536695L * var1;
		} catch (RuntimeException var4) {
			throw ExceptionWrapper.wrapException(var4, "ws.ax(" + ')');
		}
	}

	public static void closeQuietly(FileAccess var0, int var1) throws IOException {
		if (var0 == null) {
			var0.closeAll(var1);
		} else {
			try {
				var0.close(false, (byte) -84);
			} catch (RuntimeException var3) {
				throw ExceptionWrapper.wrapException(var3, "ws.af(" + ')');
			}
		}
	}

	public final void write(byte[] var1, int var2, int var3, byte mode) throws IOException {
		try {
			// Example: with position 90 and maxLength 100, a 10-byte write fits but 11 bytes do
			// not. Mode 0 then throws IllegalStateException before touching the file.
			if (position * 5555114252422103239L + var3 > -6381306095376540109L * this.maxLength) {
				if (mode == 0) {
					throw new IllegalStateException();
				}

				// Otherwise one byte goes at offset maxLength and EOFException follows. The
				// requested bytes are not written and position is unchanged.
				this.file.seek(-6381306095376540109L * this.maxLength);
				this.file.write(1);
				throw new EOFException();
			} else {
				this.file.write(var1, var2, var3);
				this.position += var3 * 5904027476402536695L;
			}
		} catch (RuntimeException var6) {
			throw ExceptionWrapper.wrapException(var6, "ws.ah(" + ')');
		}
	}

	/**
	 * While open, mode must be negative or IllegalStateException is thrown. Sync failures are
	 * ignored. file becomes null, so a second close does nothing.
	 */
	public final void close(boolean var1, byte mode) throws IOException {
		try {
			if (this.file != null) {
				if (mode >= 0) {
					throw new IllegalStateException();
				}

				if (var1) {
					if (mode >= 0) {
						throw new IllegalStateException();
					}

					try {
						this.file.getFD().sync();
					} catch (SyncFailedException var5) {
					}
				}

				this.file.close();
				this.file = null;
			}

		} catch (RuntimeException var6) {
			throw ExceptionWrapper.wrapException(var6, "ws.ao(" + ')');
		}
	}

	final File getSourceFile(int var1) {
		try {
			return this.sourceFile;
		} catch (RuntimeException var3) {
			throw ExceptionWrapper.wrapException(var3, "ws.ac(" + ')');
		}
	}

	protected void releaseResources() throws Throwable {
		if (this.file != null) {
			closeQuietly(this, 225965970);
		}

	}

	/**
	 * A handle still open when collected is closed without syncing.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			if (this.file != null) {
				closeQuietly(this, 1274245987);
			}

		} catch (RuntimeException var3) {
			throw ExceptionWrapper.wrapException(var3, "ws.finalize(" + ')');
		}
	}

	protected void closeOnGc() throws Throwable {
		if (this.file != null) {
			closeQuietly(this, 1479501410);
		}

	}

	public FileAccess(File file, String mode, long maxLength) throws IOException {
		// -1 means no size limit.
		if (-1L == maxLength) {
			maxLength = Long.MAX_VALUE;
		}

		// A file already longer than the limit is deleted before it is opened.
		if (file.length() > maxLength) {
			file.delete();
		}

		this.file = new RandomAccessFile(file, mode);
		this.sourceFile = file;
		this.maxLength = maxLength * -5566294000916083461L;
		// Zero encodes to zero, so no multiplier is needed.
		this.position = 0L;
		// In writable modes the first byte is rewritten in place, leaving content unchanged. An
		// empty file gets no write. The pointer then returns to offset 0.
		int var2 = this.file.read();
		if (-1 != var2 && !mode.equals("r")) {
			this.file.seek(0L);
			this.file.write(var2);
		}

		this.file.seek(0L);
	}

	public void writeSafely(byte[] var1, int var2, int var3) {
		try {
			// A positive mode, so overflow takes the EOFException path.
			write(var1, var2, var3, (byte) 88);
		} catch (Throwable err) {
			throw rethrow(err);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable var0) throws T {
		throw (T) var0;
	}

	final File getFileCopy() {
		return sourceFile;
	}

	final File getFileRef() {
		return sourceFile;
	}

	final File getFile() {
		return sourceFile;
	}

	public final void closeFile() throws IOException {
		close(false, (byte) -21);
	}

	public final long getLength(int var1) throws IOException {
		try {
			return this.file.length();
		} catch (RuntimeException var3) {
			throw ExceptionWrapper.wrapException(var3, "ws.ad(" + ')');
		}
	}

	public final long getFileLength() throws IOException {
		return this.file.length();
	}

	public final long getFileSize() throws IOException {
		return this.file.length();
	}

	public long getLengthSafely() {
		try {
			return this.getLength(-1136503817);
		} catch (Throwable var3) {
			throw rethrow(var3);
		}
	}

	public final long getSize() throws IOException {
		return this.file.length();
	}

	public final void closeFileNow() throws IOException {
		this.close(false, (byte) -76);
	}

	public final void closeAll(int var1) {
		try {
			try {
				this.close(false, (byte) -84);
			} catch (RuntimeException var5) {
				throw ExceptionWrapper.wrapException(var5, "ws.af(" + ')');
			}
		} catch (Throwable var6) {
			throw rethrow(var6);
		}

	}

	public static void writeStatic(FileAccess var0, byte[] var1, int var2, int var3) throws IOException {
		if (var0.position * 5555114252422103239L + var3 > -6381306095376540109L * var0.maxLength) {
			var0.file.seek(-6381306095376540109L * var0.maxLength);
			var0.file.write(1);
			throw new EOFException();
		} else {
			var0.file.write(var1, var2, var3);
			var0.position += var3 * 5904027476402536695L;
		}
	}

	public void closeSafely(boolean var1) {
		try {
			this.close(var1, (byte) -84);
		} catch (Throwable var3) {
			throw rethrow(var3);
		}
	}

	public final void writeFully(byte[] var1, int var2, int var3) throws IOException {
		if (position * 5555114252422103239L + var3 > -6381306095376540109L * this.maxLength) {
			this.file.seek(-6381306095376540109L * this.maxLength);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(var1, var2, var3);
			this.position += var3 * 5904027476402536695L;
		}
	}

	public final int readPartial(byte[] buffer, int off, int len) throws IOException {
		int read = this.file.read(buffer, off, len);
		// End of file (-1) and zero-length reads leave position unchanged.
		if (read > 0) {
			this.position += read * 5904027476402536695L;
		}

		return read;
	}

	public static void closeHandle(FileAccess var0, boolean var1) throws IOException {
		if (var0 == null) {
			var0.getLengthSafely();
		}

		if (var0.file != null) {
			if (var1) {
				try {
					var0.file.getFD().sync();
				} catch (SyncFailedException var4) {
				}
			}

			var0.file.close();
			var0.file = null;
		}

	}

	final void seekUnsynced(long var1) throws IOException {
		this.file.seek(var1);
		this.position = 5904027476402536695L * var1;
	}

	public static void releaseHandle(FileAccess var0, boolean var1) throws IOException {
		if (var0.file != null) {
			if (var1) {
				try {
					var0.file.getFD().sync();
				} catch (SyncFailedException var4) {
				}
			}

			var0.file.close();
			var0.file = null;
		}

	}

	public final int readChunked(byte[] var1, int var2, int var3) throws IOException {
		int var4 = this.file.read(var1, var2, var3);
		if (var4 > 0) {
			this.position += var4 * 5904027476402536695L;
		}

		return var4;
	}

	public final void closeWithSync(boolean var1) throws IOException {
		if (this.file != null) {
			if (var1) {
				try {
					this.file.getFD().sync();
				} catch (SyncFailedException var4) {
				}
			}

			this.file.close();
			this.file = null;
		}

	}

	public void readFully(byte[] var1, int var2, int var3) {
		try {
			// Loops until var3 bytes arrive. End of file first gives EOFException, with position
			// covering only the bytes already read.
			while (var3 > 0) {
				int var4 = this.file.read(var1, var2, var3);
				if (var4 == -1) {
					throw new EOFException();
				}

				// Decode, add, re-encode; this equals adding the encoded count.
				this.position = (this.position * 5555114252422103239L + var4) * 5904027476402536695L;
				var3 -= var4;
				var2 += var4;
			}
		} catch (Throwable var5) {
			throw rethrow(var5);
		}
	}

	public final int readInto(byte[] var1, int var2, int var3) throws IOException {
		int var6 = this.file.read(var1, var2, var3);
		if (var6 > 0) {
			this.position += var6 * 5904027476402536695L;
		}

		return var6;
	}

	public final void closeSynced(boolean var1) throws IOException {
		if (this.file != null) {
			if (var1) {
				try {
					this.file.getFD().sync();
				} catch (SyncFailedException var5) {
				}
			}

			this.file.close();
			this.file = null;
		}

	}

	public final int readChunk(byte[] var1, int var2, int var3, int var4) throws IOException {
		try {
			int var5 = this.file.read(var1, var2, var3);
			if (var5 > 0) {
				// A var4 at or above -919227050 throws after the bytes were read, leaving position
				// unadvanced.
				if (var4 >= -919227050) {
					throw new IllegalStateException();
				}

				this.position += var5 * 5904027476402536695L;
			}

			return var5;
		} catch (RuntimeException var7) {
			throw ExceptionWrapper.wrapException(var7, "ws.ay(" + ')');
		}
	}

	final void seekPosition(long position) throws IOException {
		this.file.seek(position);
		this.position = position * 5904027476402536695L;
	}

	public void seekSafely(long position) {
		try {
			seekTo(position);
		} catch (Throwable err) {
			throw rethrow(err);
		}
	}
}
