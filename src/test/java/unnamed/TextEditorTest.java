package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.datatransfer.Clipboard;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TextEditorTest {

	/**
	 * JUnit makes a new instance for each test, so the field and the change count start fresh
	 * every time.
	 */
	final TextEditor field = new TextEditor();
	int changes;

	/**
	 * A field ten glyphs wide and two lines high, focused.
	 */
	@BeforeEach
	void liveField() {
		TextEditor.applyInputState(field, TextBufferTest.font(), 0);
		TextEditor.setWidthOf(field, 60);
		field.setViewSize(60, 20, -650973462);
		TextEditor.setFocusedOf(field, true, -1909681807);
		field.setChangeListener(guard -> changes++, 0);
	}

	/**
	 * One character at a time, as key presses arrive, so each one passes the filter, the cap and
	 * the one-line rule on its own.
	 */
	void type(String text) {
		for (char c : text.toCharArray()) {
			TextEditor.typeCharOf(field, c, -980106113);
		}
	}

	String text() {
		return field.textBuffer.getContent((byte) 0);
	}

	int caret() {
		return field.cursor * -1796706371;
	}

	int scrollY() {
		return field.viewY * 654771521;
	}

	@Test
	void typingMovesTheCaretSelectsScrollsAndBlinks() {
		type("hello world");
		assertEquals(11, caret());
		for (int i = 0; i < 5; i++) {
			TextEditor.moveLeft(field, true, -1813514284);
		}
		assertEquals("world", field.getSelection((byte) 0).getText(0));
		field.deleteCharBefore(753936220);
		assertEquals("hello ", text());
		assertEquals(6, caret());

		// The view follows the caret down to the third line and back to the top.
		type("a\nb\nc");
		assertEquals(11, scrollY());
		field.moveUp(false, (byte) 114);
		// The text is "hello a\nb\nc" and the caret is at 11, column 1 of the last line; one line
		// up is column 1 of "b", which is 8 + 1 = 9.
		assertEquals(9, caret());
		field.moveToTextStart(false, 65535);
		assertEquals(0, scrollY());

		// The caret shows for the first 30 of every 60 ticks, counted from its last move.
		assertTrue(TextEditor.isCaretVisibleOf(field, 0));
		for (int i = 0; i < 30; i++) {
			field.update();
		}
		assertFalse(TextEditor.isCaretVisibleOf(field, 0));
		for (int i = 0; i < 30; i++) {
			field.update();
		}
		assertTrue(TextEditor.isCaretVisibleOf(field, 0));
	}

	@Test
	void aOneLineFieldScrollsSidewaysAndTakesNoNewline() {
		field.setMaxLines(1);
		type("abcdefghij\nklmnopqrst");
		assertEquals("abcdefghijklmnopqrst", text());
		// The caret's right margin stays in view, up to 2 pixels past the text.
		assertEquals(62, field.viewX * -1094344957);
		TextEditor.moveLeft(field, false, -1813514284);
		assertEquals(62, field.viewX * -1094344957);
		field.moveToLineStart(false, 91529368);
		assertEquals(0, field.viewX * -1094344957);
	}

	@Test
	void filtersAndCapsKeepTheTextValid() {
		// Digits only: letters typed are dropped, and so are those already there.
		assertFalse(field.setCharClass(3, (byte) 0));
		type("a1 b2");
		assertEquals("12", text());
		// Only accepted characters count as changes, so "1" and "2" make 2.
		assertEquals(2, changes);
		field.setCharClass(0, (byte) 0);
		type("c3");
		field.moveToTextStart(false, 65535);
		assertTrue(field.setCharClass(3, (byte) 0));
		assertEquals("123", text());
		// "c" and "3" make 4 changes, and dropping the "c" makes the fifth.
		assertEquals(5, changes);

		// A shorter cap cuts the text and pulls the caret back with it.
		field.moveToTextEnd(false, (byte) 0);
		assertTrue(field.setMaxLength(2));
		assertEquals("12", text());
		assertEquals(2, caret());
		type("4");
		// At the cap a typed character is dropped rather than pushing others out.
		assertEquals("12", text());
	}

	@Test
	void focusWordsAndTheClipboard() {
		type("foo bar baz");
		field.moveWordLeft(true, 2036051392);
		assertEquals("baz", field.getSelection((byte) 0).getText(0));
		// Losing the focus collapses the selection onto the caret; a disabled field takes none.
		assertTrue(TextEditor.setFocusedOf(field, false, -1951830442));
		assertEquals("", field.getSelection((byte) 0).getText(0));
		field.enabled = false;
		assertFalse(TextEditor.setFocusedOf(field, true, -1909681807));
		field.enabled = true;

		// The caret sits at 8 after the collapse, so the word before it is "bar ".
		field.deleteWordBefore(557289611);
		assertEquals("foo baz", text());
		field.moveToLineStart(false, 91529368);
		field.deleteWordAfter(1573897820);
		assertEquals(" baz", text());

		Clipboard clipboard = new Clipboard("test");
		field.selectAll(-1059305452);
		TextEditor.cutOf(field, clipboard, -359309368);
		assertEquals("", text());
		field.paste(clipboard, -453512179);
		field.paste(clipboard, -453512179);
		// The cut leaves " baz" on the clipboard; two pastes give 8 characters with the caret
		// after both.
		assertEquals(" baz baz", text());
		assertEquals(8, caret());
	}
}
