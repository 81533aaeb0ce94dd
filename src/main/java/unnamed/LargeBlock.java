package unnamed;

import java.nio.ByteBuffer;

/**
 * Bytes of a large group or file kept outside the Java heap, in a direct buffer.
 */
public class LargeBlock {

	/**
	 * A direct buffer; read it through the buffer, not through array().
	 */
	ByteBuffer buffer;
}
