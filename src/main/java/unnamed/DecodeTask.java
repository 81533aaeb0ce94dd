package unnamed;

/**
 * The sequences of one animation waiting to be decoded from a buffer.
 */
public class DecodeTask {

	Animation animation;
	AbstractBuffer buffer;
	/**
	 * The version goes with the buffer, kept until the sequences are decoded.
	 */
	int version;
}
