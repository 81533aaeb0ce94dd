package unnamed;

/**
 * An entry with a rank; lists order such entries by rank, lowest first.
 */
public class RankedEntry {
	// Read as rank * -120812359.
	int rank;
}
