/*
 * Tests Locator streams made by createStream over a Socket subclass whose input and output are
 * in-memory streams, so bytes pass through the stream's worker threads with no network involved.
 * The out field can be replaced before connect to control how the output thread's writes behave,
 * and awaitSent polls the collected bytes for about a second.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import org.junit.jupiter.api.Test;

class SocketStreamTest {

	final ByteArrayOutputStream sent = new ByteArrayOutputStream();
	OutputStream out = sent;

	Locator connect(InputStream received, int size) throws IOException {
		// The socket is never connected; only its two stream getters are used.
		return Locator.createStream(new Socket() {
			@Override
			public InputStream getInputStream() {
				return received;
			}

			@Override
			public OutputStream getOutputStream() {
				return out;
			}
		}, size, size);
	}

	byte[] awaitSent(int count) throws InterruptedException {
		// Returns whatever has arrived once the loop ends, so a short result fails on content
		// rather than hanging.
		for (int i = 0; i < 1000 && sent.size() < count; i++) {
			Thread.sleep(1L);
		}
		return sent.toByteArray();
	}

	@Test
	void bytesGoBothWaysThroughTheWorkerThreads() throws Exception {
		Locator stream = connect(new ByteArrayInputStream(new byte[] {1, 2, 3, 4, 5}), 5000);
		byte[] frame = new byte[4];
		// Four bytes come as a frame and the fifth through readUnsigned; another read then throws
		// because the input has ended.
		assertEquals(4, stream.readFrame(frame, 0, 4));
		assertArrayEquals(new byte[] {1, 2, 3, 4}, frame);
		assertEquals(5, stream.readUnsigned());
		assertThrows(IOException.class, () -> stream.readFrame(frame, 0, 1));

		PacketWriter writer = new PacketWriter();
		writer.stream = stream;
		// A zero-seeded cipher; the opcode byte goes first, with the packet's int written after
		// it.
		Packet2 packet = PacketBuilder.create(PacketType.MENU_ACTION, new IsaacCipher(new int[4]), 0);
		packet.buffer.writeIntBe(0x01020304);
		writer.send(packet, (byte) 0);
		PacketWriter.flush(writer, (byte) 0);
		assertArrayEquals(new byte[] {(byte) (5 + 0x182600f3), 1, 2, 3, 4}, awaitSent(5));

		stream.close();
		assertThrows(IOException.class, () -> stream.writeFrame(frame, 0, 1, 0));
	}

	@Test
	void ringBuffersWrapAroundAndRefuseWhatCannotFit() throws Exception {
		byte[] incoming = new byte[20];
		for (int i = 0; i < incoming.length; i++) {
			incoming[i] = (byte) i;
		}
		Locator stream = connect(new ByteArrayInputStream(incoming), 8);
		// Asking for 9 bytes exceeds the 8-byte buffer, so it is refused rather than waited on.
		assertThrows(IOException.class, () -> stream.hasAvailable(9, 0));
		byte[] frame = new byte[5];
		// Twenty bytes through an 8-byte ring in 5-byte frames wrap around it; frame i ends with i
		// * 5 + 4, so the third frame ends with 14.
		for (int i = 0; i < 4; i++) {
			stream.readFrame(frame, 0, 5);
			assertEquals(i * 5 + 4, frame[4]);
		}

		stream.writeFrame(incoming, 0, 6, 0);
		// Waiting until the first 6 bytes drain frees room in the 8-byte ring for the next 6; a
		// 9-byte write can never fit and is refused.
		awaitSent(6);
		stream.writeFrame(incoming, 6, 6, 0);
		assertArrayEquals(Arrays.copyOf(incoming, 12), awaitSent(12));
		assertThrows(IOException.class, () -> stream.writeFrame(incoming, 0, 9, 0));
		stream.close();
		// Closing sent nothing extra: the refused write added no bytes.
		assertEquals(12, sent.size());
	}

	@Test
	void closeStillSendsWhatWasWrittenWhileAChunkWasGoingOut() throws Exception {
		// The output thread blocks inside write until release, so the second frame and close both
		// happen while the first chunk is still going out.
		CountDownLatch sending = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		out = new OutputStream() {
			@Override
			public void write(int b) {
				sent.write(b);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				sending.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				sent.write(b, off, len);
			}
		};
		SocketStreamImpl stream = (SocketStreamImpl) connect(new ByteArrayInputStream(new byte[0]), 100);
		stream.writeFrame(new byte[] {1, 2, 3}, 0, 3, 0);
		sending.await();
		stream.writeFrame(new byte[] {4, 5, 6}, 0, 3, 0);
		Thread closing = new Thread(stream::close);
		closing.start();
		// Releases the stuck write only after close has marked the output closed under its lock,
		// so close has begun before the first chunk finishes.
		for (boolean closed = false; !closed; Thread.sleep(1L)) {
			synchronized (stream.output) {
				closed = stream.output.closed;
			}
		}
		release.countDown();
		closing.join();
		// Both frames arrive in order, including the one written during the blocked send.
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, sent.toByteArray());
	}
}
