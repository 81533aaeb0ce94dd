package unnamed;

/**
 * Switches the window mode: 1 for the fixed-size window, 2 for the resizable one.
 */
public class Printer {

	static void setMode(int mode, byte guard) {
		// This only stores the mode; values other than 1 and 2 are not checked.
		TrigUtil.mode = mode;
	}
}
