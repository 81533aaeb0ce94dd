package unnamed;

import java.io.IOException;

/**
 * The client's side of the server connection: packets queued for sending, the cipher that keys
 * their opcodes, the stream they go out on, and the state of the packet being read.
 */
public class PacketWriter {
	static final int MAX_PICKED = 1000;
	static long[] pickedTags = new long[MAX_PICKED];
	static int[] pickedDepths = new int[MAX_PICKED];
	static int pickedCount;
	IsaacCipher cipher;
	Locator stream;
	NodeDeque buffer = new NodeDeque();
	int bufferSize;
	AbstractBuffer out = new AbstractBuffer(5000);
	public BitBuffer packetBuffer = new BitBuffer(40000);
	PacketType current;
	PacketType last;
	PacketType secondLast;
	PacketType thirdLast;
	// Read as packetLength * 931368199.
	int packetLength;
	int pendingBytes;
	int idleTicks;
	// Read as idleCounter * 1927424039.
	int idleCounter;

	/**
	 * Queues the packet: index takes the bytes written so far and the cursor goes back to 0, ready
	 * for flush to copy them out.
	 */
	final void send(Packet2 packet, byte guard) {
		try {
			this.buffer.appendNode(packet);
			// position is stored scaled, so it is read through the multiplier before being kept as
			// index.
			packet.index = packet.buffer.position * 1342780201;
			// Rewinding lets flush copy the bytes from 0 up to index.
			packet.buffer.position = 0;
			// bufferSize is the total of the queued index values; flush lowers it as packets
			// leave.
			this.bufferSize += packet.index;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pw.ac(" + ')');
		}
	}

	Locator getStream(short guard) {
		return this.stream;
	}

	/**
	 * Drops the connection: the stream is closed and forgotten, the queue emptied and the reading
	 * state cleared.
	 */
	final void reset(byte guard) {
		try {
			if (this.stream != null) {
				// The stream is closed before it is dropped, so a later reset finds nothing to
				// close.
				this.stream.close();
				this.stream = null;
			}
			ConnectionState.reset(this);
			this.packetBuffer.position = 0;
			this.current = null;
			this.last = null;
			this.secondLast = null;
			this.thirdLast = null;
			this.packetLength = 0;
			this.pendingBytes = 0;
			this.idleTicks = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "pw.ad(" + ')');
		}
	}

	/**
	 * Copies queued packets, oldest first, into the out buffer while they fit, and writes it to the
	 * stream in one go. Packets that don't fit wait for the next flush.
	 */
	static final void flush(PacketWriter writer, byte guard) throws IOException {
		// With no stream or an empty queue nothing is written, and idleCounter is left as it is.
		if (writer.stream != null && writer.bufferSize > 0) {
			writer.out.position = 0;
			while (true) {
				LinkedNode node = writer.buffer.sentinel.next;
				if (node == writer.buffer.sentinel) {
					break;
				}
				Packet2 packet = (Packet2) node;
				// Stops at the first packet that doesn't fit, so packets always leave in queue
				// order.
				if (packet.index > writer.out.data.length - writer.out.position * 1342780201) {
					break;
				}
				writer.out.writeBytes(packet.buffer.data, 0, packet.index, 1);
				writer.bufferSize -= packet.index;
				// Unlinked only after its bytes are copied, so a failing copy leaves the packet
				// queued.
				packet.unlink();
			}
			writer.stream.writeFrame(writer.out.data, 0, writer.out.position * 1342780201, 1);
			// Cleared on every write that reaches the stream.
			writer.idleCounter = 0;
		}
	}

	/**
	 * Hands each server message that has wholly arrived to its reader, on the calling thread: the
	 * opcode through the packet buffer's key stream, the size when its kind has none of its own,
	 * then the payload into the packet buffer from position 0. Messages are read in game only, so
	 * those after a map wait until its scene is built. An unknown opcode, a message that its reader
	 * does not read to its end, or a broken stream ends the connection.
	 */
	static void readPackets(PacketWriter writer, byte guard) {
		BitBuffer buffer = writer.packetBuffer;
		try {
			// gameState is read through its multiplier; messages are handled only while it is 30.
			while (writer.stream != null && client.gameState * 258007965 == 30) {
				// current survives a return, so the next call resumes a partly arrived message at
				// its size or payload.
				if (writer.current == null) {
					if (!writer.stream.hasAvailable(1, 0)) {
						return;
					}
					writer.stream.readFrame(buffer.data, 0, 1);
					buffer.position = 0;
					writer.current = ServerPacket.forOpcode(buffer.readUnsignedByte());
					if (writer.current == null) {
						throw new IOException("unknown opcode");
					}
					// Stored scaled; a negative length (-1 or -2) means the size is still to be
					// read.
					writer.packetLength = writer.current.length * 251416759;
				}
				int length = writer.packetLength * 931368199;
				// -length is the width of the size field: 1 byte for -1, 2 bytes for -2.
				if (length < 0) {
					if (!writer.stream.hasAvailable(-length, 0)) {
						return;
					}
					writer.stream.readFrame(buffer.data, 0, -length);
					buffer.position = 0;
					length = length == -1 ? buffer.readUnsignedByte(0) : buffer.readUnsignedShort(-986513430);
					// Stored back, so waiting for the payload does not read the size again.
					writer.packetLength = length * 251416759;
				}
				if (!writer.stream.hasAvailable(length, 0)) {
					return;
				}
				writer.stream.readFrame(buffer.data, 0, length);
				buffer.position = 0;
				// The history shifts before the handler runs, so it includes this message even
				// when the handler throws.
				writer.thirdLast = writer.secondLast;
				writer.secondLast = writer.last;
				writer.last = writer.current;
				writer.current = null;
				ServerPacket.handle(writer.last, buffer, length);
				// A handler must consume exactly length bytes; reading fewer or more ends the
				// connection.
				if (buffer.position * 1342780201 != length) {
					throw new IOException("message of " + length + " bytes read to " + buffer.position * 1342780201);
				}
			}
		} catch (IOException e) {
			// current is cleared so that the next connection starts at an opcode.
			writer.current = null;
			ClientDropper.drop(0);
		} catch (RuntimeException e) {
			writer.current = null;
			Clock.logClientError("server message", e, (short) 0);
			ClientDropper.drop(0);
		}
	}

	/**
	 * The array held in a script's object local. A local that holds no array fails the script.
	 */
	static PackedArray resolveArray(int slot, Object local, int guard) {
		// null is not a PackedArray, so an empty local also fails, with the slot number as the
		// message.
		if (!(local instanceof PackedArray)) {
			throw new RuntimeException("" + slot);
		}
		return (PackedArray) local;
	}

	/**
	 * Records a model found under the mouse, with its depth, for the menu built after the frame.
	 */
	static void addEntity(long tag, int depth, int guard) {
		// Once 1000 models are recorded, further ones are ignored.
		if (pickedCount < MAX_PICKED) {
			pickedTags[pickedCount] = tag;
			pickedDepths[pickedCount] = depth;
			++pickedCount;
		}
	}
}
