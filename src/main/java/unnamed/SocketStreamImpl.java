package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * The connection's stream over a socket: a worker thread prefetches what the socket receives, and
 * another sends what is written, so neither side blocks the game.
 */
public class SocketStreamImpl extends Locator {
	final Socket socket;
	final PrefetchStream input;
	final AsyncBufferedOutput output;
	// How long a read waits for its bytes before failing, in ms.
	static final int READ_TIMEOUT = 30000;

	SocketStreamImpl(Socket socket, int readSize, int writeSize) throws IOException {
		this.socket = socket;
		// A blocking read on the socket fails after 30 s without data instead of hanging.
		socket.setSoTimeout(READ_TIMEOUT);
		// Small packets go out at once rather than waiting to be coalesced with later ones.
		socket.setTcpNoDelay(true);
		socket.setReceiveBufferSize(65536);
		socket.setSendBufferSize(65536);
		this.input = new PrefetchStream(socket.getInputStream(), readSize);
		this.output = new AsyncBufferedOutput(socket.getOutputStream(), writeSize);
	}

	@Override
	public void close() {
		output.close();
		try {
			socket.close();
		} catch (IOException e) {
		}
		// The socket is closed first, so a reader blocked on it wakes with an exception.
		input.shutdown();
	}

	@Override
	public void stop() {
		close();
	}

	@Override
	public void start() {
	}

	/**
	 * Nothing to do here: the writer thread sends and flushes whatever is written as soon as it
	 * can.
	 */
	@Override
	public void flush() {
	}

	@Override
	public void reset() {
		close();
	}

	/**
	 * The next byte, waiting for it to arrive.
	 */
	@Override
	public int readByteValue() throws IOException {
		waitFor(1);
		return input.readByte();
	}

	@Override
	public int readUnsigned() throws IOException {
		// The mask turns the byte into 0 to 255.
		return readByteValue() & 255;
	}

	@Override
	public int readShort() throws IOException {
		// Big-endian: bytes 0x12 then 0x34 give 0x1234 = 4660.
		return (readUnsigned() << 8) + readUnsigned();
	}

	@Override
	public int readInt() throws IOException {
		// The high short overflows into the sign as intended. 0xFFFF << 16 is -65536, plus 0xFFFF
		// gives -1.
		return (readShort() << 16) + readShort();
	}

	@Override
	public int skipBytes(int count) throws IOException {
		for (int i = 0; i < count; i++) {
			readByteValue();
		}
		return count;
	}

	/**
	 * Reads exactly length bytes, waiting for them.
	 */
	@Override
	public int readFrame(byte[] buffer, int offset, int length) throws IOException {
		int done = 0;
		while (done < length) {
			// Waiting for a byte first lets the read timeout end a stalled frame. Every chunk gets
			// its own 30 s.
			waitFor(1);
			int read = input.read(buffer, offset + done, length - done);
			if (read < 0) {
				throw new EOFException();
			}
			done += read;
		}
		return done;
	}

	/**
	 * Reads what has arrived, up to length bytes, without waiting.
	 */
	@Override
	public int readInto(byte[] buffer, int offset, int length, short guard) throws IOException {
		// May return fewer than length bytes, even 0.
		return input.read(buffer, offset, length);
	}

	@Override
	public void writeFrame(byte[] buffer, int offset, int length, int guard) throws IOException {
		AsyncBufferedOutput.writeBuffered(output, buffer, offset, length, (byte) 0);
	}

	@Override
	public void writeSingle(byte value) {
		try {
			AsyncBufferedOutput.writeBuffered(output, new byte[] {value}, 0, 1, (byte) 0);
		} catch (IOException e) {
			// This method cannot throw, so a failed write closes the connection instead.
			close();
		}
	}

	@Override
	public int writeByte(byte value) throws IOException {
		AsyncBufferedOutput.writeBuffered(output, new byte[] {value}, 0, 1, (byte) 0);
		return 1;
	}

	@Override
	public int writeBytes(byte[] buffer, int offset, int length) throws IOException {
		AsyncBufferedOutput.writeBuffered(output, buffer, offset, length, (byte) 0);
		return length;
	}

	/**
	 * Whether count bytes have arrived.
	 */
	@Override
	public boolean hasAvailable(int count, int guard) throws IOException {
		return input.hasAvailable(count);
	}

	/**
	 * Waits until count bytes have arrived; fails once the read timeout has passed.
	 */
	@Override
	public boolean waitFor(int count) throws IOException {
		// The deadline runs from this call, so each call gets a full READ_TIMEOUT.
		long deadline = System.currentTimeMillis() + READ_TIMEOUT;
		while (!input.hasAvailable(count)) {
			if (System.currentTimeMillis() > deadline) {
				throw new IOException("read timed out");
			}
			try {
				Thread.sleep(1L);
			} catch (InterruptedException e) {
				// Interruption surfaces as an IOException. The thread's interrupt status is
				// already cleared by then.
				throw new IOException(e);
			}
		}
		return true;
	}
}
