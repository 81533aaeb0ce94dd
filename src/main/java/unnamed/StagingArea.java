package unnamed;

/**
 * Arrays holding data on its way to be decoded; dropped when memory is short.
 */
public class StagingArea {
	static byte[][] data;
}
