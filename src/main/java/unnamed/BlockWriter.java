package unnamed;

import java.nio.ByteBuffer;

public class BlockWriter {

	/**
	 * Copies the bytes into a new direct buffer of the same size held by the block.
	 */
	public static void fill(LargeBlock block, byte[] bytes) {
		block.buffer = ByteBuffer.allocateDirect(bytes.length);
		block.buffer.position(0);
		// After the put the position sits at bytes.length, so a reader must rewind the buffer
		// before reading it.
		block.buffer.put(bytes);
	}
}
