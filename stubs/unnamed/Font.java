/*
 * Stand-in for the client's bitmap font: 256 glyphs given as palette-indexed sprites and the
 * advance of each character, drawn plainly into the blitter's target in one colour (a <col=rrggbb>
 * tag changes it up to </col>; other tags are not drawn). plain() makes one from the system's
 * monospaced font.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class Font {

	final int[] advances = new int[256];
	final int[] offsetsX;
	final int[] offsetsY;
	final int[] widths;
	final int[] heights;
	final byte[][] pixels;
	int lineHeight;
	int ascent;

	/**
	 * metrics holds the advance of each of the 256 characters, then the ascent; glyph i is the
	 * widths[i] by heights[i] sprite pixels[i] (0 is transparent), drawn moved by offsetsX[i] and
	 * offsetsY[i]. The palette is not used: text takes the colour it is drawn in.
	 */
	Font(byte[] metrics, int[] offsetsX, int[] offsetsY, int[] widths, int[] heights, int[] palette, byte[][] pixels) {
		this.offsetsX = offsetsX;
		this.offsetsY = offsetsY;
		this.widths = widths;
		this.heights = heights;
		this.pixels = pixels;
		for (int i = 0; i < 256 && i < metrics.length; i++) {
			this.advances[i] = metrics[i] & 255;
		}
		int tallest = 0;
		for (int i = 0; i < heights.length; i++) {
			tallest = Math.max(tallest, heights[i] + offsetsY[i]);
		}
		this.ascent = metrics.length > 256 ? metrics[256] & 255 : tallest;
		this.lineHeight = tallest;
	}

	/**
	 * A font of 16 by 16 glyphs drawn from the system's monospaced font.
	 */
	static Font plain() {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D graphics = image.createGraphics();
		graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
		FontMetrics fontMetrics = graphics.getFontMetrics();
		byte[] metrics = new byte[257];
		int[] sizes = new int[256];
		byte[][] pixels = new byte[256][256];
		for (int c = 0; c < 256; c++) {
			graphics.setColor(Color.BLACK);
			graphics.fillRect(0, 0, 16, 16);
			graphics.setColor(Color.WHITE);
			graphics.drawString(String.valueOf((char) c), 0, fontMetrics.getAscent());
			for (int p = 0; p < 256; p++) {
				pixels[c][p] = (byte) (image.getRaster().getSample(p & 15, p >> 4, 0) >> 7);
			}
			metrics[c] = (byte) fontMetrics.charWidth(c);
			sizes[c] = 16;
		}
		graphics.dispose();
		metrics[256] = (byte) fontMetrics.getAscent();
		return new Font(metrics, new int[256], new int[256], sizes, sizes, new int[] {0, 0xffffff}, pixels);
	}

	/**
	 * The index of the '>' that ends the tag starting at i, or -1 when no tag starts there.
	 */
	static int tagEnd(String text, int i) {
		return text.charAt(i) == '<' ? text.indexOf('>', i) : -1;
	}

	int stringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			int end = tagEnd(text, i);
			if (end != -1) {
				i = end;
			} else {
				width += this.advances[text.charAt(i) & 255];
			}
		}
		return width;
	}

	/**
	 * Breaks text at "<br>" and, where width is positive, at spaces so that no line is wider than
	 * width.
	 */
	List<String> wrap(String text, int width) {
		List<String> result = new ArrayList<>();
		for (String paragraph : text.split("<br>", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ", -1)) {
				String candidate = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && width > 0 && stringWidth(candidate) > width) {
					result.add(line.toString());
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(candidate);
				}
			}
			result.add(line.toString());
		}
		return result;
	}

	/**
	 * Fills lines (when not null) with the lines of text and returns their count; widths is not
	 * used.
	 */
	int splitLines(String text, int[] widths, String[] lines) {
		List<String> split = wrap(text, 0);
		if (lines != null) {
			for (int i = 0; i < split.size() && i < lines.length; i++) {
				lines[i] = split.get(i);
			}
		}
		return split.size();
	}

	/**
	 * The width of the widest line of text wrapped to width.
	 */
	int measureWidth(String text, int width) {
		int widest = 0;
		for (String line : wrap(text, width)) {
			widest = Math.max(widest, stringWidth(line));
		}
		return widest;
	}

	/**
	 * Draws text wrapped into the box at (x, y) of the given size. horizontal 0, 1 and 2 align
	 * left, centre and right; vertical 0, 1 and 2 align top, middle and bottom; lines are
	 * lineSpacing apart (lineHeight when 0). A shadow colour of -1 draws no shadow. Returns the
	 * number of lines.
	 */
	int drawLines(String text, int x, int y, int width, int height, int color, int shadow, int horizontal, int vertical, int lineSpacing) {
		List<String> split = wrap(text, width);
		int spacing = lineSpacing > 0 ? lineSpacing : this.lineHeight;
		int top = y;
		if (vertical == 1) {
			top = y + (height - spacing * split.size()) / 2;
		} else if (vertical == 2) {
			top = y + height - spacing * split.size();
		}
		for (int i = 0; i < split.size(); i++) {
			String line = split.get(i);
			int left = x;
			if (horizontal == 1) {
				left = x + (width - stringWidth(line)) / 2;
			} else if (horizontal == 2) {
				left = x + width - stringWidth(line);
			}
			if (shadow != -1) {
				drawText(line, left + 1, top + i * spacing + 1, shadow, false);
			}
			drawText(line, left, top + i * spacing, color, true);
		}
		return split.size();
	}

	private void drawText(String text, int x, int y, int color, boolean tinted) {
		int shown = color;
		for (int i = 0; i < text.length(); i++) {
			int end = tagEnd(text, i);
			if (end != -1) {
				String tag = text.substring(i + 1, end);
				shown = !tinted ? color : tag.startsWith("col=") ? Integer.parseInt(tag.substring(4), 16) : tag.equals("/col") ? color : shown;
				i = end;
				continue;
			}
			int glyph = text.charAt(i) & 255;
			if (glyph < this.pixels.length && this.pixels[glyph] != null) {
				int w = this.widths[glyph];
				for (int row = 0; row < this.heights[glyph]; row++) {
					for (int column = 0; column < w; column++) {
						if (this.pixels[glyph][row * w + column] != 0) {
							Blitter.fillRect(x + this.offsetsX[glyph] + column, y + this.offsetsY[glyph] + row, 1, 1, shown);
						}
					}
				}
			}
			x += this.advances[glyph];
		}
	}
}
