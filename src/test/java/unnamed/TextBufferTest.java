package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TextBufferTest {

	TextBuffer text = new TextBuffer();

	/**
	 * Every glyph 6 pixels wide, '*' 4; lines 10 high.
	 */
	static Font font() {
		byte[] advances = new byte[256];
		Arrays.fill(advances, (byte) 6);
		advances['*'] = 4;
		return new Font(advances, new int[1], new int[1], new int[1], new int[] {10}, null, new byte[1][]);
	}

	@BeforeEach
	void wordWrapFiveGlyphsWideThreeLinesHigh() {
		TextBuffer.setStyle(text, font(), 0);
		// Three lines of at most 30 pixels each, which is five 6-pixel glyphs.
		text.setMaxLines(3, (byte) 1);
		TextBuffer.setWidth(text, 30, (byte) 0);
		text.setWrapModeValue(1, -1772092883);
	}

	String positions() {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < TextBuffer.getLength(text, 0); i++) {
			ScriptDecoder glyph = TextBuffer.getCharAt(text, i, (short) 0);
			out.append(glyph.x * -1374481241).append(',').append(glyph.y * -508513973).append(' ');
		}
		return out.toString().trim();
	}

	@Test
	void textIsLaidOutInWrappedLinesAndPointsMapBackToCarets() {
		// The returned caret stands after the 8 inserted characters.
		assertEquals(8, TextBuffer.insertStringAt(text, "ab cde\nf", 0, 0, 0).getPosition((byte) 0));

		// "cde" does not fit after "ab" and moves down with the space before it; the newline
		// starts the third line, taking no width.
		assertEquals("0,0 6,0 0,10 6,10 12,10 18,10 0,20 0,20", positions());
		assertEquals(3, text.getLineCount(0));
		// The widest line is " cde": 4 * 6 = 24.
		assertEquals(24, text.getContentWidth(1248522730));
		// Three lines of 10 pixels each.
		assertEquals(30, text.getContentHeight(0));
		// A point maps to the caret whose edge is nearest on its line: x 13 on line two lies by
		// 'd' at 12, index 4.
		assertEquals(4, text.getIndexAt(13, 12, 0));
		assertEquals(6, text.getIndexAt(25, 12, 0));
		assertEquals(1, text.getIndexAt(7, 0, 0));
		assertEquals(8, text.getIndexAt(29, 29, 0));
		assertEquals("ab cde\nf", text.getContent((byte) 0));
	}

	@Test
	void insertsStopAtTheLineAndLengthCapsAndLinesFollowTheAlignment() {
		TextBuffer.insertStringAt(text, "ab cde\nf", 0, 0, 0);
		// A fourth line is taken back, newest character first.
		assertEquals(8, TextBuffer.insertStringAt(text, "\ng", 8, 0, 0).getPosition((byte) 0));
		assertEquals("ab cde\nf", text.getContent((byte) 0));
		// At the length cap nothing goes in; below it, only what fits.
		assertEquals(0, TextBuffer.insertStringAt(text, "xy", 0, 8, 0).getPosition((byte) 0));
		// With a cap of 9 only "x" fits, and the caret stands after it.
		assertEquals(1, TextBuffer.insertStringAt(text, "xy", 0, 9, 0).getPosition((byte) 0));
		assertEquals("xab cde\nf", text.getContent((byte) 0));

		// Centred lines start half their width left of 0; masked text is measured as '*'.
		text.setContent("ab", 0);
		text.hasAlignment(1, 0, 0);
		// "ab" is 12 pixels wide, so it starts at -6.
		assertEquals("-6,0 0,0", positions());
		TextBuffer.setVerticalAlignment(text, 1, 0);
		// Two '*' are 8 pixels wide, so the line starts at -4.
		assertEquals("-4,0 0,0", positions());
		// Reversed bounds are swapped.
		assertEquals(0, text.deleteRange(2, 0, (byte) 2));
		assertEquals("", text.getContent((byte) 0));
	}
}
