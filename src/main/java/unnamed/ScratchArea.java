package unnamed;

/**
 * Scratch arrays reused between calls; dropped when memory is short.
 */
public class ScratchArea {
	static byte[][] data;
}
