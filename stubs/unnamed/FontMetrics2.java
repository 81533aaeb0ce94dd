/*
 * Stand-in for the bitmap font's measuring helpers, over the stand-in Font.
 */
package unnamed;

public class FontMetrics2 {

	/**
	 * Number of lines text takes when wrapped to width.
	 */
	static int countLines(Font font, String text, int width) {
		return font.wrap(text, width).size();
	}

	static int stringWidth(Font font, String text) {
		return font.stringWidth(text);
	}
}
