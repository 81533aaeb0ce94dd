package unnamed;

/**
 * What the selected spell can be cast on, as bits (8: players).
 */
public class SpellState {
	// Read as targetFlags * 249993291.
	static int targetFlags;
}
