/*
 * Buffers bytes from an InputStream in a ring buffer that a daemon worker thread fills while
 * callers drain it without ever waiting. The worker (run) reads from the source into free space
 * and advances the write index; the read, readByte and available-style methods copy out what is
 * already there and advance the read index. Both sides share readPos, writePos, buffer and error
 * under the object's monitor: readers call notifyAll so a worker waiting for space wakes up. The
 * close methods set error, wake the worker and join it. The static helpers either repeat this
 * instance logic on a passed stream or delegate to other classes.
 */
package unnamed;

import java.awt.FontMetrics;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps an InputStream to prefetch data in a background thread.
 */
public class PrefetchStream implements Runnable {

	/**
	 * Read only by the worker loop in run and by fillBuffer, outside the lock, so a reader never
	 * touches it.
	 */
	InputStream source;
	/**
	 * Set once by the worker when the source fails or ends, or by the close methods with an
	 * empty-message IOException; once non-null, the fill loops exit and readers throw when the
	 * buffer is empty.
	 */
	IOException error;
	/**
	 * Every use multiplies readPos by 628979337, writePos by 1556039177 and capacity by -807904833
	 * before using the result as an index or length, and stores a new index times another
	 * constant, so any new code must use these same factors.
	 */
	int readPos = 0;
	/**
	 * Ring storage; its length is the same product, -807904833 * capacity, that all index
	 * arithmetic wraps at.
	 */
	byte[] buffer;
	/**
	 * Background thread that runs run(); the close methods join it.
	 */
	Thread worker;
	/**
	 * Next slot the worker fills; the buffer is empty exactly when the read and write indices are
	 * equal.
	 */
	int writePos = 0;
	int capacity;
	static FontMetrics fontMetrics;

