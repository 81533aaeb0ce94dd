/*
 * Wraps a RandomAccessFile with a byte cap and tracks the current offset itself, so writes can be
 * checked against the cap before they reach the file. The constructor deletes an existing file
 * longer than the cap, opens it and leaves the pointer at zero. After that, the read, write and
 * seek methods move the file pointer and the encoded position together. A write that would pass
 * the cap writes the byte value 1 at the cap offset and throws EOFException, except write with
 * mode 0, which throws IllegalStateException. The close methods optionally sync the descriptor,
 * close the file and null the field, so a later close does nothing.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.SyncFailedException;

// position and maxLength are stored multiplied by constants and decoded on use.
public final class FileAccess {
	/**
	 * The write checks multiply this by -6381306095376540109L to get the byte limit they compare
	 * against.
	 */
	final long maxLength;

	static SharedStore sharedStore;

	RandomAccessFile file;

	/**
	 * Updates add the byte count times 5904027476402536695L, and the write checks multiply by
	 * 5555114252422103239L before comparing.
	 */
	long position;

	final File sourceFile;

	final void seekTo(long offset) throws IOException {
		try {
			this.file.seek(offset);
			// Set only after seek returns, so a seek that throws leaves the old position.
			this.position = 5904027476402536695L * offset;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ws.ax(" + ')');
		}
	}

	public static void closeQuietly(FileAccess access, int guard) throws IOException {
		if (access == null) {
			access.closeAll(guard);
		} else {
			try {
				access.close(false, (byte) -84);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "ws.af(" + ')');
			}
		}
	}

	public final void write(byte[] buffer, int offset, int length, byte mode) throws IOException {
		try {
			// A write that ends exactly at the cap passes, because the test is a strict
			// greater-than.
			if (position * 5555114252422103239L + length > -6381306095376540109L * this.maxLength) {
				// With mode 0 the overflow throws IllegalStateException without touching the file;
				// any other mode marks the cap and throws EOFException.
				if (mode == 0) {
					throw new IllegalStateException();
				}

				this.file.seek(-6381306095376540109L * this.maxLength);
				this.file.write(1);
				throw new EOFException();
			} else {
				this.file.write(buffer, offset, length);
				// Advances by the full length, since RandomAccessFile.write either writes every
				// byte or throws.
				this.position += length * 5904027476402536695L;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ws.ah(" + ')');
		}
	}

	public final void close(boolean sync, byte mode) throws IOException {
		try {
			if (this.file != null) {
				// mode must be negative; the callers in this class pass -84, -21 or -76.
				if (mode >= 0) {
					throw new IllegalStateException();
				}

				if (sync) {
					if (mode >= 0) {
						throw new IllegalStateException();
					}

					try {
						// A SyncFailedException is swallowed, so the close below still runs.
						this.file.getFD().sync();
					} catch (SyncFailedException e) {
					}
				}

				this.file.close();
				// Nulling the field makes a second close do nothing; the finalizer and the close
				// helpers test it for that reason.
				this.file = null;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ws.ao(" + ')');
		}
	}

	final File getSourceFile(int guard) {
		try {
			return this.sourceFile;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ws.ac(" + ')');
		}
	}

	protected void releaseResources() throws Throwable {
		if (this.file != null) {
			closeQuietly(this, 225965970);
		}

	}

	@Override
	protected void finalize() throws Throwable {
		try {
			if (this.file != null) {
				closeQuietly(this, 1274245987);
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ws.finalize(" + ')');
		}
	}

	protected void closeOnGc() throws Throwable {
		if (this.file != null) {
			closeQuietly(this, 1479501410);
		}

	}

	public FileAccess(File file, String mode, long maxLength) throws IOException {
		// -1 stands for no cap and becomes Long.MAX_VALUE.
		if (-1L == maxLength) {
			maxLength = Long.MAX_VALUE;
		}

		// An existing file longer than the cap is deleted before it is opened.
		if (file.length() > maxLength) {
			file.delete();
		}

		this.file = new RandomAccessFile(file, mode);
		this.sourceFile = file;
		this.maxLength = maxLength * -5566294000916083461L;
		this.position = 0L;
		// In a writable mode, the first byte is read and written back in place, so the contents
		// stay the same; for an empty file or mode "r", nothing is written.
		int firstByte = this.file.read();
		if (-1 != firstByte && !mode.equals("r")) {
			this.file.seek(0L);
			this.file.write(firstByte);
		}

		// Leaves the pointer at offset 0 to match the zero position set above.
		this.file.seek(0L);
	}

	public void writeSafely(byte[] buffer, int offset, int length) {
		try {
			// Passes mode 88, so an overflow throws EOFException rather than
			// IllegalStateException, and rethrow lets the checked exception escape undeclared.
			write(buffer, offset, length, (byte) 88);
		} catch (Throwable err) {
			throw rethrow(err);
		}
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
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

	public final long getLength(int guard) throws IOException {
		try {
			return this.file.length();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ws.ad(" + ')');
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
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final long getSize() throws IOException {
		return this.file.length();
	}

	public final void closeFileNow() throws IOException {
		this.close(false, (byte) -76);
	}

	public final void closeAll(int guard) {
		try {
			try {
				this.close(false, (byte) -84);
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "ws.af(" + ')');
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	public static void writeStatic(FileAccess access, byte[] buffer, int offset, int length) throws IOException {
		// Same cap check as write without the mode branch: an overflow always writes the byte 1 at
		// the cap and throws EOFException.
		if (access.position * 5555114252422103239L + length > -6381306095376540109L * access.maxLength) {
			access.file.seek(-6381306095376540109L * access.maxLength);
			access.file.write(1);
			throw new EOFException();
		} else {
			access.file.write(buffer, offset, length);
			access.position += length * 5904027476402536695L;
		}
	}

	public void closeSafely(boolean sync) {
		try {
			this.close(sync, (byte) -84);
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final void writeFully(byte[] buffer, int offset, int length) throws IOException {
		if (position * 5555114252422103239L + length > -6381306095376540109L * this.maxLength) {
			this.file.seek(-6381306095376540109L * this.maxLength);
			this.file.write(1);
			throw new EOFException();
		} else {
			this.file.write(buffer, offset, length);
			this.position += length * 5904027476402536695L;
		}
	}

	public final int readPartial(byte[] buffer, int off, int len) throws IOException {
		int read = this.file.read(buffer, off, len);
		// A result of -1 at end of file, or of 0, leaves position unchanged.
		if (read > 0) {
			this.position += read * 5904027476402536695L;
		}

		return read;
	}

	public static void closeHandle(FileAccess access, boolean sync) throws IOException {
		if (access == null) {
			access.getLengthSafely();
		}

		if (access.file != null) {
			if (sync) {
				try {
					access.file.getFD().sync();
				} catch (SyncFailedException e) {
				}
			}

			access.file.close();
			access.file = null;
		}

	}

	final void seekUnsynced(long offset) throws IOException {
		this.file.seek(offset);
		this.position = 5904027476402536695L * offset;
	}

	public static void releaseHandle(FileAccess access, boolean sync) throws IOException {
		if (access.file != null) {
			if (sync) {
				try {
					access.file.getFD().sync();
				} catch (SyncFailedException e) {
				}
			}

			access.file.close();
			access.file = null;
		}

	}

	public final int readChunked(byte[] buffer, int offset, int length) throws IOException {
		int bytesRead = this.file.read(buffer, offset, length);
		if (bytesRead > 0) {
			this.position += bytesRead * 5904027476402536695L;
		}

		return bytesRead;
	}

	public final void closeWithSync(boolean sync) throws IOException {
		if (this.file != null) {
			if (sync) {
				try {
					this.file.getFD().sync();
				} catch (SyncFailedException e) {
				}
			}

			this.file.close();
			this.file = null;
		}

	}

	public void readFully(byte[] buffer, int offset, int length) {
		try {
			// Loops until length bytes arrive. End of file first gives EOFException, with position
			// covering only the bytes already read.
			while (length > 0) {
				int bytesRead = this.file.read(buffer, offset, length);
				if (bytesRead == -1) {
					throw new EOFException();
				}

				// Decodes position, adds the bytes just read and re-encodes it, all in one step.
				this.position = (this.position * 5555114252422103239L + bytesRead) * 5904027476402536695L;
				length -= bytesRead;
				offset += bytesRead;
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public final int readInto(byte[] buffer, int offset, int length) throws IOException {
		int bytesRead = this.file.read(buffer, offset, length);
		if (bytesRead > 0) {
			this.position += bytesRead * 5904027476402536695L;
		}

		return bytesRead;
	}

	public final void closeSynced(boolean sync) throws IOException {
		if (this.file != null) {
			if (sync) {
				try {
					this.file.getFD().sync();
				} catch (SyncFailedException e) {
				}
			}

			this.file.close();
			this.file = null;
		}

	}

	public final int readChunk(byte[] buffer, int offset, int length, int guard) throws IOException {
		try {
			int bytesRead = this.file.read(buffer, offset, length);
			if (bytesRead > 0) {
				// A guard at or above -919227050 throws after the bytes were read, leaving position
				// unadvanced.
				if (guard >= -919227050) {
					throw new IllegalStateException();
				}

				this.position += bytesRead * 5904027476402536695L;
			}

			return bytesRead;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ws.ay(" + ')');
		}
	}

	final void seekPosition(long position) throws IOException {
		this.file.seek(position);
		this.position = position * 5904027476402536695L;
	}

	public void seekSafely(long position) {
		try {
			// Goes through seekTo, so the position updates the same way, and an IOException
			// escapes undeclared.
			seekTo(position);
		} catch (Throwable err) {
			throw rethrow(err);
		}
	}
}
