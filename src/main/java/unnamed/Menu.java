package unnamed;

import java.lang.reflect.Array;

/**
 * The right-click menu: its entries' options, targets, opcodes and identifiers, first size of
 * each array in use, and where it is shown while open: a header row, then one row per entry, the
 * top entry (the last, size - 1) first.
 */
public class Menu {
	static final int CAPACITY = 500;
	static final int HEADER = 19;
	static final int ROW = 15;
	static final String TITLE = "Choose Option";
	int x;
	int y;
	int width;
	int height;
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
		// Only the strings of slots in use are cleared; the other arrays keep old values past
		// size.
		for (int i = 0; i < size * -1440796611; i++) {
			options[i] = null;
			targets[i] = null;
		}
		size = 0;
	}

	/**
	 * Moves the low-priority entries (opcode 1000 and up: an examine, an entry lowered by 2000)
	 * below the others, each group keeping its order, so that the top entry is a plain one where
	 * there is one.
	 */
	void lowerLowPriority() {
		// Passes repeat until one makes no swap. Only neighbours swap, so each group keeps its
		// order.
		for (boolean moved = true; moved;) {
			moved = false;
			for (int i = 0; i < size * -1440796611 - 1; i++) {
				// A plain entry just under a low-priority one swaps with it, sinking low-priority
				// entries toward index 0, the bottom row.
				if (opcodes[i] < 1000 && opcodes[i + 1] >= 1000) {
					// Every parallel array must be listed here, or an entry would be split from
					// its own data.
					for (Object array : new Object[] {options, targets, opcodes, identifiers, arguments1, arguments2, itemIds, shiftClick, worldViewIds}) {
						Object entry = Array.get(array, i);
						Array.set(array, i, Array.get(array, i + 1));
						Array.set(array, i + 1, entry);
					}
					moved = true;
				}
			}
		}
	}

	/**
	 * Opens the menu at the point (x, y), sized to its text and kept on the screen.
	 */
	void open(int x, int y) {
		int count = size * -1440796611;
		this.width = Fonts.font.stringWidth(TITLE);
		for (int i = 0; i < count; i++) {
			this.width = Math.max(this.width, Fonts.font.stringWidth(text(i)));
		}
		// 8 pixels of padding beyond the widest text.
		this.width += 8;
		// 3 pixels under the last row: 4 entries give 19 + 60 + 3 = 82.
		this.height = HEADER + count * ROW + 3;
		// Centred on x, moved left to fit the screen, then right to 0; a menu wider than the
		// screen sits at 0.
		this.x = Math.max(0, Math.min(x - this.width / 2, FrameDrawer.WIDTH - this.width));
		this.y = Math.max(0, Math.min(y, FrameDrawer.HEIGHT - this.height));
		client.menuOpen = true;
	}

	String text(int entry) {
		// A null or empty target shows the option alone.
		return targets[entry] == null || targets[entry].isEmpty() ? options[entry] : options[entry] + " " + targets[entry];
	}

	/**
	 * The entry whose row holds the point (x, y), or -1 when none does.
	 */
	int rowAt(int x, int y) {
		int row = y - this.y - HEADER;
		// Rows start below the header; the 3-pixel bottom border is in no row.
		if (x < this.x || x >= this.x + this.width || row < 0 || row >= size * -1440796611 * ROW) {
			return -1;
		}
		// Row 0 shows the top entry, size - 1: with 4 entries row 1 is entry 2.
		return size * -1440796611 - 1 - row / ROW;
	}

	/**
	 * Draws the open menu, the entry under the mouse in yellow.
	 */
	void draw() {
		Blitter.fillRect(this.x, this.y, this.width, this.height, 0x5d5447);
		Blitter.fillRect(this.x + 1, this.y + 1, this.width - 2, HEADER - 3, 0);
		Blitter.drawRect(this.x + 1, this.y + HEADER - 1, this.width - 2, this.height - HEADER, 0);
		Fonts.font.drawLines(TITLE, this.x + 3, this.y + 1, 0, 0, 0x5d5447, -1, 0, 0, 0);
		// Decodes the last mouse position for the hover test.
		int hovered = rowAt(MouseHandler.lastMouseX * -1854903895, MouseHandler.lastMouseY * -1733872219);
		for (int row = 0, entry = size * -1440796611 - 1; entry >= 0; row++, entry--) {
			Fonts.font.drawLines(text(entry), this.x + 3, this.y + HEADER + row * ROW, 0, 0, entry == hovered ? 0xffff00 : 0xffffff, 0, 0, 0, 0);
		}
	}
}
