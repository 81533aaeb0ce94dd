package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.FocusEvent;

/**
 * The window part that shows the game: its canvas and the canvas's size as of the last resize.
 * Whether the game has the focus is shared by every host. Also holds a grid of the map loader
 * that is dropped when its caches are cleared, and the length of a text as it is saved.
 */
public class WindowHost {
	static boolean focused;
	static int[][] colorGrid;
	Component canvas;
	Dimension canvasSize;

	void focusLost(FocusEvent event) {
		// focused is static, so losing the focus in any host clears it for all of them.
		focused = false;
	}

	/**
	 * Draws the canvas again.
	 */
	void refresh() {
		// The canvas is null until one is set, and then nothing is drawn.
		if (canvas != null) {
			canvas.repaint();
		}
	}

	/**
	 * The bytes the text takes when saved: one a character and a closing 0.
	 */
	static int encodedLength(String text, int guard) {
		// One byte is counted per character plus the closing 0: "abc" takes 4.
		return text.length() + 1;
	}
}
