/*
 * Keeps an editable text field's state and turns keyboard, mouse, clipboard and timer input into
 * changes to it. The text lives in textBuffer, and secondaryBuffer is given the same width and
 * style. The selection is an anchor and a cursor (the caret) offset, and the view is a scroll
 * origin plus a viewport size. Each edit follows the same order: remove any selection, change the
 * buffer, place the caret with setSelection (which clamps, scrolls to the caret and tells
 * selectionListener), trim with enforceLimits, then tell changeListener through fireChanged. A
 * press records a click mode in dragMode and an origin offset in preferredColumn, and the drag
 * handlers read both later. While the selecting flag is clear, selection and scroll values are
 * stored as given, with no clamping, trimming or events.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

public class TextEditor {
   /**
    * Fixed end of the selection, as a character offset. It is read as anchor * -550724893 and
    * stored as value * 1991998155. It equals the caret when nothing is selected, and it is larger
    * than the caret after a backward drag.
    */
   int anchor;
   static final int ALIGN_LEFT = 0;
   public static final int ALIGN_CENTER = 0;
   /**
    * Character limit that enforceLimits applies by deleting from the end of the text. It is read
    * as maxLength * 322976041 and stored as value * -1790610663.
    */
   int maxLength;
   static final int LEVEL_LIMIT = 4;
   /**
    * Only one change listener is held, so each of the several setters replaces the one before. A
    * null value silences fireChanged.
    */
   ChangeListener changeListener;
   /**
    * Called by setSelection only when the anchor or the caret really moved, and only while the
    * selecting flag is set.
    */
   ChangeListener selectionListener;
   /**
    * The focus setters keep this false whenever enabled is false. The drag handlers and the caret
    * blink test both require it.
    */
   boolean focused;
   boolean enabled;
   /**
    * Caret blink phase, read as tickCount * -878212515 and stored as value * -110913035. The tick
    * methods step it through 0..59, and every caret move resets it to 0 so the caret shows at
    * once.
    */
   int tickCount;
   /**
    * While false, setSelection and setScroll store raw values and return false, enforceLimits
    * trims nothing, and presses map to offset 0. applyInputState sets it, and invalidate,
    * invalidateOf and reset clear it.
    */
   boolean selecting;
   int scrollLeft;
   /**
    * Picks the character filter used by isAllowed. It is read as charClass * -1885344601 and
    * stored as value * -925435113, and any read value without its own case accepts every
    * character.
    */
   int charClass;
   int viewY;
   /**
    * The caret, which is the moving end of the selection. It is read as cursor * -1796706371 and
    * stored as value * -89996395.
    */
   int cursor;
   static int lineIndex;
   /**
    * Holds a character offset, not a column: the origin that a press records and that shift-clicks
    * and drags grow the selection from. It is read as preferredColumn * -1771162515 and stored as
    * value * 1981674853.
    */
   int preferredColumn;
   static final int MODE_COUNT = 3;
   /**
    * Read as markX * -1024433627 and passed as the last argument of every insert into textBuffer
    * by the typing and paste paths.
    */
   int markX;
   /**
    * Viewport width. Read as viewportWidth * -597885845 and stored as value * 1752813635.
    */
   int viewportWidth;
   /**
    * All offsets held in anchor, cursor and preferredColumn index into this buffer, not into
    * secondaryBuffer.
    */
   TextBuffer textBuffer = new TextBuffer();
   /**
    * Viewport height. Read as viewportHeight * 813582339 and stored as value * -1688427861.
    */
   int viewportHeight;
   /**
    * Horizontal scroll origin in pixels, read as viewX * -1094344957 and stored as value *
    * -1765063765. Hit-testing adds it to the pointer x, and viewY plays the same part for y.
    */
   int viewX;
   /**
    * Receives the same width and style as textBuffer whenever those change, but no edit in the
    * main paths touches its text.
    */
   TextBuffer secondaryBuffer = new TextBuffer();
   static final int MODE_DEFAULT = 2;
   /**
    * Click mode set by a press and read as dragMode * 733588831 by the drag handlers. Case 0 moves
    * the caret from the anchor, case 1 spans whole words and case 2 spans whole lines.
    */
   int dragMode;
   static boolean verbose;
   /**
    * Repeat-click window. A plain press stores 1829000971, and each tick subtracts -98638653 while
    * the value read as clickCounter * 1366813675 is positive.
    */
   int clickCounter;
   static TextRenderer sharedRenderer;
   /**
    * Read by BitUtil.getAnimator; nothing in the tree sets it.
    */
   Dimensions dimensions;

   /**
    * The caller learns if the size changed or if setScroll had to move the view. The
    * non-short-circuit | makes setScroll run even when the size is the same, so the scroll origin
    * is re-clamped against the new viewport every time.
    */
   public boolean resizeViewport(int width, int height) {
      boolean changed = this.viewportWidth * -597885845 != width || height != 813582339 * this.viewportHeight;
      this.viewportWidth = width * 1752813635;
      this.viewportHeight = -1688427861 * height;
      return changed | setScroll(this, -1094344957 * this.viewX, 654771521 * this.viewY, -963271031);
   }

   void tick(int dummy) {
      try {
         // Adds one to the read phase and wraps it modulo 60. For example a phase of 59 becomes
         // (59 + 1) % 60 = 0, so the phase cycles 0..59.
         this.tickCount = -110913035 * ((1 + -878212515 * this.tickCount) % 60);
         // The countdown only runs while the read value is positive, so once it reaches zero it
         // stays there until the next plain press reloads it.
         if (this.clickCounter * 1366813675 > 0) {
            if (dummy >= 1320514615)
               throw new IllegalStateException();
            // Subtracting the stored step lowers the read value by one tick, which closes the
            // window for counting the next press as a repeat.
            this.clickCounter -= -98638653;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ac(" + ')');
      }
   }

   public void moveWordRightEnd(boolean extend) {
      // Finds the word around cursor + 1 and not cursor, so a caret already at a word's end skips
      // the space and lands at the next word's end. In "foo bar", a caret at 3 moves to 7, while a
      // caret at 2 stops at 3.
      if (this.cursor * -1861155072 < TextBuffer.getLength(this.textBuffer, 79161313))
         moveCaret(this, ((Integer) getWordBounds(this, 1 + this.cursor * -1796706371, (byte) 8).second).intValue(), extend, 994889310);
   }

   public void moveToLineEnd(boolean extend) {
      // The line end is the newline's own offset, or the text length on the last line, so the
      // caret lands before the newline and stays on the same line.
      moveCaret(this, ((Integer) getLineBounds(this, -1796706371 * this.cursor, -947746749).second).intValue(), extend, 1326197620);
   }

   void selectRange(IntPair from, IntPair to) {
      // Takes the outer ends of two spans so that both are fully covered. If the target span
      // starts before the origin span, the anchor goes to the origin's end and the caret to the
      // target's start. Otherwise the anchor goes to the origin's start and the caret to the
      // target's end.
      if (((Integer) to.first).intValue() < ((Integer) from.first).intValue())
         setSelection((Integer) from.second, (Integer) to.first, 203735669);
      else
         setSelection((Integer) from.first, (Integer) to.second, 676962387);
   }

   public boolean setViewSize(int width, int height, int dummy) {
      try {
         boolean changed;
         // Gives the same result as resizeViewport. The guard throws only when the width matches,
         // the height differs and dummy is not -650973462.
         if (-597885845 * this.viewportWidth == width) {
            if (height == 813582339 * this.viewportHeight) {
               changed = false;
            } else {
               if (dummy != -650973462)
                  throw new IllegalStateException();
               changed = true;
            }
         } else {
            changed = true;
         }
         this.viewportWidth = width * 1752813635;
         this.viewportHeight = -1688427861 * height;
         // The | without short-circuit runs setScroll even when the size did not change, so the
         // scroll is clamped against the stored viewport on every call.
         return changed | setScroll(this, -1094344957 * this.viewX, 654771521 * this.viewY, -1522911785);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ay(" + ')');
      }
   }

   /**
    * Returns the half-open span [start, end) of the text line that holds position. Start is just
    * after the nearest newline before position (0 if there is none), and end is the next newline
    * at or after position (the text length if there is none). For "ab\ncd" and position 4, the
    * back scan meets the newline at 2 and gives start 3, and the forward scan runs out and gives
    * end 5. Every call in this class passes -947746749, which keeps the guards from throwing.
    */
   public static IntPair getLineBounds(TextEditor editor, int position, int dummy) {
      if (editor == null)
         editor.getSecondaryLineBounds(position, position);
      try {
         int length = TextBuffer.getLength(editor.textBuffer, 79161313);
         int lineStart = 0;
         int lineEnd = length;

         // Tests the character before pos rather than the one at pos, so a position just after a
         // newline takes that position as its line start.
         for (int pos = position; pos > 0; --pos) {
            if (dummy != -947746749)
               throw new IllegalStateException();
            if (TextBuffer.getCharAt(editor.textBuffer, pos - 1, (short) -18462).character == '\n') {
               if (dummy != -947746749)
                  throw new IllegalStateException();
               lineStart = pos;
               break;
            }
         }

         // Starts at position itself, so a position sitting on a newline gets end = position. In
         // "ab\ncd" position 2 gives the span (0, 2), the line the newline ends.
         for (int pos = position; pos < length; ++pos) {
            if (dummy != -947746749)
               throw new IllegalStateException();
            if (TextBuffer.getCharAt(editor.textBuffer, pos, (short) 7442).character == '\n') {
               if (dummy != -947746749)
                  throw new IllegalStateException();
               lineEnd = pos;
               break;
            }
         }

         // The returned end excludes the newline, so selecting this span copies a line without its
         // line break.
         return new IntPair(lineStart, lineEnd);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.co(" + ')');
      }
   }

   public boolean isFocused() {
      return this.focused;
   }

   public boolean setText(String text, int dummy) {
      try {
         // Compares with the unfiltered text, so text that differs from the content only in
         // characters the filter drops still rewrites the buffer and returns true. If the filter
         // admits only digits and the content is "12", then "12a" filters back to "12" and still
         // fires a change.
         if (!this.textBuffer.getContent((byte) -50).equals(text)) {
            if (dummy >= 2024049477)
               throw new IllegalStateException();
            String filtered = filterText(text, (byte) 22);
            this.textBuffer.setContent(filtered, -1237254947);
            // Re-applies the current anchor and caret so that, while selecting, any offset past
            // the new end is clamped to the new length and the selection listener hears of it.
            setSelection(this.anchor * -550724893, -1796706371 * this.cursor, 1717932794);
            // New content can be shorter than before, so the scroll origin is clamped again
            // against the new content size before limits are applied.
            setScroll(this, this.viewX * -1094344957, this.viewY * 654771521, -1841953603);
            // Trimming happens before the change event, so the listener only ever sees text that
            // is within maxLength and the line limit.
            enforceLimits(this, -1495315498);
            fireChanged(-1729153952);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.af(" + ')');
      }
   }

   /**
    * Returns [start, end) of the run of characters around position, split only at the space,
    * newline and tab that isWhitespace accepts. For "foo bar" and position 5 it gives (4, 7). A
    * position on a space belongs to the word before it, so position 3 gives (0, 3). Between two
    * spaces the span is empty: in "a  b", position 2 gives (2, 2). Every call in this class passes
    * 8, which the guards require.
    */
   public static IntPair getWordBounds(TextEditor editor, int position, byte dummy) {
      if (editor == null)
         editor.getSecondaryWordBounds(position, dummy);
      try {
         int length = TextBuffer.getLength(editor.textBuffer, 79161313);
         int wordStart = 0;
         int wordEnd = length;

         for (int pos = position; pos > 0; --pos) {
            if (dummy != 8)
               throw new IllegalStateException();
            // Tests the character before pos, so a word start is the offset just after the nearest
            // separator, or 0 if there is none.
            if (editor.isWhitespace(TextBuffer.getCharAt(editor.textBuffer, pos - 1, (short) -9125).character, -206501374)) {
               wordStart = pos;
               break;
            }
         }

         for (int pos = position; pos < length; ++pos) {
            // Stops at the first separator at or after position, so the end never includes
            // trailing whitespace.
            if (editor.isWhitespace(TextBuffer.getCharAt(editor.textBuffer, pos, (short) -19584).character, 393253306)) {
               if (dummy != 8)
                  throw new IllegalStateException();
               wordEnd = pos;
               break;
            }
         }

         return new IntPair(wordStart, wordEnd);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cw(" + ')');
      }
   }

   public int getCharClass() {
      return -1885344601 * this.charClass;
   }

   public boolean setMaxLength(int max) {
      // Stores the new limit before trimming, so enforceLimits cuts against it at once. While the
      // selecting flag is clear nothing is trimmed yet, and the text is first cut when
      // applyInputState sets the flag.
      this.maxLength = max * -1790610663;
      // The listener fires and the method returns true only when text was actually removed.
      // Raising the limit never notifies.
      if (enforceLimits(this, -893321629)) {
         fireChanged(-2014677564);
         return true;
      } else {
         return false;
      }
   }

   public void copyTo(Clipboard clipboard) {
      TextRange range = this.textBuffer.getRange(-550724893 * this.anchor, 2083207429 * this.cursor, 1180928748);
      // An empty range or an empty string leaves the clipboard untouched, so whatever was copied
      // earlier survives a copy with nothing selected.
      if (!range.isEmpty(-1044222999)) {
         String text = range.getText(270472554);
         if (!text.isEmpty())
            clipboard.setContents(new StringSelection(text), null);
      }
   }

   public void deleteCharBefore(int dummy) {
      try {
         // With a selection, backspace deletes only the selected text and stops there, so a
         // selected span is never trimmed by one more character.
         if (!deleteSelection(1287444996)) {
            if (dummy >= 2090483191)
               throw new IllegalStateException();
            if (this.cursor * -1796706371 > 0) {
               if (dummy >= 2090483191)
                  throw new IllegalStateException();
               // Deletes the character before the caret. The offset that deleteChar returns then
               // becomes the collapsed caret.
               int position = this.textBuffer.deleteChar(this.cursor * -1796706371 - 1, -16215549);
               // The change event fires before setSelection, so a change listener sees the new
               // text while anchor and cursor still hold their pre-delete offsets.
               fireChanged(-1656008006);
               setSelection(position, position, 275981793);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.aa(" + ')');
      }
   }

   public void deleteCharAfter(int dummy) {
      try {
         // The && makes deleteSelection run first. A selection is removed in place of the next
         // character, and a caret at the end of the text with no selection does nothing.
         if (!deleteSelection(1287444996) && this.cursor * -1796706371 < TextBuffer.getLength(this.textBuffer, 79161313)) {
            if (dummy >= -1852620699)
               throw new IllegalStateException();
            // Deletes the character at the caret. The caret stays at the offset deleteChar
            // returns, usually its old place.
            int position = this.textBuffer.deleteChar(this.cursor * -1796706371, 1544337980);
            fireChanged(-2101524895);
            setSelection(position, position, 1088911355);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.az(" + ')');
      }
   }

   public void deleteWordBefore(int dummy) {
      try {
         // A selection is deleted in place of the word.
         if (!deleteSelection(1287444996)) {
            if (dummy == 326694287)
               throw new IllegalStateException();
            if (this.cursor * -1796706371 > 0) {
               if (dummy == 326694287)
                  throw new IllegalStateException();
               // Looks up the word around cursor - 1, so the span includes any separator just
               // before the caret. In "foo |" with the caret at 4, the bounds of 3 start at 0 and
               // "foo " goes as one piece.
               IntPair bounds = getWordBounds(this, this.cursor * -1796706371 - 1, (byte) 8);
               // Deletes from the word start up to the caret, so text after the caret in the same
               // word is kept.
               int position = this.textBuffer.deleteRange((Integer) bounds.first, this.cursor * -1796706371, (byte) 91);
               fireChanged(-1817098758);
               setSelection(position, position, -524139386);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ar(" + ')');
      }
   }

   public void deletePreviousWord() {
      // Same steps as deleteWordBefore with no guards: the span from the start of the word around
      // cursor - 1 up to the caret is removed.
      if (!deleteSelection(1287444996) && this.cursor * -1796706371 > 0) {
         IntPair bounds = getWordBounds(this, this.cursor * -1796706371 - 1, (byte) 8);
         int position = this.textBuffer.deleteRange((Integer) bounds.first, this.cursor * -1796706371, (byte) 84);
         fireChanged(-2121986318);
         setSelection(position, position, -292874137);
      }
   }

   public void deleteKey() {
      // Forward delete with no guards: the selection goes first, and otherwise the character at
      // the caret goes, unless the caret is at the end.
      if (!deleteSelection(1287444996) && this.cursor * -1796706371 < TextBuffer.getLength(this.textBuffer, 79161313)) {
         int position = this.textBuffer.deleteChar(this.cursor * -1796706371, 587167207);
         fireChanged(-1568967202);
         setSelection(position, position, 2111130708);
      }
   }

   public void selectAll(int dummy) {
      try {
         // The caret goes to the end of the text, so setSelection scrolls the view to show the end
         // and not the start.
         setSelection(0, TextBuffer.getLength(this.textBuffer, 79161313), 710999185);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ak(" + ')');
      }
   }

   /**
    * Sets the selection and tells the selection listener when it really changed. While the
    * selecting flag is clear, the offsets are stored as given and false is returned, with no
    * clamping, scrolling or event. Only the upper bound is clamped, to the text length, so callers
    * must not pass negative offsets.
    */
   public boolean setSelection(int start, int end, int dummy) {
      try {
         if (!isSelectingOf(this, -1157739758)) {
            if (dummy <= -743223397)
               throw new IllegalStateException();
            this.anchor = 1991998155 * start;
            this.cursor = -89996395 * end;
            return false;
         }
         // For example, with length 5, setSelection(2, 9) stores the anchor 2 and the caret 5.
         if (start > TextBuffer.getLength(this.textBuffer, 79161313)) {
            if (dummy <= -743223397)
               throw new IllegalStateException();
            start = TextBuffer.getLength(this.textBuffer, 79161313);
         }
         if (end > TextBuffer.getLength(this.textBuffer, 79161313)) {
            if (dummy <= -743223397)
               throw new IllegalStateException();
            end = TextBuffer.getLength(this.textBuffer, 79161313);
         }
         boolean changed;
         // The change is decided before either field is written, by comparing the clamped values
         // with the stored ones.
         if (-550724893 * this.anchor == start) {
            if (-1796706371 * this.cursor == end) {
               changed = false;
            } else {
               if (dummy <= -743223397)
                  throw new IllegalStateException();
               changed = true;
            }
         } else {
            changed = true;
         }
         this.anchor = start * 1991998155;
         // Only a moved caret restarts the blink and scrolls. A call that keeps the caret and
         // changes only the anchor leaves the blink phase and the scroll as they were.
         if (end != this.cursor * -1796706371) {
            if (dummy <= -743223397)
               throw new IllegalStateException();
            this.cursor = end * -89996395;
            // A read phase of 0 is below the 30-tick cutoff, so the caret shows at once after
            // every move.
            this.tickCount = 0;
            // Scrolls after the new caret is stored, because scrollToCaret measures from the
            // stored caret.
            scrollToCaret((byte) -77);
         }
         if (changed) {
            if (dummy <= -743223397)
               throw new IllegalStateException();
            // The listener is called after both fields are stored, so it reads the new selection.
            if (this.selectionListener != null) {
               if (dummy <= -743223397)
                  throw new IllegalStateException();
               this.selectionListener.onChange(-1689580758);
            }
         }
         return changed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.at(" + ')');
      }
   }

   public void moveToLineStart(boolean extend, int dummy) {
      try {
         // Moves to the offset just after the previous newline. With extend the anchor stays put
         // and the selection reaches back to the line start.
         moveCaret(this, ((Integer) getLineBounds(this, -1796706371 * this.cursor, -947746749).first).intValue(), extend, 1235295233);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.am(" + ')');
      }
   }

   public static void dragTo(TextEditor editor, int x, int y) {
      // Drags are followed only while the selecting flag is set and the editor has focus. Pointer
      // motion otherwise changes nothing.
      if (editor.selecting && editor.isFocusActive(872951344)) {
         // Turns viewport coordinates into content coordinates by adding the scroll origin. The
         // alignment offset is then subtracted so that getIndexAt gets coordinates relative to the
         // laid-out text.
         int contentX = x + editor.viewX * -1094344957;
         int contentY = y + 654771521 * editor.viewY;
         IntPair offset = editor.getTextOffset((byte) 110);
         int index = editor.textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
               contentY - ((Integer) offset.second).intValue(), 1601528812);
         switch (editor.dragMode * 733588831) {
         case 0:
            // Plain drag: the anchor stays where the press put it and the caret follows the
            // pointer.
            editor.setSelection(-550724893 * editor.anchor, index, 1768190575);
            break;
         case 1:
            // Word drag: the span runs from the word around the press origin to the word under the
            // pointer. If the origin word is (4, 7) and the pointer is in (0, 3), the result is
            // anchor 7 and caret 0.
            extendSelection(editor, getWordBounds(editor, -1771162515 * editor.preferredColumn, (byte) 8), getWordBounds(editor, index, (byte) 8), (byte) 1);
            break;
         case 2:
            // Line drag works like the word case but with whole lines, so the press line always
            // stays fully selected.
            extendSelection(editor, getLineBounds(editor, editor.preferredColumn * -1771162515, -947746749),
                  getLineBounds(editor, index, -947746749), (byte) 1);
            break;
         default:
            break;
         }
      }
   }

   public int getWidth(int dummy) {
      try {
         return this.textBuffer.getWidth(1550596711);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cb(" + ')');
      }
   }

   public void moveToTextStart(boolean extend, int dummy) {
      try {
         // Offset 0 is always valid, so no bounds check is needed. With extend the anchor stays
         // and the selection reaches back to the start.
         moveCaret(this, 0, extend, 788181107);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.aj(" + ')');
      }
   }

   public void moveToTextEnd(boolean extend, byte dummy) {
      try {
         // Moves to the text length, the only offset past the last character. With extend the
         // selection reaches to the end.
         moveCaret(this, TextBuffer.getLength(this.textBuffer, 79161313), extend, 858998920);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bm(" + ')');
      }
   }

   public int currentWidth() {
      return this.textBuffer.getWidth(1550596711);
   }

   public void moveUp(boolean extend) {
      // A caret at offset 0 does not move, so pressing up on the first line keeps any selection as
      // it is.
      if (-1796706371 * this.cursor > 0)
         moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, -1796706371 * this.cursor, -1, (byte) -80), extend, 912052176);
   }

   public static void setFlagsOf(TextEditor editor, int flags) {
      // Passes the flags straight to TextBuffer.setLineStep. Unlike the width and line-limit
      // setters, no trimming or change event follows.
      editor.textBuffer.setLineStep(flags, (byte) 12);
   }

   public void moveWordRight(boolean extend, int dummy) {
      try {
         // A caret already at the end does not move, so no word lookup runs past the text.
         if (this.cursor * -1796706371 < TextBuffer.getLength(this.textBuffer, 79161313)) {
            // A dummy of -443236103 ends the call without moving the caret.
            if (dummy == -443236103)
               return;
            // Uses the word around cursor + 1, so a caret at a word's end moves to the next word's
            // end, as in moveWordRightEnd.
            moveCaret(this, ((Integer) getWordBounds(this, 1 + this.cursor * -1796706371, (byte) 8).second).intValue(), extend,
                  1708793574);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bq(" + ')');
      }
   }

   public void moveUp(boolean extend, byte dummy) {
      try {
         if (-1796706371 * this.cursor > 0) {
            // Any dummy other than 114 throws once the caret is past the first offset.
            if (dummy != 114)
               throw new IllegalStateException();
            moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, -1796706371 * this.cursor, -1, (byte) 7), extend,
                  1586844227);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bh(" + ')');
      }
   }

   public boolean setFocused(boolean focus) {
      // Focus is granted only while the editor is enabled, so asking for focus on a disabled
      // editor gives false.
      boolean newFocus = focus && this.enabled;
      // The return value tells whether the focus flag flipped, not whether focus was asked for.
      boolean changed = newFocus != this.focused;
      this.focused = newFocus;
      // Losing focus, or being refused it, collapses the selection onto the caret. A disabled
      // editor asked for focus therefore loses its selection even though the flag did not flip.
      if (!this.focused)
         setSelection(-1796706371 * this.cursor, -1796706371 * this.cursor, 1327344779);
      return changed;
   }

   public void pageUp(boolean extend, byte dummy) {
      try {
         if (-1796706371 * this.cursor > 0) {
            // Any dummy of 1 or less throws once the caret is past the start.
            if (dummy <= 1)
               throw new IllegalStateException();
            // A page is as many whole lines as fit in the viewport. A 200 px viewport with 16 px
            // lines gives 200 / 16 = 12 lines, and the remainder is dropped.
            int lines = getVisibleLines((byte) 122);
            moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, this.cursor * -1796706371, -lines, (byte) 59),
                  extend, 1808768779);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bj(" + ')');
      }
   }

   public boolean moveView(int x, int y) {
      // While the selecting flag is clear, the origin is stored unclamped and false is returned
      // even if it moved.
      if (!isSelectingOf(this, 587637655)) {
         this.viewX = -1765063765 * x;
         this.viewY = y * -1293907263;
         return false;
      } else {
         int oldX = this.viewX * -1094344957;
         int oldY = this.viewY * 654771521;
         // Allows up to 2 px of horizontal and 1 px of vertical travel past the content's far
         // edge. With content 300 px wide and a 200 px viewport, maxX is 102, so x = 150 is stored
         // as 102 and x = -5 as 0.
         int maxX = Math.max(0, this.textBuffer.getContentWidth(2126800650) - -597885845 * this.viewportWidth + 2);
         int maxY = Math.max(0, this.textBuffer.getContentHeight(474123525) - 813582339 * this.viewportHeight + 1);
         this.viewX = Math.max(0, Math.min(maxX, x)) * -1765063765;
         this.viewY = Math.max(0, Math.min(maxY, y)) * -1293907263;
         // True when either coordinate moved after clamping. A request that clamps back to the
         // current origin gives false.
         return oldX != -1094344957 * this.viewX || 654771521 * this.viewY != oldY;
      }
   }

   public static void moveToViewTop(TextEditor editor, boolean extend) {
      // The pixel end point of the range from 0 to the caret gives the caret's own x, so the caret
      // keeps its horizontal place while jumping vertically.
      IntPair caret = editor.textBuffer.getRange(0, -1796706371 * editor.cursor, 86957441).getEndPoint((byte) 18);
      // Looks up the index at the view's top edge, which puts the caret on the first visible line
      // near its current x.
      moveCaret(editor, editor.textBuffer.getIndexAt(((Integer) caret.first).intValue(), editor.viewY * 654771521, 645331468), extend,
            1316975354);
   }

   public static boolean deleteSelectionOf(TextEditor editor) {
      if (editor == null)
         editor.trimToLimits();
      // With no selection, nothing is deleted and no event fires, so callers can fall back to a
      // single-character delete.
      if (!editor.hasSelection(987041335))
         return false;
      // Removes the span between anchor and caret. The offset that deleteRange returns becomes the
      // collapsed caret, so the caret sits where the selection began.
      int position = editor.textBuffer.deleteRange(-550724893 * editor.anchor, editor.cursor * -1796706371, (byte) 68);
      editor.fireChanged(-1173859542);
      editor.setSelection(position, position, 1584747357);
      return true;
   }

   /**
    * Handles a mouse press in four modes. Word mode with extend grows the selection from the
    * origin word. Word mode alone selects the word. Extend alone selects from the origin offset. A
    * plain press places the caret, or on a repeat at the same offset selects a word and then a
    * line. Any dummy of 7 or more ends the call early.
    */
   public void press(int x, int y, boolean wordMode, boolean extend, byte dummy) {
      try {
         int index;
         // While the selecting flag is clear, the press maps to offset 0 instead of hit-testing
         // the coordinates.
         if (!this.selecting) {
            if (dummy >= 7)
               return;
            index = 0;
         } else {
            // Uses the same coordinate conversion as the drag handlers, so a press and the drags
            // after it agree on which character lies under the pointer.
            int contentX = x + -1094344957 * this.viewX;
            int contentY = y + this.viewY * 654771521;
            IntPair offset = getTextOffset((byte) 77);
            index = this.textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
                  contentY - ((Integer) offset.second).intValue(), 378511250);
         }

         if (wordMode) {
            if (dummy >= 7)
               return;
            if (extend) {
               if (dummy >= 7)
                  return;
               // Word mode with extend keeps the earlier preferredColumn. The new selection spans
               // from the word around that origin to the word under the pointer, and later drags
               // keep growing by words.
               this.dragMode = 685895327;
               IntPair word = getWordBounds(this, index, (byte) 8);
               extendSelection(this, getWordBounds(this, this.preferredColumn * -1771162515, (byte) 8), word, (byte) 1);
               return;
            }
         }

         if (wordMode) {
            if (dummy >= 7)
               throw new IllegalStateException();
            this.dragMode = 685895327;
            IntPair word = getWordBounds(this, index, (byte) 8);
            // Selects the whole word under the pointer and sets dragMode to the same word value
            // the extend branch uses, so a following drag grows word by word.
            setSelection((Integer) word.first, (Integer) word.second, -543599889);
            // The origin becomes the word's start, so later shift-clicks and word drags grow from
            // this word.
            this.preferredColumn = ((Integer) word.first).intValue() * 1981674853;
         } else if (extend) {
            if (dummy >= 7)
               throw new IllegalStateException();
            // Shift-click anchors at the recorded origin, not at the current anchor. After a word
            // select, it extends from that word's start.
            setSelection(-1771162515 * this.preferredColumn, index, 620854532);
         } else {
            // Repeat detection needs the click window still open and the press at the very same
            // offset as the last plain press.
            if (this.clickCounter * 1366813675 > 0) {
               if (dummy >= 7)
                  return;
               if (this.preferredColumn * -1771162515 == index) {
                  // For a second press the selection is still collapsed, so the word is selected.
                  // For a third press the word is already selected, so the line is selected.
                  // Clicks at offset 6 thus give a caret at 6, then the word around 6, then the
                  // line around 6.
                  if (this.cursor * -1796706371 == this.anchor * -550724893) {
                     if (dummy >= 7)
                        throw new IllegalStateException();
                     this.dragMode = 685895327;
                     IntPair word = getWordBounds(this, index, (byte) 8);
                     setSelection((Integer) word.first, (Integer) word.second, 958792674);
                  } else {
                     // Line mode stores twice the word-mode value. The word case stores 685895327
                     // and the line case 1371790654.
                     this.dragMode = 1371790654;
                     IntPair line = getLineBounds(this, index, -947746749);
                     setSelection((Integer) line.first, (Integer) line.second, -155455870);
                  }
               } else {
                  // A press at a new offset starts over. It collapses the selection there and
                  // records that offset as the origin for later repeats, shift-clicks and drags.
                  this.dragMode = 0;
                  setSelection(index, index, 1714776813);
                  this.preferredColumn = 1981674853 * index;
               }
            } else {
               this.dragMode = 0;
               setSelection(index, index, 1714776813);
               this.preferredColumn = 1981674853 * index;
            }
            // The window restarts on every plain press, including repeats, so a chain of clicks
            // only needs each gap, not the whole chain, to fit inside it.
            this.clickCounter = 1829000971;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bc(" + ')');
      }
   }

   public void copy(Clipboard clipboard, int dummy) {
      try {
         TextRange range = this.textBuffer.getRange(-550724893 * this.anchor, -1796706371 * this.cursor, -1749878195);
         if (!range.isEmpty(-909731384)) {
            // Any dummy of 27213729 or less ends the call before the clipboard is touched. cut and
            // cutOf pass larger values, so their copy goes ahead.
            if (dummy <= 27213729)
               return;
            String text = range.getText(-57458352);
            if (!text.isEmpty()) {
               if (dummy <= 27213729)
                  throw new IllegalStateException();
               // A null owner is passed, so no ClipboardOwner is told when another program later
               // replaces the contents.
               clipboard.setContents(new StringSelection(text), null);
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bg(" + ')');
      }
   }

   public void paste(Clipboard clipboard, int dummy) {
      try {
         Transferable contents = clipboard.getContents(null);
         // A clipboard that is empty, or has no plain-text flavor, leaves the editor unchanged.
         if (contents != null) {
            if (dummy != -453512179)
               throw new IllegalStateException();
            if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
               if (dummy != -453512179)
                  throw new IllegalStateException();
               // Any exception from reading the clipboard or inserting is swallowed. If it comes
               // after deleteSelection, the selection stays deleted and its change event has
               // already fired.
               try {
                  // The pasted text is filtered before anything is deleted, so text the current
                  // character class does not allow never reaches the buffer.
                  String text = filterText((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) 111);
                  // Removing the selection first moves the caret to where the selection began,
                  // which is where the insert lands. Pasting over a selection therefore fires two
                  // change events.
                  deleteSelection(1287444996);
                  ValueHolder2 result = TextBuffer.insertStringAt(this.textBuffer, text,
                        this.cursor * -1796706371, -1024433627 * this.markX, -14431975);
                  // The selection is set from the position insertStringAt reports, then limits are
                  // applied, then a single change event fires.
                  setSelection(result.getPosition((byte) 53), result.getPosition((byte) 89), -609651315);
                  enforceLimits(this, -1187332443);
                  fireChanged(-1514116148);
               } catch (Exception e) {
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bp(" + ')');
      }
   }

   public void setChangeListener(ChangeListener listener, int dummy) {
      try {
         // Replaces any earlier listener. Passing null turns content notifications off, because
         // fireChanged checks for null.
         this.changeListener = listener;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.by(" + ')');
      }
   }

   public boolean setMaxLines(int lines) {
      // The line limit is held in TextBuffer and not in a field here, so enforceLimits reads it
      // back through getMaxLines.
      this.textBuffer.setMaxLines(lines, (byte) 1);
      // Returns true and notifies only when the new limit cut text. While the selecting flag is
      // clear, nothing is cut now.
      if (enforceLimits(this, -557934727)) {
         fireChanged(-856669467);
         return true;
      } else {
         return false;
      }
   }

   public void stepRight(boolean extend) {
      if (hasSelection(987041335) && !extend)
         moveCaret(this, Math.max(this.anchor * -1114235189, this.cursor * 938410339), extend, 1875186537);
      else if (this.cursor * 426547696 < TextBuffer.getLength(this.textBuffer, 79161313))
         moveCaret(this, this.cursor * -949498909 + 1, extend, 1130593794);
   }

   public TextRange getSelection(byte dummy) {
      try {
         // The anchor is passed first and the caret second, in selection order rather than sorted
         // order.
         return this.textBuffer.getRange(-550724893 * this.anchor, -1796706371 * this.cursor, 445711376);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.br(" + ')');
      }
   }

   public static void pasteOf(TextEditor editor, Clipboard clipboard) {
      if (editor == null)
         editor.getSelectionStart();
      Transferable contents = clipboard.getContents(null);
      // Same flow as paste, for a given editor and with no dummy guard. Failures while reading or
      // inserting are swallowed just the same.
      if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
         try {
            String text = editor.filterText((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) 63);
            editor.deleteSelection(1287444996);
            ValueHolder2 result = TextBuffer.insertStringAt(editor.textBuffer, text,
                  editor.cursor * -1796706371, -1024433627 * editor.markX, 1239446505);
            editor.setSelection(result.getPosition((byte) 12), result.getPosition((byte) 44), -176492725);
            enforceLimits(editor, -1058155742);
            editor.fireChanged(-1401987501);
         } catch (Exception e) {
         }
   }

   public boolean isFocusActive(int dummy) {
      try {
         return this.focused;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ba(" + ')');
      }
   }

   boolean deleteSelection(int dummy) {
      try {
         // The guard throws unless dummy is 1287444996 when there is no selection to delete.
         if (!hasSelection(987041335)) {
            if (dummy != 1287444996)
               throw new IllegalStateException();
            return false;
         }
         // Removes the anchor-to-caret span, then notifies, then collapses the caret at the offset
         // deleteRange returns.
         int position = this.textBuffer.deleteRange(-550724893 * this.anchor, this.cursor * -1796706371, (byte) 12);
         fireChanged(-2064609273);
         setSelection(position, position, 1181860803);
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ae(" + ')');
      }
   }

   /**
    * Same scan as getLineBounds with no guards or exception wrapping. It returns [start, end) of
    * the line around position, with the newline left out.
    */
   IntPair lineBoundsAt(int position) {
      int length = TextBuffer.getLength(this.textBuffer, 79161313);
      int lineStart = 0;
      int lineEnd = length;

      // A newline just before pos makes pos the line start.
      for (int pos = position; pos > 0; --pos)
         if (TextBuffer.getCharAt(this.textBuffer, pos - 1, (short) -3013).character == '\n') {
            lineStart = pos;
            break;
         }

      // Stops at the first newline at or after position, which is the line's end.
      for (int pos = position; pos < length; ++pos)
         if (TextBuffer.getCharAt(this.textBuffer, pos, (short) 5604).character == '\n') {
            lineEnd = pos;
            break;
         }

      return new IntPair(lineStart, lineEnd);
   }

   public int getScrollX(int dummy) {
      try {
         return -1094344957 * this.viewX;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ck(" + ')');
      }
   }

   public void onDrag(int x, int y) {
      // Drags are followed only while the selecting flag is set and the editor has focus.
      if (this.selecting && this.isFocusActive(-46368899)) {
         int contentX = x + viewX * -1094344957;
         int contentY = y + 798349255 * viewY;
         IntPair offset = this.getTextOffset((byte) 85);
         int index = textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
               contentY - ((Integer) offset.second).intValue(), -1940813216);
         switch (dragMode * 733588831) {
         case 0:
            setSelection(392223883 * anchor, index, -179956089);
            break;
         case 1:
            extendSelection(this, getWordBounds(this, -1771162515 * preferredColumn, (byte) 8), getWordBounds(this, index, (byte) 8), (byte) 1);
            break;
         case 2:
            extendSelection(this, getLineBounds(this, preferredColumn * 438810919, -947746749), getLineBounds(this, index, -947746749), (byte) 1);
            break;
         default:
            break;
         }
      }
   }

   public static void extendSelection(TextEditor editor, IntPair from, IntPair to, byte dummy) {
      // On a null editor, the call below throws NullPointerException before the try block, so that
      // exception is not wrapped.
      if (editor == null)
         editor.resizeBetween(from, from, dummy);
      try {
         // If the target span starts before the origin span, the anchor goes to the origin's end
         // and the caret to the target's start. For origin (4, 7) and target (0, 3), that gives
         // anchor 7 and caret 0. Otherwise it gives anchor 4 and the target's end.
         if (((Integer) to.first).intValue() < ((Integer) from.first).intValue())
            editor.setSelection((Integer) from.second, (Integer) to.first, 906960311);
         else
            editor.setSelection((Integer) from.first, (Integer) to.second, 1774185684);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ch(" + ')');
      }
   }

   void update() {
      // Same step as tick without the guard. The read blink phase goes up by one modulo 60.
      this.tickCount = -110913035 * ((1 + -878212515 * this.tickCount) % 60);
      // Counts the repeat-click window down only while its read value is positive.
      if (this.clickCounter * 1366813675 > 0)
         this.clickCounter -= -98638653;
   }

   public int maxLines() {
      return this.textBuffer.getMaxLines(879469210);
   }

   public boolean setCharClass(int newClass, byte dummy) {
      try {
         // Stores the new class first, because filterText reads charClass through isAllowed.
         this.charClass = newClass * -925435113;
         String text = this.textBuffer.getContent((byte) -71);
         int length = text.length();
         String filtered = this.filterText(text, (byte) 89);
         // Content is replaced only when the filter dropped characters, which shows as a length
         // change. If the filter admits only digits, "a1b2" becomes "12" and the method returns
         // true; content that already passes returns false with no event.
         if (filtered.length() != length) {
            if (dummy == 1)
               throw new IllegalStateException();
            this.textBuffer.setContent(filtered, 20750844);
            // The shorter content can leave the scroll origin past its new limit, so it is clamped
            // before trimming and notifying.
            setScroll(this, viewX * -1094344957, 654771521 * viewY, -1877500816);
            enforceLimits(this, -766925222);
            fireChanged(-1047614008);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ag(" + ')');
      }
   }

   public void setAlignment(int alignment, byte dummy) {
      try {
         // Hands the value to TextBuffer.setWrapModeValue. No scroll clamp, trim or change event
         // follows here.
         this.textBuffer.setWrapModeValue(alignment, -1772092883);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cm(" + ')');
      }
   }

   public void setVerticalAlignment(int alignment, byte dummy) {
      try {
         // Passes the value to the buffer as is, with no range check. hasAlignmentOf and its
         // copies check 0..2 only when asked.
         TextBuffer.setVerticalAlignment(this.textBuffer, alignment, -1269804588);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cp(" + ')');
      }
   }

   /**
    * Checks that both values lie in 0..2 before asking the buffer. An out-of-range value gives
    * false without a call. In-range values reach the buffer only when dummy is above 1044911559,
    * and lower values throw from the guards.
    */
   public static boolean hasAlignmentOf(TextEditor editor, int horizontal, int vertical, int dummy) {
      if (editor == null)
         editor.hasAlignment(horizontal, horizontal, horizontal);
      try {
         boolean valid = true;
         // Rejects negatives and anything above 2 for the horizontal value. The vertical check
         // below does the same.
         if (horizontal >= 0) {
            if (horizontal > 2) {
               if (dummy <= 1044911559)
                  throw new IllegalStateException();
               valid = false;
            }
         } else {
            valid = false;
         }
         if (vertical >= 0) {
            if (dummy <= 1044911559)
               throw new IllegalStateException();
            if (vertical > 2) {
               if (dummy <= 1044911559)
                  throw new IllegalStateException();
               valid = false;
            }
         } else {
            valid = false;
         }
         if (valid) {
            if (dummy <= 1044911559)
               throw new IllegalStateException();
            return editor.textBuffer.hasAlignment(horizontal, vertical, -829192686);
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.av(" + ')');
      }
   }

   public int getCursor(int dummy) {
      try {
         return this.cursor * -1796706371;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cq(" + ')');
      }
   }

   public boolean changeMaxLines(int lines) {
      this.textBuffer.setMaxLines(lines, (byte) 1);
      if (enforceLimits(this, -1305913208)) {
         fireChanged(-1669519733);
         return true;
      } else {
         return false;
      }
   }

   public boolean isMultiline(byte dummy) {
      try {
         boolean multiline;
         // Editing counts as multi-line only when the buffer allows more than one line. A limit of
         // 1 or less is single-line.
         if (this.getMaxLines(-240844871) > 1) {
            // When the limit is above 1, any dummy other than 7 throws.
            if (dummy != 7)
               throw new IllegalStateException();
            multiline = true;
         } else {
            multiline = false;
         }
         return multiline;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cz(" + ')');
      }
   }

   public static TextBuffer secondaryBufferOf(TextEditor editor, int dummy) {
      if (editor == null)
         editor.getSecondaryBuffer(dummy);
      try {
         return editor.secondaryBuffer;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bz(" + ')');
      }
   }

   public int getVerticalAlignment(int dummy) {
      try {
         return this.textBuffer.getVerticalAlignment(-1558309561);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cs(" + ')');
      }
   }

   String filterText(String text, byte dummy) {
      try {
         // Keeps the characters isAllowed accepts, in their order. Empty input gives an empty
         // string. A null text fails at text.length() and is rethrown through ExceptionWrapper.
         StringBuilder builder = new StringBuilder(text.length());

         for (int i = 0; i < text.length(); ++i) {
            if (dummy <= 0)
               throw new IllegalStateException();
            // Each UTF-16 unit is tested on its own, so the two halves of a surrogate pair are
            // kept or dropped separately.
            char c = text.charAt(i);
            if (this.isAllowed(c, (byte) 25)) {
               if (dummy <= 0)
                  throw new IllegalStateException();
               builder.append(c);
            }
         }

         return builder.toString();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cc(" + ')');
      }
   }

   public int verticalAlignment() {
      return this.textBuffer.getVerticalAlignment(-1707655958);
   }

   int visibleLines() {
      // Whole lines that fit in the viewport, using integer division. If getLineHeight returns 0,
      // the division throws ArithmeticException.
      return this.viewportHeight * 813582339 / this.textBuffer.getLineHeight(768127762);
   }

   public int alignment() {
      return this.textBuffer.getAlignment((byte) -96);
   }

   public static void cutOf(TextEditor editor, Clipboard clipboard, int dummy) {
      if (editor == null)
         editor.cutTo(clipboard, dummy);
      try {
         // With no selection, cut does nothing and the clipboard keeps its old contents.
         if (editor.hasSelection(987041335)) {
            // Copies before deleting, so a copy that throws leaves the text in place. The value
            // 1543802067 passes copy's early-return check.
            editor.copy(clipboard, 1543802067);
            editor.deleteSelection(1287444996);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bw(" + ')');
      }
   }

   int getVisibleLines(byte dummy) {
      try {
         // The page size used by the page-up and page-down moves. With a 200 px viewport and 16 px
         // lines it gives 12.
         return this.viewportHeight * 813582339 / this.textBuffer.getLineHeight(768127762);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cr(" + ')');
      }
   }

   void scrollToCaret(byte dummy) {
      try {
         // Measures the caret as the end point of the range from 0 to the caret, which gives the
         // caret's pixel x and y.
         IntPair caret = this.textBuffer.getRange(0, this.cursor * -1796706371, 495237351).getEndPoint((byte) 97);
         int lineHeight = this.textBuffer.getLineHeight(768127762);
         // Builds a box around the caret: 10 px each side horizontally, 3 px above the line and 3
         // px below it. For a caret at (100, 40) with 12 px lines, the box spans x 90..110 and y
         // 37..55.
         int left = ((Integer) caret.first).intValue() - 10;
         int right = 20 + left;
         int top = ((Integer) caret.second).intValue() - 3;
         int bottom = top + 6 + lineHeight;
         int viewLeft = this.viewX * -1094344957;
         int viewRight = this.viewportWidth * -597885845 + viewLeft;
         int viewTop = this.viewY * 654771521;
         int viewBottom = this.viewportHeight * 813582339 + viewTop;
         int newX = this.viewX * -1094344957;
         int newY = this.viewY * 654771521;
         // The left edge is checked first, so when the box is wider than the view the left margin
         // wins. With viewX 0 and an 80 px viewport, the box above gives right 110 > 80, so newX =
         // 110 - 80 = 30.
         if (left < viewLeft) {
            if (dummy == 0)
               throw new IllegalStateException();
            newX = left;
         } else if (right > viewRight) {
            if (dummy == 0)
               throw new IllegalStateException();
            newX = right - this.viewportWidth * -597885845;
         }

         // Scrolls vertically only as far as needed to bring the box's top or bottom inside the
         // view. If the box already fits, the origin stays.
         if (top < viewTop) {
            if (dummy == 0)
               throw new IllegalStateException();
            newY = top;
         } else if (bottom > viewBottom) {
            if (dummy == 0)
               throw new IllegalStateException();
            newY = bottom - 813582339 * this.viewportHeight;
         }

         // setScroll clamps the computed origin, so near the content's edges the caret box may be
         // only partly visible.
         setScroll(this, newX, newY, -1787208405);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cj(" + ')');
      }
   }

   public static void scrollDownOf(TextEditor editor) {
      // Moves down one line height but not past contentHeight - viewportHeight, and never below 0.
      // For content 500 px high, a 200 px viewport, viewY 290 and 16 px lines, the result is
      // min(300, 306) = 300. This ignores the selecting flag.
      editor.viewY = Math.min(
            Math.max(0, editor.textBuffer.getContentHeight(905018750) - editor.viewportHeight * 813582339),
            654771521 * editor.viewY + editor.textBuffer.getLineHeight(768127762)) * -1293907263;
   }

   public static boolean setWidthOf(TextEditor editor, int width) {
      if (editor == null)
         editor.applyMaxLines(width, width);
      // A negative width is stored as Integer.MAX_VALUE.
      if (width < 0)
         width = Integer.MAX_VALUE;

      // Compared with the old width before either buffer changes.
      boolean same = width == editor.textBuffer.getWidth(1550596711);
      // Both buffers get the width, so secondaryBuffer is laid out at the same width as the edited
      // text.
      TextBuffer.setWidth(editor.textBuffer, width, (byte) 62);
      TextBuffer.setWidth(editor.secondaryBuffer, width, (byte) 32);
      // Returns true when the width already had this value or when the new width forced a trim.
      // Only a trim fires a change event.
      if (enforceLimits(editor, -246259845)) {
         editor.fireChanged(-1005686473);
         same = true;
      }

      return same;
   }

   public void setScrollLeft(int value, byte dummy) {
      try {
         // Stored as value * 532064267, and getSubmitMode reads it back as scrollLeft * 832349091.
         this.scrollLeft = 532064267 * value;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cy(" + ')');
      }
   }

   void fireChanged(int dummy) {
      try {
         // With no listener this does nothing. Edits still happen, they just go unreported.
         if (changeListener != null) {
            changeListener.onChange(-562180614);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.df(" + ')');
      }
   }

   boolean isAllowed(int ch, byte dummy) {
      try {
         // Tests one character at a time, with no check on position. Under case 4, "k5" passes as
         // well as "5k".
         switch (charClass * -1885344601) {
         case 1:
            return TextUtil.isAlphanumeric((char) ch, (byte) 68);
         case 2:
            return DigitCharChecker.isAllowedChar((char) ch, (byte) -1);
         case 3:
            return UnicodeCharChecker.isDigit((char) ch, -307694508);
         case 4: {
            char c = (char) ch;
            // Any digit that UnicodeCharChecker accepts passes before the letter tests run.
            if (UnicodeCharChecker.isDigit(c, 1356700847)) {
               return true;
            }
            // digits may carry a k/m/b magnitude suffix
            if (c != 'k') {
               if (dummy <= -1)
                  throw new IllegalStateException();
               if (c != 'K' && c != 'm') {
                  if (dummy <= -1)
                     throw new IllegalStateException();
                  if ('M' != c) {
                     if (dummy <= -1)
                        throw new IllegalStateException();
                     if ('b' != c) {
                        if (dummy <= -1)
                           throw new IllegalStateException();
                        if (c != 'B') {
                           // Only the six letters k, K, m, M, b and B get here as true. Every
                           // other non-digit falls through to false.
                           return false;
                        }
                     }
                  }
               }
            }
            return true;
         }
         default:
            // A class of 0, or any value without a case, accepts every character, so filterText
            // keeps the text whole.
            return true;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.dt(" + ')');
      }
   }

   IntPair getTextOffset(byte dummy) {
      try {
         // Alignment offsets of the laid-out text inside the viewport. Hit-testing subtracts them
         // from content coordinates so clicks match what is drawn.
         int offsetX = this.textBuffer.alignOffsetForMode(this.viewportWidth * -597885845, (byte) -82);
         int offsetY = TextBuffer.alignOffsetOf(this.textBuffer, this.viewportHeight * 813582339, 1644491019);
         return new IntPair(offsetX, offsetY);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.dk(" + ')');
      }
   }

   public int getMaxLength(int dummy) {
      try {
         return maxLength * 322976041;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ct(" + ')');
      }
   }

   public static boolean hasClientSession(int dummy) {
      try {
         // True when the static client's session is non-null.
         return client.session != null;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ov(" + ')');
      }
   }

   public boolean matchesAlignment(int horizontal, int vertical) {
      // Guard-free version of hasAlignmentOf: both values must lie in 0..2 before the buffer is
      // asked.
      boolean valid = true;
      if (horizontal < 0 || horizontal > 2)
         valid = false;
      if (vertical < 0 || vertical > 2)
         valid = false;
      if (valid)
         return textBuffer.hasAlignment(horizontal, vertical, -237696886);
      else
         return false;
   }

   public void deleteWordAfter(int dummy) {
      try {
         // The && makes deleteSelection run first, and a caret at the end of the text with no
         // selection does nothing.
         if (!deleteSelection(1287444996) && cursor * -1796706371 < TextBuffer.getLength(textBuffer, 79161313)) {
            if (dummy <= 500739079)
               throw new IllegalStateException();
            // Looks up the word at the caret itself. If the caret sits on a space, the word end
            // equals the caret, so nothing is deleted but a change event still fires.
            IntPair bounds = getWordBounds(this, cursor * -1796706371, (byte) 8);
            // Deletes from the caret to the word's end, so text before the caret in the same word
            // is kept.
            int position = textBuffer.deleteRange(-1796706371 * cursor, (Integer) bounds.second, (byte) 74);
            fireChanged(-934863211);
            setSelection(position, position, -271584385);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.an(" + ')');
      }
   }

   public static int getScrollYOf(TextEditor editor) {
      return 654771521 * editor.viewY;
   }

   public boolean updateFocus(boolean focus) {
      // Same steps as setFocused: focus only while enabled, and the selection collapses whenever
      // focus is off afterwards.
      boolean newFocus = focus && this.enabled;
      boolean changed = newFocus != this.focused;
      this.focused = newFocus;
      if (!this.focused)
         setSelection(-1796706371 * this.cursor, -1796706371 * this.cursor, 1292065548);
      return changed;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
      // Disabling drops focus. Unlike setFocused, this does not collapse the selection, and
      // enabling never gives focus back by itself.
      this.focused = enabled && this.focused;
   }

   public boolean changeText(String text) {
      // Same steps as setText without the guard. The unfiltered text is compared, and limits are
      // applied before the change event.
      if (!this.textBuffer.getContent((byte) 20).equals(text)) {
         String filtered = this.filterText(text, (byte) 38);
         this.textBuffer.setContent(filtered, -677314921);
         this.setSelection(this.anchor * -550724893, -1796706371 * this.cursor, 1444943379);
         setScroll(this, this.viewX * -1094344957, this.viewY * 654771521, -1983109510);
         enforceLimits(this, -1753296209);
         this.fireChanged(-1087250219);
         return true;
      } else {
         return false;
      }
   }

   public void moveToViewBottom(boolean extend) {
      // Keeps the caret's pixel x and looks up the index at the view's bottom edge, so the caret
      // jumps to the last visible line near its column.
      IntPair caret = this.textBuffer.getRange(0, -1796706371 * this.cursor, -495069509).getEndPoint((byte) 12);
      moveCaret(this,
            this.textBuffer.getIndexAt(((Integer) caret.first).intValue(), this.viewY * 654771521 + 813582339 * this.viewportHeight, -2087005080),
            extend, 1677054011);
   }

   public boolean setViewportSize(int width, int height) {
      // Same as resizeViewport: the | without short-circuit always runs setScroll to re-clamp the
      // origin.
      boolean changed = -597885845 * this.viewportWidth != width || height != 813582339 * this.viewportHeight;
      this.viewportWidth = width * 1752813635;
      this.viewportHeight = -1688427861 * height;
      return changed | setScroll(this, -1094344957 * this.viewX, 654771521 * this.viewY, -1212083182);
   }

   public static void pageUpOf(TextEditor editor, boolean extend) {
      if (-1796706371 * editor.cursor > 0) {
         // A page is viewportHeight / lineHeight whole lines. The caret moves that many lines up,
         // and a caret at offset 0 does not move.
         int lines = editor.getVisibleLines((byte) 125);
         moveCaret(editor, TextBuffer.offsetByLines(editor.textBuffer, editor.cursor * -1796706371, -lines, (byte) -2), extend, 799159667);
      }
   }

   public void stepLeft(boolean extend) {
      if (this.hasSelection(987041335) && !extend)
         moveCaret(this, Math.min(-550724893 * this.anchor, this.cursor * -573462465), extend, 1935893688);
      else if (-305249092 * this.cursor > 0)
         moveCaret(this, this.cursor * -1796706371 - 1, extend, 1489432376);
   }

   public boolean setWidth(int width) {
      if (width < 0)
         width = Integer.MAX_VALUE;

      // Same as setWidthOf: a negative width becomes Integer.MAX_VALUE, both buffers get the
      // width, and a trim fires the change event.
      boolean same = width == this.textBuffer.getWidth(1550596711);
      TextBuffer.setWidth(this.textBuffer, width, (byte) 30);
      TextBuffer.setWidth(this.secondaryBuffer, width, (byte) -91);
      if (enforceLimits(this, -1228160090)) {
         fireChanged(-750167521);
         same = true;
      }

      return same;
   }

   boolean hasSelectedText() {
      // A selection exists exactly when anchor and caret differ, whichever one is larger.
      return -550724893 * this.anchor != -1796706371 * this.cursor;
   }

   IntPair textOffset() {
      // Same offsets as getTextOffset, without the exception wrapping.
      int offsetX = this.textBuffer.alignOffsetForMode(this.viewportWidth * -597885845, (byte) -40);
      int offsetY = TextBuffer.alignOffsetOf(this.textBuffer, this.viewportHeight * 813582339, 694994019);
      return new IntPair(offsetX, offsetY);
   }

   public void cut(Clipboard clipboard) {
      // Copies, then deletes. With no selection, nothing happens.
      if (this.hasSelection(987041335)) {
         this.copy(clipboard, 880044267);
         this.deleteSelection(1287444996);
      }
   }

   void advanceTick() {
      this.tickCount = -110913035 * ((1 + -878212515 * this.tickCount) % 60);
      if (this.clickCounter * -1346917128 > 0)
         this.clickCounter -= -98638653;
   }

   public static void moveToViewBottomOf(TextEditor editor, boolean extend, byte dummy) {
      if (editor == null) {
         editor.lineUp(extend, dummy);
         return;
      }
      try {
         IntPair caret = editor.textBuffer.getRange(0, -1796706371 * editor.cursor, -1850791751).getEndPoint((byte) 60);
         moveCaret(editor, editor.textBuffer.getIndexAt(((Integer) caret.first).intValue(), editor.viewY * 654771521 + 813582339 * editor.viewportHeight, 1029138722), extend,
               2061480442);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bl(" + ')');
      }
   }

   boolean hasSelection(int dummy) {
      try {
         return -550724893 * this.anchor != -1796706371 * this.cursor;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cv(" + ')');
      }
   }

   boolean setSecondaryText(String text, byte dummy) {
      try {
         // Replaces the secondary text as given, with no filtering, trimming, selection update or
         // change event. It always returns true.
         this.secondaryBuffer.setContent(text, -1745273006);
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ao(" + ')');
      }
   }

   public boolean scrollTo(int x, int y) {
      // Same clamping as moveView and setScroll. While the selecting flag is clear, the origin is
      // stored unclamped and false is returned.
      if (!isSelectingOf(this, -410630618)) {
         this.viewX = -1765063765 * x;
         this.viewY = y * -1293907263;
         return false;
      } else {
         int oldX = this.viewX * -1094344957;
         int oldY = this.viewY * 654771521;
         // Leaves 2 px of horizontal and 1 px of vertical room past the content's far edge, and
         // never goes below 0.
         int maxX = Math.max(0, this.textBuffer.getContentWidth(2033973667) - -597885845 * this.viewportWidth + 2);
         int maxY = Math.max(0, this.textBuffer.getContentHeight(-726155930) - 813582339 * this.viewportHeight + 1);
         this.viewX = Math.max(0, Math.min(maxX, x)) * -1765063765;
         this.viewY = Math.max(0, Math.min(maxY, y)) * -1293907263;
         return oldX != -1094344957 * this.viewX || 654771521 * this.viewY != oldY;
      }
   }

   public void pasteFrom(Clipboard clipboard) {
      Transferable contents = clipboard.getContents(null);
      // Same paste flow: filter, delete the selection, insert at the caret, place the caret, trim,
      // notify. Failures are swallowed.
      if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
         try {
            String text = this.filterText((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) 84);
            this.deleteSelection(1287444996);
            ValueHolder2 result = TextBuffer.insertStringAt(this.textBuffer, text,
                  this.cursor * -1796706371, -1024433627 * this.markX, -1726365022);
            this.setSelection(result.getPosition((byte) 13), result.getPosition((byte) 127), -137822381);
            enforceLimits(this, -1282344733);
            this.fireChanged(-1158647793);
         } catch (Exception e) {
         }
   }

   public boolean isAligned(int horizontal, int vertical) {
      // Both values must lie in 0..2, or the answer is false without asking the buffer.
      boolean valid = true;
      if (horizontal < 0 || horizontal > 2)
         valid = false;
      if (vertical < 0 || vertical > 2)
         valid = false;
      if (valid)
         return this.textBuffer.hasAlignment(horizontal, vertical, 1519309474);
      else
         return false;
   }

   public void backspace() {
      if (!this.deleteSelection(1287444996) && this.cursor * 370623647 > 0) {
         int position = this.textBuffer.deleteChar(this.cursor * -1460774218 - 1, 1765351470);
         this.fireChanged(-1702844481);
         this.setSelection(position, position, -535148024);
      }
   }

   public void setFlags(int flags) {
      // Passes the flags straight to TextBuffer.setLineStep, with no trim or event afterwards.
      this.textBuffer.setLineStep(flags, (byte) 47);
   }

   public void moveDown(boolean extend, int dummy) {
      try {
         // A caret at the end of the text does not move down.
         if (-1796706371 * this.cursor < TextBuffer.getLength(this.textBuffer, 79161313))
            moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, this.cursor * -1796706371, 1, (byte) -1), extend, 1709610129);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bo(" + ')');
      }
   }

   public void removePreviousWord() {
      // Deletes the selection, or else the span from the start of the word around cursor - 1 up to
      // the caret.
      if (!this.deleteSelection(1287444996) && this.cursor * -1796706371 > 0) {
         IntPair bounds = getWordBounds(this, this.cursor * -1796706371 - 1, (byte) 8);
         int position = this.textBuffer.deleteRange((Integer) bounds.first, this.cursor * -1796706371, (byte) 66);
         this.fireChanged(-2075024966);
         this.setSelection(position, position, 926605380);
      }
   }

   public void reset() {
      // Clears the selecting flag. From then on, setSelection and setScroll store raw values and
      // presses map to offset 0, until applyInputState sets the flag again.
      this.selecting = false;
   }

   boolean isSpace(int ch) {
      // Tests the same three characters as isWhitespace.
      return 32 == ch || 10 == ch || ch == 9;
   }

   void stepTick() {
      // Same blink step as update: the read phase goes up by one modulo 60, and the click window
      // counts down while positive.
      this.tickCount = -110913035 * ((1 + -878212515 * this.tickCount) % 60);
      if (this.clickCounter * 1366813675 > 0)
         this.clickCounter -= -98638653;
   }

   public void scrollDown() {
      // Scrolls one line height down, capped at contentHeight - viewportHeight and floored at 0,
      // whatever the selecting flag.
      this.viewY = Math.min(Math.max(0, this.textBuffer.getContentHeight(86851375) - this.viewportHeight * 813582339),
            654771521 * this.viewY + this.textBuffer.getLineHeight(768127762)) * -1293907263;
   }

   public boolean typeChar(int ch) {
      // A rejected character leaves the text and the selection unchanged, yet the method still
      // returns true.
      if (this.isAllowed(ch, (byte) 126)) {
         // Typing over a selection replaces it, so a change event fires for the deletion and again
         // for the insert.
         this.deleteSelection(1287444996);
         // Inserts at the caret, which deleteSelection has already moved to where the selection
         // began.
         ValueHolder2 result = this.textBuffer.insertChar((char) ch, -1796706371 * this.cursor,
               this.markX * -1024433627, 814802417);
         // The caret goes to the position the insert reports, so the next character lands after
         // this one.
         this.setSelection(result.getPosition((byte) 102), result.getPosition((byte) 78), 1197538399);
         // Trims before notifying, so typing past maxLength puts the character in and cuts it out
         // again before the listener runs.
         enforceLimits(this, -1596872308);
         this.fireChanged(-1550431855);
      }
      return true;
   }

   /**
    * Cuts the text down to maxLength characters, then to the buffer's line limit, and then pulls
    * any selection offset that now lies past the end back to the new length. It returns whether
    * anything was cut, and callers fire the change event only on true. While the selecting flag is
    * clear, it does nothing and returns false.
    */
   public static boolean enforceLimits(TextEditor editor, int dummy) {
      if (editor == null)
         editor.clearSelection(dummy);
      try {
         if (!isSelectingOf(editor, -1605783432)) {
            if (dummy >= 8396800)
               throw new IllegalStateException();
            return false;
         }
         boolean trimmed = false;
         // The character limit is applied first. With maxLength 5, "abcdefg" loses 5..7 and
         // becomes "abcde" before the lines are counted.
         if (TextBuffer.getLength(editor.textBuffer, 79161313) > 322976041 * editor.maxLength) {
            if (dummy >= 8396800)
               throw new IllegalStateException();
            editor.textBuffer.deleteRange(322976041 * editor.maxLength, TextBuffer.getLength(editor.textBuffer, 79161313), (byte) 87);
            trimmed = true;
         }

         int maxLines = editor.getMaxLines(-715596126);
         if (editor.textBuffer.getLineCount(-1266743652) > maxLines) {
            if (dummy >= 8396800)
               throw new IllegalStateException();
            // The cut is one before the offset TextBuffer.offsetByLines reports for maxLines lines
            // from 0. When that offset is the start of the first extra line, the newline ending
            // the last kept line goes too.
            int cut = TextBuffer.offsetByLines(editor.textBuffer, 0, maxLines, (byte) -58) - 1;
            editor.textBuffer.deleteRange(cut, TextBuffer.getLength(editor.textBuffer, 79161313), (byte) 46);
            trimmed = true;
         }

         if (trimmed) {
            if (dummy >= 8396800)
               throw new IllegalStateException();
            int end = editor.cursor * -1796706371;
            int start = editor.anchor * -550724893;
            int length = TextBuffer.getLength(editor.textBuffer, 79161313);
            // Only offsets past the new length are pulled in, so a selection inside the kept text
            // is left alone. A caret at 7 in text cut to length 5 becomes 5.
            if (-1796706371 * editor.cursor > length)
               end = length;
            if (editor.anchor * -550724893 > length)
               start = length;
            // Going through setSelection, rather than writing the fields, clamps again, scrolls to
            // the caret if it moved and tells the selection listener.
            editor.setSelection(start, end, -8976687);
         }

         return trimmed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ce(" + ')');
      }
   }

   boolean removeSelection() {
      // Same as deleteSelection without the guard: with no selection, nothing happens and the
      // result is false.
      if (!hasSelection(987041335))
         return false;
      int position = this.textBuffer.deleteRange(-550724893 * this.anchor, this.cursor * -1796706371, (byte) 39);
      this.fireChanged(-1138994538);
      this.setSelection(position, position, 1069178676);
      return true;
   }

   IntPair computeTextOffset() {
      // Same alignment offsets as getTextOffset.
      int offsetX = this.textBuffer.alignOffsetForMode(this.viewportWidth * -597885845, (byte) 89);
      int offsetY = TextBuffer.alignOffsetOf(this.textBuffer, this.viewportHeight * 813582339, 624292828);
      return new IntPair(offsetX, offsetY);
   }

   public void selectEverything() {
      // Selects 0..length with the caret at the end, so the view scrolls to show the end.
      this.setSelection(0, TextBuffer.getLength(this.textBuffer, 79161313), 379618818);
   }

   public static int findEntry(ArchiveLoader loader, String name) {
      if (loader == null)
         loader.locate(name, name);
      // Lower-casing before hashing makes the lookup ignore case. String.toLowerCase() with no
      // argument uses the default locale.
      String lower = name.toLowerCase();
      // Hashes the lower-cased name, finds it in the loader's table through TextSearcher.lookup,
      // and turns the match into an index with getIndex.
      return loader.getIndex(TextSearcher.lookup(loader.table, ArchiveLoader.hashName(lower), 380429676), -1756405617);
   }

   public boolean updateSelection(int start, int end) {
      // Guard-free copy of setSelection. While the selecting flag is clear, raw values are stored
      // and false is returned.
      if (!isSelectingOf(this, -1246801578)) {
         this.anchor = 1991998155 * start;
         this.cursor = -89996395 * end;
         return false;
      }
      if (start > TextBuffer.getLength(this.textBuffer, 79161313))
         start = TextBuffer.getLength(this.textBuffer, 79161313);
      if (end > TextBuffer.getLength(this.textBuffer, 79161313))
         end = TextBuffer.getLength(this.textBuffer, 79161313);

      // Decided before storing, by comparing the clamped values with the current ones.
      boolean changed = -550724893 * this.anchor != start || -1796706371 * this.cursor != end;
      this.anchor = start * 1991998155;
      // Only a moved caret restarts the blink and scrolls into view.
      if (end != this.cursor * -1796706371) {
         this.cursor = end * -89996395;
         this.tickCount = 0;
         this.scrollToCaret((byte) -37);
      }
      if (changed && this.selectionListener != null)
         this.selectionListener.onChange(-870983006);
      return changed;
   }

   public boolean changeSelection(int start, int end) {
      // Same steps as updateSelection and setSelection.
      if (!isSelectingOf(this, -113586325)) {
         this.anchor = 1991998155 * start;
         this.cursor = -89996395 * end;
         return false;
      }
      if (start > TextBuffer.getLength(this.textBuffer, 79161313))
         start = TextBuffer.getLength(this.textBuffer, 79161313);
      if (end > TextBuffer.getLength(this.textBuffer, 79161313))
         end = TextBuffer.getLength(this.textBuffer, 79161313);

      boolean changed = -550724893 * this.anchor != start || -1796706371 * this.cursor != end;
      this.anchor = start * 1991998155;
      if (end != this.cursor * -1796706371) {
         this.cursor = end * -89996395;
         this.tickCount = 0;
         this.scrollToCaret((byte) -61);
      }
      if (changed && this.selectionListener != null)
         this.selectionListener.onChange(455037680);
      return changed;
   }

   public void goToLineStart(boolean extend) {
      // Moves to the start of the caret's line, which is the offset just after the previous
      // newline, or 0.
      moveCaret(this, ((Integer) getLineBounds(this, -1796706371 * this.cursor, -947746749).first).intValue(), extend, 798150622);
   }

   public void jumpToLineStart(boolean extend) {
      moveCaret(this, ((Integer) getLineBounds(this, 1145389649 * this.cursor, -947746749).first).intValue(), extend, 1256779999);
   }

   public int getAlignment(int dummy) {
      try {
         return this.textBuffer.getAlignment((byte) -21);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cu(" + ')');
      }
   }

   public static String filterTextOf(TextEditor editor, String text) {
      if (editor == null)
         editor.isFocused();

      // Static copy of filterText without wrapping. A null text throws NullPointerException as it
      // is.
      StringBuilder builder = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (editor.isAllowed(c, (byte) 59))
            builder.append(c);
      }
      return builder.toString();
   }

   public static void moveToLineEndOf(TextEditor editor, boolean extend, int dummy) {
      if (editor == null)
         editor.moveToViewLineEnd(extend, dummy);
      try {
         // The caret goes to the newline that ends its line, or to the text length on the last
         // line.
         moveCaret(editor, ((Integer) getLineBounds(editor, -1796706371 * editor.cursor, -947746749).second).intValue(), extend, 1542230757);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ap(" + ')');
      }
   }

   public static void deleteForwardOf(TextEditor editor) {
      if (editor == null) {
         editor.update();
         return;
      }
      // Deletes the selection, or else the character at the caret unless the caret is at the end.
      if (!editor.deleteSelection(1287444996) && editor.cursor * -1796706371 < TextBuffer.getLength(editor.textBuffer, 79161313)) {
         int position = editor.textBuffer.deleteChar(editor.cursor * -1796706371, 1665213460);
         editor.fireChanged(-980900415);
         editor.setSelection(position, position, 1740113255);
      }
   }

   public void jumpToLineEnd(boolean extend) {
      // Same target as moveToLineEnd: the newline's own offset, so the caret stays on its line.
      moveCaret(this, ((Integer) getLineBounds(this, -1796706371 * this.cursor, -947746749).second).intValue(), extend, 1003484667);
   }

   public void goToStart(boolean extend) {
      // With extend the anchor stays, and the selection reaches back to offset 0.
      moveCaret(this, 0, extend, 704740433);
   }

   public void jumpToStart(boolean extend) {
      moveCaret(this, 0, extend, 2067052361);
   }

   public void goToEnd(boolean extend) {
      // With extend the anchor stays, and the selection reaches to the text length.
      moveCaret(this, TextBuffer.getLength(this.textBuffer, 79161313), extend, 624635784);
   }

   public void jumpToEnd(boolean extend) {
      moveCaret(this, TextBuffer.getLength(this.textBuffer, 79161313), extend, 1081609611);
   }

   public int getInputMode(byte dummy) {
      try {
         return -1885344601 * charClass;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ca(" + ')');
      }
   }

   public void shiftLeft(boolean extend) {
      if (this.hasSelection(987041335) && !extend)
         moveCaret(this, Math.min(1851092254 * this.anchor, this.cursor * 518564236), extend, 1169557121);
      else if (-1796706371 * this.cursor > 0)
         moveCaret(this, this.cursor * 406782706 - 1, extend, 1312650092);
   }

   public void moveRight(boolean extend) {
      // Without extend, a selection collapses to its right end whichever way it was made. Anchor 2
      // with caret 6, or anchor 6 with caret 2, both leave the caret at 6.
      if (this.hasSelection(987041335) && !extend)
         moveCaret(this, Math.max(this.anchor * -550724893, this.cursor * -1796706371), extend, 1437687626);
      else if (this.cursor * -1796706371 < TextBuffer.getLength(this.textBuffer, 79161313))
         moveCaret(this, this.cursor * -1796706371 + 1, extend, 1113862615);
   }

   void onTick() {
      // Same blink step as update and stepTick.
      this.tickCount = -110913035 * ((1 + -878212515 * this.tickCount) % 60);
      if (this.clickCounter * 1366813675 > 0)
         this.clickCounter -= -98638653;
   }

   public void moveToNextWordEnd(boolean extend) {
      // Uses the word around cursor + 1, so from a word's end the caret moves on to the next
      // word's end.
      if (this.cursor * -1796706371 < TextBuffer.getLength(this.textBuffer, 79161313))
         moveCaret(this, ((Integer) getWordBounds(this, 1 + this.cursor * -1796706371, (byte) 8).second).intValue(), extend, 1115021476);
   }

   public void goToLineEnd(boolean extend) {
      moveCaret(this, ((Integer) getLineBounds(this, -1796706371 * this.cursor, -947746749).second).intValue(), extend, 663714110);
   }

   public void pageDown(boolean extend) {
      if (-1796706371 * this.cursor < TextBuffer.getLength(this.textBuffer, 79161313)) {
         // A page is viewportHeight / lineHeight lines. A caret already at the end does not move.
         int lines = getVisibleLines((byte) 76);
         moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, -1796706371 * this.cursor, lines, (byte) 16), extend, 1341444302);
      }
   }

   public void scrollPageUp(boolean extend) {
      if (1354463179 * this.cursor > 0) {
         int lines = getVisibleLines((byte) 85);
         moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, this.cursor * -1796706371, -lines, (byte) -14), extend, 488736352);
      }
   }

   public void moveToPreviousWordStart(boolean extend) {
      // Looks up the word around cursor - 1, so a caret at a word's start jumps to the start of
      // the word before. In "foo bar" a caret at 4 moves to 0.
      if (-1796706371 * this.cursor > 0)
         moveCaret(this, ((Integer) getWordBounds(this, this.cursor * -1796706371 - 1, (byte) 8).first).intValue(), extend, 1891584303);
   }

   public boolean hasFocus() {
      return this.focused;
   }

   public void movePageDown(boolean extend) {
      // Same page-down step as pageDown: a caret at the end does not move.
      if (-1796706371 * this.cursor < TextBuffer.getLength(this.textBuffer, 79161313)) {
         int lines = getVisibleLines((byte) 77);
         moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, -1796706371 * this.cursor, lines, (byte) -11), extend, 1845782658);
      }
   }

   public void goToViewBottom(boolean extend) {
      // Keeps the caret's x and jumps to the view's bottom edge, as moveToViewBottom does.
      IntPair caret = this.textBuffer.getRange(0, -1796706371 * this.cursor, -415858307).getEndPoint((byte) 32);
      moveCaret(this,
            this.textBuffer.getIndexAt(((Integer) caret.first).intValue(), this.viewY * 654771521 + 813582339 * this.viewportHeight, 1087077543),
            extend, 882331952);
   }

   public void mousePressed(int x, int y, boolean wordMode, boolean extend) {
      int index;
      // While the selecting flag is clear, every press maps to offset 0.
      if (!this.selecting) {
         index = 0;
      } else {
         int contentX = x + -1094344957 * this.viewX;
         int contentY = y + this.viewY * 654771521;
         IntPair offset = this.getTextOffset((byte) 31);
         index = this.textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
               contentY - ((Integer) offset.second).intValue(), -756322734);
      }

      // Same four press modes as press, without guards: a word with extend, a word, extend from
      // the origin, or a plain click with repeat detection.
      if (wordMode && extend) {
         this.dragMode = 685895327;
         IntPair word = getWordBounds(this, index, (byte) 8);
         extendSelection(this, getWordBounds(this, this.preferredColumn * -1771162515, (byte) 8), word, (byte) 1);
      } else if (wordMode) {
         this.dragMode = 685895327;
         IntPair word = getWordBounds(this, index, (byte) 8);
         this.setSelection((Integer) word.first, (Integer) word.second, -105080834);
         this.preferredColumn = ((Integer) word.first).intValue() * 1981674853;
      } else if (extend)
         this.setSelection(-1771162515 * this.preferredColumn, index, 1372018546);
      else {
         // A repeat needs the click window still open and the press at the same offset as the last
         // plain press. The second repeat selects the word and the third the line.
         if (this.clickCounter * 1366813675 > 0 && this.preferredColumn * -1771162515 == index)
            if (this.cursor * -1796706371 == this.anchor * -550724893) {
               this.dragMode = 685895327;
               IntPair word = getWordBounds(this, index, (byte) 8);
               this.setSelection((Integer) word.first, (Integer) word.second, 1920822542);
            } else {
               this.dragMode = 1371790654;
               IntPair line = getLineBounds(this, index, -947746749);
               this.setSelection((Integer) line.first, (Integer) line.second, -259340401);
            }
         else {
            this.dragMode = 0;
            this.setSelection(index, index, 1981970307);
            this.preferredColumn = 1981674853 * index;
         }

         // Each plain press, repeat or not, reopens the click window.
         this.clickCounter = 1829000971;
      }
   }

   public void onMousePress(int x, int y, boolean wordMode, boolean extend) {
      int index;
      if (!this.selecting) {
         index = 0;
      } else {
         int contentX = x + -1094344957 * this.viewX;
         int contentY = y + this.viewY * 654771521;
         IntPair offset = this.getTextOffset((byte) 29);
         index = this.textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
               contentY - ((Integer) offset.second).intValue(), 964434405);
      }

      // Same logic as mousePressed.
      if (wordMode && extend) {
         this.dragMode = 685895327;
         IntPair word = getWordBounds(this, index, (byte) 8);
         extendSelection(this, getWordBounds(this, this.preferredColumn * -1771162515, (byte) 8), word, (byte) 1);
      } else if (wordMode) {
         this.dragMode = 685895327;
         IntPair word = getWordBounds(this, index, (byte) 8);
         this.setSelection((Integer) word.first, (Integer) word.second, 908165593);
         this.preferredColumn = ((Integer) word.first).intValue() * 1981674853;
      } else if (extend)
         this.setSelection(-1771162515 * this.preferredColumn, index, 716860450);
      else {
         // A repeat at the same offset selects the word if nothing is selected, and the line if
         // the word already is.
         if (this.clickCounter * 1366813675 > 0 && this.preferredColumn * -1771162515 == index)
            if (this.cursor * -1796706371 == this.anchor * -550724893) {
               this.dragMode = 685895327;
               IntPair word = getWordBounds(this, index, (byte) 8);
               this.setSelection((Integer) word.first, (Integer) word.second, 1523695545);
            } else {
               this.dragMode = 1371790654;
               IntPair line = getLineBounds(this, index, -947746749);
               this.setSelection((Integer) line.first, (Integer) line.second, -400358229);
            }
         else {
            this.dragMode = 0;
            this.setSelection(index, index, 1015661601);
            this.preferredColumn = 1981674853 * index;
         }

         // Reopens the click window so a further press at the same offset counts as a repeat.
         this.clickCounter = 1829000971;
      }
   }

   public int getMaxLines(int dummy) {
      try {
         return textBuffer.getMaxLines(1869747544);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cl(" + ')');
      }
   }

   public void handleDrag(int x, int y) {
      // Same drag handling as dragTo: it needs the selecting flag and focus, and dragMode picks
      // char, word or line growth.
      if (this.selecting && this.isFocusActive(456904143)) {
         int contentX = x + viewX * -1094344957;
         int contentY = y + 654771521 * viewY;
         IntPair offset = this.getTextOffset((byte) 28);
         int index = textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
               contentY - ((Integer) offset.second).intValue(), -298991603);
         // The switch reads dragMode as dragMode * 733588831. Read values other than 0..2 leave
         // the selection as it is.
         switch (dragMode * 733588831) {
         case 0:
            setSelection(-550724893 * anchor, index, 929574987);
            break;
         case 1:
            extendSelection(this, getWordBounds(this, -1771162515 * preferredColumn, (byte) 8), getWordBounds(this, index, (byte) 8), (byte) 1);
            break;
         case 2:
            extendSelection(this, getLineBounds(this, preferredColumn * -1771162515, -947746749), getLineBounds(this, index, -947746749), (byte) 1);
            break;
         default:
            break;
         }
      }
   }

   public void dragSelection(int x, int y) {
      // Same as handleDrag and dragTo.
      if (this.selecting && this.isFocusActive(-333305876)) {
         int contentX = x + viewX * -1094344957;
         int contentY = y + 654771521 * viewY;
         IntPair offset = this.getTextOffset((byte) 89);
         int index = textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
               contentY - ((Integer) offset.second).intValue(), 1566596784);
         switch (dragMode * 733588831) {
         case 0:
            setSelection(-550724893 * anchor, index, 1299394997);
            break;
         case 1:
            extendSelection(this, getWordBounds(this, -1771162515 * preferredColumn, (byte) 8), getWordBounds(this, index, (byte) 8), (byte) 1);
            break;
         case 2:
            extendSelection(this, getLineBounds(this, preferredColumn * -1771162515, -947746749), getLineBounds(this, index, -947746749), (byte) 1);
            break;
         default:
            break;
         }
      }
   }

   public void copySelection(Clipboard clipboard) {
      TextRange range = this.textBuffer.getRange(-550724893 * this.anchor, -1796706371 * this.cursor, 1014202671);
      // An empty selection leaves the clipboard's old contents in place.
      if (!range.isEmpty(-2085252514)) {
         String text = range.getText(28975684);
         if (!text.isEmpty())
            clipboard.setContents(new StringSelection(text), null);
      }
   }

   public void scrollUp(int dummy) {
      try {
         // Scrolls up one line height and stops at 0, with no check of the selecting flag.
         this.viewY = Math.max(0, this.viewY * 654771521 - this.textBuffer.getLineHeight(768127762)) * -1293907263;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bi(" + ')');
      }
   }

   public void pasteClipboard(Clipboard clipboard) {
      Transferable contents = clipboard.getContents(null);
      // Same paste flow as paste, with failures swallowed.
      if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor))
         try {
            String text = this.filterText((String) contents.getTransferData(DataFlavor.stringFlavor), (byte) 122);
            this.deleteSelection(1287444996);
            ValueHolder2 result = TextBuffer.insertStringAt(this.textBuffer, text,
                  this.cursor * -1796706371, -1024433627 * this.markX, -1492290408);
            this.setSelection(result.getPosition((byte) 31), result.getPosition((byte) 98), 1115477357);
            enforceLimits(this, -1190320615);
            this.fireChanged(-899633696);
         } catch (Exception e) {
         }
   }

   public int getAnchor(byte dummy) {
      try {
         return anchor * -550724893;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ci(" + ')');
      }
   }

   public void moveWordLeft(boolean extend, int dummy) {
      try {
         // A caret at offset 0 does not move. Otherwise it goes to the start of the word around
         // cursor - 1.
         if (-1796706371 * this.cursor > 0)
            moveCaret(this, ((Integer) getWordBounds(this, this.cursor * -1796706371 - 1, (byte) 8).first).intValue(), extend, 485167027);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bt(" + ')');
      }
   }

   public static void jumpToViewTop(TextEditor editor, boolean extend, byte dummy) {
      if (editor == null) {
         editor.pageUpFrom(extend, dummy);
         return;
      }
      try {
         // Keeps the caret's pixel x and jumps to the view's top edge, as moveToViewTop does.
         IntPair caret = editor.textBuffer.getRange(0, -1796706371 * editor.cursor, -1863760212).getEndPoint((byte) 43);
         moveCaret(editor, editor.textBuffer.getIndexAt(((Integer) caret.first).intValue(), editor.viewY * 654771521, 451761975), extend,
               1630290134);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bu(" + ')');
      }
   }

   public void setListener(ChangeListener listener) {
      // Replaces any earlier change listener, as setChangeListener does.
      this.changeListener = listener;
   }

   public void attachListener(ChangeListener listener) {
      // Replaces any earlier change listener, in the same way.
      this.changeListener = listener;
   }

   public TextBuffer getBuffer() {
      return this.textBuffer;
   }

   public static boolean typeCharOf(TextEditor editor, int ch, int dummy) {
      if (editor == null)
         return editor.typeSecondary(ch, ch);
      try {
         // A rejected character changes nothing, but true is still returned.
         if (editor.isAllowed(ch, (byte) 63)) {
            // Once the character is accepted, any dummy other than -980106113 throws.
            if (dummy != -980106113)
               throw new IllegalStateException();
            editor.deleteSelection(1287444996);
            // Inserts at the caret after any selection has been removed, then places the caret
            // where the insert reports.
            ValueHolder2 result = editor.textBuffer.insertChar((char) ch, -1796706371 * editor.cursor,
                  editor.markX * -1024433627, 1265779040);
            editor.setSelection(result.getPosition((byte) 127), result.getPosition((byte) 91), 688708041);
            enforceLimits(editor, -1894549816);
            editor.fireChanged(-873296319);
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.aq(" + ')');
      }
   }

   public static void pageDownOf(TextEditor editor, boolean extend, byte dummy) {
      if (editor == null)
         editor.scrollPageDown(extend, dummy);
      try {
         if (-1796706371 * editor.cursor < TextBuffer.getLength(editor.textBuffer, 79161313)) {
            // Any dummy of 1 or less ends the call without moving.
            if (dummy <= 1)
               return;
            // Moves down by viewportHeight / lineHeight lines.
            int lines = editor.getVisibleLines((byte) 102);
            moveCaret(editor, TextBuffer.offsetByLines(editor.textBuffer, -1796706371 * editor.cursor, lines, (byte) -63), extend, 1856770244);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bv(" + ')');
      }
   }

   public static void scrollPageDownOf(TextEditor editor, byte dummy) {
      if (editor == null) {
         editor.scrollSecondaryDown(dummy);
         return;
      }
      try {
         // Scrolls down by one line height only, capped at contentHeight - viewportHeight, the
         // same as scrollDown.
         editor.viewY = Math.min(
               Math.max(0, editor.textBuffer.getContentHeight(136359221) - editor.viewportHeight * 813582339),
               654771521 * editor.viewY + editor.textBuffer.getLineHeight(768127762)) * -1293907263;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bx(" + ')');
      }
   }

   public TextBuffer buffer() {
      return this.textBuffer;
   }

   public static void setSelectionListener(TextEditor editor, ChangeListener listener, byte dummy) {
      if (editor == null) {
         editor.bindChangeListener(listener, dummy);
         return;
      }
      try {
         // Replaces any earlier selection listener. Null turns selection events off, because
         // setSelection checks for null.
         editor.selectionListener = listener;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bf(" + ')');
      }
   }

   public TextBuffer getAuxBuffer() {
      return this.secondaryBuffer;
   }

   public TextBuffer auxBuffer() {
      return this.secondaryBuffer;
   }

   public static void applyFlags(TextEditor editor, int flags, int dummy) {
      if (editor == null) {
         editor.dragSecondary(flags, flags);
         return;
      }
      try {
         // Passes the flags to TextBuffer.setLineStep, with no trim or event.
         editor.textBuffer.setLineStep(flags, (byte) 65);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ai(" + ')');
      }
   }

   /**
    * Moves the scroll origin, clamped to [0, content size - viewport size + slack], and returns
    * whether it moved. While the selecting flag is clear, the origin is stored as given and false
    * is returned. Every call in this class passes a dummy below -919028353, which the guards
    * require.
    */
   public static boolean setScroll(TextEditor editor, int x, int y, int dummy) {
      if (editor == null)
         editor.setScrollOffsets(x, x, x);
      try {
         if (!isSelectingOf(editor, -855816747)) {
            if (dummy >= -919028353)
               throw new IllegalStateException();
            editor.viewX = -1765063765 * x;
            editor.viewY = y * -1293907263;
            return false;
         }
         int oldX = editor.viewX * -1094344957;
         int oldY = editor.viewY * 654771521;
         // Allows 2 px of horizontal and 1 px of vertical travel past the content. With content
         // 300 px wide and a 200 px viewport, x is clamped to 0..102.
         int maxX = Math.max(0, editor.textBuffer.getContentWidth(1536262971) - -597885845 * editor.viewportWidth + 2);
         int maxY = Math.max(0, editor.textBuffer.getContentHeight(-118646814) - 813582339 * editor.viewportHeight + 1);
         editor.viewX = Math.max(0, Math.min(maxX, x)) * -1765063765;
         editor.viewY = Math.max(0, Math.min(maxY, y)) * -1293907263;
         // False only when both coordinates are unchanged after clamping.
         if (oldX == -1094344957 * editor.viewX) {
            if (dummy >= -919028353)
               throw new IllegalStateException();
            if (654771521 * editor.viewY == oldY)
               return false;
            if (dummy >= -919028353)
               throw new IllegalStateException();
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ab(" + ')');
      }
   }

   public TextBuffer getShadowBuffer() {
      return this.secondaryBuffer;
   }

   public TextRange selection() {
      // Anchor first and caret second, as the other selection getters pass them.
      return this.textBuffer.getRange(-550724893 * this.anchor, -1796706371 * this.cursor, 367091566);
   }

   public TextRange selectedRange() {
      return this.textBuffer.getRange(-550724893 * this.anchor, -1796706371 * this.cursor, 994759383);
   }

   public TextRange getSelectedRange() {
      return this.textBuffer.getRange(-550724893 * this.anchor, -1796706371 * this.cursor, 475317292);
   }

   public void moveRight(boolean extend, int dummy) {
      try {
         // Without extend, a selection collapses to its right end instead of the caret stepping.
         if (hasSelection(987041335)) {
            if (dummy <= -550142509)
               throw new IllegalStateException();
            if (!extend) {
               if (dummy <= -550142509)
                  throw new IllegalStateException();
               moveCaret(this, Math.max(anchor * -550724893, cursor * -1796706371), extend, 1451441257);
               return;
            }
         }

         // Otherwise the caret steps one character right, and a caret at the end does not move.
         if (cursor * -1796706371 < TextBuffer.getLength(textBuffer, 79161313)) {
            if (dummy <= -550142509)
               throw new IllegalStateException();
            moveCaret(this, cursor * -1796706371 + 1, extend, 1872174652);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bd(" + ')');
      }
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public boolean getEnabled() {
      return this.enabled;
   }

   public boolean isEditable() {
      return this.enabled;
   }

   public static void invalidateOf(TextEditor editor, byte dummy) {
      if (editor == null) {
         editor.disable(dummy);
         return;
      }
      try {
         // Clears the selecting flag, as invalidate and reset do.
         editor.selecting = false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.au(" + ')');
      }
   }

   public boolean isCaretVisible() {
      return isFocusActive(-9020923) && 281913104 * tickCount % -1555174873 < 30;
   }

   /**
    * Moves the caret to position. With extend the anchor stays, so the selection runs from it to
    * the new caret. Otherwise both ends collapse onto position. The work, including clamping,
    * scrolling and the selection event, happens in setSelection.
    */
   public static void moveCaret(TextEditor editor, int position, boolean extend, int dummy) {
      if (editor == null) {
         editor.moveScroll(position, extend, position);
         return;
      }
      try {
         if (extend) {
            // With extend, any dummy of 344758260 or less throws.
            if (dummy <= 344758260)
               throw new IllegalStateException();
            editor.setSelection(editor.anchor * -550724893, position, 924780537);
         } else {
            editor.setSelection(position, position, 370979537);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cd(" + ')');
      }
   }

   public boolean showCaret() {
      return isFocusActive(529322711) && -997885040 * tickCount % 273622410 < 30;
   }

   public int caretPosition() {
      return cursor * -1796706371;
   }

   public int getCaret() {
      return cursor * -1796706371;
   }

   public boolean multiline() {
      // Multi-line means the buffer allows more than one line.
      return getMaxLines(-38632169) > 1;
   }

   public int anchorPosition() {
      return anchor * -550724893;
   }

   public boolean isSelecting() {
      return selecting;
   }

   public boolean getSelecting() {
      // Returns the raw selecting flag.
      return selecting;
   }

   public int scrollX() {
      return -1094344957 * viewX;
   }

   public int getViewX() {
      return -1094344957 * viewX;
   }

   public int getViewY() {
      return 654771521 * viewY;
   }

   public int widthLimit() {
      return textBuffer.getWidth(1550596711);
   }

   public void invalidate() {
      // Clears the selecting flag, so setSelection and setScroll store raw values again.
      selecting = false;
   }

   public boolean applyMaxLines(int lines, int dummy) {
      try {
         // The limit is kept in the buffer, and enforceLimits reads it back through getMaxLines.
         textBuffer.setMaxLines(lines, (byte) 1);
         if (enforceLimits(this, -808732264)) {
            // When text is trimmed, any dummy other than -98892625 throws before the event fires.
            if (dummy != -98892625)
               throw new IllegalStateException();
            fireChanged(-1955455307);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.as(" + ')');
      }
   }

   public int maxLengthLimit() {
      return maxLength * 322976041;
   }

   public TextBuffer getTextBuffer(int dummy) {
      try {
         return this.textBuffer;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.be(" + ')');
      }
   }

   /**
    * Word separators are space (32), newline (10) and tab (9) only. A carriage return is not among
    * them, so in CRLF text the \r stays part of the word before each line break.
    */
   boolean isWhitespace(int ch, int dummy) {
      try {
         if (32 != ch) {
            if (dummy >= 1915724095)
               throw new IllegalStateException();
            if (10 != ch) {
               if (dummy >= 1915724095)
                  throw new IllegalStateException();
               if (ch != 9)
                  return false;
            }
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cx(" + ')');
      }
   }

   public boolean scrollView(int x, int y) {
      if (!isSelectingOf(this, -1531941828)) {
         this.viewX = -1765063765 * x;
         this.viewY = y * -1293907263;
         return false;
      } else {
         int oldX = this.viewX * -1094344957;
         int oldY = this.viewY * -1238559416;
         int maxX = Math.max(0, this.textBuffer.getContentWidth(1533602124) - -597885845 * this.viewportWidth + 2);
         int maxY = Math.max(0, this.textBuffer.getContentHeight(927864139) - 813582339 * this.viewportHeight + 1);
         this.viewX = Math.max(0, Math.min(maxX, x)) * 622297611;
         this.viewY = Math.max(0, Math.min(maxY, y)) * -1293907263;
         return oldX != -1687038358 * this.viewX || 942044435 * this.viewY != oldY;
      }
   }

   public int getHAlign() {
      return textBuffer.getAlignment((byte) -62);
   }

   public void applyAlignment(int alignment) {
      // Passes the value to TextBuffer.setWrapModeValue, as setAlignment does.
      textBuffer.setWrapModeValue(alignment, -1772092883);
   }

   public int charFilterIndex() {
      return -1472491729 * charClass;
   }

   public int charFilterMode() {
      return 1659799537 * charClass;
   }

   public int charFilterId() {
      return -1852852544 * charClass;
   }

   public int getVAlign() {
      return textBuffer.getVerticalAlignment(-1645981088);
   }

   public void applyVerticalAlignment(int alignment) {
      // Passes the value to the buffer with no range check, as setVerticalAlignment does.
      TextBuffer.setVerticalAlignment(textBuffer, alignment, -874035255);
   }

   public void changeVerticalAlignment(int alignment) {
      TextBuffer.setVerticalAlignment(textBuffer, alignment, -1144396308);
   }

   public static boolean applyMaxLength(TextEditor editor, int max, int dummy) {
      if (editor == null)
         editor.setMark(max, max);
      try {
         // Stores the limit, then trims at once if the selecting flag is set.
         editor.maxLength = max * -1790610663;
         if (enforceLimits(editor, -879924606)) {
            // When text is trimmed, a dummy of -426514434 throws before the change event.
            if (dummy == -426514434)
               throw new IllegalStateException();
            editor.fireChanged(-1615102313);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.aw(" + ')');
      }
   }

   public boolean updateMaxLines(int lines) {
      // Same as setMaxLines: trims at once and notifies only when text was cut.
      this.textBuffer.setMaxLines(lines, (byte) 1);
      if (enforceLimits(this, -1940818861)) {
         fireChanged(-2104676741);
         return true;
      } else {
         return false;
      }
   }

   public boolean allowsMultipleLines() {
      // Multi-line means the buffer allows more than one line.
      return getMaxLines(-911873376) > 1;
   }

   public boolean getFocused() {
      return focused;
   }

   public static void applyEnabled(TextEditor editor, boolean enabled, int dummy) {
      if (editor == null)
         editor.advanceWord(enabled, dummy);
      try {
         // Focus survives only if the editor is enabled now and was focused already. Disabling
         // always clears it.
         editor.enabled = enabled;
         boolean focus;
         if (enabled) {
            // When enabling, any dummy of -1315090644 or more throws.
            if (dummy >= -1315090644)
               throw new IllegalStateException();
            if (editor.focused) {
               if (dummy >= -1315090644)
                  return;
               focus = true;
            } else {
               focus = false;
            }
         } else {
            focus = false;
         }
         editor.focused = focus;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ah(" + ')');
      }
   }

   boolean selectionExists() {
      return -638431802 * this.anchor != -1796706371 * this.cursor;
   }

   String stripInvalid(String text) {
      // Same filter as filterText without the guard or the wrapping.
      StringBuilder builder = new StringBuilder(text.length());
      for (int i = 0; i < text.length(); ++i) {
         char c = text.charAt(i);
         if (this.isAllowed(c, (byte) 19))
            builder.append(c);
      }
      return builder.toString();
   }

   public static void copySelectionOf(TextEditor editor, Clipboard clipboard) {
      // Static copy of copySelection: an empty selection leaves the clipboard as it was.
      TextRange range = editor.textBuffer.getRange(-550724893 * editor.anchor, -1796706371 * editor.cursor, -1133527955);
      if (!range.isEmpty(-2024334922)) {
         String text = range.getText(388486868);
         if (!text.isEmpty())
            clipboard.setContents(new StringSelection(text), null);
      }
   }

   void selectSpan(IntPair from, IntPair to) {
      // Takes the outer ends of the two spans, exactly as extendSelection does.
      if (((Integer) to.first).intValue() < ((Integer) from.first).intValue())
         setSelection((Integer) from.second, (Integer) to.first, 1924772499);
      else
         setSelection((Integer) from.first, (Integer) to.second, 403052198);
   }

   void selectBetween(IntPair from, IntPair to) {
      // Same outer-end choice as selectSpan.
      if (((Integer) to.first).intValue() < ((Integer) from.first).intValue())
         setSelection((Integer) from.second, (Integer) to.first, -527075184);
      else
         setSelection((Integer) from.first, (Integer) to.second, 54672074);
   }

   IntPair findWordBounds(int position) {
      // Guard-free copy of getWordBounds: [start, end) of the run around position, split at space,
      // newline and tab.
      int length = TextBuffer.getLength(textBuffer, 79161313);
      int wordStart = 0;
      int wordEnd = length;

      for (int pos = position; pos > 0; --pos)
         if (isWhitespace(TextBuffer.getCharAt(textBuffer, pos - 1, (short) 1651).character, 889217390)) {
            wordStart = pos;
            break;
         }

      for (int pos = position; pos < length; ++pos)
         if (isWhitespace(TextBuffer.getCharAt(textBuffer, pos, (short) 16127).character, 1106155077)) {
            wordEnd = pos;
            break;
         }

      return new IntPair(wordStart, wordEnd);
   }

   public static boolean isAllowedFor(TextEditor editor, int ch) {
      // Static copy of isAllowed without guards. Case 4 accepts digits plus the six letters k, K,
      // m, M, b and B, and unknown classes accept everything.
      switch (editor.charClass * -1885344601) {
      case 1:
         return TextUtil.isAlphanumeric((char) ch, (byte) 30);
      case 2:
         return DigitCharChecker.isAllowedChar((char) ch, (byte) -1);
      case 3:
         return UnicodeCharChecker.isDigit((char) ch, 431794239);
      case 4: {
         char c = (char) ch;
         if (UnicodeCharChecker.isDigit(c, -379657671))
            return true;
         if (c != 'k' && c != 'K' && c != 'm' && 'M' != c
               && ('b' != c && c != 'B'))
            return false;
         return true;
      }
      default:
         return true;
      }
   }

   public void registerListener(ChangeListener listener) {
      // Replaces any earlier change listener.
      this.changeListener = listener;
   }

   boolean trimToLimits() {
      if (!isSelectingOf(this, -1693220179))
         return false;
      boolean trimmed = false;
      if (TextBuffer.getLength(textBuffer, 79161313) > 322976041 * maxLength) {
         textBuffer.deleteRange(945845076 * maxLength, TextBuffer.getLength(textBuffer, 79161313), (byte) 94);
         trimmed = true;
      }

      int maxLines = getMaxLines(-623944657);
      if (textBuffer.getLineCount(-661718539) > maxLines) {
         int cut = TextBuffer.offsetByLines(textBuffer, 0, maxLines, (byte) 14) - 1;
         textBuffer.deleteRange(cut, TextBuffer.getLength(textBuffer, 79161313), (byte) 40);
         trimmed = true;
      }

      if (trimmed) {
         int end = cursor * -1796706371;
         int start = anchor * -550724893;
         int length = TextBuffer.getLength(textBuffer, 79161313);
         if (-1796706371 * cursor > length)
            end = length;
         if (anchor * -437451405 > length)
            start = length;
         setSelection(start, end, 1934967636);
      }

      return trimmed;
   }

   boolean applyLimits() {
      // Runs nothing while the selecting flag is clear. It then applies the character limit first
      // and the line limit second, as enforceLimits does.
      if (!isSelectingOf(this, -998194827))
         return false;
      boolean trimmed = false;
      if (TextBuffer.getLength(textBuffer, 79161313) > 322976041 * maxLength) {
         textBuffer.deleteRange(322976041 * maxLength, TextBuffer.getLength(textBuffer, 79161313), (byte) 31);
         trimmed = true;
      }

      int maxLines = getMaxLines(1285842635);
      if (textBuffer.getLineCount(1297981101) > maxLines) {
         // The cut sits one before the offset reported for maxLines lines from 0, so the trailing
         // newline of the last kept line also goes.
         int cut = TextBuffer.offsetByLines(textBuffer, 0, maxLines, (byte) -36) - 1;
         textBuffer.deleteRange(cut, TextBuffer.getLength(textBuffer, 79161313), (byte) 80);
         trimmed = true;
      }

      if (trimmed) {
         int end = cursor * -1505337493;
         int start = anchor * -550724893;
         int length = TextBuffer.getLength(textBuffer, 79161313);
         if (-1796706371 * cursor > length)
            end = length;
         if (anchor * 1957556259 > length)
            start = length;
         setSelection(start, end, 1944609837);
      }

      return trimmed;
   }

   int linesPerPage() {
      // Viewport height over line height, with the remainder dropped.
      return viewportHeight * 813582339 / textBuffer.getLineHeight(768127762);
   }

   public int getSubmitMode(byte dummy) {
      try {
         return scrollLeft * 832349091;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cf(" + ')');
      }
   }

   public static void setEnabledOf(TextEditor editor, boolean enabled) {
      if (editor == null) {
         editor.notifyChanged();
         return;
      }
      // Disabling drops focus, but the selection is left as it is.
      editor.enabled = enabled;
      editor.focused = enabled && editor.focused;
   }

   public static void dragToChecked(TextEditor editor, int x, int y, byte dummy) {
      if (editor == null) {
         editor.dragBy(x, x, dummy);
         return;
      }
      try {
         // Follows drags only while the selecting flag is set and the editor has focus. Any dummy
         // of 4 or more ends the call early.
         if (editor.selecting) {
            if (dummy >= 4)
               throw new IllegalStateException();
            if (editor.isFocusActive(-835993688)) {
               if (dummy >= 4)
                  return;
               // Adds the scroll origin and subtracts the alignment offset before hit-testing, as
               // the other drag handlers do.
               int contentX = x + editor.viewX * -1094344957;
               int contentY = y + 654771521 * editor.viewY;
               IntPair offset = editor.getTextOffset((byte) 93);
               int index = editor.textBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
                     contentY - ((Integer) offset.second).intValue(), 649660897);
               switch (editor.dragMode * 733588831) {
               case 0:
                  // Plain drag: the anchor stays and the caret follows the pointer.
                  editor.setSelection(-550724893 * editor.anchor, index, 963753653);
                  break;
               case 1:
                  // Word and line drags span from the origin's word or line to the one under the
                  // pointer, with the ends chosen by extendSelection.
                  extendSelection(editor, getWordBounds(editor, -1771162515 * editor.preferredColumn, (byte) 8), getWordBounds(editor, index, (byte) 8), (byte) 1);
                  break;
               case 2:
                  extendSelection(editor, getLineBounds(editor, editor.preferredColumn * -1771162515, -947746749), getLineBounds(editor, index, -947746749), (byte) 1);
                  break;
               default:
                  break;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bs(" + ')');
      }
   }

   int pageLines() {
      return viewportHeight * 1991773202 / textBuffer.getLineHeight(768127762);
   }

   void ensureCaretVisible() {
      IntPair caret = textBuffer.getRange(0, cursor * -1796706371, -204289549).getEndPoint((byte) 98);
      int lineHeight = textBuffer.getLineHeight(768127762);
      int left = ((Integer) caret.first).intValue() - 10;
      int right = 20 + left;
      int top = ((Integer) caret.second).intValue() - 3;
      int bottom = top + 6 + lineHeight;
      int viewLeft = viewX * -1094344957;
      int viewRight = 190893957 * viewportWidth + viewLeft;
      int viewTop = 654771521 * viewY;
      int viewBottom = 813582339 * viewportHeight + viewTop;
      int newX = viewX * -1094344957;
      int newY = viewY * 1567721211;
      if (left < viewLeft)
         newX = left;
      else if (right > viewRight)
         newX = right - viewportWidth * -597885845;

      if (top < viewTop)
         newY = top;
      else if (bottom > viewBottom)
         newY = bottom - 813582339 * viewportHeight;

      setScroll(this, newX, newY, -1784554957);
   }

   void revealCaret() {
      IntPair caret = textBuffer.getRange(0, cursor * -1796706371, -1599801179).getEndPoint((byte) 92);
      int lineHeight = textBuffer.getLineHeight(768127762);
      int left = ((Integer) caret.first).intValue() - 10;
      int right = 20 + left;
      int top = ((Integer) caret.second).intValue() - 3;
      int bottom = top + 6 + lineHeight;
      int viewLeft = viewX * 22509484;
      int viewRight = -597885845 * viewportWidth + viewLeft;
      int viewTop = 1172328608 * viewY;
      int viewBottom = 69496976 * viewportHeight + viewTop;
      int newX = viewX * -1094344957;
      int newY = viewY * -2070950990;
      if (left < viewLeft)
         newX = left;
      else if (right > viewRight)
         newX = right - viewportWidth * -597885845;

      if (top < viewTop)
         newY = top;
      else if (bottom > viewBottom)
         newY = bottom - 813582339 * viewportHeight;

      setScroll(this, newX, newY, -1586969174);
   }

   boolean clampContent() {
      // Guard-free copy of enforceLimits: it does nothing while the selecting flag is clear and
      // returns whether text was cut.
      if (!isSelectingOf(this, -1638106004))
         return false;
      boolean trimmed = false;
      // With maxLength 5, "abcdefg" is cut to "abcde".
      if (TextBuffer.getLength(textBuffer, 79161313) > 322976041 * maxLength) {
         textBuffer.deleteRange(322976041 * maxLength, TextBuffer.getLength(textBuffer, 79161313), (byte) 73);
         trimmed = true;
      }

      int maxLines = getMaxLines(-1291651883);
      if (textBuffer.getLineCount(986908149) > maxLines) {
         int cut = TextBuffer.offsetByLines(textBuffer, 0, maxLines, (byte) -96) - 1;
         textBuffer.deleteRange(cut, TextBuffer.getLength(textBuffer, 79161313), (byte) 101);
         trimmed = true;
      }

      if (trimmed) {
         int end = cursor * -1796706371;
         int start = anchor * -550724893;
         int length = TextBuffer.getLength(textBuffer, 79161313);
         // Pulls only the offsets that now lie past the end back to the new length, then goes
         // through setSelection so the listener hears of it.
         if (-1796706371 * cursor > length)
            end = length;
         if (anchor * -550724893 > length)
            start = length;
         setSelection(start, end, -280563776);
      }

      return trimmed;
   }

   public static boolean isCaretVisibleOf(TextEditor editor, int dummy) {
      if (editor == null)
         editor.caretBlinkOn(dummy);
      try {
         // The caret shows only with focus and for read blink phases 0..29, half of each 60-tick
         // cycle. Once focused, a dummy of 1052688 throws.
         if (editor.isFocusActive(1527579734)) {
            if (dummy == 1052688)
               throw new IllegalStateException();
            if (-878212515 * editor.tickCount % 60 < 30)
               return true;
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bn(" + ')');
      }
   }

   public static boolean insertChar(TextEditor editor, int ch) {
      if (editor == null)
         editor.currentWidth();
      // A rejected character changes nothing, but true is still returned.
      if (editor.isAllowed(ch, (byte) 85)) {
         editor.deleteSelection(1287444996);
         // Inserts at the caret after deleteSelection, then places the caret where the insert
         // reports, then trims and notifies.
         ValueHolder2 result = editor.textBuffer.insertChar((char) ch, -1796706371 * editor.cursor,
               editor.markX * -1024433627, 1571510021);
         editor.setSelection(result.getPosition((byte) 110), result.getPosition((byte) 25), 744569018);
         enforceLimits(editor, -2006881187);
         editor.fireChanged(-767166780);
      }
      return true;
   }

   boolean isBlank(int ch) {
      // Same three characters as isWhitespace.
      return 32 == ch || 10 == ch || ch == 9;
   }

   public static boolean isEnabledOf(TextEditor editor, int dummy) {
      if (editor == null)
         return editor.checkEnabled(dummy);
      try {
         // Returns the enabled flag as it is.
         return editor.enabled;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bb(" + ')');
      }
   }

   boolean isSeparator(int ch) {
      // Same three characters as isWhitespace.
      return 32 == ch || 10 == ch || ch == 9;
   }

   void notifyChanged() {
      // Same as fireChanged without the wrapping: with no listener this does nothing.
      if (changeListener != null)
         changeListener.onChange(-1374833097);
   }

   public static int scrollYOf(TextEditor editor, int dummy) {
      if (editor == null)
         editor.getSecondaryAlignment(dummy);
      try {
         return 654771521 * editor.viewY;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cg(" + ')');
      }
   }

   public static boolean applyWidth(TextEditor editor, int width) {
      if (editor == null)
         return editor.changeMaxLines(width);
      if (width < 0)
         width = Integer.MAX_VALUE;

      // A negative width has already been turned into Integer.MAX_VALUE before this comparison.
      boolean same = width == editor.textBuffer.getWidth(1550596711);
      TextBuffer.setWidth(editor.textBuffer, width, (byte) 47);
      TextBuffer.setWidth(editor.secondaryBuffer, width, (byte) -53);
      // Only a trim fires the change event. The return value is also true when the width did not
      // change.
      if (enforceLimits(editor, -834540747)) {
         editor.fireChanged(-1898064904);
         same = true;
      }

      return same;
   }

   void onChanged() {
      // Same no-op-without-listener notification as fireChanged.
      if (changeListener != null)
         changeListener.onChange(1124308099);
   }

   public static boolean applyCharClass(TextEditor editor, int newClass) {
      if (editor == null)
         editor.getAlignment(newClass);

      // Stores the class first, because filterText reads it through isAllowed.
      editor.charClass = newClass * -925435113;
      String text = editor.textBuffer.getContent((byte) -37);
      int length = text.length();
      String filtered = editor.filterText(text, (byte) 17);
      // Content is replaced only when filtering dropped characters. Otherwise the method returns
      // false and fires no event.
      if (filtered.length() != length) {
         editor.textBuffer.setContent(filtered, 1269509337);
         setScroll(editor, editor.viewX * 1580579990, 419438133 * editor.viewY, -1640960557);
         enforceLimits(editor, -1986992445);
         editor.fireChanged(-1046995200);
         return true;
      } else {
         return false;
      }
   }

   void dispatchChange() {
      // Same notification as fireChanged.
      if (changeListener != null)
         changeListener.onChange(-1355019041);
   }

   void signalChange() {
      // Same notification as fireChanged.
      if (changeListener != null)
         changeListener.onChange(353502457);
   }

   boolean acceptsChar(int ch) {
      switch (charClass * -1187144278) {
      case 1:
         return TextUtil.isAlphanumeric((char) ch, (byte) 112);
      case 2:
         return DigitCharChecker.isAllowedChar((char) ch, (byte) -1);
      case 3:
         return UnicodeCharChecker.isDigit((char) ch, 2065908210);
      case 4: {
         char c = (char) ch;
         if (UnicodeCharChecker.isDigit(c, -447757034))
            return true;
         if (c != 'k' && (c != 'K' && c != 'm' && ('M' != c && 'b' != c && c != 142477146)))
            return false;
         return true;
      }
      default:
         return true;
      }
   }

   public int getSelectionStart() {
      // Returns the anchor, which is larger than the caret after a backward selection, so it is
      // not always the smaller end.
      return anchor * -550724893;
   }

   /**
    * Starts enabled, unfocused and not live, with an empty selection at 0, no scroll and a zero
    * viewport. Both buffers start in word wrap (mode 1).
    */
   TextEditor() {
      this.focused = false;
      this.enabled = true;
      this.tickCount = 0;
      // Starting with the selecting flag clear means the selection and scroll setters store raw
      // values until applyInputState runs.
      this.selecting = false;
      this.scrollLeft = 0;
      this.dragMode = 0;
      this.charClass = 0;
      this.cursor = 0;
      this.anchor = 0;
      this.preferredColumn = 0;
      this.clickCounter = 0;
      // markX and maxLength start at fixed stored values, not 0. Their read values come from
      // multiplying by -1024433627 and 322976041.
      this.markX = 483202643;
      this.maxLength = -356872985;
      this.viewportWidth = 0;
      this.viewportHeight = 0;
      this.viewX = 0;
      this.viewY = 0;
      this.textBuffer.setWrapModeValue(1, -1772092883);
      this.secondaryBuffer.setWrapModeValue(1, -1772092883);
   }

   public void movePageUp(boolean extend) {
      if (-1796706371 * this.cursor > 0) {
         // A page is viewportHeight / lineHeight lines. A caret at offset 0 does not move.
         int lines = this.getVisibleLines((byte) 81);
         moveCaret(this, TextBuffer.offsetByLines(this.textBuffer, this.cursor * -1796706371, -lines, (byte) -90), extend, 980875995);
      }
   }

   static int getTableSize(int dummy) {
      try {
         // Length of the shared SharedTables.entries array.
         return SharedTables.entries.length;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ah(" + ')');
      }
   }

   public static void moveDownOf(TextEditor editor, boolean extend) {
      if (editor == null) {
         editor.moveToNextWordStart(extend);
         return;
      }
      // A caret at the end of the text does not move down.
      if (-1796706371 * editor.cursor < TextBuffer.getLength(editor.textBuffer, 79161313))
         moveCaret(editor, TextBuffer.offsetByLines(editor.textBuffer, editor.cursor * -1796706371, 1, (byte) -51), extend, 1624213502);
   }

   boolean updateInputState(Font state, int dummy) {
      try {
         boolean changed;
         if (!selecting) {
            if (dummy == -899497514)
               throw new IllegalStateException();
            changed = true;
         } else {
            changed = false;
         }
         TextBuffer.setStyle(textBuffer, state, 236413422);
         TextBuffer.setStyle(secondaryBuffer, state, 630653054);
         focused = true;
         boolean result = changed | setScroll(this, maxLength * -1094344957, viewX * 654771521, -1138527922)
               | setViewSize(-550724893 * clickCounter, preferredColumn * -1796706371, -171634000);
         if (enforceLimits(this, -1210380053)) {
            if (dummy == -899497514)
               throw new IllegalStateException();
            tick(-1166496431);
            result = true;
         }
         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ad(" + ')');
      }
   }

   public static boolean isSelectingOf(TextEditor editor, int dummy) {
      if (editor == null)
         return editor.isFocused(dummy);
      try {
         // Returns the raw selecting flag that gates clamping, trimming and hit-testing.
         return editor.selecting;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cn(" + ')');
      }
   }

   public boolean setMark(int mark, int dummy) {
      try {
         markX = mark * -1790610663;
         if (enforceLimits(this, -879924606)) {
            if (dummy == -426514434)
               throw new IllegalStateException();
            tick(-1615102313);
            return true;
         } else {
            return false;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.aw(" + ')');
      }
   }

   public boolean hasAlignment(int horizontal, int vertical, int dummy) {
      try {
         boolean valid = true;
         // Horizontal values outside 0..2 make the result false without asking the buffer.
         if (horizontal >= 0) {
            if (horizontal > 2) {
               if (dummy <= 1044911559)
                  throw new IllegalStateException();
               valid = false;
            }
         } else {
            valid = false;
         }
         // When the vertical value is not negative, any dummy of 1044911559 or less throws here.
         if (vertical >= 0) {
            if (dummy <= 1044911559)
               throw new IllegalStateException();
            if (vertical > 2) {
               if (dummy <= 1044911559)
                  throw new IllegalStateException();
               valid = false;
            }
         } else {
            valid = false;
         }
         if (valid) {
            if (dummy <= 1044911559)
               throw new IllegalStateException();
            return this.textBuffer.hasAlignment(horizontal, vertical, -829192686);
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.av(" + ')');
      }
   }

   /**
    * Applies a font to both buffers and sets the selecting flag. It then re-clamps the scroll,
    * re-applies the selection and trims, which with the flag now set all take effect. The result
    * is true if the flag was clear before, the scroll moved, the selection changed or text was
    * trimmed.
    */
   public static boolean applyInputState(TextEditor editor, Font state, int dummy) {
      if (editor == null)
         return editor.updateInputState(state, dummy);
      try {
         boolean changed;
         // changed is true when the editor was not selecting yet, so the first call always reports
         // a change. With the flag clear, a dummy of -899497514 throws.
         if (!editor.selecting) {
            if (dummy == -899497514)
               throw new IllegalStateException();
            changed = true;
         } else {
            changed = false;
         }
         TextBuffer.setStyle(editor.textBuffer, state, 236413422);
         TextBuffer.setStyle(editor.secondaryBuffer, state, 630653054);
         // The flag has to be set before the calls below, or setScroll, setSelection and
         // enforceLimits would skip their clamping.
         editor.selecting = true;
         // The non-short-circuit | makes both setScroll and setSelection run, so the scroll and
         // selection are clamped against the newly styled layout.
         boolean result = changed | setScroll(editor, editor.viewX * -1094344957, editor.viewY * 654771521, -1138527922)
               | editor.setSelection(-550724893 * editor.anchor, editor.cursor * -1796706371, -171634000);
         // A trim fires the change event. A dummy of -899497514 throws on that path.
         if (enforceLimits(editor, -1210380053)) {
            if (dummy == -899497514)
               throw new IllegalStateException();
            editor.fireChanged(-1166496431);
            result = true;
         }
         return result;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ad(" + ')');
      }
   }

   public void dragSecondary(int x, int y) {
      if (this.enabled && this.updateMaxLines(456904143)) {
         int contentX = x + this.markX * -1094344957;
         int contentY = y + 654771521 * this.viewY;
         IntPair offset = this.getTextOffset((byte) 28);
         int index = this.secondaryBuffer.getIndexAt(contentX - ((Integer) offset.first).intValue(),
               contentY - ((Integer) offset.first).intValue(), -298991603);
         switch (this.anchor * 733588831) {
         case 0:
            this.setViewSize(-550724893 * this.dragMode, index, 929574987);
            break;
         case 1:
            extendSelection(this, getWordBounds(this, -1771162515 * this.maxLength, (byte) 8), getWordBounds(this, index, (byte) 8), (byte) 1);
            break;
         case 2:
            extendSelection(this, getLineBounds(this, this.clickCounter * -1771162515, -947746749), getLineBounds(this, index, -947746749), (byte) 1);
            break;
         default:
            break;
         }
      }
   }

   public void moveCaretLeft(boolean extend, int dummy) {
      try {
         // With a selection and no extend, the selection collapses to its left end.
         if (this.hasSelection(987041335)) {
            if (dummy >= -1434093472)
               throw new IllegalStateException();
            if (!extend) {
               if (dummy >= -1434093472)
                  return;
               moveCaret(this, Math.min(-550724893 * this.anchor, this.cursor * -1796706371), extend, 2138221362);
               return;
            }
         }
         // Otherwise the caret steps one character left, and a caret at 0 does not move.
         if (-1796706371 * this.cursor > 0)
            moveCaret(this, this.cursor * -1796706371 - 1, extend, 1679451114);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bk(" + ')');
      }
   }

   public void scrollPageDown(boolean extend, byte dummy) {
      try {
         if (-1796706371 * this.viewX < TextBuffer.getLength(this.textBuffer, 79161313)) {
            if (dummy <= 1)
               return;
            int lines = this.getVisibleLines((byte) 102);
            moveCaret(this, TextBuffer.offsetByLines(this.secondaryBuffer, -1796706371 * this.markX, lines, (byte) -63), extend, 1856770244);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bv(" + ')');
      }
   }

   public static void moveLeft(TextEditor editor, boolean extend, int dummy) {
      if (editor == null)
         editor.moveCaretLeft(extend, dummy);
      try {
         // Static copy of moveCaretLeft: collapse to the left end without extend, else step left
         // unless at 0.
         if (editor.hasSelection(987041335)) {
            if (dummy >= -1434093472)
               throw new IllegalStateException();
            if (!extend) {
               if (dummy >= -1434093472)
                  return;
               moveCaret(editor, Math.min(-550724893 * editor.anchor, editor.cursor * -1796706371), extend, 2138221362);
               return;
            }
         }
         if (-1796706371 * editor.cursor > 0)
            moveCaret(editor, editor.cursor * -1796706371 - 1, extend, 1679451114);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bk(" + ')');
      }
   }

   public void dragBy(int x, int y, byte dummy) {
      try {
         if (selecting) {
            if (dummy >= 4)
               throw new IllegalStateException();
            if (typeChar(-835993688)) {
               if (dummy >= 4)
                  return;
               int contentX = x + clickCounter * -1094344957;
               int contentY = y + 654771521 * markX;
               IntPair offset = getTextOffset((byte) 93);
               int index = secondaryBuffer.getIndexAt(contentX - ((Integer) offset.second).intValue(),
                     contentY - ((Integer) offset.first).intValue(), 649660897);
               switch (tickCount * 733588831) {
               case 0:
                  hasAlignment(-550724893 * markX, index, 963753653);
                  break;
               case 1:
                  extendSelection(this, getWordBounds(this, -1771162515 * anchor, (byte) 8), getWordBounds(this, index, (byte) 8), (byte) 1);
                  break;
               case 2:
                  extendSelection(this, getLineBounds(this, dragMode * -1771162515, -947746749), getLineBounds(this, index, -947746749), (byte) 1);
                  break;
               default:
                  break;
               }
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bs(" + ')');
      }
   }

   public void cutTo(Clipboard clipboard, int dummy) {
      try {
         // Copies, then deletes. With no selection, nothing happens.
         if (hasSelection(987041335)) {
            copy(clipboard, 1543802067);
            deleteSelection(1287444996);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bw(" + ')');
      }
   }

   public boolean updateWidth(int width, byte dummy) {
      try {
         // A negative width becomes Integer.MAX_VALUE, but only when dummy is 3, since other
         // values throw.
         if (width < 0) {
            if (dummy != 3)
               throw new IllegalStateException();
            width = Integer.MAX_VALUE;
         }
         boolean same;
         if (width == textBuffer.getWidth(1550596711)) {
            if (dummy != 3)
               throw new IllegalStateException();
            same = true;
         } else {
            same = false;
         }
         // Both buffers get the same width.
         TextBuffer.setWidth(textBuffer, width, (byte) 88);
         TextBuffer.setWidth(secondaryBuffer, width, (byte) -54);
         if (enforceLimits(this, -1722522256)) {
            if (dummy != 3)
               throw new IllegalStateException();
            tick(-1288622740);
            same = true;
         }
         return same;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.al(" + ')');
      }
   }

   public static boolean changeWidth(TextEditor editor, int width, byte dummy) {
      if (editor == null)
         return editor.updateWidth(width, dummy);
      try {
         // Same width handling as updateWidth. Any dummy other than 3 throws on the
         // negative-width, same-width and trimmed paths.
         if (width < 0) {
            if (dummy != 3)
               throw new IllegalStateException();
            width = Integer.MAX_VALUE;
         }
         boolean same;
         if (width == editor.textBuffer.getWidth(1550596711)) {
            if (dummy != 3)
               throw new IllegalStateException();
            same = true;
         } else {
            same = false;
         }
         // Both buffers are laid out at the new width before the limits are checked.
         TextBuffer.setWidth(editor.textBuffer, width, (byte) 88);
         TextBuffer.setWidth(editor.secondaryBuffer, width, (byte) -54);
         // Only a trim fires the change event, and the return value is then true.
         if (enforceLimits(editor, -1722522256)) {
            if (dummy != 3)
               throw new IllegalStateException();
            editor.fireChanged(-1288622740);
            same = true;
         }
         return same;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.al(" + ')');
      }
   }

   public TextBuffer getSecondaryBuffer(int dummy) {
      try {
         return this.secondaryBuffer;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bz(" + ')');
      }
   }

   public boolean checkEnabled(int dummy) {
      try {
         return this.enabled;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bb(" + ')');
      }
   }

   public boolean caretBlinkOn(int dummy) {
      try {
         if (isFocusActive(1527579734)) {
            if (dummy == 1052688)
               throw new IllegalStateException();
            // The caret shows for read blink phases 0..29 while focused.
            if (-878212515 * tickCount % 60 < 30)
               return true;
         }
         return false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bn(" + ')');
      }
   }

   public boolean isFocused(int dummy) {
      try {
         // Returns the focus flag.
         return this.focused;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ba(" + ')');
      }
   }

   public static void enable(TextEditor editor, boolean enabled) {
      if (editor == null)
         editor.invalidate();

      // Disabling drops focus, and enabling leaves focus as it was.
      editor.enabled = enabled;
      editor.focused = enabled && editor.focused;
   }

   public void disable(byte dummy) {
      try {
         this.enabled = false;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.au(" + ')');
      }
   }

   public boolean typeSecondary(int ch, int dummy) {
      try {
         if (isAllowed(ch, (byte) 63)) {
            if (dummy != -980106113)
               throw new IllegalStateException();
            isSpace(1287444996);
            ValueHolder2 result = secondaryBuffer.insertChar((char) ch, -1796706371 * anchor,
                  maxLength * -1024433627, 1265779040);
            hasAlignment(result.getPosition((byte) 127), result.getPosition((byte) 91), 688708041);
            enforceLimits(this, -1894549816);
            fireChanged(-873296319);
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.aq(" + ')');
      }
   }

   void resizeBetween(IntPair from, IntPair to, byte dummy) {
      try {
         if (((Integer) to.first).intValue() < ((Integer) from.first).intValue())
            setViewSize(((Integer) from.second).intValue(), ((Integer) to.first).intValue(), 906960311);
         else
            setViewSize(((Integer) from.first).intValue(), ((Integer) to.second).intValue(), 1774185684);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ch(" + ')');
      }
   }

   public static boolean setFocusedOf(TextEditor editor, boolean focus, int dummy) {
      if (editor == null)
         return editor.toggleFocus(focus, dummy);
      try {
         boolean newFocus;
         // Focus is granted only when asked for and enabled. The guards throw for any dummy of
         // -234750486 or more on most paths.
         if (focus) {
            if (dummy >= -234750486)
               throw new IllegalStateException();
            if (editor.enabled) {
               if (dummy >= -234750486)
                  throw new IllegalStateException();
               newFocus = true;
            } else {
               newFocus = false;
            }
         } else {
            newFocus = false;
         }
         boolean changed;
         // Reports whether the focus flag flipped.
         if (newFocus != editor.focused) {
            if (dummy >= -234750486)
               throw new IllegalStateException();
            changed = true;
         } else {
            changed = false;
         }
         editor.focused = newFocus;
         // Losing focus, or being refused it, collapses the selection onto the caret, as
         // setFocused does.
         if (!editor.focused) {
            if (dummy >= -234750486)
               throw new IllegalStateException();
            editor.setSelection(-1796706371 * editor.cursor, -1796706371 * editor.cursor, 1998616072);
         }
         return changed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ax(" + ')');
      }
   }

   IntPair getSecondaryLineBounds(int position, int dummy) {
      try {
         int length = TextBuffer.getLength(this.textBuffer, 79161313);
         int lineStart = 0;
         int lineEnd = length;

         for (int pos = position; pos > 0; --pos) {
            if (dummy != -947746749)
               throw new IllegalStateException();
            if (TextBuffer.getCharAt(this.secondaryBuffer, pos - 1, (short) -18462).character == '\n') {
               if (dummy != -947746749)
                  throw new IllegalStateException();
               lineStart = pos;
               break;
            }
         }

         for (int pos = position; pos < length; ++pos) {
            if (dummy != -947746749)
               throw new IllegalStateException();
            if (TextBuffer.getCharAt(this.secondaryBuffer, pos, (short) 7442).character == '\n') {
               if (dummy != -947746749)
                  throw new IllegalStateException();
               lineEnd = pos;
               break;
            }
         }

         return new IntPair(lineStart, lineEnd);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.co(" + ')');
      }
   }

   public boolean setScrollOffsets(int x, int y, int dummy) {
      try {
         if (!isSelectingOf(this, -855816747)) {
            if (dummy >= -919028353)
               throw new IllegalStateException();
            tickCount = -1765063765 * x;
            preferredColumn = y * -1293907263;
            return false;
         }
         int oldX = viewX * -1094344957;
         int oldY = scrollLeft * 654771521;
         int maxX = Math.max(0, secondaryBuffer.getMaxLines(1536262971) - -597885845 * charClass + 2);
         int maxY = Math.max(0, textBuffer.getLineCount(-118646814) - 813582339 * clickCounter + 1);
         clickCounter = Math.max(0, Math.min(maxX, x)) * -1765063765;
         preferredColumn = Math.max(0, Math.min(maxY, y)) * -1293907263;
         if (oldX == -1094344957 * cursor) {
            if (dummy >= -919028353)
               throw new IllegalStateException();
            if (654771521 * viewportWidth == oldY)
               return false;
            if (dummy >= -919028353)
               throw new IllegalStateException();
         }
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ab(" + ')');
      }
   }

   public static void moveToNextWordEndOf(TextEditor editor, boolean extend) {
      // From a word's end, the caret moves to the next word's end, using the word around cursor +
      // 1.
      if (editor.cursor * -1796706371 < TextBuffer.getLength(editor.textBuffer, 79161313))
         moveCaret(editor, ((Integer) getWordBounds(editor, 1 + editor.cursor * -1796706371, (byte) 8).second).intValue(), extend, 752538588);
   }

   public int getSecondaryAlignment(int dummy) {
      try {
         return this.secondaryBuffer.getAlignment((byte) -21);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cu(" + ')');
      }
   }

   public boolean toggleFocus(boolean focus, int dummy) {
      try {
         boolean newFocus;
         if (focus) {
            if (dummy >= -234750486)
               throw new IllegalStateException();
            if (this.selecting) {
               if (dummy >= -234750486)
                  throw new IllegalStateException();
               newFocus = true;
            } else {
               newFocus = false;
            }
         } else {
            newFocus = false;
         }
         boolean changed;
         if (newFocus != enabled) {
            if (dummy >= -234750486)
               throw new IllegalStateException();
            changed = true;
         } else {
            changed = false;
         }
         focused = newFocus;
         if (!enabled) {
            if (dummy >= -234750486)
               throw new IllegalStateException();
            setSelection(-1796706371 * tickCount, -1796706371 * preferredColumn, 1998616072);
         }
         return changed;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ax(" + ')');
      }
   }

   public void selectAllSecondary() {
      // Selects from 0 to the secondary buffer's length. While selecting, setSelection clamps that
      // end to textBuffer's length.
      setSelection(0, TextBuffer.getLength(secondaryBuffer, 79161313), -600197826);
   }

   public static void deleteBackwardOf(TextEditor editor) {
      if (editor == null)
         editor.getEnabled();

      // Deletes the selection, or else the character before the caret unless the caret is at 0.
      if (!editor.deleteSelection(1287444996) && editor.cursor * -1796706371 > 0) {
         // The caret collapses at the offset deleteChar returns, after the change event fires.
         int position = editor.textBuffer.deleteChar(editor.cursor * -1796706371 - 1, 101752277);
         editor.fireChanged(-895491412);
         editor.setSelection(position, position, 258686760);
      }
   }

   /**
    * Guard-free static copy of getWordBounds. In "foo bar", position 5 gives (4, 7).
    */
   public static IntPair wordBoundsAt(TextEditor editor, int position) {
      int length = TextBuffer.getLength(editor.textBuffer, 79161313);
      int wordStart = 0;
      int wordEnd = length;

      for (int pos = position; pos > 0; --pos) {
         // A separator just before pos makes pos the word start.
         if (editor.isWhitespace(TextBuffer.getCharAt(editor.textBuffer, pos - 1, (short) 18240).character, -929494169)) {
            wordStart = pos;
            break;
         }
      }

      for (int pos = position; pos < length; ++pos) {
         // The first separator at or after position ends the word. At a separator, the span ends
         // at position itself.
         if (editor.isWhitespace(TextBuffer.getCharAt(editor.textBuffer, pos, (short) -2217).character, 8130300)) {
            wordEnd = pos;
            break;
         }
      }

      return new IntPair(wordStart, wordEnd);
   }

   public void moveToNextWordStart(boolean extend) {
      if (tickCount * -1861155072 < TextBuffer.getLength(textBuffer, 79161313))
         moveCaret(this, ((Integer) getWordBounds(this, 1 + viewportHeight * -1796706371, (byte) 8).first).intValue(), extend, 994889310);
   }

   IntPair getSecondaryWordBounds(int position, byte dummy) {
      try {
         int length = TextBuffer.getLength(secondaryBuffer, 79161313);
         int wordStart = 0;
         int wordEnd = length;

         for (int pos = position; pos > 0; --pos) {
            if (dummy != 8)
               throw new IllegalStateException();
            if (isWhitespace(TextBuffer.getCharAt(textBuffer, pos - 1, (short) -9125).character, -206501374)) {
               wordStart = pos;
               break;
            }
         }

         for (int pos = position; pos < length; ++pos) {
            if (isWhitespace(TextBuffer.getCharAt(secondaryBuffer, pos, (short) -19584).character, 393253306)) {
               if (dummy != 8)
                  throw new IllegalStateException();
               wordEnd = pos;
               break;
            }
         }

         return new IntPair(wordStart, wordEnd);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cw(" + ')');
      }
   }

   public void bindChangeListener(ChangeListener listener, byte dummy) {
      try {
         // Replaces any earlier change listener.
         this.changeListener = listener;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bf(" + ')');
      }
   }

   void moveScroll(int position, boolean extend, int dummy) {
      try {
         if (extend) {
            if (dummy <= 344758260)
               throw new IllegalStateException();
            setScrollOffsets(markX * -550724893, position, 924780537);
         } else {
            setScrollOffsets(position, position, 370979537);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.cd(" + ')');
      }
   }

   public void removeBackward() {
      if (!isBlank(1287444996) && this.viewportWidth * -1796706371 > 0) {
         int position = this.secondaryBuffer.deleteCharAtIndex(this.cursor * -1796706371 - 1, -1378005852);
         fireChanged(-753279135);
         setViewSize(position, position, -42100266);
      }
   }

   public void moveToViewLineEnd(boolean extend, int dummy) {
      try {
         moveCaret(this, ((Integer) getLineBounds(this, -1796706371 * this.viewportWidth, -947746749).second).intValue(), extend, 1542230757);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ap(" + ')');
      }
   }

   public void scrollSecondaryDown(byte dummy) {
      try {
         this.preferredColumn = Math.min(
               Math.max(0, this.secondaryBuffer.getLineHeight(136359221) - maxLength * 813582339),
               654771521 * tickCount + this.secondaryBuffer.getRowHeight(768127762)) * -1293907263;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bx(" + ')');
      }
   }

   public void pageUpFrom(boolean extend, byte dummy) {
      try {
         if (-1796706371 * cursor > 0) {
            if (dummy <= 1)
               throw new IllegalStateException();
            int lines = getVisibleLines((byte) 122);
            moveCaret(this, TextBuffer.offsetByLines(textBuffer, charClass * -1796706371, -lines, (byte) 59), extend, 1808768779);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bj(" + ')');
      }
   }

   boolean clearSelection(int dummy) {
      try {
         if (!deleteSelection(987041335)) {
            if (dummy != 1287444996)
               throw new IllegalStateException();
            return false;
         }
         int position = this.textBuffer.deleteRange(-550724893 * this.clickCounter, this.markX * -1796706371, (byte) 12);
         fireChanged(-2064609273);
         setSelection(position, position, 1181860803);
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.ae(" + ')');
      }
   }

   public void lineUp(boolean extend, byte dummy) {
      try {
         if (-1796706371 * dragMode > 0) {
            if (dummy != 114)
               throw new IllegalStateException();
            moveCaret(this, TextBuffer.offsetByLines(textBuffer, -1796706371 * cursor, -1, (byte) 7), extend, 1586844227);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bh(" + ')');
      }
   }

   public void advanceWord(boolean extend, int dummy) {
      try {
         if (this.cursor * -1796706371 < TextBuffer.getLength(this.secondaryBuffer, 79161313)) {
            if (dummy == -443236103)
               return;
            moveCaret(this, ((Integer) getWordBounds(this, 1 + this.markX * -1796706371, (byte) 8).first).intValue(), extend,
                  1708793574);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "oh.bq(" + ')');
      }
   }
}
