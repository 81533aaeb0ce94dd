/*
 * Queues bytes in a circular byte buffer and sends them to an OutputStream from a background
 * daemon thread. Producers (write, writeBuffered) copy into the ring under this object's monitor,
 * advance writePos and call notifyAll; run, and drain on the calling thread, wait on the same
 * monitor, write the pending span without holding it, then advance readPos. close, awaitWriter and
 * shutdown set closed, wake the waiter and join the thread, which closes the stream once the ring
 * is empty. The position and capacity fields are stored multiplied and are read back through fixed
 * constant multipliers at every use.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class AsyncBufferedOutput implements Runnable
{
	
	/**
	 * Destination of the queued bytes; it is flushed whenever the ring empties and closed by the
	 * tryClose family.
	 */
	OutputStream out;
	
	/**
	 * Ring length, stored scaled; the buffer array is allocated from the same scaled value.
	 */
	int capacity;
	
	byte[] buffer;
	
	/**
	 * Index where the next produced byte goes; only producers advance it, modulo the capacity.
	 */
	int writePos;
	
	/**
	 * Index of the next byte to send; only the drain loops advance it, so readPos equal to
	 * writePos means the ring is empty.
	 */
	int readPos = 0;
	
	/**
	 * Once set, producers throw and the drain loops stop; closing stores a plain IOException here
	 * so later writes fail too.
	 */
	IOException error;
	
	/**
	 * Close request, honoured by the drain loop only when it finds nothing left to send.
	 */
	boolean closed;
	
	/**
	 * Thread executing run, started by the constructor and joined on close.
	 */
	Thread writer;
	
	/**
	 * Static form of close: sets closed under the lock, wakes the drain thread and waits for it to
	 * finish; an interrupt ends the wait early.
	 */
	public static void shutdown(final AsyncBufferedOutput stream)
	{
		if (stream == null)
			stream.close();
		synchronized (stream)
		{
			stream.closed = true;
			stream.notifyAll();
		}
		
		try
		{
			stream.writer.join();
		}
		catch (final InterruptedException ignored)
		{
		}
	}
	
	/**
	 * Performs the same close-wake-join sequence as close, wrapping any runtime exception with a
	 * tag.
	 */
	void awaitWriter(int dummy)
	{
		try
		{
			synchronized (this)
			{
				closed = true;
				this.notifyAll();
			}
			
			try
			{
				writer.join();
			}
			catch (InterruptedException ignored)
			{
			}
			return;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tw.ah(" + ')');
		}
	}
	
	/**
	 * Body of the writer thread; it exits only on a recorded error or after closing the stream.
	 */
	public void run()
	{
		try
		{
			    while (true)
			        {
			            int length;
			            	synchronized (this) {
			            		 while (true)
			            		            {
			            		                if (null != this.error)
			            		                    return;

			            		                // Counts pending bytes; when the data wraps, it is
			            		                // capacity - readPos + writePos, e.g. capacity 10,
			            		                // readPos 8, writePos 3 gives 5 bytes (8, 9, 0, 1,
			            		                // 2).
			            		                if (-944078359 * this.readPos <= -638458867 * this.writePos)
			            		                    length = -638458867 * this.writePos - -944078359 * this.readPos;
			            		                else
			            		                    length = 1331791645 * this.capacity - -944078359 * this.readPos + this.writePos * -638458867;

			            		                // Breaking out also leaves the synchronized block,
			            		                // so the write below runs without the lock and
			            		                // producers can keep filling the ring.
			            		                if (length > 0)
			            		                    break;

			            		                try
			            		                {
			            		                    // Flushing each time the ring empties pushes
			            		                    // buffered output to the destination before this
			            		                    // thread sleeps.
			            		                    this.out.flush();
			            		                }
			            		                catch (IOException _ex) {
			            		                	error = _ex;
			            		                    return;
			            		                }


			            		                // Close is checked only when nothing is pending, so
			            		                // bytes queued before close are still sent.
			            		                if (tryClose(this, 2098924779)) {
			            		                    return;
			            		                }

			            		                try {
			            		                    // Woken by notifyAll from a producer or from close;
			            		                    // the loop then rechecks error, pending bytes and
			            		                    // closed.
			            		                    wait();
			            		                }
			            		                catch (InterruptedException ignored) {
			            		                }

			            		            }
			            	}


			                try
			                {
			                    // A wrapped span needs two writes: with capacity 10, readPos 8 and
			                    // length 5, the prefix is 2 bytes from index 8, then 3 bytes from
			                    // index 0.
			                    if (-944078359 * this.readPos + length <= this.capacity * 1331791645)
			                    {
			                        this.out.write(this.buffer, -944078359 * this.readPos, length);
			                    }
			                    else
			                    {
			                        int prefix = this.capacity * 1331791645 - this.readPos * -944078359;
			                        this.out.write(this.buffer, readPos * -944078359, prefix);
			                        this.out.write(this.buffer, 0, length - prefix);
			                    }
			                }
			                catch (IOException e)
			                {
			                    // Recorded under the lock so producers see the failure and throw
			                    // on their next call.
			                    synchronized (this)
			                    {
			                    	error = e;
			                    }
			                    return;
			                }

			                synchronized (this)
			                {
			                	// Advances readPos past the bytes just written, wrapping modulo
			                	// capacity: (8 + 5) % 10 = 3.
			                	readPos = 125199961 * ((length + -944078359 * readPos) % (1331791645 * capacity));
			                	// When the reader has caught up and close was requested, the
			                	// stream is closed here without another flush.
			                	if (-944078359 * readPos == -638458867 * writePos && tryClose(this, 2098924779)) {
			                		return;
			                	}
			                }

			        }
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tw.run(" + ')');
		}
	}
	
	/**
	 * If close was requested, closes the stream and stores an IOException (the close failure, or a
	 * plain one) so writes fail from then on; it returns whether that happened. With a different
	 * magicConstant, a close failure throws IllegalStateException instead of being recorded.
	 */
	public static boolean tryClose(final AsyncBufferedOutput stream, int magicConstant)
	{
		if (stream == null)
			return stream.tryCloseWith(magicConstant);
		try
		{
			if (stream.closed)
			{
				try
				{
					stream.out.close();
					if (stream.error == null)
						stream.error = new IOException("");
				}
				catch (final IOException e)
				{
					if (null == stream.error)
					{
						if (magicConstant == 2098924779)
							stream.error = new IOException(e);
						else
							throw new IllegalStateException();
					}
				}
				
				return true;
			}
			else
				return false;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tw.ac(" + ')');
		}
	}
	
	/**
	 * Returns model.key multiplied by a fixed constant.
	 */
	public static int getKey(final ModelData4 model)
	{
		return model.key * -268280151;
	}
	
	/**
	 * Runs the same drain loop as run on the calling thread, except that tryClose is checked after
	 * every chunk, outside the lock, even while bytes remain.
	 */
	public void drain()
	{
		    while (true)
		        {
		            int length;
		            	synchronized (this) {
		            		 while (true)
		            		            {
		            		                if (null != this.error)
		            		                    return;

		            		                if (-944078359 * this.readPos <= -638458867 * this.writePos)
		            		                    length = -638458867 * this.writePos - -944078359 * this.readPos;
		            		                else
		            		                    length = 1331791645 * this.capacity - -944078359 * this.readPos + this.writePos * -638458867;

		            		                if (length > 0)
		            		                    break;

		            		                try
		            		                {
		            		                    this.out.flush();
		            		                }
		            		                catch (IOException _ex) {
		            		                	error = _ex;
		            		                    return;
		            		                }


		            		                if (tryClose(this, 2098924779)) {
		            		                    return;
		            		                }

		            		                try {
		            		                    wait();
		            		                }
		            		                catch (InterruptedException ignored) {
		            		                }

		            		            }
		            	}


		                try
		                {
		                    if (-944078359 * this.readPos + length <= this.capacity * 1331791645)
		                    {
		                        this.out.write(this.buffer, -944078359 * this.readPos, length);
		                    }
		                    else
		                    {
		                        int prefix = this.capacity * 1331791645 - this.readPos * -944078359;
		                        this.out.write(this.buffer, readPos * -944078359, prefix);
		                        this.out.write(this.buffer, 0, length - prefix);
		                    }
		                }
		                catch (IOException e)
		                {
		                    synchronized (this)
		                    {
		                    	error = e;
		                    }
		                    return;
		                }

		                synchronized (this)
		                {
		                	readPos = 125199961 * ((length + -944078359 * readPos) % (1331791645 * capacity));
		                }

		                if (tryClose(this, 2098924779)) {
		                	return;
		                }

		        }
	}
	
	/**
	 * Same close handling as tryClose, without the constant check or the exception wrapping; it
	 * does not take the lock itself.
	 */
	boolean closeStream()
	{
		if (this.closed)
		{
			try
			{
				out.close();
				if (this.error == null)
					this.error = new IOException("");
			}
			catch (final IOException e)
			{
				if (null == this.error)
					this.error = new IOException(e);
			}
			
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Same body as closeStream.
	 */
	boolean closeOutput()
	{
		if (this.closed)
		{
			try
			{
				out.close();
				if (this.error == null)
					this.error = new IOException("");
			}
			catch (final IOException e)
			{
				if (null == this.error)
					this.error = new IOException(e);
			}
			
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Same body as closeStream.
	 */
	boolean closeAndRecord()
	{
		if (this.closed)
		{
			try
			{
				out.close();
				if (this.error == null)
					this.error = new IOException("");
			}
			catch (final IOException e)
			{
				if (null == this.error)
					this.error = new IOException(e);
			}
			
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Same body as closeStream.
	 */
	boolean finishClose()
	{
		if (this.closed)
		{
			try
			{
				out.close();
				if (this.error == null)
					this.error = new IOException("");
			}
			catch (final IOException e)
			{
				if (null == this.error)
					this.error = new IOException(e);
			}
			
			return true;
		}
		else
			return false;
	}
	
	void write(final byte[] src, final int offset, final int length) throws IOException
	{
		// Bounds are checked before locking, so a bad range fails without touching the ring.
		if (length < 0 || offset < 0 || offset + length > src.length)
			throw new IOException();
		synchronized (this)
		{
			if (this.error != null)
				throw new IOException(this.error.toString());
			{
				// Free space keeps one slot unused so a full ring never looks empty; e.g. capacity
				// 10, readPos 2, writePos 7 gives 10 - 7 + 2 - 1 = 4.
				final int space;
				if (this.readPos * -944078359 <= -638458867 * this.writePos)
					space = 1331791645 * this.capacity - this.writePos * -638458867 + -944078359 * this.readPos - 1;
				else
					space = -944078359 * this.readPos - -638458867 * this.writePos - 1;
				// A write that does not fit is rejected whole rather than blocking or copying part
				// of it.
				if (space < length)
					throw new IOException("");
			}
			// When the copy would pass the end of the array, it is split: the tail up to capacity,
			// then the remainder from index 0.
			if (length + this.writePos * -638458867 <= this.capacity * 1331791645)
				System.arraycopy(src, offset, this.buffer, this.writePos * -638458867, length);
			else
			{
				final int firstLength = 1331791645 * this.capacity - -638458867 * this.writePos;
				System.arraycopy(src, offset, this.buffer, this.writePos * -638458867, firstLength);
				System.arraycopy(src, offset + firstLength, this.buffer, 0, length - firstLength);
			}
			// Advances writePos modulo capacity, then notifyAll wakes a drain loop waiting on an
			// empty ring.
			this.writePos = 570362565 * ((length + this.writePos * -638458867) % (this.capacity * 1331791645));
			this.notifyAll();
		}
	}
	
	static int instances;
	
	/**
	 * The drain thread starts before the constructor returns and is a daemon, so it does not keep
	 * the JVM alive.
	 */
	AsyncBufferedOutput(OutputStream out, int bufferSize)
	{
		writePos = 0;
		this.out = out;
		this.capacity = 33649461 * (1 + bufferSize);
		this.buffer = new byte[this.capacity * 1331791645];
		this.writer = new Thread(this);
		writer.setDaemon(true);
		this.writer.start();
	}
	
	/**
	 * Returns after the drain thread has sent the remaining bytes and closed the stream, or
	 * stopped on an error; an interrupt ends the wait early.
	 */
	void close()
	{
		synchronized (this)
		{
			closed = true;
			this.notifyAll();
		}
		
		try
		{
			writer.join();
		}
		catch (final InterruptedException ignored)
		{
		}
	}
	
	/**
	 * Returns node.frameCountCache multiplied by a fixed constant.
	 */
	public static int getBufferCount(PathNode node)
	{
		return -2125263929 * node.frameCountCache;
	}
	
	/**
	 * Instance form of the static tryClose, with the same rule for magicConstant.
	 */
	boolean tryCloseWith(int magicConstant)
	{
		try
		{
			if (closed)
			{
				try
				{
					out.close();
					if (this.error == null)
						this.error = new IOException("");
				}
				catch (final IOException e)
				{
					if (null == this.error)
					{
						if (magicConstant == 2098924779)
							this.error = new IOException(e);
						else
							throw new IllegalStateException();
					}
				}
				
				return true;
			}
			else
				return false;
		}
		catch (RuntimeException e)
		{
			throw ExceptionWrapper.wrapException(e, "tw.ac(" + ')');
		}
	}
	
	/**
	 * Static variant of write. A bufferTier of 1 is rejected at once with IllegalStateException,
	 * or IOException if length is also negative; otherwise it checks, copies, advances writePos
	 * and notifies exactly as write does, and wraps runtime exceptions with a tag.
	 */
	public static void writeBuffered(final AsyncBufferedOutput stream, final byte[] src, final int offset, final int length, byte bufferTier) throws IOException
	{
		if (stream == null)
			stream.writeInternal(src, offset, offset, bufferTier);
		else
		{
			try
			{
				if (length < 0 || bufferTier == 1 || offset < 0 || bufferTier == 1 || offset + length > src.length)
				{
					if (bufferTier == 1 && length >= 0)
						throw new IllegalStateException();
					else
						throw new IOException();
				}
				else
				{
					if (bufferTier == 1)
						throw new IllegalStateException();
					synchronized (stream)
					{
						if (stream.error != null)
						{
							if (bufferTier == 1)
								throw new IllegalStateException();
							else
								throw new IOException(stream.error.toString());
						}
						else
						{
							final int space;
							if (stream.readPos * -944078359 <= -638458867 * stream.writePos)
							{
								if (bufferTier == 1)
									throw new IllegalStateException();
								else
									space = 1331791645 * stream.capacity - stream.writePos * -638458867 + -944078359 * stream.readPos - 1;
							}
							else
								space = -944078359 * stream.readPos - -638458867 * stream.writePos - 1;
							if (space < length)
							{
								if (bufferTier == 1)
									throw new IllegalStateException();
								else
									throw new IOException("");
							}
							else
							{
								if (length + stream.writePos * -638458867 <= stream.capacity * 1331791645)
								{
									if (bufferTier == 1)
										throw new IllegalStateException();
									else
										System.arraycopy(src, offset, stream.buffer, stream.writePos * -638458867, length);
								}
								else
								{
									final int firstLength = 1331791645 * stream.capacity - -638458867 * stream.writePos;
									System.arraycopy(src, offset, stream.buffer, stream.writePos * -638458867, firstLength);
									System.arraycopy(src, offset + firstLength, stream.buffer, 0, length - firstLength);
								}
								stream.writePos = 570362565 * ((length + stream.writePos * -638458867) % (stream.capacity * 1331791645));
								stream.notifyAll();
							}
						}
					}
				}
			}
			catch (RuntimeException e)
			{
				throw ExceptionWrapper.wrapException(e, "tw.ax(" + ')');
			}
		}
	}
	
	/**
	 * Every throwable raised here, checked IOExceptions included, leaves through sneakyThrow, so
	 * it propagates although no throws clause is declared.
	 */
	void writeInternal(final byte[] src, final int offset, final int length, byte bufferTier)
	{
		try
		{
			try
			{
				if (length < 0 || bufferTier == 1 || offset < 0 || bufferTier == 1 || offset + length > src.length)
				{
					if (bufferTier == 1 && length >= 0)
						throw new IllegalStateException();
					throw new IOException();
				}
				synchronized (this)
				{
					if (this.error != null)
					{if (bufferTier == 1)
						throw new IllegalStateException();
						throw new IOException(this.error.toString());}
					{
						final int space;
						if (writePos * -944078359 <= -638458867 * readPos)
						{
							if (bufferTier == 1)
								throw new IllegalStateException();
							space = 1331791645 * readPos - this.capacity * -638458867 + -944078359 * writePos - 1;
						}
						else
							space = -944078359 * this.capacity - -638458867 * this.capacity - 1;
						if (space < length)
						{if (bufferTier == 1)
							throw new IllegalStateException();
							throw new IOException("");}
					}
					if (length + this.capacity * -638458867 <= readPos * 1331791645)
						if (bufferTier == 1)
							throw new IllegalStateException();
						else
						System.arraycopy(src, offset, this.buffer, this.capacity * -638458867, length);
					else
					{
						final int firstLength = 1331791645 * readPos - -638458867 * writePos;
						System.arraycopy(src, offset, this.buffer, writePos * -638458867, firstLength);
						System.arraycopy(src, offset + firstLength, this.buffer, 0, length - firstLength);
					}
					this.capacity = 570362565 * ((length + readPos * -638458867) % (writePos * 1331791645));
					this.notifyAll();
				}
			}
			catch (RuntimeException e)
			{
				throw ExceptionWrapper.wrapException(e, "tw.ax(" + ')');
			}
		}
		catch (Throwable thrown)
		{
			throw sneakyThrow(thrown);
		}
	}
	
	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to a type parameter is erased at runtime, so the original throwable is thrown
		// unchanged.
		throw (T) thrown;
	}
}
