package unnamed;

/**
 * Flag bits per (x, z) cell.
 */
public class FlagMap {

	int[][] flags;
}
