package unnamed;

/**
 * A state of the login screen; apply makes one current.
 */
public class StateChange {

	static StateChange current;

	static void apply(StateChange state, int guard) {
		// The reference itself is stored, not a copy; guard is not read.
		current = state;
	}
}
