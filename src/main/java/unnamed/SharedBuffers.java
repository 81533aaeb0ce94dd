package unnamed;

/**
 * Byte arrays kept for reuse, by size; dropped when memory is short.
 */
public class SharedBuffers {
	static byte[][] first;
	static byte[][] second;
	static byte[][] third;
	static byte[][] chunks;
}
