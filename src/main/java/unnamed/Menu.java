package unnamed;

/**
 * The right-click menu: its entries' options, targets, opcodes and identifiers, first size of
 * each array in use.
 */
public class Menu {
	static final int CAPACITY = 500;
	// Read as size * -1440796611.
	int size;
	final String[] options = new String[CAPACITY];
	final String[] targets = new String[CAPACITY];
	final int[] opcodes = new int[CAPACITY];
	final int[] identifiers = new int[CAPACITY];
	final int[] arguments1 = new int[CAPACITY];
	final int[] arguments2 = new int[CAPACITY];
	final int[] itemIds = new int[CAPACITY];
	final boolean[] shiftClick = new boolean[CAPACITY];
	final int[] worldViewIds = new int[CAPACITY];

	/**
	 * Empties the menu.
	 */
	void reset(int guard) {
		for (int i = 0; i < size * -1440796611; i++) {
			options[i] = null;
			targets[i] = null;
		}
		size = 0;
	}
}