	/**
	 * Creates a prefetch wrapper whose ring buffer holds size + 1 bytes
	 */
	PrefetchStream(InputStream source, int size) {
		this.source = source;
		// Stored scaled; the array below is sized with the same expression that the wrap-around
		// arithmetic uses, so the two agree.
		this.capacity = (1 + size) * -36399553;
		this.buffer = new byte[this.capacity * -807904833];
		this.worker = new Thread(this);
		// A daemon worker does not keep the JVM alive if the stream is never closed.
		this.worker.setDaemon(true);
		// Started inside the constructor, so the source is consumed from the moment the object
		// exists.
		this.worker.start();
	}
	/**
	 * Copies up to count buffered bytes into dest, returning the number copied, possibly 0; it
	 * never waits for the worker. Any guard other than 15 raises IllegalStateException.
	 */
	int readFrom(byte[] dest, int destOffset, int count, byte guard){
		try {
		try{
		if (count >= 0) {
			if (guard != 15)
				throw new IllegalStateException();
			if (destOffset >= 0) {
				if (guard != 15)
					throw new IllegalStateException();
				if (destOffset + count <= dest.length) {
					synchronized (this) {
						int avail;
						// Buffered byte count: with read index 3, write index 6 and length 8 it is
						// 6 - 3 = 3; with read 5 and write 2 the data wraps and it is 2 + (8 - 5)
						// = 5.
						if ( 628979337 * this.readPos <= 1556039177 *this.writePos) {
							avail = 1556039177 * this.writePos - this.readPos * 628979337;
							if (guard != 15)
								throw new IllegalStateException();
						} else {
							avail = this.writePos * 1556039177 + (-807904833 * this.capacity - 628979337 * this.readPos);
						}
						// Clamping to what is buffered is what keeps the call non-blocking; the
						// caller must loop or poll for more.
						if (count > avail) {
							count = avail;
							if (guard != 15)
								throw new IllegalStateException();
						}
						// An empty result only becomes an exception once the worker has stopped;
						// otherwise 0 is returned and the caller should retry.
						if (count == 0) {
							if (guard != 15)
								throw new IllegalStateException();
							if (null != this.error) {
								if (guard != 15)
									throw new IllegalStateException();
								throw new IOException(this.error.toString());
							}
						}
						// The data is either one contiguous run up to the array end or it wraps
						// and needs two copies.
						if (count + this.readPos * 628979337 <= -807904833 * this.capacity) {
							if (guard != 15)
								throw new IllegalStateException();
							System.arraycopy(this.buffer, this.readPos * 628979337, dest, destOffset, count);
						} else {
							// Bytes left before the array end; with length 8, read index 6 and
							// count 5, two bytes come from 6..7 and three from 0..2.
							int firstChunk = this.capacity * -807904833 - this.readPos * 628979337;
							System.arraycopy(this.buffer, this.readPos * 628979337, dest, destOffset, firstChunk);
							System.arraycopy(this.buffer, 0, dest, destOffset + firstChunk, count - firstChunk);
						}
						int offset = this.readPos * 628979337 + count;
						// Wraps the advanced index; continuing the example, 6 + 5 = 11 and 11 % 8
						// = 3.
						this.readPos = -1468735559 * (offset % (-807904833 * this.capacity));
						// Frees space, so a worker waiting in run for room can resume.
						this.notifyAll();
						return count;
					}
				}
				if (guard != 15)
					throw new IllegalStateException();
			}
		}
		// Reached for a negative count or offset, or a range past dest.length.
		throw new IOException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tz.af(" + ')');
		}
		} catch (Throwable e) {
			// The IOExceptions thrown above are not declared by this method, so they leave through
			// sneakyThrow unchanged.
			throw sneakyThrow(e);
		}
	}
	/**
	 * Returns the next byte as 0..255, or -1 when nothing is buffered and the worker is still
	 * running; an empty buffer with a guard of -1531392928 or more raises IllegalStateException
	 * first.
	 */
	int readOne(int guard) {
		try {
			try {
				synchronized (this) {
					if (this.writePos * 1556039177 == this.readPos * 628979337) {
						if (guard >= -1531392928)
							throw new IllegalStateException();
						if (this.error != null)
							throw new IOException(this.error.toString());
						return -1;
					} else {
						// Masking gives an unsigned value so a stored 0xFF is not confused with
						// the -1 empty result.
						int result = this.buffer[628979337 * this.readPos] & 255;
						this.readPos = -1468735559 * ((this.readPos * 628979337 + 1) % (-807904833 * this.capacity));
						this.notifyAll();
						return result;
					}
				}
			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "tz.ah(" + ')');
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}
	/**
	 * Returns the bytes from archive.getFileBytes for the given group and file.
	 */
	public static byte[] fetchBytes(ArchiveLoader archive, int groupId, int fileId) {
		if (archive == null)
			archive.loadGroup(groupId);
		return archive.getFileBytes(groupId, fileId, null, -1648990107);
	}
	/**
	 * Delegates to NameResolver.isResolvedOf on the resource's key.
	 */
	public static boolean checkFlag(ResourceKey resource) {
		return NameResolver.isResolvedOf(resource.key,1880654116);
	}
	/**
	 * Stops the given stream the way closeFlagged does, but as a static call on a passed instance.
	 */
	public static void closeWithFlag(PrefetchStream stream, byte flag) {
		if (stream == null)
			stream.closeFlagged(flag);
		else {
			try {
				synchronized (stream) {
					if (null == stream.error) {
						// A zero flag makes the first close fail with IllegalStateException before
						// error is set; once error exists, the flag is not checked.
						if (flag == 0)
							throw new IllegalStateException();
						stream.error = new IOException("");
					}

					// Wakes a worker blocked in wait so it sees error and returns.
					stream.notifyAll();
				}

				try {
					// Waits for the worker to end; a worker inside source.read only exits after
					// that read returns.
					stream.worker.join();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early and is swallowed, so the worker may still
					// be running when this returns.
					;
				}

			} catch (RuntimeException e) {
				throw ExceptionWrapper.wrapException(e, "tz.ao(" + ')');
			}
		}
	}
	/**
	 * Marks the stream stopped unless it already failed, wakes the worker and waits for it to
	 * finish.
	 */
	void closeFlagged(byte flag) {
		try {
			synchronized (this) {
				if (null == this.error) {
					if (flag == 0)
						throw new IllegalStateException();
					this.error = new IOException("");
				}

				this.notifyAll();
			}

			try {
				this.worker.join();
			} catch (InterruptedException e) {
				;
			}

		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tz.ao(" + ')');
		}
	}
	/**
	 * Same stop sequence with no flag check: set error if unset, notify, then join.
	 */
	void shutdown() {
		synchronized (this) {
			if (null == this.error)
				this.error = new IOException("");
			this.notifyAll();
		}

		try {
			this.worker.join();
		} catch (InterruptedException e) {
			;
		}

	}
	/**
	 * Static form of read on a passed stream: bounds check, clamp to buffered bytes, copy with
	 * wrap, advance and notify.
	 */
	public static int readArrayStatic(PrefetchStream stream, byte[] arr, int offset, int len) throws IOException {
		if (stream == null)
			return stream.read(arr, offset, offset);
		if (len >= 0 && offset >= 0 && offset + len <= arr.length) {
			synchronized (stream) {
				int avail;
				if (628979337 * stream.readPos <= 1556039177 * stream.writePos)
					avail = 1556039177 * stream.writePos - stream.readPos * 628979337;
				else
					avail = stream.writePos * 1556039177 + (-807904833 * stream.capacity - 628979337 * stream.readPos);

				if (len > avail)
					len = avail;

				// Only an empty result after the worker has stopped is an error; a requested
				// length of 0 also throws then.
				if (len == 0 && null != stream.error)
					throw new IOException(stream.error.toString());

				if (len + stream.readPos * 628979337 <= -807904833 * stream.capacity)
					System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, len);
				else {
					int chunk = stream.capacity * -807904833 - stream.readPos * 628979337;
					System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, chunk);
					System.arraycopy(stream.buffer, 0, arr, offset + chunk, len - chunk);
				}

				// Advances by the copied length modulo the buffer length, as read does.
				stream.readPos = -1468735559 * ((stream.readPos * 628979337 + len) % (-807904833 * stream.capacity));
				stream.notifyAll();
				return len;
			}
		} else
			throw new IOException();
	}
	/**
	 * Static form of readOne; unlike it, this declares IOException instead of rethrowing through
	 * sneakyThrow.
	 */
	public static int readOneStatic(PrefetchStream stream, int guard) throws IOException {
		if (stream == null)
			return stream.readOne(guard);
		try {
			synchronized (stream) {
				if (stream.writePos * 1556039177 == stream.readPos * 628979337) {
					if (guard >= -1531392928)
						throw new IllegalStateException();
					if (stream.error != null)
						throw new IOException(stream.error.toString());
					return -1;
				} else {
					int result = stream.buffer[628979337 * stream.readPos] & 255;
					stream.readPos = -1468735559 * ((stream.readPos * 628979337 + 1) % (-807904833 * stream.capacity));
					stream.notifyAll();
					return result;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tz.ah(" + ')');
		}
	}
	/**
	 * Static form of readFrom with the same guard checks, declaring IOException directly.
	 */
	public static int readBytesStatic(PrefetchStream stream, byte[] arr, int offset, int len, byte guard) throws IOException {
		if (stream == null)
			return stream.readFrom(arr, offset, offset, guard);
		try {
			if (len >= 0) {
				if (guard != 15)
					throw new IllegalStateException();
				if (offset >= 0) {
					if (guard != 15)
						throw new IllegalStateException();
					if (offset + len <= arr.length) {
						synchronized (stream) {
							int avail;
							if (628979337 * stream.readPos <= 1556039177 * stream.writePos) {
								avail = 1556039177 * stream.writePos - stream.readPos * 628979337;
								if (guard != 15)
									throw new IllegalStateException();
							} else {
								avail = stream.writePos * 1556039177 + (-807904833 * stream.capacity - 628979337 * stream.readPos);
							}

							if (len > avail) {
								len = avail;
								if (guard != 15)
									throw new IllegalStateException();
							}

							if (len == 0) {
								if (guard != 15)
									throw new IllegalStateException();

								if (null != stream.error) {
									if (guard != 15)
										throw new IllegalStateException();
									throw new IOException(stream.error.toString());
								}
							}

							if (len + stream.readPos * 628979337 <= -807904833 * stream.capacity) {
								if (guard != 15)
									throw new IllegalStateException();
								System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, len);
							} else {
								int chunk = stream.capacity * -807904833 - stream.readPos * 628979337;
								System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, chunk);
								System.arraycopy(stream.buffer, 0, arr, offset + chunk, len - chunk);
							}

							int offset2 = stream.readPos * 628979337 + len;

							stream.readPos = -1468735559 * (offset2 % (-807904833 * stream.capacity));
							stream.notifyAll();
							return len;
						}
					}

					if (guard != 15)
						throw new IllegalStateException();
				}
			}

			throw new IOException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tz.af(" + ')');
		}
	}
	/**
	 * Static form of shutdown on a passed stream.
	 */
	public static void closeAndJoin(PrefetchStream stream) {
		if (stream == null)
			stream.shutdown();
		else {
			synchronized (stream) {
				if (null == stream.error)
					stream.error = new IOException("");

				stream.notifyAll();
			}

			try {
				stream.worker.join();
			} catch (InterruptedException e) {
				;
			}

		}
	}
	/**
	 * Sorts the whole arrays in one call to ActorEntity.sortRange, from index 0 to keys.length -
	 * 1.
	 */
	public static void sortByKeys(float[] keys, int[] values, byte flag) {
		try {
			ActorEntity.sortRange(keys, values, 0, keys.length - 1, -677898242);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tz.aw(" + ')');
		}
	}
	/**
	 * Runs the stop sequence and rethrows any Throwable through sneakyThrow.
	 */
	public static void closeQuietly(PrefetchStream stream) {
		try {
			if (stream == null)
				stream.readByte();

			synchronized (stream) {
				if (null == stream.error)
					stream.error = new IOException("");

				stream.notifyAll();
			}

			try {
				stream.worker.join();
			} catch (InterruptedException e) {
				;
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}

	}
	/**
	 * Plain single-byte read: 0..255, or -1 when empty and still running, IOException when empty
	 * and stopped.
	 */
	int readByte() throws IOException {
		synchronized (this) {
			if (this.writePos * 1556039177 == this.readPos * 628979337) {
				if (this.error != null)
					throw new IOException(this.error.toString());
				return -1;
			} else {
				int result = this.buffer[628979337 * this.readPos] & 255;
				this.readPos = -1468735559 * ((this.readPos * 628979337 + 1) % (-807904833 * this.capacity));
				this.notifyAll();
				return result;
			}
		}
	}

	/**
	 * Reads up to len bytes into arr starting at offset, limited to what is already buffered.
	 */
	int read(byte[] arr, int offset, int len) throws IOException {
		// A negative len or offset, or a range past arr.length, gives IOException.
		if (len >= 0 && offset >= 0 && offset + len <= arr.length) {

			synchronized (this) {

				int avail;
				if (628979337 * this.readPos <= 1556039177 * this.writePos)
					avail = 1556039177 * this.writePos - this.readPos * 628979337;
				else
					avail = this.writePos * 1556039177 + (-807904833 * this.capacity - 628979337 * this.readPos);


				if (len > avail)
					len = avail;

				// Distinguishes "nothing yet" (returns 0) from "nothing ever again" (throws).
				if (len == 0 && null != this.error)
					throw new IOException(this.error.toString());

				if (len + this.readPos * 628979337 <= -807904833 * this.capacity)
					System.arraycopy(this.buffer, this.readPos * 628979337, arr, offset, len);
				else {
					int prefixChunk = this.capacity * -807904833 - this.readPos * 628979337;
					System.arraycopy(this.buffer, this.readPos * 628979337, arr, offset, prefixChunk);
					System.arraycopy(this.buffer, 0, arr, offset + prefixChunk, len - prefixChunk);
				}

				int offset2 = this.readPos * 628979337 + len;
				this.readPos = -1468735559 * (offset2 % (-807904833 * this.capacity));
				this.notifyAll();
				return len;
			}
		} else
			throw new IOException();
	}

	/**
	 * Returns true if at least the needed number of bytes is buffered, otherwise wakes the worker and returns false
	 */
	boolean fillUntil(int needed) throws IOException {
		// Zero is trivially satisfied without taking the lock.
		if (0 == needed)
			return true;
		else if (needed > 0 & needed < -807904833 * this.capacity) {
			synchronized (this) {
				int bytesAvailable;
				if ( 628979337 * this.readPos <= 1556039177 *this.writePos)
					bytesAvailable = 1556039177 * this.writePos - this.readPos * 628979337;
				else
					bytesAvailable = this.writePos * 1556039177 + (-807904833 * this.capacity - 628979337 * this.readPos);

				// Not enough yet: a stopped worker turns this into an IOException, otherwise the
				// caller is told to try again later.
				if (bytesAvailable < needed) {
					if (this.error != null)
						throw new IOException(this.error.toString());

					// Nudges a worker that might be waiting, though it waits only when there is no
					// free space.
					this.notifyAll();
					return false;
				} else
					return true;
			}
		} else
			throw new IOException();
	}

	/**
	 * Returns count of bytes ready to read
	 */
	int bytesAvailable() throws IOException {
		// Same buffered-count formula as the read paths.
		synchronized (this) {
			int bytesAvailable;
			if ( 628979337 * this.readPos <=  1556039177 *this.writePos)
				bytesAvailable = 1556039177 * this.writePos -  628979337 * this.readPos;
			else
				bytesAvailable = this.writePos * 1556039177 + ( -807904833 * this.capacity - 628979337 * this.readPos);

			// Reports an error only when the buffer is drained, so bytes already fetched can still
			// be read after a failure.
			if (bytesAvailable <= 0 && null != this.error)
				throw new IOException(this.error.toString());

			// Every availability query wakes the worker as a side effect.
			this.notifyAll();
			return bytesAvailable;
		}
	}

	/**
	 * Returns count of bytes ready to read, failing when none are left and the worker hit an error
	 */
	int checkedAvailable(int guard) throws IOException {
		// Same as bytesAvailable, but any guard other than 774375627 raises IllegalStateException.
		try {
			synchronized (this) {
				int bytesAvailable;
				if (this.readPos * 628979337 <= 1556039177 * this.writePos) {
					if (guard != 774375627)
						throw new IllegalStateException();
					bytesAvailable = 1556039177 * this.writePos - 628979337 * this.readPos;
				} else
					bytesAvailable = this.writePos * 1556039177 + (this.capacity * -807904833 - 628979337 * this.readPos);

				if (bytesAvailable <= 0 && null != this.error) {
					if (guard != 774375627)
						throw new IllegalStateException();
					throw new IOException(this.error.toString());
				}

				this.notifyAll();
				return bytesAvailable;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tz.ax(" + ')');
		}
	}

	/**
	 * Same copy logic as read on a passed stream.
	 */
	public static int readBuffered(PrefetchStream stream, byte[] arr, int offset, int len) throws IOException {
		if (stream == null)
			stream.readByte();
		if (len >= 0 && offset >= 0 && offset + len <= arr.length) {
			synchronized (stream) {
				int avail;
				if ( 628979337 * stream.readPos <= 1556039177 * stream.writePos)
					avail = 1556039177 * stream.writePos - stream.readPos * 628979337;
				else
					avail = stream.writePos * 1556039177 + (-807904833 * stream.capacity - 628979337 * stream.readPos);

				if (len > avail)
					len = avail;

				// Uses a non-short-circuit &, so both sides are evaluated; the outcome matches &&.
				if (len == 0 & null != stream.error)
					throw new IOException(stream.error.toString());

				if (len + stream.readPos * 628979337 <= -807904833 * stream.capacity)
					System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, len);
				else {
					int chunk = stream.capacity * -807904833 - stream.readPos * 628979337;
					System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, chunk);
					System.arraycopy(stream.buffer, 0, arr, offset + chunk, len - chunk);
				}

				int offset2 = stream.readPos * 628979337 + len;
				stream.readPos = -1468735559 * (offset2 % (-807904833 * stream.capacity));
				stream.notifyAll();
				return len;
			}
		} else
			throw new IOException();
	}

	/**
	 * Returns the screen's pending field times -1977096065.
	 */
	public static int pendingOf(ScreenOps screen) {
		return screen.pending * -1977096065;
	}

	/**
	 * Another static copy of the read logic on a passed stream.
	 */
	public static int readInto(PrefetchStream stream, byte[] arr, int offset, int len) throws IOException {
		if (stream == null)
			stream.ensureAvailable(offset, offset);
		if (len >= 0 && offset >= 0 && offset + len <= arr.length) {
			synchronized (stream) {
				int avail;
				if ( 628979337 * stream.readPos <= 1556039177 * stream.writePos)
					avail = 1556039177 * stream.writePos - stream.readPos * 628979337;
				else
					avail = stream.writePos * 1556039177 + (-807904833 * stream.capacity - 628979337 * stream.readPos);

				if (len > avail)
					len = avail;

				if (len == 0 & null != stream.error)
					throw new IOException(stream.error.toString());

				if (len + stream.readPos * 628979337 <= -807904833 * stream.capacity)
					System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, len);
				else {
					int chunk = stream.capacity * -807904833 - stream.readPos * 628979337;
					System.arraycopy(stream.buffer, stream.readPos * 628979337, arr, offset, chunk);
					System.arraycopy(stream.buffer, 0, arr, offset + chunk, len - chunk);
				}

				int offset2 = stream.readPos * 628979337 + len;
				stream.readPos = -1468735559 * (offset2 % (-807904833 * stream.capacity));
				stream.notifyAll();
				return len;
			}
		} else
			throw new IOException();
	}

	/**
	 * Returns true if at least availableTarget bytes are buffered, otherwise wakes the worker and returns false
	 */
	boolean ensureAvailable(int availableTarget, int guard) throws IOException {
		// Same contract as fillUntil, plus a guard: a value of -453512179 or less raises
		// IllegalStateException.
		try {
			if (0 == availableTarget) {
				if (guard <= -453512179)
					throw new IllegalStateException();
				return true;
			} else if (availableTarget > 0) {
				if (guard <= -453512179)
					throw new IllegalStateException();
				// Same bound as fillUntil: the target must be below the buffer length.
				if (availableTarget < -807904833 * this.capacity) {
					synchronized (this) {
						int bytesAvailable;
						if (628979337 * this.readPos <= 1556039177 * this.writePos) {
							if (guard <= -453512179)
								throw new IllegalStateException();
							bytesAvailable = 1556039177 * this.writePos - this.readPos * 628979337;
						} else {
							bytesAvailable = this.writePos * 1556039177 + (-807904833 * this.capacity - 628979337 * this.readPos);
						}
						if (bytesAvailable < availableTarget) {
							if (guard <= -453512179)
								throw new IllegalStateException();
							if (this.error != null) {
								if (guard <= -453512179)
									throw new IllegalStateException();
								throw new IOException(this.error.toString());
							}
							this.notifyAll();
							return false;
						} else {
							return true;
						}
					}
				}

				if (guard <= -453512179)
					throw new IllegalStateException();
			}
			// Negative targets and targets at or above the buffer length end here.
			throw new IOException();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "tz.ac(" + ')');
		}
	}

	/**
	 * Returns true if at least the needed number of bytes is available to read
	 */
	boolean hasAvailable(int needed) throws IOException {
		// Same logic as fillUntil, including waking the worker on a shortfall.
		if (0 == needed)
			return true;
		else if (needed > 0 & needed < -807904833 * this.capacity) {
			synchronized (this) {
				int bytesAvailable;
				if (628979337 * this.readPos <= 1556039177 * this.writePos)
					bytesAvailable = 1556039177 * this.writePos - this.readPos * 628979337;
				else
					bytesAvailable = this.writePos * 1556039177 + (-807904833 * this.capacity - 628979337 * this.readPos);

				if (bytesAvailable < needed) {
					if (this.error != null)
						throw new IOException(this.error.toString());

					this.notifyAll();
					return false;
				} else
					return true;
			}
		} else
			throw new IOException();
	}

	/**
	 * Background thread loop that fills the buffer from the source
	 */
	@Override
	public void run() {
		// The loop waits for free space under the lock, reads from the source outside it, then
		// publishes the new write index under the lock again.
		try {
			while (true) {

				int writeAvailable;

				synchronized (this) {
					while (true) {
						// A set error, from a close method or an earlier failure, ends the thread.
						if (null != this.error)
							return;

						// Writable space keeps one slot empty. With length 8: read 0 and write 6
						// allows 1 byte; read 3 and write 6 allows 2, up to the array end; read 5
						// and write 2 allows 2.
						if (0 == 628979337 * this.readPos)
							writeAvailable = -807904833 * this.capacity - this.writePos * 1556039177 - 1;
						else if (this.readPos * 628979337 <=  1556039177 *this.writePos)
							writeAvailable = this.capacity * -807904833 -  1556039177 *this.writePos;
						else
							writeAvailable = 628979337 * this.readPos - this.writePos * 1556039177 - 1;

						// With space available the lock is released before the blocking read.
						if (writeAvailable > 0)
							break;

						try {
							// Woken by notifyAll from a reader that freed space or from a close
							// method.
							this.wait();
						} catch (InterruptedException e) {
							;
						}
					}
				}
				final int bytesRead;
				try {
					// Reading outside the lock lets readers drain while the source blocks; the
					// region written is not visible to readers until writePos moves.
					bytesRead = this.source.read(this.buffer, this.writePos * 1556039177, writeAvailable);
					// End of stream is turned into an EOFException so that it takes the same stop
					// path as a read failure.
					if (-1 == bytesRead)
						throw new EOFException();
				} catch (IOException e) {
					synchronized (this) {
						// After this, readers get an IOException built from this exception's
						// toString once the buffer is empty.
						this.error = e;
					}

					return;
				}

				synchronized (this) {
					// Advancing only after the bytes are in place makes them visible to readers in
					// one step; reaching the array end wraps to 0.
					this.writePos = 548939833 * ((this.writePos * 1556039177 + bytesRead) % (this.capacity * -807904833));
				}
			}
		} catch (RuntimeException e) {
			// Runtime failures go through ExceptionWrapper.wrapException with a tag before the
			// thread dies.
			throw ExceptionWrapper.wrapException(e, "tz.run(" + ')');
		}
	}

	/**
	 * Fills the buffer from the source on the calling thread until an error occurs
	 */
	public void fillBuffer() {
		// Runs the same fill loop as run, but on the calling thread, returning once error is set.
		for (; ; ) {
			int writePosDelta;

			synchronized (this) {
				while (true) {
					if (null != this.error)
						return;

					if (0 == 628979337 * this.readPos)
						writePosDelta = -807904833 * this.capacity - this.writePos * 1556039177 - 1;
					else if (this.readPos * 628979337 <=  1556039177*this.writePos)
						writePosDelta = this.capacity * -807904833 - 1556039177 * this.writePos;
					else
						writePosDelta = 628979337 * this.readPos - this.writePos * 1556039177 - 1;

					if (writePosDelta > 0)
						break;

					try {
						this.wait();
					} catch (InterruptedException e) {
						;
					}
				}
			}
			int readCount;
			try {
				readCount = this.source.read(this.buffer, this.writePos * 1556039177, writePosDelta);
				if (-1 == readCount)
					throw new EOFException();
			} catch (IOException e) {
				synchronized (this) {
					this.error = e;
				}

				return;
			}

			synchronized (this) {
				// Wraps like run: with length 8, write index 6 and 2 bytes read, 8 % 8 gives index
				// 0.
				int totalRead = readCount + 1556039177 * this.writePos;
				this.writePos = 548939833 * (totalRead % (this.capacity * -807904833));
			}

		}

	}

	/**
	 * Rethrows any throwable without declaring checked exceptions
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased, so checked exceptions pass through undeclared; the
		// RuntimeException return type lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

}
