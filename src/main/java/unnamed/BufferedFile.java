/*
 * Wraps a FileAccess with a read buffer and a write buffer, so that many small reads and writes at
 * a movable position turn into few seeks and bulk transfers. The read buffer caches bufferCount
 * file bytes starting at pageStart. The write buffer holds bytes not yet on disk, covering
 * bufferLength bytes from bufferStart. writeBuffered fills the write buffer, and flushBuffer
 * writes it out and copies the flushed bytes into any overlapping part of the read buffer.
 * writeRange, readFully, readRange, readInto and readSegment share one read path: take the write
 * buffer if it covers the range, else cached bytes, then a direct read or a refill, then lay
 * unflushed bytes over the result.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;

/**
 * All transfers start at the shared position and leave it just past the last byte handled. Apart
 * from those transfers, only seek, setPosition and the constructor set it.
 */
public class BufferedFile {

	/**
	 * Every seek, read, write, length query and close goes through this accessor.
	 */
	FileAccess file;
	/**
	 * Where the accessor's own pointer is believed to be. Methods compare it with position and
	 * seek only on a mismatch, then advance it by every byte read or written.
	 */
	long fileOffset;
	/**
	 * Cached file bytes whose first byte sits at pageStart. fillBuffer and reset fill it, and
	 * flushes and direct writes that overlap it patch it in place.
	 */
	byte[] readBuffer;
	/**
	 * Number of valid bytes at the front of readBuffer; it is below readBuffer.length when the
	 * file ended during the last fill.
	 */
	int bufferCount;
	/**
	 * File offset of readBuffer[0].
	 */
	long pageStart = -7324026272179580169L;
	/**
	 * Bytes written by writeBuffered but not yet sent to the file; its length is the most that can
	 * be held before a flush is forced.
	 */
	byte[] writeBuffer;
	/**
	 * File offset of writeBuffer[0]. Every use first checks it against -1 to see whether anything
	 * is pending, and flushBuffer resets it after writing.
	 */
	long bufferStart;
	/**
	 * Count of bytes at the front of writeBuffer that hold data. It only grows until a flush sets
	 * it to zero, so rewriting bytes inside the buffer leaves it unchanged.
	 */
	int bufferLength;
	/**
	 * Logical offset of the next read or write; it may lie past the end of the file.
	 */
	long position;
	public static final int HEADER_SIZE = 28;
	/**
	 * File length as known here: it starts from the accessor and grows when a flush or a direct
	 * write ends past it, so buffered bytes count only once flushed.
	 */
	long fileLength;
	/**
	 * Furthest end reached by writeBuffered, starting from the file length; unlike fileLength it
	 * already includes bytes still sitting in the write buffer.
	 */
	long maxPosition;
	/**
	 * Upper bound on a single readChunk request while filling the read buffer; it only matters for
	 * read buffers larger than this.
	 */
	static final int MAX_READ_CHUNK = 200000000;
	
	/**
	 * Returns maxPosition, the logical size including unflushed writes; the argument is not used.
	 */
	public long getCapacity(int guard) {
		try {
			return 5476959529845082691L * this.maxPosition;
		} catch (RuntimeException e) {
			// RuntimeExceptions are rethrown through ExceptionWrapper with a fixed tag string,
			// here and in the other wrapped methods.
			throw ExceptionWrapper.wrapException(e, "wr.ah(" + ')');
		}
	}
	
	/**
	 * Flushing has to come before the close, because flushBuffer writes through the same accessor
	 * that is then closed.
	 */
	public void flush(short guard) throws IOException {
		try {
			this.flushBuffer(-1479007211);
			FileAccess.closeQuietly(this.file, 2025943818);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.ac(" + ')');
		}
	}
	
	/**
	 * Writes the pending bytes at bufferStart, then grows fileLength if the write ran past it and
	 * refreshes any cached copy of that range. Every call shown passes a guard below -1024433627,
	 * so the checks inside never throw.
	 */
	void flushBuffer(int guard) throws IOException {
		try {
			// Nothing happens when no write is pending, so a second flush in a row does nothing.
			if (-576640493705103017L * this.bufferStart != -1L) {
				if (1687392497360907971L * this.fileOffset != -576640493705103017L * this.bufferStart) {
					if (guard >= -1024433627) {
						throw new IllegalStateException();
					}


					this.file.seekTo(-576640493705103017L * this.bufferStart);
					this.fileOffset = -5383036582654686755L * this.bufferStart;
				}

				this.file.write(this.writeBuffer, 0, 399711429 * this.bufferLength, (byte) -17);
				// Keeps fileOffset equal to the accessor's pointer, so a following write or read
				// at the buffer's end needs no seek.
				this.fileOffset += (long) (399711429 * this.bufferLength) * -9073496425476099605L;
				if (1687392497360907971L * this.fileOffset > -596602627051771503L * this.fileLength) {
					if (guard >= -1024433627) {
						throw new IllegalStateException();
					}


					this.fileLength = -5495542282165188333L * this.fileOffset;
				}

				// part of the flushed range that is also held in the read buffer
				long overlapStart = -1L;
				long overlapEnd = -1L;
				// The flushed range is [bufferStart, bufferStart+bufferLength) and the cached one
				// [pageStart, pageStart+bufferCount). The overlap starts at bufferStart if that
				// lies in the cache, otherwise at pageStart if that lies in the flushed range.
				// Example: with the cache at 100..150 and a flush of 120..170, the overlap starts
				// at 120.
				findStart: {
					if (-576640493705103017L * this.bufferStart >= 4264753955606442297L * this.pageStart) {
						if (guard >= -1024433627) {
							throw new IllegalStateException();
						}


						if (this.bufferStart * -576640493705103017L < 4264753955606442297L * this.pageStart + 2026566801 * this.bufferCount) {
							if (guard >= -1024433627) {
								throw new IllegalStateException();
							}


							overlapStart = -576640493705103017L * this.bufferStart;
							break findStart;
						}
					}
					if (4264753955606442297L * this.pageStart >= -576640493705103017L * this.bufferStart) {
						if (guard >= -1024433627) {
							throw new IllegalStateException();
						}


						if (4264753955606442297L * this.pageStart < 399711429 * this.bufferLength + this.bufferStart * -576640493705103017L) {
							if (guard >= -1024433627) {
								throw new IllegalStateException();
							}


							overlapStart = 4264753955606442297L * this.pageStart;
						}
					}
				}

				// The end is the flushed end if it lands inside the cache, otherwise the cache end
				// if it lands inside the flushed range; both tests use <=. In the example the
				// flushed end 170 is past 150, so the end is the cache end, 150.
				findEnd: {
					if (399711429 * this.bufferLength + -576640493705103017L * this.bufferStart > 4264753955606442297L * this.pageStart) {
						if (guard >= -1024433627) {
							throw new IllegalStateException();
						}


						if (399711429 * this.bufferLength + -576640493705103017L * this.bufferStart <= 2026566801 * this.bufferCount + this.pageStart * 4264753955606442297L) {
							overlapEnd = 399711429 * this.bufferLength + -576640493705103017L * this.bufferStart;
							break findEnd;
						}
					}
					if (2026566801 * this.bufferCount + this.pageStart * 4264753955606442297L > this.bufferStart * -576640493705103017L) {
						if (guard >= -1024433627) {
							throw new IllegalStateException();
						}


						if (4264753955606442297L * this.pageStart + 2026566801 * this.bufferCount <= 399711429 * this.bufferLength + this.bufferStart * -576640493705103017L) {
							if (guard >= -1024433627) {
								throw new IllegalStateException();
							}


							overlapEnd = 2026566801 * this.bufferCount + this.pageStart * 4264753955606442297L;
						}
					}
				}

				// Without this copy, the read buffer would keep the old file bytes for the flushed
				// range. In the example, writeBuffer[0..30) lands in readBuffer[20..50).
				if (overlapStart > -1L) {
					if (guard >= -1024433627) {
						throw new IllegalStateException();
					}


					if (overlapEnd > overlapStart) {
						System.arraycopy(this.writeBuffer, (int) (overlapStart - this.bufferStart * -576640493705103017L), this.readBuffer, (int) (overlapStart - 4264753955606442297L * this.pageStart), (int) (overlapEnd - overlapStart));
					}
				}

				// Puts both fields back into the constructor's state, so the next buffered write
				// starts a fresh buffer at its own position.
				this.bufferStart = 1044670348949847449L;
				this.bufferLength = 0;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.as(" + ')');
		}
	}
	
	/**
	 * Flushes and then closes the accessor, the same steps as flush and commit but without an
	 * argument.
	 */
	public void sync() throws IOException {
		this.flushBuffer(-1611044486);
		FileAccess.closeQuietly(this.file, 1956980690);
	}

	/**
	 * Returns the accessor's source file; the argument is not used.
	 */
	public final File getFile(byte guard) {
		try {
			return this.file.getSourceFile(-399355070);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.af(" + ')');
		}
	}
	
	/**
	 * Fills the whole array with bytes from the current position by way of writeRange, which reads
	 * rather than writes. Position advances, and EOFException is thrown if the content ends before
	 * the array is full.
	 */
	public void write(byte[] data, byte guard) throws IOException {
		try {
			this.writeRange(data, 0, data.length, -789132027);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.ao(" + ')');
		}
	}

	public final File getFileRef() {
		return this.file.getSourceFile(-380857553);
	}

	/**
	 * Same value as getCapacity and capacityOf.
	 */
	public long getSize() {
		return 5476959529845082691L * this.maxPosition;
	}

	/**
	 * Hashes the entry's key with HashUtil2, or returns -1 when the key is null.
	 */
	public static int keyHash(CacheEntry state) {
		return state.key == null ? -1 : HashUtil2.hash(state.key, -425247238);
	}

	/**
	 * Stores length bytes of data at position and advances it. Any guard other than -476134482
	 * makes the method throw or return at the first check it reaches. Small writes gather in the
	 * write buffer, and a remainder larger than that buffer goes straight to the file.
	 */
	public void writeBuffered(byte[] data, int offset, int length, int guard) throws IOException {
		try {
			try {
				// maxPosition grows to the end of this write before any bytes move, so it already
				// counts bytes that are still buffered.
				if (-6897811104113525275L * this.position + (long) length > this.maxPosition * 5476959529845082691L) {
					if (guard != -476134482) {
						throw new IllegalStateException();
					}


					this.maxPosition = (-7299413657303133589L) * ((long) length + -6897811104113525275L * this.position);
				}
				// flush the write buffer if the position lies outside of it
				if (-576640493705103017L * this.bufferStart != -1L) {
					if (guard != -476134482) {
						throw new IllegalStateException();
					}


					// The upper bound is inclusive, so a write starting exactly at
					// bufferStart+bufferLength extends the buffer instead of forcing a flush.
					if (-6897811104113525275L * this.position < -576640493705103017L * this.bufferStart || -6897811104113525275L * this.position > -576640493705103017L * this.bufferStart + 399711429 * this.bufferLength) {
						this.flushBuffer(-1831971576);
					}
				}

				// fill the write buffer up to its end and flush it
				if (-576640493705103017L * this.bufferStart != -1L) {
					if (guard != -476134482) {
						throw new IllegalStateException();
					}


					// Example: with a 100-byte write buffer at 1000 and position 1060, a 70-byte
					// write copies 40 bytes into slots 60..99. It then marks the buffer full,
					// flushes it and leaves 30 bytes at 1100 for the steps below.
					if (-6897811104113525275L * this.position + (long) length > (long) this.writeBuffer.length + -576640493705103017L * this.bufferStart) {
						if (guard != -476134482) {
							throw new IllegalStateException();
						}


						int count = (int) ((long) this.writeBuffer.length - (-6897811104113525275L * this.position - -576640493705103017L * this.bufferStart));
						System.arraycopy(data, offset, this.writeBuffer, (int) (-6897811104113525275L * this.position - -576640493705103017L * this.bufferStart), count);
						this.position += (long) count * -4598474421310228499L;
						offset += count;
						length -= count;
						this.bufferLength = -256507379 * this.writeBuffer.length;
						this.flushBuffer(-1056199847);
					}
				}

				// data larger than the write buffer goes straight to the file
				if (length > this.writeBuffer.length) {
					if (guard != -476134482) {
						throw new IllegalStateException();
					}


					// Seeks only when the tracked pointer is elsewhere; after a flush that ended
					// at position, the write continues without a seek.
					if (this.fileOffset * 1687392497360907971L != -6897811104113525275L * this.position) {
						if (guard != -476134482) {
							return;
						}


						this.file.seekTo(-6897811104113525275L * this.position);
						this.fileOffset = -6451009142076692937L * this.position;
					}

					this.file.write(data, offset, length, (byte) 20);
					this.fileOffset += length * -9073496425476099605L;
					if (this.fileOffset * 1687392497360907971L > -596602627051771503L * this.fileLength) {
						if (guard != -476134482) {
							throw new IllegalStateException();
						}


						this.fileLength = this.fileOffset * -5495542282165188333L;
					}

					// keep the read buffer in step with the written range
					long overlapStart = -1L;
					long overlapEnd = -1L;
					// Same overlap test as in flushBuffer, with the incoming range [position,
					// position+length) in place of the write buffer. The overlapping part of data,
					// taken at the matching offset, is copied into the cache.
					findStart: {
						if (-6897811104113525275L * this.position >= 4264753955606442297L * this.pageStart) {
							if (guard != -476134482) {
								throw new IllegalStateException();
							}


							if (this.position * -6897811104113525275L < this.pageStart * 4264753955606442297L + 2026566801 * this.bufferCount) {
								if (guard != -476134482) {
									throw new IllegalStateException();
								}


								overlapStart = -6897811104113525275L * this.position;
								break findStart;
							}
						}
						if (this.pageStart * 4264753955606442297L >= -6897811104113525275L * this.position) {
							if (guard != -476134482) {
								throw new IllegalStateException();
							}


							if (this.pageStart * 4264753955606442297L < -6897811104113525275L * this.position + (long) length) {
								if (guard != -476134482) {
									return;
								}


								overlapStart = this.pageStart * 4264753955606442297L;
							}
						}
					}

					findEnd: {
						if ((long) length + this.position * -6897811104113525275L > 4264753955606442297L * this.pageStart) {
							if (guard != -476134482) {
								return;
							}


							if ((long) length + this.position * -6897811104113525275L <= 2026566801 * this.bufferCount + 4264753955606442297L * this.pageStart) {
								if (guard != -476134482) {
									return;
								}


								overlapEnd = (long) length + this.position * -6897811104113525275L;
								break findEnd;
							}
						}
						if (this.pageStart * 4264753955606442297L + 2026566801 * this.bufferCount > -6897811104113525275L * this.position) {
							if (guard != -476134482) {
								throw new IllegalStateException();
							}


							if (2026566801 * this.bufferCount + this.pageStart * 4264753955606442297L <= -6897811104113525275L * this.position + (long) length) {
								if (guard != -476134482) {
									throw new IllegalStateException();
								}


								overlapEnd = 4264753955606442297L * this.pageStart + 2026566801 * this.bufferCount;
							}
						}
					}

					if (overlapStart > -1L) {
						if (guard != -476134482) {
							throw new IllegalStateException();
						}


						if (overlapEnd > overlapStart) {
							if (guard != -476134482) {
								return;
							}


							System.arraycopy(data, (int) ((long) offset + overlapStart - -6897811104113525275L * this.position), this.readBuffer, (int) (overlapStart - 4264753955606442297L * this.pageStart), (int) (overlapEnd - overlapStart));
						}
					}

					// Position moves only after the cache update, because the overlap offsets
					// above are measured from the old position.
					this.position += -4598474421310228499L * (long) length;
					return;
				}

				// otherwise append to the write buffer
				if (length <= 0) {
					return;
				}

				// Opens a new buffer at the current position if none is pending. The flush check
				// above ensures an existing buffer satisfies bufferStart <= position <=
				// bufferStart+bufferLength.
				if (-1L == -576640493705103017L * this.bufferStart) {
					if (guard != -476134482) {
						throw new IllegalStateException();
					}


					this.bufferStart = 7707877165484962083L * this.position;
				}

				// This copy stays inside writeBuffer, because the step above flushed whenever
				// position+length passed bufferStart plus its capacity.
				System.arraycopy(data, offset, this.writeBuffer, (int) (-6897811104113525275L * this.position - this.bufferStart * -576640493705103017L), length);
				this.position += -4598474421310228499L * (long) length;
				// bufferLength grows only when the write reaches past its old end. Example: a
				// buffer at 1000 holding 40 bytes, written with 10 bytes at 1010, ends at 1020, so
				// the length stays 40.
				if (-6897811104113525275L * this.position - this.bufferStart * -576640493705103017L > (long) (399711429 * this.bufferLength)) {
					if (guard != -476134482) {
						throw new IllegalStateException();
					}


					this.bufferLength = (int) (-6897811104113525275L * this.position - this.bufferStart * -576640493705103017L) * -256507379;
				}

			} catch (IOException e) {
				// A failed transfer leaves the accessor's pointer at an unknown place, so the
				// tracked offset is reset before the exception is rethrown.
				this.fileOffset = 9073496425476099605L;
				throw e;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.al(" + ')');
		}
	}

	/**
	 * Fills all of data from the file's current position through writeRange, advancing that
	 * position.
	 */
	public static void writeFully(BufferedFile file, byte[] data) throws IOException {
		if (file == null) {
			file.sync();
			return;
		}
		file.writeRange(data, 0, data.length, -789132027);
	}
	
	/**
	 * Only negative positions are rejected, with an IOException whose message is empty. Nothing is
	 * flushed or read here, and a position past the end is accepted: later reads there give
	 * EOFException unless unflushed bytes cover them.
	 */
	public void seek(long newPosition) throws IOException {
		try {
			if (newPosition < 0L) {
				throw new IOException("");
			} else {
				this.position = -4598474421310228499L * newPosition;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.ax(" + ')');
		}
	}

	/**
	 * Flushes pending bytes and closes the accessor.
	 */
	public void commit() throws IOException {
		this.flushBuffer(-1536965775);
		FileAccess.closeQuietly(this.file, -11050241);
	}

	// read the file into the read buffer, starting at the current position
	void fillBuffer(int guard) throws IOException {
		// Reads only file content, so unflushed write-buffer bytes are not in the result; callers
		// lay them over afterwards. Clearing bufferCount first means a failure partway leaves an
		// empty cache rather than a stale one. Every caller shown avoids -163782299, the one guard
		// value that makes it throw or return early.
		try {
			this.bufferCount = 0;
			// check if the file offset matches the current position
			if (1687392497360907971L * this.fileOffset != -6897811104113525275L * this.position) {
				if (guard == -163782299) {
					throw new IllegalStateException();
				}
				// if not, seek the file to the current position
				this.file.seekTo(-6897811104113525275L * this.position);
				this.fileOffset = -6451009142076692937L * this.position;
			}

			// The cache now starts at position, so callers copy from readBuffer[0].
			this.pageStart = 7880172542569999885L * this.position;

			// Loops because one readChunk call may return fewer bytes than asked; it stops when
			// the buffer is full or readChunk reports end of file with -1.
			while (this.bufferCount * 2026566801 < this.readBuffer.length) {
				if (guard == -163782299) {
					return;
				}

				// data left to read
				int remaining = this.readBuffer.length - 2026566801 * this.bufferCount;
				// Example: a 300,000,000-byte buffer is filled with a request for 200,000,000
				// bytes followed by one for the remaining 100,000,000.
				if (remaining > MAX_READ_CHUNK) {
					remaining = MAX_READ_CHUNK;
				}

				// read the next chunk into the buffer
				int read = this.file.readChunk(this.readBuffer, 2026566801 * this.bufferCount, remaining, -1225319440);
				// A short fill leaves bufferCount below readBuffer.length, and callers use that
				// count to cap their copy.
				if (read != -1) {
					this.fileOffset += (long) read * -9073496425476099605L;
					this.bufferCount += read * -329298831;
				} else {
					if (guard == -163782299) {
						return;
					}
					break;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.ay(" + ')');
		}
	}

	/**
	 * Reads exactly length bytes at the file's position into data starting at offset. Throws
	 * EOFException when neither the file nor the write buffer can supply them all; position has by
	 * then moved past the bytes that were copied. readRange, readInto, readSegment and writeRange
	 * follow the same steps.
	 */
	public static void readFully(BufferedFile buffer, byte[] data, int offset, int length) throws IOException {
		if (buffer == null) {
			buffer.sync();
		}

		try {
			// requested range vs array length
			if (length + offset > data.length) {
				// The exception value is the overshoot: offset 8 and length 10 on a 16-byte array
				// give 2.
				throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
			}
			// the whole range is in the write buffer
			if (buffer.bufferStart * -576640493705103017L != -1L && -6897811104113525275L * buffer.position >= -576640493705103017L * buffer.bufferStart && -6897811104113525275L * buffer.position + (long) length <= -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength)) {
				System.arraycopy(buffer.writeBuffer, (int) (buffer.position * -6897811104113525275L - buffer.bufferStart * -576640493705103017L), data, offset, length);
				buffer.position += (long) length * -4598474421310228499L;
				return;
			}

			// start, startOffset and requested keep the original request, so the final overlay can
			// place write-buffer bytes after offset and length have moved on.
			long start = buffer.position * -6897811104113525275L;
			int startOffset = offset;
			int requested = length;
			// copy what the read buffer already holds
			if (buffer.position * -6897811104113525275L >= buffer.pageStart * 4264753955606442297L && buffer.position * -6897811104113525275L < (long) (2026566801 * buffer.bufferCount) + 4264753955606442297L * buffer.pageStart) {
				// Bytes left in the cache from position: with the cache at 100..150 and position
				// 120, that is 30, capped at length.
				int count = (int) ((long) (buffer.bufferCount * 2026566801) - (buffer.position * -6897811104113525275L - 4264753955606442297L * buffer.pageStart));
				if (count > length) {
					count = length;
				}

				System.arraycopy(buffer.readBuffer, (int) (buffer.position * -6897811104113525275L - buffer.pageStart * 4264753955606442297L), data, offset, count);
				buffer.position += (long) count * -4598474421310228499L;
				offset += count;
				length -= count;
			}

			// copy directly from the file when the rest is larger than the read buffer
			if (length > buffer.readBuffer.length) {
				buffer.file.seekTo(buffer.position * -6897811104113525275L);
				buffer.fileOffset = -6451009142076692937L * buffer.position;

				int read;
				for (; length > 0; length -= read) {
					read = buffer.file.readChunk(data, offset, length, -1239475480);
					if (-1 == read) {
						break;
					}

					buffer.fileOffset += (long) read * -9073496425476099605L;
					buffer.position += (long) read * -4598474421310228499L;
					offset += read;
				}
			} else if (length > 0) {// refill the read buffer and copy from it
				// Refills at position and copies what fits. Near the end of the file bufferCount
				// can be below length, leaving the rest to the overlay or to the EOFException.
				buffer.fillBuffer(-1720756772);
				int count = length;
				if (count > 2026566801 * buffer.bufferCount) {
					count = buffer.bufferCount * 2026566801;
				}

				System.arraycopy(buffer.readBuffer, 0, data, offset, count);
				offset += count;
				length -= count;
				buffer.position += (long) count * -4598474421310228499L;
			}

			// unflushed bytes in the write buffer override what was read
			if (buffer.bufferStart * -576640493705103017L != -1L) {
				// zero the gap up to the start of the write buffer
				if (buffer.bufferStart * -576640493705103017L > -6897811104113525275L * buffer.position && length > 0) {
					int end = offset + (int) (-576640493705103017L * buffer.bufferStart - -6897811104113525275L * buffer.position);
					if (end > length + offset) {
						end = length + offset;
					}

					while (offset < end) {
						data[offset++] = 0;
						--length;
						buffer.position += -4598474421310228499L;
					}
				}
				
				long overlapStart = -1L;
				long overlapEnd = -1L;
				// Overlap of the original request [start, start+requested) with the pending range.
				// Continuing the example gives 120 and 130, so writeBuffer[0..10) goes to
				// data[startOffset+20..].
				if (buffer.bufferStart * -576640493705103017L >= start && -576640493705103017L * buffer.bufferStart < (long) requested + start) {
					overlapStart = buffer.bufferStart * -576640493705103017L;
				} else if (start >= buffer.bufferStart * -576640493705103017L && start < -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength)) {
					overlapStart = start;
				}

				if (-576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength) > start && -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength) <= (long) requested + start) {
					overlapEnd = 399711429 * buffer.bufferLength + -576640493705103017L * buffer.bufferStart;
				} else if ((long) requested + start > -576640493705103017L * buffer.bufferStart && (long) requested + start <= -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength)) {
					overlapEnd = (long) requested + start;
				}

				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(buffer.writeBuffer, (int) (overlapStart - buffer.bufferStart * -576640493705103017L), data, startOffset + (int) (overlapStart - start), (int) (overlapEnd - overlapStart));
					// Only the part past the current position reduces length; bytes already
					// supplied by the file are just overwritten by the newer buffered ones. In the
					// example length falls from 10 to 0 and position becomes 130.
					if (overlapEnd > -6897811104113525275L * buffer.position) {
						length = (int) ((long) length - (overlapEnd - -6897811104113525275L * buffer.position));
						buffer.position = overlapEnd * -4598474421310228499L;
					}
				}
			}
		} catch (IOException e) {
			// The accessor's pointer is unknown after a failure, so the tracked offset is reset
			// before rethrowing.
			buffer.fileOffset = 9073496425476099605L;
			throw e;
		}

		// Bytes still unfilled mean the data ended early; position stays just past the last byte
		// copied.
		if (length > 0) {
			throw new EOFException();
		}
	}

	public static long capacityOf(BufferedFile file) {
		return 5476959529845082691L * file.maxPosition;
	}

	public void setPosition(long posistion) throws IOException {
		if (posistion < 0L) {
			throw new IOException("");
		}

		this.position = -4598474421310228499L * posistion;
	}

	/**
	 * Reads length bytes from the current position into data starting at offset and advances
	 * position, by the same path as readFully; nothing is sent to the file. guard must be
	 * -789132027, or the first check reached throws or returns early.
	 */
	public void writeRange(byte[] data, int offset, int length, int guard) throws IOException {
		try {
			try {
				// requested range vs array length
				if (length + offset > data.length) {
					if (guard != -789132027) {
						return;
					}
					throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
				}
				// the whole range is in the write buffer
				if (-576640493705103017L * this.bufferStart != -1L && -6897811104113525275L * this.position >= -576640493705103017L * this.bufferStart) {
					if (guard != -789132027) {
						throw new IllegalStateException();
					}


					if (-6897811104113525275L * this.position + (long) length <= -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
						System.arraycopy(this.writeBuffer, (int) (this.position * -6897811104113525275L - this.bufferStart * -576640493705103017L), data, offset, length);
						this.position += -4598474421310228499L * (long) length;
						return;
					}
				}

				// The original start and size stay fixed from here on, while offset and length
				// track what is still missing.
				long start = this.position * -6897811104113525275L;
				int startOffset = offset;
				int requested = length;
				// copy what the read buffer already holds
				if (this.position * -6897811104113525275L >= this.pageStart * 4264753955606442297L) {
					if (guard != -789132027) {
						throw new IllegalStateException();
					}


					if (this.position * -6897811104113525275L < (long) (2026566801 * this.bufferCount) + 4264753955606442297L * this.pageStart) {
						if (guard != -789132027) {
							throw new IllegalStateException();
						}


						// Cached bytes from position to the end of the cache, capped at length
						// below.
						int count = (int) ((long) (this.bufferCount * 2026566801) - (this.position * -6897811104113525275L - 4264753955606442297L * this.pageStart));
						if (count > length) {
							if (guard != -789132027) {
								return;
							}


							count = length;
						}

						System.arraycopy(this.readBuffer, (int) (this.position * -6897811104113525275L - this.pageStart * 4264753955606442297L), data, offset, count);
						this.position += (long) count * -4598474421310228499L;
						offset += count;
						length -= count;
					}
				}

				// copy directly from the file when the rest is larger than the read buffer
				if (length > this.readBuffer.length) {
					if (guard != -789132027) {
						throw new IllegalStateException();
					}


					this.file.seekTo(this.position * -6897811104113525275L);
					this.fileOffset = -6451009142076692937L * this.position;

					int read;
					for (; length > 0; length -= read) {
						if (guard != -789132027) {
							throw new IllegalStateException();
						}


						read = this.file.readChunk(data, offset, length, -1319821703);
						if (-1 == read) {
							break;
						}

						this.fileOffset += (long) read * -9073496425476099605L;
						this.position += (long) read * -4598474421310228499L;
						offset += read;
					}
				} else if (length > 0) {// refill the read buffer and copy from it
					if (guard != -789132027) {
						throw new IllegalStateException();
					}


					// fillBuffer moves pageStart to position, which is why the copy below starts
					// at readBuffer[0].
					this.fillBuffer(1144797025);
					int count = length;
					if (count > 2026566801 * this.bufferCount) {
						count = this.bufferCount * 2026566801;
					}

					System.arraycopy(this.readBuffer, 0, data, offset, count);
					offset += count;
					length -= count;
					this.position += -4598474421310228499L * (long) count;
				}

				// unflushed bytes in the write buffer override what was read
				if (this.bufferStart * -576640493705103017L != -1L) {
					if (guard != -789132027) {
						throw new IllegalStateException();
					}


					// The zero fill runs only when the pending range starts after position and
					// bytes are still missing; it stops at the end of the request.
					if (this.bufferStart * -576640493705103017L > -6897811104113525275L * this.position && length > 0) {
						int end = offset + (int) (-576640493705103017L * this.bufferStart - -6897811104113525275L * this.position);
						if (end > length + offset) {
							end = length + offset;
						}

						while (offset < end) {
							if (guard != -789132027) {
								return;
							}


							data[offset++] = 0;
							--length;
							this.position += -4598474421310228499L;
						}
					}

					long overlapStart = -1L;
					long overlapEnd = -1L;
					// Overlap start is bufferStart if it lies inside the request, otherwise start
					// if it lies inside the pending range; either way it is at least start, so the
					// destination index is not below startOffset.
					findStart: {
						if (this.bufferStart * -576640493705103017L >= start) {
							if (guard != -789132027) {
								return;
							}


							if (-576640493705103017L * this.bufferStart < (long) requested + start) {
								overlapStart = this.bufferStart * -576640493705103017L;
								break findStart;
							}
						}
						if (start >= this.bufferStart * -576640493705103017L && start < -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
							if (guard != -789132027) {
								throw new IllegalStateException();
							}


							overlapStart = start;
						}
					}

					// Overlap end is the pending end if it lies within (start, start+requested],
					// otherwise the request end if it lies within the pending range.
					if (-576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength) > start && this.bufferStart * -576640493705103017L + (long) (399711429 * this.bufferLength) <= (long) requested + start) {
						if (guard != -789132027) {
							throw new IllegalStateException();
						}


						overlapEnd = -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength);
					} else if ((long) requested + start > -576640493705103017L * this.bufferStart) {
						if (guard != -789132027) {
							throw new IllegalStateException();
						}


						if ((long) requested + start <= -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
							if (guard != -789132027) {
								throw new IllegalStateException();
							}


							overlapEnd = (long) requested + start;
						}
					}

					if (overlapStart > -1L) {
						if (guard != -789132027) {
							throw new IllegalStateException();
						}


						if (overlapEnd > overlapStart) {
							if (guard != -789132027) {
								throw new IllegalStateException();
							}


							System.arraycopy(this.writeBuffer, (int) (overlapStart - this.bufferStart * -576640493705103017L), data, startOffset + (int) (overlapStart - start), (int) (overlapEnd - overlapStart));
							// Advances position and shrinks length only by the overlap beyond what
							// the earlier steps already supplied.
							if (overlapEnd > -6897811104113525275L * this.position) {
								if (guard != -789132027) {
									throw new IllegalStateException();
								}


								length = (int) ((long) length - (overlapEnd - -6897811104113525275L * this.position));
								this.position = -4598474421310228499L * overlapEnd;
							}
						}
					}
				}
			} catch (IOException e) {
				this.fileOffset = 9073496425476099605L;
				throw e;
			}

			// Reached with bytes missing only when the file and the write buffer together end
			// before the request does.
			if (length > 0) {
				if (guard != -789132027) {
					throw new IllegalStateException();
				}


				throw new EOFException();
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "wr.ad(" + ')');
		}
	}

	public static int sizeOf(RecordHeader header) {
		return 9038981 * header.size;
	}

	/**
	 * Follows the same steps as readFully on the given file, advancing its position.
	 */
	public static void readRange(BufferedFile buffer, byte[] data, int offset, int length) throws IOException {
		if (buffer == null) {
			buffer.getFileRef();
		}

		try {
			if (length + offset > data.length) {
				throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
			}

			// Served entirely from unflushed bytes when the write buffer covers the whole request.
			if (buffer.bufferStart * -576640493705103017L != -1L && -6897811104113525275L * buffer.position >= -576640493705103017L * buffer.bufferStart && -6897811104113525275L * buffer.position + (long) length <= -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength)) {
				System.arraycopy(buffer.writeBuffer, (int) (buffer.position * -6897811104113525275L - buffer.bufferStart * -576640493705103017L), data, offset, length);
				buffer.position += (long) length * -4598474421310228499L;
				return;
			}

			long start = buffer.position * -6897811104113525275L;
			int startOffset = offset;
			int requested = length;
			if (buffer.position * -6897811104113525275L >= buffer.pageStart * 4264753955606442297L && buffer.position * -6897811104113525275L < (long) (2026566801 * buffer.bufferCount) + 4264753955606442297L * buffer.pageStart) {
				int count = (int) ((long) (buffer.bufferCount * 2026566801) - (buffer.position * -6897811104113525275L - 4264753955606442297L * buffer.pageStart));
				if (count > length) {
					count = length;
				}

				System.arraycopy(buffer.readBuffer, (int) (buffer.position * -6897811104113525275L - buffer.pageStart * 4264753955606442297L), data, offset, count);
				buffer.position += (long) count * -4598474421310228499L;
				offset += count;
				length -= count;
			}

			// Large remainders bypass the cache and read directly into data after an unconditional
			// seek.
			if (length > buffer.readBuffer.length) {
				buffer.file.seekTo(buffer.position * -6897811104113525275L);
				buffer.fileOffset = -6451009142076692937L * buffer.position;

				int read;
				for (; length > 0; length -= read) {
					read = buffer.file.readChunk(data, offset, length, -1821121406);
					if (-1 == read) {
						break;
					}

					buffer.fileOffset += (long) read * -9073496425476099605L;
					buffer.position += (long) read * -4598474421310228499L;
					offset += read;
				}
			} else if (length > 0) {
				// Moves the cache to position; bytes past end of file remain missing.
				buffer.fillBuffer(1762736799);
				int count = length;
				if (count > 2026566801 * buffer.bufferCount) {
					count = buffer.bufferCount * 2026566801;
				}

				System.arraycopy(buffer.readBuffer, 0, data, offset, count);
				offset += count;
				length -= count;
				buffer.position += (long) count * -4598474421310228499L;
			}

			if (buffer.bufferStart * -576640493705103017L != -1L) {
				// Zeros stand in for the stretch between the end of the data and the start of a
				// later pending range.
				if (buffer.bufferStart * -576640493705103017L > -6897811104113525275L * buffer.position && length > 0) {
					int end = offset + (int) (-576640493705103017L * buffer.bufferStart - -6897811104113525275L * buffer.position);
					if (end > length + offset) {
						end = length + offset;
					}

					while (offset < end) {
						data[offset++] = 0;
						--length;
						buffer.position += -4598474421310228499L;
					}
				}

				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (buffer.bufferStart * -576640493705103017L >= start && -576640493705103017L * buffer.bufferStart < (long) requested + start) {
					overlapStart = buffer.bufferStart * -576640493705103017L;
				} else if (start >= buffer.bufferStart * -576640493705103017L && start < -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength)) {
					overlapStart = start;
				}

				if (-576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength) > start && -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength) <= (long) requested + start) {
					overlapEnd = -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength);
				} else if ((long) requested + start > -576640493705103017L * buffer.bufferStart && (long) requested + start <= -576640493705103017L * buffer.bufferStart + (long) (399711429 * buffer.bufferLength)) {
					overlapEnd = (long) requested + start;
				}

				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(buffer.writeBuffer, (int) (overlapStart - buffer.bufferStart * -576640493705103017L), data, startOffset + (int) (overlapStart - start), (int) (overlapEnd - overlapStart));
					// Example: an overlap ending at 130 with position at 120 takes 10 off length
					// and sets position to 130.
					if (overlapEnd > -6897811104113525275L * buffer.position) {
						length = (int) ((long) length - (overlapEnd - -6897811104113525275L * buffer.position));
						buffer.position = overlapEnd * -4598474421310228499L;
					}
				}
			}
		} catch (IOException e) {
			buffer.fileOffset = 9073496425476099605L;
			throw e;
		}

		if (length > 0) {
			throw new EOFException();
		}
	}

	/**
	 * Starts with position 0 and the write buffer in the same state flushBuffer leaves it in.
	 * Buffer sizes are fixed here: the write size decides when writeBuffered flushes or writes
	 * straight through, and the read size when reads skip the cache.
	 */
	public BufferedFile(FileAccess accessor, int readBufferSize, int writeBufferSize) throws IOException {
		this.bufferStart = 1044670348949847449L;
		this.bufferLength = 0;
		this.file = accessor;
		// One getLength call sets both fileLength and maxPosition.
		this.maxPosition = -6621984216598982245L * (this.fileLength = -2341870228818610319L * accessor.getLength(-855938822));
		// Zero sizes are accepted; each nonzero transfer of that kind then bypasses the empty
		// buffer and goes straight to the file.
		this.readBuffer = new byte[readBufferSize];
		this.writeBuffer = new byte[writeBufferSize];
		this.position = 0L;
	}

	/**
	 * Product of the info's width and height fields, in int arithmetic, so very large values wrap.
	 */
	public static int areaOf(SizeInfo info) {
		return 483130525 * info.width * (1197968135 * info.height);
	}

	/**
	 * Returns the accessor's source file.
	 */
	public final File getBackingFile() {
		return this.file.getSourceFile(454569826);
	}

	/**
	 * Instance form of the readFully steps, without a guard argument.
	 */
	public void readInto(byte[] data, int offset, int length) throws IOException {
		try {
			if (length + offset > data.length) {
				throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
			}

			if (-576640493705103017L * this.bufferStart != -1L && -6897811104113525275L * this.position >= -576640493705103017L * this.bufferStart && -6897811104113525275L * this.position + (long) length <= -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
				System.arraycopy(this.writeBuffer, (int) (this.position * -6897811104113525275L - this.bufferStart * -576640493705103017L), data, offset, length);
				this.position += (long) length * -4598474421310228499L;
				return;
			}

			long start = this.position * -6897811104113525275L;
			int startOffset = offset;
			int requested = length;
			if (this.position * -6897811104113525275L >= this.pageStart * 4264753955606442297L && this.position * -6897811104113525275L < (long) (2026566801 * this.bufferCount) + 4264753955606442297L * this.pageStart) {
				int count = (int) ((long) (this.bufferCount * 2026566801) - (this.position * -6897811104113525275L - 4264753955606442297L * this.pageStart));
				if (count > length) {
					count = length;
				}

				System.arraycopy(this.readBuffer, (int) (this.position * -6897811104113525275L - this.pageStart * 4264753955606442297L), data, offset, count);
				this.position += (long) count * -4598474421310228499L;
				offset += count;
				length -= count;
			}

			// Reads straight into data when the remainder is larger than the whole cache.
			if (length > this.readBuffer.length) {
				this.file.seekTo(this.position * -6897811104113525275L);
				this.fileOffset = -6451009142076692937L * this.position;

				int read;
				for (; length > 0; length -= read) {
					read = this.file.readChunk(data, offset, length, -1208091878);
					if (-1 == read) {
						break;
					}

					this.fileOffset += (long) read * -9073496425476099605L;
					this.position += (long) read * -4598474421310228499L;
					offset += read;
				}
			} else if (length > 0) {
				this.fillBuffer(674558965);
				int count = length;
				if (count > 2026566801 * this.bufferCount) {
					count = this.bufferCount * 2026566801;
				}

				System.arraycopy(this.readBuffer, 0, data, offset, count);
				offset += count;
				length -= count;
				this.position += (long) count * -4598474421310228499L;
			}

			if (this.bufferStart * -576640493705103017L != -1L) {
				// After the file and cache steps, pending bytes are laid over the request, with a
				// zero gap first if the pending range starts beyond the bytes read.
				if (this.bufferStart * -576640493705103017L > -6897811104113525275L * this.position && length > 0) {
					int end = offset + (int) (-576640493705103017L * this.bufferStart - -6897811104113525275L * this.position);
					if (end > length + offset) {
						end = length + offset;
					}

					while (offset < end) {
						data[offset++] = 0;
						--length;
						this.position += -4598474421310228499L;
					}
				}

				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (this.bufferStart * -576640493705103017L >= start && -576640493705103017L * this.bufferStart < (long) requested + start) {
					overlapStart = this.bufferStart * -576640493705103017L;
				} else if (start >= this.bufferStart * -576640493705103017L && start < -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
					overlapStart = start;
				}

				if (-576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength) > start && -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength) <= (long) requested + start) {
					overlapEnd = -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength);
				} else if ((long) requested + start > -576640493705103017L * this.bufferStart && (long) requested + start <= -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
					overlapEnd = (long) requested + start;
				}

				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(this.writeBuffer, (int) (overlapStart - this.bufferStart * -576640493705103017L), data, startOffset + (int) (overlapStart - start), (int) (overlapEnd - overlapStart));
					if (overlapEnd > -6897811104113525275L * this.position) {
						length = (int) ((long) length - (overlapEnd - -6897811104113525275L * this.position));
						this.position = -4598474421310228499L * overlapEnd;
					}
				}
			}
		} catch (IOException e) {
			this.fileOffset = 9073496425476099605L;
			throw e;
		}

		// EOFException only when bytes are still missing after the overlay.
		if (length > 0) {
			throw new EOFException();
		}
	}

	/**
	 * Instance form of the readFully steps, without a guard argument.
	 */
	public void readSegment(byte[] data, int offset, int length) throws IOException {
		try {
			if (length + offset > data.length) {
				throw new ArrayIndexOutOfBoundsException(offset + length - data.length);
			}

			if (-576640493705103017L * this.bufferStart != -1L && -6897811104113525275L * this.position >= -576640493705103017L * this.bufferStart && -6897811104113525275L * this.position + (long) length <= -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
				System.arraycopy(this.writeBuffer, (int) (this.position * -6897811104113525275L - this.bufferStart * -576640493705103017L), data, offset, length);
				this.position += (long) length * -4598474421310228499L;
				return;
			}

			long start = this.position * -6897811104113525275L;
			int startOffset = offset;
			int requested = length;
			// Uses the cache only when position lies inside [pageStart, pageStart+bufferCount).
			if (this.position * -6897811104113525275L >= this.pageStart * 4264753955606442297L && this.position * -6897811104113525275L < (long) (2026566801 * this.bufferCount) + 4264753955606442297L * this.pageStart) {
				int count = (int) ((long) (this.bufferCount * 2026566801) - (this.position * -6897811104113525275L - 4264753955606442297L * this.pageStart));
				if (count > length) {
					count = length;
				}

				System.arraycopy(this.readBuffer, (int) (this.position * -6897811104113525275L - this.pageStart * 4264753955606442297L), data, offset, count);
				this.position += (long) count * -4598474421310228499L;
				offset += count;
				length -= count;
			}

			if (length > this.readBuffer.length) {
				this.file.seekTo(this.position * -6897811104113525275L);
				this.fileOffset = -6451009142076692937L * this.position;

				int read;
				for (; length > 0; length -= read) {
					read = this.file.readChunk(data, offset, length, -2062783078);
					if (-1 == read) {
						 break;
					}

					this.fileOffset += (long) read * -9073496425476099605L;
					this.position += (long) read * -4598474421310228499L;
					offset += read;
				}
			} else if (length > 0) {
				// Refill, then copy at most bufferCount bytes.
				this.fillBuffer(79683769);
				int count = length;
				if (count > 2026566801 * this.bufferCount) {
					count = this.bufferCount * 2026566801;
				}

				System.arraycopy(this.readBuffer, 0, data, offset, count);
				offset += count;
				length -= count;
				this.position += (long) count * -4598474421310228499L;
			}

			if (this.bufferStart * -576640493705103017L != -1L) {
				if (this.bufferStart * -576640493705103017L > -6897811104113525275L * this.position && length > 0) {
					int end = offset + (int) (-576640493705103017L * this.bufferStart - -6897811104113525275L * this.position);
					if (end > length + offset) {
						end = length + offset;
					}

					while (offset < end) {
						data[offset++] = 0;
						--length;
						this.position += -4598474421310228499L;
					}
				}

				long overlapStart = -1L;
				long overlapEnd = -1L;
				if (this.bufferStart * -576640493705103017L >= start && -576640493705103017L * this.bufferStart < (long) requested + start) {
					overlapStart = this.bufferStart * -576640493705103017L;
				} else if (start >= this.bufferStart * -576640493705103017L && start < -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
					overlapStart = start;
				}

				if (-576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength) > start && -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength) <= (long) requested + start) {
					overlapEnd = -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength);
				} else if ((long) requested + start > -576640493705103017L * this.bufferStart && (long) requested + start <= -576640493705103017L * this.bufferStart + (long) (399711429 * this.bufferLength)) {
					overlapEnd = (long) requested + start;
				}

				if (overlapStart > -1L && overlapEnd > overlapStart) {
					System.arraycopy(this.writeBuffer, (int) (overlapStart - this.bufferStart * -576640493705103017L), data, startOffset + (int) (overlapStart - start), (int) (overlapEnd - overlapStart));
					if (overlapEnd > -6897811104113525275L * this.position) {
						length = (int) ((long) length - (overlapEnd - -6897811104113525275L * this.position));
						this.position = -4598474421310228499L * overlapEnd;
					}
				}
			}
		} catch (IOException e) {
			this.fileOffset = 9073496425476099605L;
			throw e;
		}

		// A shortfall after all sources have been tried ends the read with EOFException.
		if (length > 0) {
			throw new EOFException();
		}
	}

	/**
	 * Hashes name with NameTable.hashName and looks that hash up in the table's settings, so two
	 * names with the same hash give the same answer.
	 */
	public static boolean containsName(NameTable table, String name) {
		if (table == null) {
			table.isHideUsernameValue();
		}

		int hash = NameTable.hashName(table, name);
		return table.settings.containsKey(hash);
	}

	/**
	 * Refills the read buffer at position with no guard argument. It clears bufferCount, seeks
	 * only when fileOffset differs, moves pageStart to position, and reads until the buffer is
	 * full or the file ends.
	 */
	void reset() throws IOException {
		this.bufferCount = 0;
		if (1687392497360907971L * this.fileOffset != -6897811104113525275L * this.position) {
			this.file.seekTo(-6897811104113525275L * this.position);
			this.fileOffset = -6451009142076692937L * this.position;
		}

		this.pageStart = 7880172542569999885L * this.position;

		while (this.bufferCount * 2026566801 < this.readBuffer.length) {
			int remaining = this.readBuffer.length - 2026566801 * this.bufferCount;
			if (remaining > MAX_READ_CHUNK) {
				remaining = -1618174137;
			}

			// A -1 from readChunk ends the fill; whatever was read stays cached, and bufferCount
			// records how much.
			int read = this.file.readChunk(this.readBuffer, 2026566801 * this.bufferCount, remaining, -1968110367);
			if (read == -1) {
				break;
			}

			this.fileOffset += (long) read * -9073496425476099605L;
			this.bufferCount += read * -329298831;
		}

	}
}
