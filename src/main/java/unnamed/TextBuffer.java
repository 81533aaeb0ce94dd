/*
 * Holds editable text as a list of positioned glyphs and lays it out for a bitmap font. Edits and
 * setting changes run reflowRange, which breaks rows on '\n' and, when more than one row is
 * allowed, on overflow of the wrap width, then writes each glyph's x and y from the horizontal and
 * vertical alignment. Inserts go through insertStringAt, which adds glyphs, reflows the span
 * rangeOf picks and trims the insert when the row cap is exceeded; deletes go through deleteRange,
 * which removes glyphs and reflows from the affected point. Hit tests, row movement and the width
 * and height queries all read the x and y the last reflow stored, so they only match the text
 * after a reflow; with a null font reflowRange does nothing. Many methods come in near-identical
 * pairs, one of which checks an extra key argument, throws IllegalStateException on particular
 * values and rethrows any RuntimeException through ExceptionWrapper.wrapException with a short
 * tag.
 */
package unnamed;

import java.util.ArrayList;

// Int fields are stored scaled by constant multipliers; every read and write applies them.
public class TextBuffer {
   /**
    * Alignment codes: alignOffsetForMode and alignOffsetOf map 0 to no shift, 1 to half the size
    * and 2 to the full size, and treat any other code as no shift.
    */
   public static final int ALIGN_CENTER = 1;
   public static final int ALIGN_RIGHT = 2;
   static final int ALIGN_LEFT = 0;
   static final int ALIGN_CENTER_ALT = 1;
   /**
    * Wrap width that reflowRange compares each row's width against; the width setters replace a
    * value below twice the font's line height with Integer.MAX_VALUE.
    */
   int maxWidth;
   /**
    * Row cap: isWrapActive turns width wrapping on only when its decoded value is above 1, and
    * insertStringAt trims inserts that push the row count past it when it is non-zero.
    */
   int maxLines;
   /**
    * Horizontal alignment code, read by alignOffsetForMode for the start x of each row and by
    * rangeOf to decide how far back a partial relayout must begin.
    */
   int horizontalAlign;
   /**
    * Vertical alignment code; a non-zero value shifts every glyph up after a whole-text layout,
    * and rangeOf uses it to choose which rows an edit can move.
    */
   int verticalAlign;
   /**
    * Vertical distance between row tops; reflowRange adds it at each break and the hit tests treat
    * it as the height of a row's band.
    */
   int lineStep;
   boolean autoScroll;
   /**
    * Glyphs in text order, each holding its character and its laid-out x and y; caret position i
    * is the gap before glyph i, so positions run from 0 to the size.
    */
   ArrayList chars;
   /**
    * Supplies lineHeight and the advances table that charWidthOf indexes by character.
    */
   Font font;
   /**
    * Value 1 selects word wrap, where an overflowing row breaks at the last space or newline;
    * other values break at the glyph that overflows.
    */
   int wrapMode;
   /**
    * When non-zero, charWidthOf measures every non-newline glyph with one fixed advance unless the
    * caller asks to ignore it.
    */
   int masked;

   /**
    * Returns the decoded wrap width, which is Integer.MAX_VALUE after a width setter saw a value
    * below twice the font's line height.
    */
   public int getMaxWidth() {
      return maxWidth * -1712462779;
   }

   /**
    * Many layout and measuring methods call this first, so empty text needs neither a font nor any
    * glyph access.
    */
   public boolean isEmpty(int key) {
      try {
         return this.chars.isEmpty();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ah(" + ')');
      }
   }

   /**
    * Width wrapping applies only when the decoded row cap exceeds 1, so a single-row buffer breaks
    * only on '\n'. With more rows allowed, a key other than 16 throws, and the catch below rewraps
    * it; the calls in this class pass 16.
    */
   boolean isWrapActive(byte key) {
      try {
         boolean active;
         if (this.maxLines * -1461406963 > 1) {
            if (key != 16) {
               throw new IllegalStateException();
            }

            active = true;
         } else {
            active = false;
         }

         return active;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.af(" + ')');
      }
   }

   /**
    * Appends by passing the current size as the insert index, so the limit and row-cap handling of
    * insertStringAt apply; a limit of 0 means no limit.
    */
   ValueHolder2 appendText(String text, int limit) {
      return insertStringAt(this, text, this.chars.size(), limit, -458783182);
   }

   /**
    * Removes the half-open range [start, end) after putting the bounds in order, reflows, and
    * returns the lower bound as the new caret. Under word wrap with more than one row allowed, the
    * reflow starts at the space or tab before the deletion point, or at 0 when there is none.
    */
   public int deleteWordBackward(int start, int end) {
      if (end < start) {
         int tmp = end;
         end = start;
         start = tmp;
      }

      // Clearing the subList view removes the glyphs in one step; an end beyond the size makes
      // subList throw IndexOutOfBoundsException before anything is removed.
      this.chars.subList(start, end).clear();
      int from = start;
      if (this.isWrapActive((byte)16) && 1 == wrapMode * -1897813067) {
         // Example: text 'ab cd' with [4, 5) deleted leaves 'ab c'; from steps to 3 ('c') and then
         // to 2, the space, where the loop stops.
         while(from > 0) {
            --from;
            char c;
            if ((c = ((ScriptDecoder)this.chars.get(from)).character) == ' ' || '\t' == c) {
               break;
            }
         }
      }

      // end is the old upper bound and may now exceed the size; rangeOf and findLineEndBefore
      // treat any index at or past the size as the end of the text.
      this.reflowRange(from, end, (short)-21411);
      return start;
   }

   /**
    * Maps a point to a caret index from the stored glyph positions. A null font gives 0; a point
    * right of the wrap width, or empty text, gives the size. On the row containing y, a point left
    * of a glyph's start returns the index of the glyph before it, and a point past the last glyph
    * of a row returns the index after that glyph. Example: glyphs at x 0, 10 and 20 on one row, x
    * 15 returns 1. Keys at or below -2139017973 throw on most paths.
    */
   public int getIndexAt(int x, int y, int key) {
      try {
         if (this.font == null) {
            if (key > -2139017973) {
               return 0;
            }

            throw new IllegalStateException();
         } else if (this.isWrapActive((byte)16) && x > maxWidth * -1712462779) {
            if (key > -2139017973) {
               return this.chars.size();
            } else {
               throw new IllegalStateException();
            }
         } else if (this.chars.isEmpty()) {
            return this.chars.size();
         } else {
            for(int index = 0; index < this.chars.size(); ++index) {
               if (key <= -2139017973) {
                  throw new IllegalStateException();
               }

               ScriptDecoder glyph = (ScriptDecoder)this.chars.get(index);
               // A row's band runs from its glyphs' y down by one line step; glyphs on rows above
               // y fail this test and are skipped.
               if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
                  if (key <= -2139017973) {
                     throw new IllegalStateException();
                  }

                  // y lies above the band of the first row reached, for example a negative y over
                  // top-aligned text; the scan stops and the last-glyph test after the loop
                  // decides.
                  if (y < glyph.y * -508513973) {
                     if (key <= -2139017973) {
                        throw new IllegalStateException();
                     }
                     break;
                  }

                  // x lies between the previous glyph's start and this one's, so the index of the
                  // previous glyph is returned; for the very first glyph a point further left
                  // gives 0.
                  if (x < glyph.x * -1374481241) {
                     int result;
                     if (index > 0) {
                        if (key <= -2139017973) {
                           throw new IllegalStateException();
                        }

                        result = index - 1;
                     } else {
                        result = 0;
                     }

                     return result;
                  }

                  // Only the last glyph of a row gets this test: x inside it returns its own
                  // index, x further right on the row returns the index after it.
                  if (index + 1 != this.chars.size() && ((ScriptDecoder)this.chars.get(index + 1)).y * -508513973 != glyph.y * -508513973) {
                     if (key <= -2139017973) {
                        throw new IllegalStateException();
                     }

                     int width = charWidthOf(this, (ScriptDecoder)this.chars.get(index), false, -1329595726);
                     if (x < glyph.x * -1374481241 + width) {
                        if (key <= -2139017973) {
                           throw new IllegalStateException();
                        }

                        return index;
                     }

                     if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
                        if (key <= -2139017973) {
                           throw new IllegalStateException();
                        }

                        return 1 + index;
                     }
                  }
               }
            }

            // No row matched: the point counts as the last glyph only when it falls inside that
            // glyph's box of width trailingWidth and height line step; otherwise the caret goes to
            // the end.
            ScriptDecoder last = (ScriptDecoder)this.chars.get(this.chars.size() - 1);
            if (x >= last.x * -1374481241) {
               if (key <= -2139017973) {
                  throw new IllegalStateException();
               }

               if (x <= last.x * -1374481241 + trailingWidth(this, 847936229)) {
                  if (key <= -2139017973) {
                     throw new IllegalStateException();
                  }

                  if (y >= last.y * -508513973) {
                     if (key <= -2139017973) {
                        throw new IllegalStateException();
                     }

                     if (y <= last.y * -508513973 + this.getLineStep(768127762)) {
                        return this.chars.size() - 1;
                     }
                  }
               }
            }

            return this.chars.size();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ar(" + ')');
      }
   }

   /**
    * Stores the horizontal (horizontalAlign) and vertical (verticalAlign) alignment and relays out.
    * It always returns true, and nothing changes when both already match. A key at or below
    * -1047626301 throws when start matches.
    */
   public boolean hasAlignment(int start, int end, int key) {
      try {
         if (start == 1018752451 * this.horizontalAlign) {
            if (key <= -1047626301) {
               throw new IllegalStateException();
            }

            if (this.verticalAlign * -1973000429 == end) {
               return true;
            }

            if (key <= -1047626301) {
               throw new IllegalStateException();
            }
         }

         this.horizontalAlign = start * 1834576619;
         this.verticalAlign = -1841333477 * end;
         this.relayoutIn(this, (byte)30);
         return true;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.as(" + ')');
      }
   }

   /**
    * Copies each glyph's character into a String in list order, sizing the builder to the glyph
    * count; an empty buffer gives an empty string.
    */
   public static String textOf(TextBuffer buffer) {
      if (buffer == null) {
         buffer.getViewStart();
      }

      if (buffer.isEmpty(609889180)) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder(getLength(buffer, 79161313));

         for(int i = 0; i < getLength(buffer, 79161313); ++i) {
            builder.append(getCharAt(buffer, i, (short)-1439).character);
         }

         return builder.toString();
      }
   }

   /**
    * Width of the last glyph as charWidthOf measures it, or 0 for empty text.
    */
   int getLastCharWidth() {
      return this.isEmpty(609889180)?0:charWidthOf(this, (ScriptDecoder)this.chars.get(this.chars.size() - 1), false, -1536259609);
   }

   /**
    * With a font set, a width below twice its line height turns width wrapping off by storing
    * Integer.MAX_VALUE: with line height 12, width 20 becomes Integer.MAX_VALUE while 24 is kept.
    * Without a font any width is stored. A full relayout runs only when the stored width changes.
    */
   public static void applyMaxWidth(TextBuffer buffer, int width) {
      if (null != buffer.font && width < 2 * buffer.font.lineHeight) {
         width = Integer.MAX_VALUE;
      }

      if (buffer.maxWidth * -1712462779 != width) {
         buffer.maxWidth = -1826648435 * width;
         relayoutIn(buffer, (byte)-64);
      }

   }

   /**
    * Builds an ordered TextRange over [min, max) of the two bounds; equal bounds, or either bound
    * past the size, give the empty range (0, 0). Example with size 5: (4, 2) gives (2, 4) and (2,
    * 6) gives (0, 0). Keys at or above 1204398840 throw on the paths that reach a check.
    */
   public TextRange getRange(int start, int end, int key) {
      try {
         if (end == start) {
            if (key >= 1204398840) {
               throw new IllegalStateException();
            }

            return new TextRange(this, 0, 0);
         }

         if (start <= this.chars.size()) {
            if (key >= 1204398840) {
               throw new IllegalStateException();
            }

            if (end <= this.chars.size()) {
               return end < start?new TextRange(this, end, start):new TextRange(this, start, end);
            }

            if (key >= 1204398840) {
               throw new IllegalStateException();
            }
         }

         return new TextRange(this, 0, 0);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ab(" + ')');
      }
   }

   /**
    * Wraps one char as a String and inserts it through insertStringAt, so limit and the row cap
    * apply as for longer text.
    */
   public ValueHolder2 insertChar(char c, int index, int limit, int key) {
      try {
         return insertStringAt(this, Character.toString(c), index, limit, 835879827);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.av(" + ')');
      }
   }

   /**
    * Replaces all text: the glyph list is emptied without a reflow, then the new text is appended
    * with limit 0, meaning no limit, and that append lays out the new glyphs.
    */
   public ValueHolder2 setContent(String text, int key) {
      try {
         this.clearChars(-1736022306);
         return appendStatic(this, text, 0, 212484260);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.au(" + ')');
      }
   }

   /**
    * Empties the list without reflowing; setContent, setText and replaceText follow it with an
    * append that lays out the new text.
    */
   void clearChars(int key) {
      try {
         this.chars.clear();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.aq(" + ')');
      }
   }

   /**
    * Checked delete behind deleteChar and deleteCharAtIndex, with the same steps as
    * deleteWordBackward: order the bounds, remove [start, end), move back to a space or tab under
    * word wrap, reflow, return start. Keys at or below 1 throw on the swap, wrap and scan paths;
    * both shown callers pass keys above 1.
    */
   public int deleteRange(int start, int end, byte key) {
      try {
         if (end < start) {
            if (key <= 1) {
               throw new IllegalStateException();
            }

            int tmp = end;
            end = start;
            start = tmp;
         }

         this.chars.subList(start, end).clear();
         int from = start;
         if (this.isWrapActive((byte)16)) {
            if (key <= 1) {
               throw new IllegalStateException();
            }

            if (1 == wrapMode * -1897813067) {
               if (key <= 1) {
                  throw new IllegalStateException();
               }

               // Backward scan to the nearest space or tab before the deletion point, so the
               // reflow's row search starts from a glyph where word wrap could break.
               while(from > 0) {
                  --from;
                  char c = ((ScriptDecoder)this.chars.get(from)).character;
                  if (c == ' ') {
                     break;
                  }

                  if (key <= 1) {
                     throw new IllegalStateException();
                  }

                  if ('\t' == c) {
                     break;
                  }
               }
            }
         }

         this.reflowRange(from, end, (short)-13821);
         return start;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.az(" + ')');
      }
   }

   /**
    * Stores value into masked, the flag that makes charWidthOf use one fixed advance, and relays
    * out only when the decoded value changes.
    */
   public static void setMaxLines(TextBuffer buffer, int value) {
      if (value != -477900907 * buffer.masked) {
         buffer.masked = value * 551811059;
         relayoutIn(buffer, (byte)-68);
      }

   }

   public int getCharCount() {
      return this.chars.size();
   }

   /**
    * rangeOf returns (0, size) for this span, so every glyph is placed and vertical alignment is
    * applied as well.
    */
   void reflowAll() {
      this.reflowRange(0, this.chars.size(), (short)-31474);
   }

   /**
    * Returns the right edge of the widest row. With a single row it is the last glyph's x plus its
    * width. Otherwise it scans from the end: the first glyph met on each new y is that row's last
    * glyph, so its x plus width is the row's right edge. Example: rows ending at 30 and 45 give
    * 45. Empty text gives 0; with text, keys at or below 1248522729 throw.
    */
   public int getContentWidth(int key) {
      try {
         if (!this.chars.isEmpty()) {
            if (key <= 1248522729) {
               throw new IllegalStateException();
            }

            if (this.getLineCount(-795369535) == 1) {
               return this.chars.isEmpty()?0:trailingWidth(this, 929599098) + ((ScriptDecoder)this.chars.get(this.chars.size() - 1)).x * -1374481241;
            }
         }

         // lineY starts at -1 so that the first glyph read counts as a new row.
         int lineY = -1;
         int widest = 0;

         for(int i = this.chars.size() - 1; i >= 0; --i) {
            if (key <= 1248522729) {
               throw new IllegalStateException();
            }

            ScriptDecoder glyph;
            if (lineY != (glyph = (ScriptDecoder)this.chars.get(i)).y * -508513973) {
               widest = Math.max(glyph.x * -1374481241 + charWidthOf(this, glyph, false, -2088612736), widest);
               lineY = glyph.y * -508513973;
            }
         }

         return widest;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ae(" + ')');
      }
   }

   int findLineStart(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i > 0; --i) {
            if (((ScriptDecoder)this.chars.get(i - 1)).y * -1039436572 < lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(i - 1)).y * -508513973;
            }
         }
      }

      return 0;
   }

   /**
    * Decoded distance between row tops, added by reflowRange at each break and used by the hit
    * tests as the height of a row's band.
    */
   public int getLineStep(int key) {
      try {
         return -2020883861 * this.lineStep;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.at(" + ')');
      }
   }

   /**
    * Moves the caret by lines rows while keeping its horizontal place: targetX is the right edge
    * of the glyph before index, and on the target row the position whose preceding glyph's right
    * edge is nearest to targetX wins. Positive lines scan forward, zero or negative scan backward.
    * No font, empty text or an index past the size gives 0. Example moving up one row from index 5
    * in rows 'ab' and 'cde' of 10-wide glyphs: targetX is 30, 'b' ends at 20 for distance 10, 'a'
    * ends at 10 for distance 20, so the result is 2.
    */
   public static int findWordEnd(TextBuffer buffer, int index, int lines) {
      if (null != buffer.font && !buffer.isEmpty(609889180) && index <= buffer.chars.size()) {
         int step;
         if (lines > 0) {
            step = 1;
         } else {
            step = -1;
            lines = -lines;
         }

         int targetX = 0;
         int lineY = 0;
         if (index > 0) {
            ScriptDecoder previous = (ScriptDecoder)buffer.chars.get(index - 1);
            targetX = -1374481241 * previous.x + buffer.charWidthAt(index - 1, -797156479);
            lineY = previous.y * -508513973;
         } else if (-1 == step && 0 == index) {
            return 0;
         }

         int sentinel = 16777215;
         int lineCount = 0;
         int best = index;
         // bestDistance starts at 16777215, which the test after the loop treats as no candidate
         // having been recorded.
         int bestDistance = 16777215;
         // Caret positions run from 0 to the size and position i is judged by glyph i - 1's right
         // edge; forward the loop ends after position size, backward after position 1.
         int stop = 1 == step?buffer.chars.size() + 1:0;

         for(int i = step + index; stop != i; i += step) {
            ScriptDecoder glyph = (ScriptDecoder)buffer.chars.get(i - 1);
            // A change of y marks a new row; once the scan has passed the target row it stops with
            // the best candidate found so far.
            if (-508513973 * glyph.y != lineY) {
               ++lineCount;
               lineY = -508513973 * glyph.y;
               if (lineCount > lines) {
                  return best;
               }
            }

            // Right edges move in one direction along a row, so the distance to targetX falls and
            // then rises; the first candidate that does not improve ends the search, and a tie
            // keeps the earlier one.
            if (lineCount == lines) {
               int distance;
               if ((distance = Math.abs(-1374481241 * glyph.x + buffer.charWidthAt(i - 1, -797156479) - targetX)) >= bestDistance) {
                  return best;
               }

               best = i;
               bestDistance = distance;
            }
         }

         // A forward scan that runs off the end lands at the size, both when the nearest edge on
         // the target row is its last one and when there are fewer rows than requested.
         if (step == 1) {
            return buffer.chars.size();
         } else {
            // Position 0 has no glyph before it, so its distance is taken as targetX itself; 0 is
            // returned when no candidate was recorded, or when the row count equals lines and
            // targetX is below the best distance. A first row whose y is not 0 raises the row
            // count by one before that test.
            if (lineY != 0) {
               ++lineCount;
            }

            if (bestDistance != 16777215 && (lineCount != lines || targetX >= bestDistance)) {
               return best;
            } else {
               return 0;
            }
         }
      } else {
         return 0;
      }
   }

   /**
    * Divides the laid-out height by font.lineHeight. Example with top alignment and line step
    * equal to line height 12: last glyph at y 24 gives (24 + 12) / 12 = 3. Empty text gives 0;
    * with a null font reading lineHeight throws NullPointerException even for empty text, and the
    * catch rewraps it.
    */
   public int getLineCount(int key) {
      try {
         return this.getContentWidthAt(-623710815) / this.font.lineHeight;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.am(" + ')');
      }
   }

   /**
    * Returns the decoded wrap width, the same value as getMaxWidth.
    */
   public int getWidth(int key) {
      try {
         return this.maxWidth * -1712462779;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.aj(" + ')');
      }
   }

   /**
    * Bottom of the text: the last glyph's y plus font.lineHeight, which uses the font's line
    * height rather than the line step; empty text gives 0 without reading the font.
    */
   public int getContentHeight(int key) {
      return this.isEmpty(609889180)?0:((ScriptDecoder)this.chars.get(this.chars.size() - 1)).y * -508513973 + this.font.lineHeight;
   }

   /**
    * Same row movement as findWordEnd as an instance method. Example moving down one row from
    * index 1 in rows 'ab' at y 0 and 'cde' at y 12 with 10-wide glyphs: targetX is 10, 'c' ends at
    * 10 so position 3 has distance 0, and 'd' ends at 20, which stops the scan with 3.
    */
   public int findWordBoundary(int index, int lines) {
      if (null != this.font && !this.isEmpty(609889180) && index <= this.chars.size()) {
         int step;
         if (lines > 0) {
            step = 1;
         } else {
            step = -1;
            lines = -lines;
         }

         int targetX = 0;
         int lineY = 0;
         if (index > 0) {
            ScriptDecoder previous = (ScriptDecoder)this.chars.get(index - 1);
            targetX = -1374481241 * previous.x + this.charWidthAt(index - 1, -797156479);
            lineY = previous.y * -508513973;
         } else if (-1 == step && 0 == index) {
            return 0;
         }

         int sentinel = 39520943;
         int lineCount = 0;
         int best = index;
         int bestDistance = 16777215;
         int stop = 1 == step?this.chars.size() + 1:0;

         for(int i = step + index; stop != i; i += step) {
            ScriptDecoder glyph = (ScriptDecoder)this.chars.get(i - 1);
            if (-508513973 * glyph.y != lineY) {
               ++lineCount;
               lineY = -508513973 * glyph.y;
               if (lineCount > lines) {
                  return best;
               }
            }

            if (lineCount == lines) {
               int distance;
               if ((distance = Math.abs(-1374481241 * glyph.x + this.charWidthAt(i - 1, -797156479) - targetX)) >= bestDistance) {
                  return best;
               }

               best = i;
               bestDistance = distance;
            }
         }

         if (step == 1) {
            return this.chars.size();
         } else {
            if (lineY != 0) {
               ++lineCount;
            }

            if (bestDistance != 16777215 && (lineCount != lines || targetX >= bestDistance)) {
               return best;
            } else {
               return 0;
            }
         }
      } else {
         return 0;
      }
   }

   /**
    * Stores the row cap and relays out when it changes; with a changed value any key other than 1
    * throws before anything is stored. A cap of 1 or less turns off width wrapping through
    * isWrapActive, and insertStringAt trims inserts that exceed a non-zero cap.
    */
   public void setMaxLines(int value, byte key) {
      try {
         if (value != this.maxLines * -1461406963) {
            if (key != 1) {
               throw new IllegalStateException();
            }

            this.maxLines = 1351177157 * value;
            relayoutIn(this, (byte)-45);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bd(" + ')');
      }
   }

   /**
    * Instance form of applyMaxWidth: with a font, widths below twice its line height become
    * Integer.MAX_VALUE, and only a changed width triggers a full relayout.
    */
   public void setMaxWidth(int width) {
      if (null != this.font && width < this.font.lineHeight * 2) {
         width = Integer.MAX_VALUE;
      }

      if (this.maxWidth * -1712462779 != width) {
         this.maxWidth = -1826648435 * width;
         this.relayoutIn(this, (byte)-1);
      }

   }

   /**
    * Returns the decoded masked value, the flag charWidthOf reads, not verticalAlign.
    */
   public int getVerticalAlignment(int key) {
      try {
         return 1508613609 * this.masked;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bh(" + ')');
      }
   }

   /**
    * Stores the line step and relays out when it changes; a key of 11 or less turns a changed
    * value into a silent no-op instead of an error.
    */
   public void setLineStep(int value, byte key) {
      try {
         if (value != this.lineStep * -2020883861) {
            if (key <= 11) {
               return;
            }

            this.lineStep = value * 1909971523;
            relayoutIn(this, (byte)-119);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.aw(" + ')');
      }
   }

   // Positions the glyphs of the lines touched by the range, breaking lines and applying alignment.
   void reflowRange(int start, int end, short key) {
      try {
         // Empty text has nothing to place; with a null font the layout is skipped as well, so
         // glyph positions keep their previous values.
         if (!this.isEmpty(609889180)) {
            if (key >= 5000) {
               return;
            }

            if (this.font != null) {
               // rangeOf widens the edit span to whole rows, as far back or forward as the
               // alignment settings need; the loop below lays out range.first through range.second
               // inclusive.
               IntPair range = rangeOf(this, start, end, -778696894);
               int wholeText;
               // whole marks a span covering all text; only then does layout start at y 0 and get
               // vertical alignment, while a partial span keeps the y of its first glyph so rows
               // above it do not move.
               if (((Integer)range.first).intValue() == 0) {
                  if (key >= 5000) {
                     return;
                  }

                  if (((Integer)range.second).intValue() == this.chars.size()) {
                     if (key >= 5000) {
                        return;
                     }

                     wholeText = 1;
                  } else {
                     wholeText = 0;
                  }
               } else {
                  wholeText = 0;
               }

               int whole = wholeText;
               int lineStart = (Integer)range.first;
               int lineWidth = 0;
               int firstY;
               if (whole != 0) {
                  if (key >= 5000) {
                     return;
                  }

                  firstY = 0;
               } else {
                  firstY = ((ScriptDecoder)this.chars.get(((Integer)range.first).intValue())).y * -508513973;
               }

               int lineY = firstY;
               int lineCount = 0;

               // For a span reaching the size the loop runs one index past the last glyph; that
               // pass (past) has width 0 and forces the final row to be placed.
               for(int i = (Integer)range.first; i <= ((Integer)range.second).intValue(); ++i) {
                  if (key >= 5000) {
                     throw new IllegalStateException();
                  }

                  int pastEnd;
                  if (i >= this.chars.size()) {
                     if (key >= 5000) {
                        throw new IllegalStateException();
                     }

                     pastEnd = 1;
                  } else {
                     pastEnd = 0;
                  }

                  int past = pastEnd;
                  ArrayList list = this.chars;
                  int index;
                  if (past == 0) {
                     if (key >= 5000) {
                        throw new IllegalStateException();
                     }

                     index = i;
                  } else {
                     index = this.chars.size() - 1;
                  }

                  // Past the end the last glyph is fetched only so glyph is not null; its width
                  // and character are not used on that pass.
                  ScriptDecoder glyph = (ScriptDecoder)list.get(index);
                  int glyphWidth;
                  if (past == 0) {
                     if (key >= 5000) {
                        throw new IllegalStateException();
                     }

                     glyphWidth = charWidthOf(this, glyph, false, -1659798159);
                  } else {
                     glyphWidth = 0;
                  }

                  int width = glyphWidth;
                  int isNewline;
                  if (past == 0) {
                     if (key >= 5000) {
                        return;
                     }

                     if ('\n' == glyph.character) {
                        if (key >= 5000) {
                           return;
                        }

                        isNewline = 1;
                     } else {
                        isNewline = 0;
                     }
                  } else {
                     isNewline = 0;
                  }

                  int newline = isNewline;
                  int isOverflow;
                  // Overflow is tested only with wrapping active; lineWidth is the width already
                  // on this row. Example: maxWidth 50 and five 10-wide glyphs already at 50, a
                  // sixth gives 60 > 50.
                  if (past == 0 && this.isWrapActive((byte)16)) {
                     if (key >= 5000) {
                        throw new IllegalStateException();
                     }

                     if (width + lineWidth > maxWidth * -1712462779) {
                        if (key >= 5000) {
                           return;
                        }

                        isOverflow = 1;
                     } else {
                        isOverflow = 0;
                     }
                  } else {
                     isOverflow = 0;
                  }

                  int overflow = isOverflow;
                  // A row is placed only on a newline, an overflow or the end pass; any other
                  // glyph jumps straight to adding its width.
                  lineBreak: {
                     if (newline == 0) {
                        if (key >= 5000) {
                           throw new IllegalStateException();
                        }

                        if (overflow == 0) {
                           if (key >= 5000) {
                              throw new IllegalStateException();
                           }

                           if (past == 0) {
                              break lineBreak;
                           }

                           if (key >= 5000) {
                              throw new IllegalStateException();
                           }
                        }
                     }

                     // breakAt is the first glyph of the next row and defaults to the current
                     // glyph: a newline glyph, at width 0, or an overflowing glyph starts the new
                     // row and nothing is carried.
                     int breakAt = i;
                     int carried = 0;
                     if (overflow != 0) {
                        if (key >= 5000) {
                           throw new IllegalStateException();
                        }

                        int trailing = 0;
                        // Example with maxWidth 50 and 10-wide glyphs 'abc de': at 'e' the width
                        // would be 60, the scan adds 'd' and the space to trailing (20), breaks at
                        // the space, leaves lineWidth 30 for 'abc' and carries 20, so the next row
                        // holds ' de' at width 30. With no space or newline after lineStart, the
                        // break stays at the overflowing glyph.
                        if (1 == -1897813067 * this.wrapMode) {
                           if (key >= 5000) {
                              throw new IllegalStateException();
                           }

                           int j = breakAt;

                           // word wrap: move the break back to the last space or newline
                           while(j > lineStart) {
                              if (key >= 5000) {
                                 throw new IllegalStateException();
                              }

                              ScriptDecoder candidate = (ScriptDecoder)this.chars.get(j);
                              trailing += j < breakAt?charWidthOf(this, candidate, false, -1734613666):0;
                              if (candidate.character != ' ') {
                                 if (key >= 5000) {
                                    throw new IllegalStateException();
                                 }

                                 if (candidate.character != '\n') {
                                    --j;
                                    continue;
                                 }
                              }

                              breakAt = j;
                              lineWidth -= trailing;
                              carried = trailing;
                              break;
                           }
                        }
                     }

                     // Each row starts at minus the alignment offset of its own width: 0 for left,
                     // -width/2 for centered, -width for right, so x is measured from an anchor at
                     // the row's left, middle or right. Example: a 30-wide centered row puts
                     // 10-wide glyphs at -15, -5 and 5.
                     int x = -this.alignOffsetForMode(lineWidth, (byte)38);

                     // Only glyphs before breakAt are placed now; glyphs from breakAt up to i get
                     // positions when a later row is placed.
                     for(int k = lineStart; k < breakAt; ++k) {
                        if (key >= 5000) {
                           throw new IllegalStateException();
                        }

                        ScriptDecoder placed = (ScriptDecoder)this.chars.get(k);
                        int placedWidth = charWidthOf(this, placed, false, -1501284434);
                        placed.x = x * -158248169;
                        placed.y = 1028411491 * lineY;
                        x += placedWidth;
                     }

                     lineStart = breakAt;
                     // The new row already holds the carried glyphs from breakAt up to the current
                     // one, so its width starts at carried; the current glyph's width is added
                     // just below.
                     lineWidth = carried;
                     // Each break moves down by the line step kept in lineStep, not by
                     // font.lineHeight.
                     lineY += this.getLineStep(768127762);
                     ++lineCount;
                  }

                  int previousWidth = lineWidth;
                  int added;
                  if (past == 0) {
                     if (key >= 5000) {
                        return;
                     }

                     added = width;
                  } else {
                     added = 0;
                  }

                  lineWidth = previousWidth + added;
               }

               // For a whole-text layout with vertical alignment set, every glyph moves up by the
               // offset for the total height, lineCount times the line step; the end pass makes
               // lineCount the number of rows. Example: 3 rows, step 12, centered: offset 18 moves
               // rows from y 0, 12, 24 to -18, -6, 6.
               if (0 != -1973000429 * this.verticalAlign) {
                  if (key >= 5000) {
                     throw new IllegalStateException();
                  }

                  if (whole != 0) {
                     if (key >= 5000) {
                        return;
                     }

                     int offset = alignOffsetOf(this, lineCount * this.getLineStep(768127762), 213999912);

                     for(int m = 0; m < this.chars.size(); ++m) {
                        if (key >= 5000) {
                           throw new IllegalStateException();
                        }

                        ((ScriptDecoder)this.chars.get(m)).y -= offset * 1028411491;
                     }
                  }
               }

               return;
            }

            if (key >= 5000) {
               throw new IllegalStateException();
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bu(" + ')');
      }
   }

   /**
    * Returns the decoded lineStep, the same value getLineStep gives.
    */
   public int getViewStart() {
      return -2020883861 * this.lineStep;
   }

   /**
    * Starts empty with left and top alignment, wrap mode 0, masking off and line step 0; setting a
    * font later copies its line height into the zero line step.
    */
   public TextBuffer() {
      this.maxWidth = -320835213;
      this.maxLines = 796306491;
      this.horizontalAlign = 0;
      this.verticalAlign = 0;
      this.lineStep = 0;
      this.autoScroll = true;
      this.chars = new ArrayList();
      this.wrapMode = 0;
      this.masked = 0;
   }

   /**
    * Returns the index of the first glyph on the row holding glyph index, scanning back to where
    * the previous glyph has a smaller y; with skipLine the first boundary is passed and the start
    * of the row above is returned. An index at or past the size, or a row reaching the start,
    * gives 0; any key but 3 throws once the scan runs. Example: indices 0-1 at y 0 and 2-4 at y
    * 12, index 4 gives 2, or 0 with skipLine.
    */
   int findLineStartBefore(int index, boolean skipLine, byte key) {
      try {
         if (index < this.chars.size()) {
            int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

            for(int i = index; i > 0; --i) {
               if (key != 3) {
                  throw new IllegalStateException();
               }

               if (((ScriptDecoder)this.chars.get(i - 1)).y * -508513973 < lineY) {
                  if (!skipLine) {
                     if (key != 3) {
                        throw new IllegalStateException();
                     }

                     return i;
                  }

                  skipLine = false;
                  lineY = ((ScriptDecoder)this.chars.get(i - 1)).y * -508513973;
               }
            }
         }

         return 0;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bg(" + ')');
      }
   }

   /**
    * Returns the last glyph, or null for an empty buffer.
    */
   public static ScriptDecoder lastCharOf(TextBuffer buffer, int key) {
      if (buffer == null) {
         buffer.lastCharOrNullAt(key);
      }

      try {
         return buffer.chars.isEmpty()?null:(ScriptDecoder)buffer.chars.get(buffer.chars.size() - 1);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ax(" + ')');
      }
   }

   /**
    * Applies the same span rules as rangeOf, with no key check: the full range returns (0, size)
    * at once, otherwise the alignment codes pick row boundaries around min and max.
    */
   IntPair rangeOfSelection(int a, int b) {
      int min = Math.min(a, b);
      int max = Math.max(a, b);
      int size = this.chars.size();
      if (0 == min && size == max) {
         return new IntPair(0, size);
      } else {
         int lineStart = this.findLineStartBefore(min, false, (byte)3);
         int lineEnd = this.findLineEndBefore(max, false, (byte)1);
         int bound;
         switch(-1973000429 * this.verticalAlign) {
         case 0:
            if (1018752451 * this.horizontalAlign == 0) {
               return new IntPair(lineStart, size);
            }

            bound = this.findLineStartBefore(min, true, (byte)3);
            return new IntPair(bound, size);
         case 1:
            return new IntPair(0, size);
         case 2:
            if (this.horizontalAlign * 1018752451 == 2) {
               return new IntPair(0, lineEnd);
            }

            bound = this.findLineEndBefore(max, true, (byte)1);
            return new IntPair(0, bound);
         default:
            return new IntPair(0, size);
         }
      }
   }

   /**
    * Direct list access; an index outside 0 to size - 1 throws IndexOutOfBoundsException.
    */
   public ScriptDecoder charAt(int index) {
      return (ScriptDecoder)this.chars.get(index);
   }

   /**
    * Checked form of applyMaxWidth: with a font set, key 127 returns before anything changes;
    * without a font, key 127 throws only when the width differs from the stored one.
    */
   public static void setWidth(TextBuffer buffer, int width, byte key) {
      if (buffer == null) {
         buffer.setWidthCap(width, key);

      } else {
         try {
            if (null != buffer.font) {
               if (key == 127) {
                  return;
               }

               if (width < 2 * buffer.font.lineHeight) {
                  if (key == 127) {
                     throw new IllegalStateException();
                  }

                  width = Integer.MAX_VALUE;
               }
            }

            if (buffer.maxWidth * -1712462779 != width) {
               if (key == 127) {
                  throw new IllegalStateException();
               }

               buffer.maxWidth = -1826648435 * width;
               relayoutIn(buffer, (byte)11);
            }

         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.bm(" + ')');
         }
      }
   }

   /**
    * Returns the last glyph, or null for an empty buffer.
    */
   ScriptDecoder lastChar() {
      return this.chars.isEmpty()?null:(ScriptDecoder)this.chars.get(this.chars.size() - 1);
   }

   int findLineStartAlt(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i > 0; --i) {
            if (((ScriptDecoder)this.chars.get(i - 1)).y * -787952357 < lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(i - 1)).y * 1382098573;
            }
         }
      }

      return 0;
   }

   /**
    * Inserts text at index one glyph at a time until the text ends or the size reaches limit,
    * where 0 means Integer.MAX_VALUE, then reflows the inserted span. A buffer already at limit
    * gets an empty reflow and returns index with the flag set.
    */
   public static ValueHolder2 insertString(TextBuffer buffer, String text, int index, int limit) {
      if (buffer == null) {
         buffer.getMaskedFlag();
      }

      if (0 == limit) {
         limit = Integer.MAX_VALUE;
      }

      int pos = index;
      if (buffer.chars.size() >= limit) {
         buffer.reflowRange(index, pos, (short)-12118);
         return new ValueHolder2(pos, true);
      } else {
         buffer.chars.ensureCapacity(buffer.chars.size() + text.length());

         for(int i = 0; i < text.length() && buffer.chars.size() < limit; ++i) {
            ScriptDecoder glyph = new ScriptDecoder();
            glyph.character = text.charAt(i);
            buffer.chars.add(pos, glyph);
            ++pos;
         }

         buffer.reflowRange(index, pos, (short)-20564);
         if (buffer.maxLines * -2037354193 != 0 && buffer.getLineCount(-584177305) > buffer.maxLines * -1461406963) {
            while(true) {
               while(pos != index) {
                  --pos;
                  buffer.deleteCharAtIndex(pos, -1758541432);
                  if (buffer.getLineCount(-1696076407) <= buffer.maxLines * -1461406963) {
                     break;
                  }
               }

               return new ValueHolder2(pos, true);
            }
         } else {
            return new ValueHolder2(pos, false);
         }
      }
   }

   public boolean isBlankCheck() {
      return this.chars.isEmpty();
   }

   /**
    * Width of one glyph from the font's advance table indexed by character: 0 for '\n', the fixed
    * advances[42] entry when masked is set and ignoreMask is false, otherwise the character's own
    * advance. A zero advance falls back to the space entry advances[32], tripled for a tab: with a
    * space advance of 4 a tab measures 12. A character code at or past the table length throws
    * ArrayIndexOutOfBoundsException.
    */
   public static int charWidth(TextBuffer buffer, ScriptDecoder glyph, boolean ignoreMask) {
      if (buffer == null) {
         return buffer.getWidthLimit();
      } else if ('\n' == glyph.character) {
         return 0;
      } else if (!ignoreMask && 0 != 1508613609 * buffer.masked) {
         return buffer.font.advances[42];
      } else {
         int width = buffer.font.advances[glyph.character];
         if (width == 0) {
            if (glyph.character == '\t') {
               return 3 * buffer.font.advances[32];
            } else {
               return buffer.font.advances[32];
            }
         } else {
            return width;
         }
      }
   }

   /**
    * Returns the decoded lineStep, the row spacing reflowRange uses.
    */
   public static int getViewStartOf(TextBuffer buffer) {
      return -2020883861 * buffer.lineStep;
   }

   /**
    * Returns the decoded row cap, the value isWrapActive compares with 1.
    */
   public int getMaxLines(int key) {
      return -1461406963 * this.maxLines;
   }

   /**
    * Static twin of alignOffsetForMode reading horizontalAlign: left 0, centered half the width,
    * right the full width, any other code 0.
    */
   public static int alignOffsetFor(TextBuffer buffer, int width) {
      switch(1018752451 * buffer.horizontalAlign) {
      case 0:
         return 0;
      case 1:
         return width / 2;
      case 2:
         return width;
      default:
         return 0;
      }
   }

   boolean isMultiline() {
      return this.maxLines * 2140769575 > 1;
   }

   /**
    * Stores wrapMode and relays out when it changes; 1 selects the word-wrap search in reflowRange
    * and the backward space scan in deleteRange.
    */
   public static void setWrapModeStatic(TextBuffer buffer, int mode) {
      if (-1897813067 * buffer.wrapMode != mode) {
         buffer.wrapMode = mode * -462017891;
         relayoutIn(buffer, (byte)27);
      }

   }

   boolean hasMultipleLines() {
      return this.maxLines * 65947925 > 1;
   }

   public int size() {
      return this.chars.size();
   }

   /**
    * Width of the glyph at index, or 0 at or past the size, so the caret after the last glyph adds
    * no width; for in-range indices any key but -797156479 throws, and the row-movement methods
    * pass that key.
    */
   int charWidthAt(int index, int key) {
      try {
         int width;
         if (index < this.chars.size()) {
            if (key != -797156479) {
               throw new IllegalStateException();
            }

            width = charWidthOf(this, (ScriptDecoder)this.chars.get(index), false, -1906272219);
         } else {
            width = 0;
         }

         return width;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bl(" + ')');
      }
   }

   /**
    * Returns the index of the last glyph on the row of glyph index, the i whose next glyph has a
    * larger y; skipLine passes one boundary and returns the end of the following row. Reaching the
    * last glyph, or an index at or past the size, gives the size rather than size - 1.
    */
   int findLineEnd(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i < this.chars.size() - 1; ++i) {
            if (((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 > lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(1 + i)).y * -508513973;
            }
         }
      }

      return this.chars.size();
   }

   /**
    * Instance twin of textOf: characters in list order, an empty string for empty text.
    */
   public String toText() {
      if (this.isEmpty(609889180)) {
         return "";
      } else {
         StringBuilder builder = new StringBuilder(getLength(this, 79161313));

         for(int i = 0; i < getLength(this, 79161313); ++i) {
            builder.append(getCharAt(this, i, (short)12499).character);
         }

         return builder.toString();
      }
   }

   /**
    * Stores masked and relays out only when the decoded value changes, since every glyph width
    * depends on it.
    */
   public void setMasked(int value) {
      if (value != 1508613609 * this.masked) {
         this.masked = value * -944567719;
         this.relayoutIn(this, (byte)102);
      }

   }

   /**
    * Same as setMasked: stores masked and relays out on change.
    */
   public void setMaskedFlag(int value) {
      if (value != 1508613609 * this.masked) {
         this.masked = value * -944567719;
         this.relayoutIn(this, (byte)74);
      }

   }

   /**
    * Same as setMasked: stores masked and relays out on change.
    */
   public void updateMasked(int value) {
      if (value != 1508613609 * this.masked) {
         this.masked = value * -944567719;
         this.relayoutIn(this, (byte)-87);
      }

   }

   /**
    * Widens an edit span to the glyphs reflowRange must lay out again, returned as (first, last)
    * with last used inclusively. A span from 0 to the size returns (0, size) at once; otherwise
    * the row boundaries around min and max come from findLineStartBefore and findLineEndBefore.
    * Example with top and left alignment: an edit at index 3 on a row starting at 2 gives (2,
    * size). Key 2008569562 throws on the checked paths.
    */
   public static IntPair rangeOf(TextBuffer buffer, int a, int b, int key) {
      if (buffer == null) {
         return buffer.spanBetween(a, a, a);
      } else {
         try {
            int min = Math.min(a, b);
            int max = Math.max(a, b);
            int size = buffer.chars.size();
            if (0 == min) {
               if (key == 2008569562) {
                  throw new IllegalStateException();
               }

               if (size == max) {
                  return new IntPair(0, size);
               }
            }

            int lineStart = buffer.findLineStartBefore(min, false, (byte)3);
            int lineEnd = buffer.findLineEndBefore(max, false, (byte)1);
            // verticalAlign is the vertical alignment here. Top (0) relays from the edited line to
            // the end, since later lines move down. Centered (1) always relays everything. Bottom
            // (2) relays from the top to the edited line, since earlier lines move up.
            switch(-1973000429 * buffer.verticalAlign) {
            case 0:
               // With top alignment, left-aligned rows restart at the edited row; other horizontal
               // alignments restart one row higher through skipLine.
               if (1018752451 * buffer.horizontalAlign == 0) {
                  if (key == 2008569562) {
                     throw new IllegalStateException();
                  }

                  return new IntPair(lineStart, size);
               }

               int previousStart = buffer.findLineStartBefore(min, true, (byte)3);
               return new IntPair(previousStart, size);
            case 1:
               return new IntPair(0, size);
            case 2:
               // With bottom alignment, right-aligned rows end the span at the edited row's last
               // glyph; other horizontal alignments extend it to the end of the following row.
               if (buffer.horizontalAlign * 1018752451 == 2) {
                  if (key == 2008569562) {
                     throw new IllegalStateException();
                  }

                  return new IntPair(0, lineEnd);
               }

               int nextEnd = buffer.findLineEndBefore(max, true, (byte)1);
               return new IntPair(0, nextEnd);
            default:
               return new IntPair(0, size);
            }
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.bs(" + ')');
         }
      }
   }

   /**
    * Returns a height, not a width: the last glyph's y plus font.lineHeight, or 0 for empty text,
    * where a key at or below -858944091 throws. getLineCount and getRowCount divide it by the line
    * height.
    */
   public int getContentWidthAt(int key) {
      try {
         int height;
         if (this.isEmpty(609889180)) {
            if (key <= -858944091) {
               throw new IllegalStateException();
            }

            height = 0;
         } else {
            height = ((ScriptDecoder)this.chars.get(this.chars.size() - 1)).y * -508513973 + this.font.lineHeight;
         }

         return height;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ak(" + ')');
      }
   }

   /**
    * Same as hasAlignment without key checks; layout runs only on change.
    */
   public boolean setAlignment(int start, int end) {
      if (start != 1018752451 * this.horizontalAlign || this.verticalAlign * -1973000429 != end) {
         this.horizontalAlign = start * 1834576619;
         this.verticalAlign = -1841333477 * end;
         this.relayoutIn(this, (byte)64);
      }

      return true;
   }

   /**
    * Static append through insertStringAt at index size, with the same limit and row-cap handling.
    */
   public static ValueHolder2 appendStatic(TextBuffer buffer, String text, int limit, int key) {
      if (buffer == null) {
         buffer.appendTextUnchecked(text, limit, limit);
      }

      try {
         return insertStringAt(buffer, text, buffer.chars.size(), limit, -1365547900);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ag(" + ')');
      }
   }

   /**
    * Width of the last glyph, or 0 for empty text when the key is above 421977347; the hit tests
    * add it to the last glyph's x to find the text's right edge.
    */
   public static int trailingWidth(TextBuffer buffer, int key) {
      if (buffer == null) {
         return buffer.getLastCharOffset(key);
      } else {
         try {
            int width;
            if (buffer.isEmpty(609889180)) {
               if (key <= 421977347) {
                  throw new IllegalStateException();
               }

               width = 0;
            } else {
               width = charWidthOf(buffer, (ScriptDecoder)buffer.chars.get(buffer.chars.size() - 1), false, -1938474941);
            }

            return width;
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.ap(" + ')');
         }
      }
   }

   /**
    * Stores value into lineStep, the row spacing, and relays out only when it changes.
    */
   public void setScrollOffset(int value) {
      if (value != this.lineStep * -2020883861) {
         this.lineStep = value * 1909971523;
         this.relayoutIn(this, (byte)46);
      }

   }

   /**
    * Same as setScrollOffset: stores lineStep and relays out on change.
    */
   public void updateScrollPosition(int value) {
      if (value != this.lineStep * -2020883861) {
         this.lineStep = value * 1909971523;
         this.relayoutIn(this, (byte)-13);
      }

   }

   /**
    * Static form of reflowRange without key checks: same span from rangeOf, same row breaking and
    * word-wrap search, same horizontal placement and whole-text vertical shift.
    */
   public static void alignRangeStatic(TextBuffer buffer, int start, int end) {
      if (buffer == null) {
         buffer.alignRangeTo(start, start);

      } else {
         if (!buffer.isEmpty(609889180) && buffer.font != null) {
            IntPair range = rangeOf(buffer, start, end, -1261846012);
            int whole = ((Integer)range.first).intValue() == 0 && ((Integer)range.second).intValue() == buffer.chars.size()?1:0;
            int lineStart = (Integer)range.first;
            int lineWidth = 0;
            int lineY = whole != 0?0:((ScriptDecoder)buffer.chars.get(((Integer)range.first).intValue())).y * -508513973;
            int lineCount = 0;
            int i = (Integer)range.first;

            while(i <= ((Integer)range.second).intValue()) {
               int past = i >= buffer.chars.size()?1:0;
               ArrayList list = buffer.chars;
               int index;
               if (past == 0) {
                  index = i;
               } else {
                  index = buffer.chars.size() - 1;
               }

               ScriptDecoder glyph = (ScriptDecoder)list.get(index);
               int glyphWidth;
               if (past == 0) {
                  glyphWidth = charWidthOf(buffer, glyph, false, -2141411938);
               } else {
                  glyphWidth = 0;
               }

               int width = glyphWidth;
               int isNewline;
               if (past == 0 && '\n' == glyph.character) {
                  isNewline = 1;
               } else {
                  isNewline = 0;
               }

               int newline = isNewline;
               int isOverflow;
               if (past == 0 && buffer.isWrapActive((byte)16) && glyphWidth + lineWidth > buffer.maxWidth * -1712462779) {
                  isOverflow = 1;
               } else {
                  isOverflow = 0;
               }

               int overflow = isOverflow;
               // A row is placed on a newline, an overflow or the final past-end pass; breakAt
               // starts at the current glyph and moves back only under word wrap.
               if (newline != 0 || overflow != 0 || past != 0) {
                  int breakAt = i;
                  int carried = 0;
                  if (overflow != 0) {
                     int trailing = 0;
                     if (1 == -1897813067 * buffer.wrapMode) {
                        for(int j = breakAt; j > lineStart; --j) {
                           ScriptDecoder candidate = (ScriptDecoder)buffer.chars.get(j);
                           trailing += j < breakAt?charWidthOf(buffer, candidate, false, -1406594269):0;
                           if (candidate.character == ' ' || candidate.character == '\n') {
                              breakAt = j;
                              lineWidth -= trailing;
                              carried = trailing;
                              break;
                           }
                        }
                     }
                  }

                  // Row start x is minus the horizontal alignment offset of the row's width, as in
                  // reflowRange.
                  int x = -buffer.alignOffsetForMode(lineWidth, (byte)-10);

                  for(int k = lineStart; k < breakAt; ++k) {
                     ScriptDecoder placed = (ScriptDecoder)buffer.chars.get(k);
                     int placedWidth = charWidthOf(buffer, placed, false, -1703703277);
                     placed.x = x * -158248169;
                     placed.y = lineY * 1028411491;
                     x += placedWidth;
                  }

                  lineStart = breakAt;
                  lineWidth = carried;
                  lineY += buffer.getLineStep(768127762);
                  ++lineCount;
               }

               lineWidth += past == 0?glyphWidth:0;
               ++i;
            }

            // The vertical shift runs only when the whole text was laid out, so partial relayouts
            // keep the y values computed from the first glyph's row.
            if (0 != -1973000429 * buffer.verticalAlign && whole != 0) {
               int offset = alignOffsetOf(buffer, lineCount * buffer.getLineStep(768127762), 520624278);

               for(int m = 0; m < buffer.chars.size(); ++m) {
                  ((ScriptDecoder)buffer.chars.get(m)).y -= 1028411491 * offset;
               }
            }

         }
      }
   }

   /**
    * Same as getRange without the key check.
    */
   public TextRange selectionRangeOf(int start, int end) {
      if (end == start) {
         return new TextRange(this, 0, 0);
      } else if (start > this.chars.size()) {
         return new TextRange(this, 0, 0);
      } else if (end > this.chars.size()) {
         return new TextRange(this, 0, 0);
      } else {
         return end < start?new TextRange(this, end, start):new TextRange(this, start, end);
      }
   }

   /**
    * Same widest-row computation as getContentWidth, without the key check.
    */
   public int getTrailingWidth() {
      if (!this.chars.isEmpty() && this.getLineCount(-876783167) == 1) {
         return this.chars.isEmpty()?0:((ScriptDecoder)this.chars.get(this.chars.size() - 1)).x * -1374481241 + trailingWidth(this, 1534126047);
      } else {
         int lineY = -1;
         int widest = 0;

         for(int i = this.chars.size() - 1; i >= 0; --i) {
            ScriptDecoder glyph;
            if (lineY != -508513973 * (glyph = (ScriptDecoder)this.chars.get(i)).y) {
               widest = Math.max(charWidthOf(this, glyph, false, -1547824990) + -1374481241 * glyph.x, widest);
               lineY = glyph.y * -508513973;
            }
         }

         return widest;
      }
   }

   /**
    * Replaces the text: clears without reflowing, then appends with no length limit, which lays
    * out the new glyphs.
    */
   public ValueHolder2 setText(String text) {
      this.clearChars(569463082);
      return appendStatic(this, text, 0, -2063379233);
   }

   /**
    * Sets horizontal then vertical alignment and relays out only on a change; it returns true in
    * every case.
    */
   public boolean updateAlignment(int start, int end) {
      if (start != 1018752451 * this.horizontalAlign || this.verticalAlign * -1973000429 != end) {
         this.horizontalAlign = start * 1834576619;
         this.verticalAlign = -1841333477 * end;
         this.relayoutIn(this, (byte)-23);
      }

      return true;
   }

   /**
    * Empties the list without any layout step.
    */
   void clearAll() {
      this.chars.clear();
   }

   /**
    * Deletes the single glyph at index via deleteRange(index, index + 1) and returns index; an
    * index at or past the size throws from subList.
    */
   public int deleteChar(int index, int key) {
      return this.deleteRange(index, index + 1, (byte)112);
   }

   /**
    * Vertical shift for the given total height, taken from verticalAlign, with the same none, half
    * or full scheme.
    */
   public static int alignOffsetOf(TextBuffer buffer, int height, int key) {
      if (buffer == null) {
         return buffer.centerOffset(height, height);
      } else {
         try {
            switch(buffer.verticalAlign * -1973000429) {
            case 0:
               return 0;
            case 1:
               return height / 2;
            case 2:
               return height;
            default:
               return 0;
            }
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.bj(" + ')');
         }
      }
   }

   /**
    * Same hit test as getIndexAt without the key checks.
    */
   public int offsetAtX(int x, int y) {
      if (this.font == null) {
         return 0;
      } else if (this.isWrapActive((byte)16) && x > this.maxWidth * -1712462779) {
         return this.chars.size();
      } else if (this.chars.isEmpty()) {
         return this.chars.size();
      } else {
         for(int i = 0; i < this.chars.size(); ++i) {
            ScriptDecoder glyph = (ScriptDecoder)this.chars.get(i);
            if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
               if (y < glyph.y * -508513973) {
                  break;
               }

               if (x < glyph.x * -1374481241) {
                  return i > 0?i - 1:0;
               }

               if (i + 1 != this.chars.size() && ((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 != glyph.y * -508513973) {
                  int width = charWidthOf(this, (ScriptDecoder)this.chars.get(i), false, -1852214040);
                  if (x < glyph.x * -1374481241 + width) {
                     return i;
                  }

                  if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
                     return 1 + i;
                  }
               }
            }
         }

         ScriptDecoder last = (ScriptDecoder)this.chars.get(this.chars.size() - 1);
         return x >= last.x * -1374481241 && x <= last.x * -1374481241 + trailingWidth(this, 1455399247) && y >= last.y * -508513973 && y <= last.y * -508513973 + this.getLineStep(768127762)?this.chars.size() - 1:this.chars.size();
      }
   }

   /**
    * Same hit test as getIndexAt without key checks: stored positions, row bands of one line step,
    * and the last-glyph test when no row matches.
    */
   public int offsetAtXPrecise(int x, int y) {
      if (this.font == null) {
         return 0;
      } else if (this.isWrapActive((byte)16) && x > this.maxWidth * -1712462779) {
         return this.chars.size();
      } else if (this.chars.isEmpty()) {
         return this.chars.size();
      } else {
         for(int i = 0; i < this.chars.size(); ++i) {
            ScriptDecoder glyph = (ScriptDecoder)this.chars.get(i);
            if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
               if (y < glyph.y * -508513973) {
                  break;
               }

               if (x < glyph.x * -1374481241) {
                  return i > 0?i - 1:0;
               }

               if (i + 1 != this.chars.size() && ((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 != glyph.y * -508513973) {
                  int width = charWidthOf(this, (ScriptDecoder)this.chars.get(i), false, -1409145740);
                  if (x < glyph.x * -1374481241 + width) {
                     return i;
                  }

                  if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
                     return 1 + i;
                  }
               }
            }
         }

         ScriptDecoder last = (ScriptDecoder)this.chars.get(this.chars.size() - 1);
         return x >= last.x * -1374481241 && x <= last.x * -1374481241 + trailingWidth(this, 1039080609) && y >= last.y * -508513973 && y <= last.y * -508513973 + this.getLineStep(768127762)?this.chars.size() - 1:this.chars.size();
      }
   }

   /**
    * Returns the last glyph, or null for an empty buffer.
    */
   ScriptDecoder lastCharOrNull() {
      return this.chars.isEmpty()?null:(ScriptDecoder)this.chars.get(this.chars.size() - 1);
   }

   /**
    * Direct list access with the exception rewrapped; an index outside 0 to size - 1 throws.
    */
   public static ScriptDecoder getCharAt(TextBuffer buffer, int index, short key) {
      if (buffer == null) {
         buffer.glyphAt(index, key);
      }

      try {
         return (ScriptDecoder)buffer.chars.get(index);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ac(" + ')');
      }
   }

   /**
    * Stores wrapMode and relays out when it changes; a changed value with any key but -1772092883
    * throws before anything is stored.
    */
   public void setWrapModeValue(int mode, int key) {
      try {
         if (-1897813067 * this.wrapMode != mode) {
            if (key != -1772092883) {
               throw new IllegalStateException();
            }

            this.wrapMode = mode * -462017891;
            this.relayoutIn(this, (byte)0);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bq(" + ')');
      }
   }

   public int nearestWordBoundary(int index, int lines) {
      if (null != this.font && !this.isEmpty(609889180) && index <= this.chars.size()) {
         int step;
         if (lines > 0) {
            step = 1;
         } else {
            step = -1;
            lines = -lines;
         }

         int targetX = 0;
         int lineY = 0;
         if (index > 0) {
            ScriptDecoder previous = (ScriptDecoder)this.chars.get(index - 1);
            targetX = -1374481241 * previous.x + this.charWidthAt(index - 1, -797156479);
            lineY = previous.y * -508513973;
         } else if (-1 == step && 0 == index) {
            return 0;
         }

         int sentinel = 16777215;
         int lineCount = 0;
         int best = index;
         int bestDistance = 16777215;
         int stop = 1 == step?this.chars.size() + 1:0;

         for(int i = step + index; stop != i; i += step) {
            ScriptDecoder glyph = (ScriptDecoder)this.chars.get(i - 1);
            if (-508513973 * glyph.y != lineY) {
               ++lineCount;
               lineY = -508513973 * glyph.y;
               if (lineCount > lines) {
                  return best;
               }
            }

            if (lineCount == lines) {
               int distance;
               if ((distance = Math.abs(-1374481241 * glyph.x + this.charWidthAt(i - 1, -797156479) - targetX)) >= bestDistance) {
                  return best;
               }

               best = i;
               bestDistance = distance;
            }
         }

         if (step == 1) {
            return this.chars.size();
         } else {
            if (lineY != 0) {
               ++lineCount;
            }

            if (bestDistance != 16777215 && (lineCount != lines || targetX >= bestDistance)) {
               return best;
            } else {
               return 0;
            }
         }
      } else {
         return 0;
      }
   }

   /**
    * Stores start as horizontalAlign and end as verticalAlign, relaying out only on change, and
    * returns true.
    */
   public static boolean setSelectionStatic(TextBuffer buffer, int start, int end) {
      if (buffer == null) {
         return buffer.updateSelection(start, start);
      } else {
         if (start != 1018752451 * buffer.horizontalAlign || buffer.verticalAlign * -1973000429 != end) {
            buffer.horizontalAlign = start * 1834576619;
            buffer.verticalAlign = -1841333477 * end;
            relayoutIn(buffer, (byte)20);
         }

         return true;
      }
   }

   /**
    * Width of the last glyph, or 0 for empty text.
    */
   int endCharWidth() {
      return this.isEmpty(609889180)?0:charWidthOf(this, (ScriptDecoder)this.chars.get(this.chars.size() - 1), false, -1539635510);
   }

   /**
    * Same widest-row computation as getContentWidth, without the key check.
    */
   public int getEndContentWidth() {
      if (!this.chars.isEmpty() && this.getLineCount(1182931171) == 1) {
         return this.chars.isEmpty()?0:((ScriptDecoder)this.chars.get(this.chars.size() - 1)).x * -1374481241 + trailingWidth(this, 1776117889);
      } else {
         int lineY = -1;
         int widest = 0;

         for(int i = this.chars.size() - 1; i >= 0; --i) {
            ScriptDecoder glyph;
            if (lineY != -508513973 * (glyph = (ScriptDecoder)this.chars.get(i)).y) {
               widest = Math.max(charWidthOf(this, glyph, false, -1999097907) + -1374481241 * glyph.x, widest);
               lineY = glyph.y * -508513973;
            }
         }

         return widest;
      }
   }

   /**
    * Checked form of charWidth used by layout and hit tests; a key at or above -1302973544 throws
    * on the mask and zero-advance paths, and the calls in this class pass keys below it.
    */
   public static int charWidthOf(TextBuffer buffer, ScriptDecoder glyph, boolean ignoreMask, int key) {
      if (buffer == null) {
         buffer.computeGlyphWidth(glyph, ignoreMask, key);
      }

      try {
         if ('\n' == glyph.character) {
            return 0;
         } else {
            if (!ignoreMask) {
               if (key >= -1302973544) {
                  throw new IllegalStateException();
               }

               // masked text is drawn with '*'
               if (0 != 1508613609 * buffer.masked) {
                  return buffer.font.advances[42];
               }
            }

            int width = buffer.font.advances[glyph.character];
            if (width == 0) {
               if (key >= -1302973544) {
                  throw new IllegalStateException();
               }

               if (glyph.character == '\t') {
                  if (key >= -1302973544) {
                     throw new IllegalStateException();
                  }

                  return 3 * buffer.font.advances[32];
               } else {
                  return buffer.font.advances[32];
               }
            } else {
               return width;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bc(" + ')');
      }
   }

   public static void setPrefWidth(TextBuffer buffer, int value) {
      if (value != buffer.maxLines * -752156148) {
         buffer.maxLines = 569216887 * value;
         relayoutIn(buffer, (byte)84);
      }

   }

   /**
    * Bottom of the text: last glyph's y plus font.lineHeight, or 0 when empty.
    */
   public int getEndHeight() {
      return this.isEmpty(609889180)?0:((ScriptDecoder)this.chars.get(this.chars.size() - 1)).y * -508513973 + this.font.lineHeight;
   }

   /**
    * Returns the decoded lineStep.
    */
   public int getRowHeight(int key) {
      return -2020883861 * this.lineStep;
   }

   /**
    * insertStringAt calls this to drop inserted glyphs one by one; each call reflows through
    * deleteRange before the row count is read again.
    */
   public int deleteCharAtIndex(int index, int key) {
      try {
         return this.deleteRange(index, index + 1, (byte)60);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.aa(" + ')');
      }
   }

   /**
    * Horizontal shift for a line of the given width, taken from horizontalAlign: 0 gives none, 1
    * half, 2 the full width, any other value none. Integer division drops the remainder, so width
    * 41 centered shifts by 20.
    */
   public int alignOffsetForMode(int width, byte key) {
      try {
         switch(1018752451 * this.horizontalAlign) {
         case 0:
            return 0;
         case 1:
            return width / 2;
         case 2:
            return width;
         default:
            return 0;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bo(" + ')');
      }
   }

   /**
    * Returns the decoded lineStep.
    */
   public int getVisibleStart() {
      return -2020883861 * this.lineStep;
   }

   /**
    * Checked twin of findLineEnd; for in-range indices any key but 1 throws. rangeOf uses it for
    * the row end under bottom alignment.
    */
   int findLineEndBefore(int index, boolean skipLine, byte key) {
      try {
         if (index < this.chars.size()) {
            if (key != 1) {
               throw new IllegalStateException();
            }

            int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

            for(int i = index; i < this.chars.size() - 1; ++i) {
               if (key != 1) {
                  throw new IllegalStateException();
               }

               if (((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 > lineY) {
                  if (key != 1) {
                     throw new IllegalStateException();
                  }

                  if (!skipLine) {
                     if (key != 1) {
                        throw new IllegalStateException();
                     }

                     return i;
                  }

                  skipLine = false;
                  lineY = ((ScriptDecoder)this.chars.get(1 + i)).y * -508513973;
               }
            }
         }

         return this.chars.size();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bw(" + ')');
      }
   }

   /**
    * Same row count as getLineCount without the wrapper: laid-out height divided by
    * font.lineHeight.
    */
   public int getRowCount() {
      return this.getContentWidthAt(-612089169) / this.font.lineHeight;
   }

   /**
    * Returns the decoded lineStep.
    */
   public int getLineHeight(int key) {
      return -2020883861 * this.lineStep;
   }

   /**
    * Builds the same string as toText; key 1 throws as soon as there is at least one glyph.
    */
   public String getContent(byte key) {
      try {
         if (this.isEmpty(609889180)) {
            return "";
         } else {
            StringBuilder builder = new StringBuilder(getLength(this, 79161313));

            for(int i = 0; i < getLength(this, 79161313); ++i) {
               if (key == 1) {
                  throw new IllegalStateException();
               }

               builder.append(getCharAt(this, i, (short)-18168).character);
            }

            return builder.toString();
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ad(" + ')');
      }
   }

   /**
    * Unchecked twin of insertStringAt: inserts up to limit, reflows, then removes trailing
    * inserted glyphs while the row count exceeds a non-zero maxLines, and returns the position
    * with the same flag rules.
    */
   public static ValueHolder2 insertTextAt(TextBuffer buffer, String text, int index, int limit) {
      if (buffer == null) {
         buffer.selectionSpan(index, index);
      }

      if (0 == limit) {
         limit = Integer.MAX_VALUE;
      }

      int pos = index;
      if (buffer.chars.size() >= limit) {
         buffer.reflowRange(index, pos, (short)-17105);
         return new ValueHolder2(pos, true);
      } else {
         buffer.chars.ensureCapacity(buffer.chars.size() + text.length());

         for(int i = 0; i < text.length() && buffer.chars.size() < limit; ++i) {
            ScriptDecoder glyph = new ScriptDecoder();
            glyph.character = text.charAt(i);
            buffer.chars.add(pos, glyph);
            ++pos;
         }

         buffer.reflowRange(index, pos, (short)-18149);
         if (buffer.maxLines * -1461406963 != 0 && buffer.getLineCount(455994209) > buffer.maxLines * -1461406963) {
            while(true) {
               while(pos != index) {
                  --pos;
                  buffer.deleteCharAtIndex(pos, -2080436335);
                  if (buffer.getLineCount(-1519781979) <= buffer.maxLines * -1461406963) {
                     break;
                  }
               }

               return new ValueHolder2(pos, true);
            }
         } else {
            return new ValueHolder2(pos, false);
         }
      }
   }

   /**
    * Replaces the text: clears without reflowing, then appends with no length limit.
    */
   public ValueHolder2 replaceText(String text) {
      this.clearChars(254789015);
      return appendStatic(this, text, 0, -1199449112);
   }

   /**
    * Static form of getContentWidth: right edge of the widest row, taken from each row's last
    * glyph.
    */
   public static int getEndWidthOf(TextBuffer buffer) {
      if (!buffer.chars.isEmpty() && buffer.getLineCount(704919327) == 1) {
         return buffer.chars.isEmpty()?0:((ScriptDecoder)buffer.chars.get(buffer.chars.size() - 1)).x * -1374481241 + trailingWidth(buffer, 811059488);
      } else {
         int lineY = -1;
         int widest = 0;

         for(int i = buffer.chars.size() - 1; i >= 0; --i) {
            ScriptDecoder glyph;
            if (lineY != -508513973 * (glyph = (ScriptDecoder)buffer.chars.get(i)).y) {
               widest = Math.max(charWidthOf(buffer, glyph, false, -2051329751) + -1374481241 * glyph.x, widest);
               lineY = glyph.y * -508513973;
            }
         }

         return widest;
      }
   }

   /**
    * Lays out all text from 0 to the size, so the whole-text vertical shift applies; the setters
    * call it after storing a changed value.
    */
   public static void relayoutIn(TextBuffer buffer, byte key) {
      if (buffer == null) {
         buffer.reflowNow(key);

      } else {
         try {
            buffer.reflowRange(0, buffer.chars.size(), (short)-6592);
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.bv(" + ')');
         }
      }
   }

   /**
    * Width of the last glyph, or 0 for empty text.
    */
   int caretWidth() {
      return this.isEmpty(609889180)?0:charWidthOf(this, (ScriptDecoder)this.chars.get(this.chars.size() - 1), false, -1767200644);
   }

   /**
    * Stores value in masked, not verticalAlign, and relays out on change; key 1427894478 throws
    * when the value differs.
    */
   public static void setVerticalAlignment(TextBuffer buffer, int value, int key) {
      if (buffer == null) {
         buffer.setMaskFlag(value, value);

      } else {
         try {
            if (value != 1508613609 * buffer.masked) {
               if (key == 1427894478) {
                  throw new IllegalStateException();
               }

               buffer.masked = value * -944567719;
               relayoutIn(buffer, (byte)-4);
            }

         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.ay(" + ')');
         }
      }
   }

   /**
    * Returns the decoded wrap width.
    */
   public int getWidthLimit() {
      return -1712462779 * this.maxWidth;
   }

   public boolean isBlank() {
      return this.chars.isEmpty();
   }

   /**
    * Instance form of applyMaxWidth with the same twice-the-line-height rule and relayout on
    * change.
    */
   public void applyWidthLimit(int width) {
      if (null != this.font && width < 2 * this.font.lineHeight) {
         width = Integer.MAX_VALUE;
      }

      if (this.maxWidth * -1712462779 != width) {
         this.maxWidth = -1826648435 * width;
         this.relayoutIn(this, (byte)-89);
      }

   }

   public int getLineLimit() {
      return -1791121667 * this.maxLines;
   }

   /**
    * Same hit test as getIndexAt without the key checks.
    */
   public int offsetAtXFast(int x, int y) {
      if (this.font == null) {
         return 0;
      } else if (this.isWrapActive((byte)16) && x > this.maxWidth * -1712462779) {
         return this.chars.size();
      } else if (this.chars.isEmpty()) {
         return this.chars.size();
      } else {
         for(int i = 0; i < this.chars.size(); ++i) {
            ScriptDecoder glyph = (ScriptDecoder)this.chars.get(i);
            if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
               if (y < glyph.y * -508513973) {
                  break;
               }

               if (x < glyph.x * -1374481241) {
                  return i > 0?i - 1:0;
               }

               if (i + 1 != this.chars.size() && ((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 != glyph.y * -508513973) {
                  int width = charWidthOf(this, (ScriptDecoder)this.chars.get(i), false, -2004500621);
                  if (x < glyph.x * -1374481241 + width) {
                     return i;
                  }

                  if (y <= -508513973 * glyph.y + this.getLineStep(768127762)) {
                     return 1 + i;
                  }
               }
            }
         }

         ScriptDecoder last = (ScriptDecoder)this.chars.get(this.chars.size() - 1);
         return x >= last.x * -1374481241 && x <= last.x * -1374481241 + trailingWidth(this, 1623840857) && y >= last.y * -508513973 && y <= last.y * -508513973 + this.getLineStep(768127762)?this.chars.size() - 1:this.chars.size();
      }
   }

   /**
    * Stores the row cap and relays out when it changes, with no key check.
    */
   public void setLineLimit(int value) {
      if (value != this.maxLines * -1461406963) {
         this.maxLines = 1351177157 * value;
         this.relayoutIn(this, (byte)-4);
      }

   }

   /**
    * Returns the glyph count, which is also the largest caret position.
    */
   public static int getLength(TextBuffer buffer, int key) {
      if (buffer == null) {
         buffer.getLength(key);
      }

      try {
         return buffer.chars.size();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ao(" + ')');
      }
   }

   /**
    * Wraps one char as a String and inserts it through insertStringAt.
    */
   public ValueHolder2 insertCharWith(char c, int index, int limit) {
      return insertStringAt(this, Character.toString(c), index, limit, 2115962767);
   }

   /**
    * Same as setLineLimit: stores the row cap and relays out on change.
    */
   public void updateLineLimit(int value) {
      if (value != this.maxLines * -1461406963) {
         this.maxLines = 1351177157 * value;
         this.relayoutIn(this, (byte)-62);
      }

   }

   /**
    * Same as setMaxLines(int, byte) without the key check.
    */
   public void updateMaxLines(int value) {
      if (value != this.maxLines * -1461406963) {
         this.maxLines = 1351177157 * value;
         this.relayoutIn(this, (byte)-53);
      }

   }

   public int getWrapValue() {
      return -1548982659 * this.wrapMode;
   }

   /**
    * Returns the decoded wrapMode; 1 means word wrap in reflowRange.
    */
   public int getWrapState() {
      return -1897813067 * this.wrapMode;
   }

   /**
    * Stores wrapMode and relays out only when it changes.
    */
   public void setWrapMode(int mode) {
      if (-1897813067 * this.wrapMode != mode) {
         this.wrapMode = mode * -462017891;
         this.relayoutIn(this, (byte)-34);
      }

   }

   /**
    * Returns the decoded masked flag.
    */
   public int getMaskedValue() {
      return 1508613609 * this.masked;
   }

   /**
    * Returns the decoded masked flag, the same value as getMaskedValue.
    */
   public int getMaskedFlag() {
      return 1508613609 * this.masked;
   }

   /**
    * Full relayout from 0 to the size, including the vertical shift.
    */
   void reflowDocument() {
      this.reflowRange(0, this.chars.size(), (short)-16486);
   }

   /**
    * Vertical offset for a total height, with the same mapping as alignOffsetOf: top 0, centered
    * half, bottom the full height; 36 centered gives 18.
    */
   public int alignOffset(int height) {
      switch(this.verticalAlign * -1973000429) {
      case 0:
         return 0;
      case 1:
         return height / 2;
      case 2:
         return height;
      default:
         return 0;
      }
   }

   /**
    * Full relayout from 0 to the size.
    */
   void relayout() {
      this.reflowRange(0, this.chars.size(), (short)-13426);
   }

   /**
    * Static form of setFontValue: a changed font copies font.lineHeight into lineStep only when
    * the step is 0, so a step set earlier survives font changes. Empty text skips the relayout,
    * and a null font is just stored, after which reflowRange skips layout. Key 808660228 throws on
    * a change.
    */
   public static void setStyle(TextBuffer buffer, Font font, int key) {
      if (buffer == null) {
         buffer.setFontValue(font, key);

      } else {
         try {
            if (font != buffer.font) {
               if (key == 808660228) {
                  throw new IllegalStateException();
               }

               buffer.font = font;
               if (null != buffer.font) {
                  if (key == 808660228) {
                     throw new IllegalStateException();
                  }

                  if (0 == buffer.lineStep * -2020883861) {
                     buffer.lineStep = buffer.font.lineHeight * 1909971523;
                  }

                  if (!buffer.isEmpty(609889180)) {
                     if (key == 808660228) {
                        throw new IllegalStateException();
                     }

                     relayoutIn(buffer, (byte)-52);
                  }
               }
            }

         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.al(" + ')');
         }
      }
   }

   /**
    * Full relayout from 0 to the size.
    */
   void refreshLayout() {
      this.reflowRange(0, this.chars.size(), (short)-14920);
   }

   /**
    * Static form of getRange without the key check: ordered bounds, or (0, 0) for equal or
    * out-of-range bounds.
    */
   public static TextRange selectionOf(TextBuffer buffer, int start, int end) {
      if (buffer == null) {
         return buffer.selectionBetween(start, start);
      } else if (end == start) {
         return new TextRange(buffer, 0, 0);
      } else if (start > buffer.chars.size()) {
         return new TextRange(buffer, 0, 0);
      } else if (end > buffer.chars.size()) {
         return new TextRange(buffer, 0, 0);
      } else {
         return end < start?new TextRange(buffer, end, start):new TextRange(buffer, start, end);
      }
   }

   /**
    * Full relayout from 0 to the size.
    */
   void rewrap() {
      this.reflowRange(0, this.chars.size(), (short)4814);
   }

   void alignRangeTo(int start, int end) {
      if (!this.isEmpty(609889180) && this.font != null) {
         IntPair range = rangeOf(this, start, end, -809963416);
         int whole = ((Integer)range.first).intValue() == 0 && ((Integer)range.second).intValue() == this.chars.size()?1:0;
         int lineStart = (Integer)range.first;
         int lineWidth = 0;
         int lineY = whole != 0?0:((ScriptDecoder)this.chars.get(((Integer)range.first).intValue())).y * 373225246;
         int lineCount = 0;
         int i = (Integer)range.first;

         while(i <= ((Integer)range.second).intValue()) {
            int past = i >= this.chars.size()?1:0;
            ArrayList list = this.chars;
            int index;
            if (past == 0) {
               index = i;
            } else {
               index = this.chars.size() - 1;
            }

            ScriptDecoder glyph = (ScriptDecoder)list.get(index);
            int glyphWidth;
            if (past == 0) {
               glyphWidth = charWidthOf(this, glyph, false, -1725859091);
            } else {
               glyphWidth = 0;
            }

            int width = glyphWidth;
            int isNewline;
            if (past == 0 && '\n' == glyph.character) {
               isNewline = 1;
            } else {
               isNewline = 0;
            }

            int newline = isNewline;
            int isOverflow;
            if (past == 0 && this.isWrapActive((byte)16) && glyphWidth + lineWidth > this.maxWidth * -73632482) {
               isOverflow = 1;
            } else {
               isOverflow = 0;
            }

            int overflow = isOverflow;
            if (newline != 0 || overflow != 0 || past != 0) {
               int breakAt = i;
               int carried = 0;
               if (overflow != 0) {
                  int trailing = 0;
                  if (1 == -1897813067 * this.wrapMode) {
                     for(int j = breakAt; j > lineStart; --j) {
                        ScriptDecoder candidate = (ScriptDecoder)this.chars.get(j);
                        trailing += j < breakAt?charWidthOf(this, candidate, false, -1767663862):0;
                        if (candidate.character == ' ' || candidate.character == '\n') {
                           breakAt = j;
                           lineWidth -= trailing;
                           carried = trailing;
                           break;
                        }
                     }
                  }
               }

               int x = -this.alignOffsetForMode(lineWidth, (byte)78);

               for(int k = lineStart; k < breakAt; ++k) {
                  ScriptDecoder placed = (ScriptDecoder)this.chars.get(k);
                  int placedWidth = charWidthOf(this, placed, false, -2119553540);
                  placed.x = x * -158248169;
                  placed.y = lineY * -284510329;
                  x += placedWidth;
               }

               lineStart = breakAt;
               lineWidth = carried;
               lineY += this.getLineStep(768127762);
               ++lineCount;
            }

            lineWidth += past == 0?glyphWidth:0;
            ++i;
         }

         if (0 != -1973000429 * this.verticalAlign && whole != 0) {
            int offset = alignOffsetOf(this, lineCount * this.getLineStep(768127762), 531720953);

            for(int m = 0; m < this.chars.size(); ++m) {
               ((ScriptDecoder)this.chars.get(m)).y -= 1028411491 * offset;
            }
         }

      }
   }

   /**
    * Instance form of reflowRange without key checks: same span from rangeOf, row breaking,
    * word-wrap search, placement and whole-text vertical shift.
    */
   void alignRange(int start, int end) {
      if (!this.isEmpty(609889180) && this.font != null) {
         IntPair range = rangeOf(this, start, end, 1540922735);
         int whole = ((Integer)range.first).intValue() == 0 && ((Integer)range.second).intValue() == this.chars.size()?1:0;
         int lineStart = (Integer)range.first;
         int lineWidth = 0;
         int lineY = whole != 0?0:((ScriptDecoder)this.chars.get(((Integer)range.first).intValue())).y * -508513973;
         int lineCount = 0;
         int i = (Integer)range.first;

         // The loop includes range.second; when that equals the size, the extra pass with width 0
         // places the last row.
         while(i <= ((Integer)range.second).intValue()) {
            int past = i >= this.chars.size()?1:0;
            ArrayList list = this.chars;
            int index;
            if (past == 0) {
               index = i;
            } else {
               index = this.chars.size() - 1;
            }

            ScriptDecoder glyph = (ScriptDecoder)list.get(index);
            int glyphWidth;
            if (past == 0) {
               glyphWidth = charWidthOf(this, glyph, false, -1442905166);
            } else {
               glyphWidth = 0;
            }

            int width = glyphWidth;
            int isNewline;
            if (past == 0 && '\n' == glyph.character) {
               isNewline = 1;
            } else {
               isNewline = 0;
            }

            int newline = isNewline;
            int isOverflow;
            if (past == 0 && this.isWrapActive((byte)16) && glyphWidth + lineWidth > this.maxWidth * -1712462779) {
               isOverflow = 1;
            } else {
               isOverflow = 0;
            }

            int overflow = isOverflow;
            // As in reflowRange, the newline or overflowing glyph becomes the first glyph of the
            // next row unless the word-wrap search moves breakAt back to a space or newline.
            if (newline != 0 || overflow != 0 || past != 0) {
               int breakAt = i;
               int carried = 0;
               if (overflow != 0) {
                  int trailing = 0;
                  if (1 == -1897813067 * this.wrapMode) {
                     for(int j = breakAt; j > lineStart; --j) {
                        ScriptDecoder candidate = (ScriptDecoder)this.chars.get(j);
                        trailing += j < breakAt?charWidthOf(this, candidate, false, -1611650099):0;
                        if (candidate.character == ' ' || candidate.character == '\n') {
                           breakAt = j;
                           lineWidth -= trailing;
                           carried = trailing;
                           break;
                        }
                     }
                  }
               }

               int x = -this.alignOffsetForMode(lineWidth, (byte)-30);

               for(int k = lineStart; k < breakAt; ++k) {
                  ScriptDecoder placed = (ScriptDecoder)this.chars.get(k);
                  int placedWidth = charWidthOf(this, placed, false, -1879718215);
                  placed.x = x * -158248169;
                  placed.y = lineY * 1028411491;
                  x += placedWidth;
               }

               lineStart = breakAt;
               lineWidth = carried;
               lineY += this.getLineStep(768127762);
               ++lineCount;
            }

            lineWidth += past == 0?glyphWidth:0;
            ++i;
         }

         // The vertical shift is taken from the total height of all rows and applied only after a
         // whole-text layout.
         if (0 != -1973000429 * this.verticalAlign && whole != 0) {
            int offset = alignOffsetOf(this, lineCount * this.getLineStep(768127762), 1132744366);

            for(int m = 0; m < this.chars.size(); ++m) {
               ((ScriptDecoder)this.chars.get(m)).y -= 1028411491 * offset;
            }
         }

      }
   }

   /**
    * Width of the glyph at index, or 0 at or past the size.
    */
   int widthOfCharAt(int index) {
      return index < this.chars.size()?charWidthOf(this, (ScriptDecoder)this.chars.get(index), false, -1420204580):0;
   }

   /**
    * Width of the glyph at index, or 0 at or past the size.
    */
   int glyphWidthAt(int index) {
      return index < this.chars.size()?charWidthOf(this, (ScriptDecoder)this.chars.get(index), false, -1908741815):0;
   }

   /**
    * Instance twin of charWidth: newline 0, masked fixed advance, own advance, or the space
    * fallback tripled for a tab.
    */
   int glyphWidth(ScriptDecoder glyph, boolean ignoreMask) {
      if ('\n' == glyph.character) {
         return 0;
      } else if (!ignoreMask && 0 != 1508613609 * this.masked) {
         return this.font.advances[42];
      } else {
         int width = this.font.advances[glyph.character];
         if (width == 0) {
            if (glyph.character == '\t') {
               return 3 * this.font.advances[32];
            } else {
               return this.font.advances[32];
            }
         } else {
            return width;
         }
      }
   }

   /**
    * Applies the same span rules as rangeOf, with no key check.
    */
   IntPair selectionSpan(int a, int b) {
      int min = Math.min(a, b);
      int max = Math.max(a, b);
      int size = this.chars.size();
      if (0 == min && size == max) {
         return new IntPair(0, size);
      } else {
         int lineStart = this.findLineStartBefore(min, false, (byte)3);
         int lineEnd = this.findLineEndBefore(max, false, (byte)1);
         int bound;
         switch(-1973000429 * this.verticalAlign) {
         case 0:
            if (1018752451 * this.horizontalAlign == 0) {
               return new IntPair(lineStart, size);
            }

            bound = this.findLineStartBefore(min, true, (byte)3);
            return new IntPair(bound, size);
         case 1:
            return new IntPair(0, size);
         case 2:
            if (this.horizontalAlign * 1018752451 == 2) {
               return new IntPair(0, lineEnd);
            }

            bound = this.findLineEndBefore(max, true, (byte)1);
            return new IntPair(0, bound);
         default:
            return new IntPair(0, size);
         }
      }
   }

   /**
    * Returns the decoded wrapMode.
    */
   public int getAlignment(byte key) {
      try {
         return -1897813067 * this.wrapMode;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bt(" + ')');
      }
   }

   int findLineStartPrev(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i > 0; --i) {
            if (((ScriptDecoder)this.chars.get(i - 1)).y * -508513973 < lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(i - 1)).y * -1711182054;
            }
         }
      }

      return 0;
   }

   /**
    * Unchecked twin of findLineStartBefore: start of the row of glyph index, or of the row above
    * with skipLine, and 0 past the size.
    */
   int findLineStartBack(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i > 0; --i) {
            if (((ScriptDecoder)this.chars.get(i - 1)).y * -508513973 < lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(i - 1)).y * -508513973;
            }
         }
      }

      return 0;
   }

   /**
    * Returns the decoded row cap inside the exception wrapper.
    */
   public int getLineLimitValue(int key) {
      try {
         return -1461406963 * this.maxLines;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bk(" + ')');
      }
   }

   /**
    * Row start search identical to findLineStartBefore; rows are laid-out rows, so in a wrapped
    * paragraph it yields the start of the wrapped row.
    */
   int findParagraphStart(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i > 0; --i) {
            if (((ScriptDecoder)this.chars.get(i - 1)).y * -508513973 < lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(i - 1)).y * -508513973;
            }
         }
      }

      return 0;
   }

   /**
    * Instance twin of charWidth with the same newline, mask, tab and space fallbacks.
    */
   int glyphWidthOf(ScriptDecoder glyph, boolean ignoreMask) {
      if ('\n' == glyph.character) {
         return 0;
      } else if (!ignoreMask && 0 != 1508613609 * this.masked) {
         return this.font.advances[42];
      } else {
         int width = this.font.advances[glyph.character];
         if (width == 0) {
            if (glyph.character == '\t') {
               return 3 * this.font.advances[32];
            } else {
               return this.font.advances[32];
            }
         } else {
            return width;
         }
      }
   }

   /**
    * Returns the last glyph, or null for an empty buffer.
    */
   ScriptDecoder lastGlyph() {
      return this.chars.isEmpty()?null:(ScriptDecoder)this.chars.get(this.chars.size() - 1);
   }

   /**
    * Row end search identical to findLineEnd: index of the row's last glyph, or the size on the
    * last row or past the end.
    */
   int findParagraphEnd(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i < this.chars.size() - 1; ++i) {
            if (((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 > lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(1 + i)).y * -508513973;
            }
         }
      }

      return this.chars.size();
   }

   /**
    * Same row end search as findLineEnd.
    */
   int findLineEndNext(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i < this.chars.size() - 1; ++i) {
            if (((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 > lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(1 + i)).y * -508513973;
            }
         }
      }

      return this.chars.size();
   }

   /**
    * Same row end search as findLineEnd.
    */
   int findLineEndFwd(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).y * -508513973;

         for(int i = index; i < this.chars.size() - 1; ++i) {
            if (((ScriptDecoder)this.chars.get(i + 1)).y * -508513973 > lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(1 + i)).y * -508513973;
            }
         }
      }

      return this.chars.size();
   }

   /**
    * Checked form of the row movement in findWordEnd, where key 1 throws on most paths; its
    * backward end test is written as nested checks with the same outcome, returning 0 only when no
    * candidate exists or the count matches and targetX is below the best distance.
    */
   public static int offsetByLines(TextBuffer buffer, int index, int lines, byte key) {
      if (buffer == null) {
         return buffer.deleteSpan(index, index, key);
      } else {
         try {
            if (null != buffer.font && !buffer.isEmpty(609889180)) {
               if (key == 1) {
                  throw new IllegalStateException();
               }

               if (index <= buffer.chars.size()) {
                  int step;
                  if (lines > 0) {
                     if (key == 1) {
                        throw new IllegalStateException();
                     }

                     step = 1;
                  } else {
                     step = -1;
                     lines = -lines;
                  }

                  int targetX = 0;
                  int lineY = 0;
                  if (index > 0) {
                     if (key == 1) {
                        throw new IllegalStateException();
                     }

                     ScriptDecoder previous = (ScriptDecoder)buffer.chars.get(index - 1);
                     targetX = -1374481241 * previous.x + buffer.charWidthAt(index - 1, -797156479);
                     lineY = previous.y * -508513973;
                  } else if (-1 == step) {
                     if (key == 1) {
                        throw new IllegalStateException();
                     }

                     if (0 == index) {
                        if (key == 1) {
                           throw new IllegalStateException();
                        }

                        return 0;
                     }
                  }

                  int sentinel = 16777215;
                  int lineCount = 0;
                  int best = index;
                  int bestDistance = 16777215;
                  int stop = 1 == step?buffer.chars.size() + 1:0;

                  for(int i = step + index; stop != i; i += step) {
                     if (key == 1) {
                        throw new IllegalStateException();
                     }

                     ScriptDecoder glyph = (ScriptDecoder)buffer.chars.get(i - 1);
                     if (-508513973 * glyph.y != lineY) {
                        if (key == 1) {
                           throw new IllegalStateException();
                        }

                        ++lineCount;
                        lineY = -508513973 * glyph.y;
                        if (lineCount > lines) {
                           if (key == 1) {
                              throw new IllegalStateException();
                           }

                           return best;
                        }
                     }

                     if (lineCount == lines) {
                        if (key == 1) {
                           throw new IllegalStateException();
                        }

                        int distance;
                        if ((distance = Math.abs(-1374481241 * glyph.x + buffer.charWidthAt(i - 1, -797156479) - targetX)) >= bestDistance) {
                           return best;
                        }

                        if (key == 1) {
                           throw new IllegalStateException();
                        }

                        best = i;
                        bestDistance = distance;
                     }
                  }

                  if (step == 1) {
                     if (key == 1) {
                        throw new IllegalStateException();
                     }

                     return buffer.chars.size();
                  } else {
                     if (lineY != 0) {
                        if (key == 1) {
                           throw new IllegalStateException();
                        }

                        ++lineCount;
                     }

                     if (bestDistance != 16777215) {
                        if (key == 1) {
                           throw new IllegalStateException();
                        }

                        if (lineCount == lines) {
                           if (key == 1) {
                              throw new IllegalStateException();
                           }

                           if (targetX < bestDistance) {
                              if (key == 1) {
                                 throw new IllegalStateException();
                              }

                              return 0;
                           }
                        }

                        return best;
                     } else {
                        return 0;
                     }
                  }
               } else {
                  return 0;
               }
            } else {
               return 0;
            }
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.an(" + ')');
         }
      }
   }

   public int centerOffset(int width, int key) {
      try {
         switch(this.horizontalAlign * -1973000429) {
         case 0:
            return 0;
         case 1:
            return width / 2;
         case 2:
            return width;
         default:
            return 0;
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bj(" + ')');
      }
   }

   /**
    * Returns the glyph count inside the exception wrapper.
    */
   public int getLength(int key) {
      try {
         return this.chars.size();
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ao(" + ')');
      }
   }

   /**
    * Instance twin of insertStringAt with the same limit, row-cap trimming, return flag and key
    * checks.
    */
   public ValueHolder2 insertTextAtPos(String text, int index, int limit, int key) {
      try {
         if (0 == limit) {
            if (key <= -2094119730) {
               throw new IllegalStateException();
            }

            limit = Integer.MAX_VALUE;
         }

         int pos = index;
         if (this.chars.size() >= limit) {
            if (key <= -2094119730) {
               throw new IllegalStateException();
            }

            this.reflowRange(index, pos, (short)-25587);
            return new ValueHolder2(pos, true);
         } else {
            this.chars.ensureCapacity(this.chars.size() + text.length());

            for(int i = 0; i < text.length(); ++i) {
               if (key <= -2094119730) {
                  throw new IllegalStateException();
               }

               if (this.chars.size() >= limit) {
                  break;
               }

               if (key <= -2094119730) {
                  throw new IllegalStateException();
               }

               ScriptDecoder glyph = new ScriptDecoder();
               glyph.character = text.charAt(i);
               this.chars.add(pos, glyph);
               ++pos;
            }

            this.reflowRange(index, pos, (short)-3037);
            if (this.maxLines * -1461406963 != 0) {
               if (key <= -2094119730) {
                  throw new IllegalStateException();
               }

               if (this.getLineCount(-1606034256) > this.maxLines * -1461406963) {
                  if (key <= -2094119730) {
                     throw new IllegalStateException();
                  }

                  while(true) {
                     while(pos != index) {
                        if (key <= -2094119730) {
                           throw new IllegalStateException();
                        }

                        --pos;
                        this.deleteCharAtIndex(pos, -1303950299);
                        if (this.getLineCount(-802861283) <= this.maxLines * -1461406963) {
                           if (key <= -2094119730) {
                              throw new IllegalStateException();
                           }

                           return new ValueHolder2(pos, true);
                        }
                     }

                     if (key <= -2094119730) {
                        throw new IllegalStateException();
                     }

                     return new ValueHolder2(pos, true);
                  }
               }
            }

            return new ValueHolder2(pos, false);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ai(" + ')');
      }
   }

   /**
    * Appends through insertStringAt at index size; the key argument is not passed on.
    */
   ValueHolder2 appendTextUnchecked(String text, int limit, int key) {
      try {
         return insertStringAt(this, text, this.chars.size(), limit, -1365547900);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ag(" + ')');
      }
   }

   /**
    * Static span computation with the same rules as rangeOf and no key check.
    */
   public static IntPair selectionSpanOf(TextBuffer buffer, int a, int b) {
      if (buffer == null) {
         buffer.updateScrollPosition(a);
      }

      int min = Math.min(a, b);
      int max = Math.max(a, b);
      int size = buffer.chars.size();
      if (0 == min && size == max) {
         return new IntPair(0, size);
      } else {
         int lineStart = buffer.findLineStartBefore(min, false, (byte)3);
         int lineEnd = buffer.findLineEndBefore(max, false, (byte)1);
         int bound;
         switch(-1973000429 * buffer.verticalAlign) {
         case 0:
            if (1018752451 * buffer.horizontalAlign == 0) {
               return new IntPair(lineStart, size);
            }

            bound = buffer.findLineStartBefore(min, true, (byte)3);
            return new IntPair(bound, size);
         case 1:
            return new IntPair(0, size);
         case 2:
            if (buffer.horizontalAlign * 1018752451 == 2) {
               return new IntPair(0, lineEnd);
            }

            bound = buffer.findLineEndBefore(max, true, (byte)1);
            return new IntPair(0, bound);
         default:
            return new IntPair(0, size);
         }
      }
   }

   int getLastCharOffset(int key) {
      try {
         return -2020883861 * this.horizontalAlign;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.at(" + ')');
      }
   }

   /**
    * Full relayout from 0 to the size, with the exception rewrapped.
    */
   void reflowNow(byte key) {
      try {
         this.reflowRange(0, this.chars.size(), (short)-6592);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bv(" + ')');
      }
   }

   /**
    * Stores masked and relays out on change; key 1427894478 throws when the value differs.
    */
   public void setMaskFlag(int value, int key) {
      try {
         if (value != 1508613609 * this.masked) {
            if (key == 1427894478) {
               throw new IllegalStateException();
            }

            this.masked = value * -944567719;
            this.relayoutIn(this, (byte)-4);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ay(" + ')');
      }
   }

   int computeGlyphWidth(ScriptDecoder glyph, boolean ignoreMask, int key) {
      try {
         if ('\n' == glyph.character) {
            return 0;
         } else {
            if (!ignoreMask) {
               if (key >= -1302973544) {
                  throw new IllegalStateException();
               }

               if (0 != 1508613609 * this.verticalAlign) {
                  return this.font.advances[42];
               }
            }

            int width = this.font.advances[glyph.character];
            if (width == 0) {
               if (key >= -1302973544) {
                  throw new IllegalStateException();
               }

               if (glyph.character == '\t') {
                  if (key >= -1302973544) {
                     throw new IllegalStateException();
                  }

                  return 3 * this.font.advances[32];
               } else {
                  return this.font.advances[32];
               }
            } else {
               return width;
            }
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bc(" + ')');
      }
   }

   /**
    * Instance twin of setWidth: key 127 with a font returns at once, widths below twice the line
    * height become Integer.MAX_VALUE, and a changed width relays out.
    */
   public void setWidthCap(int width, byte key) {
      try {
         if (null != this.font) {
            if (key == 127) {
               return;
            }

            if (width < 2 * this.font.lineHeight) {
               if (key == 127) {
                  throw new IllegalStateException();
               }

               width = Integer.MAX_VALUE;
            }
         }

         if (this.maxWidth * -1712462779 != width) {
            if (key == 127) {
               throw new IllegalStateException();
            }

            this.maxWidth = -1826648435 * width;
            this.relayoutIn(this, (byte)11);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bm(" + ')');
      }
   }

   /**
    * Stores start as horizontalAlign and end as verticalAlign, relays out on change and returns
    * true.
    */
   public boolean updateSelection(int start, int end) {
      if (start != 1018752451 * this.horizontalAlign || this.verticalAlign * -1973000429 != end) {
         this.horizontalAlign = start * 1834576619;
         this.verticalAlign = -1841333477 * end;
         this.relayoutIn(this, (byte)20);
      }

      return true;
   }

   /**
    * Ordered TextRange over the two bounds, or (0, 0) for equal bounds or either bound past the
    * size.
    */
   public TextRange selectionBetween(int start, int end) {
      if (end == start) {
         return new TextRange(this, 0, 0);
      } else if (start > this.chars.size()) {
         return new TextRange(this, 0, 0);
      } else if (end > this.chars.size()) {
         return new TextRange(this, 0, 0);
      } else {
         return end < start?new TextRange(this, end, start):new TextRange(this, start, end);
      }
   }

   /**
    * Direct list access with the exception rewrapped.
    */
   public ScriptDecoder glyphAt(int index, short key) {
      try {
         return (ScriptDecoder)this.chars.get(index);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ac(" + ')');
      }
   }

   public int deleteSpan(int start, int end, byte key) {
      try {
         if (end < start) {
            if (key <= 1) {
               throw new IllegalStateException();
            }

            int tmp = end;
            end = start;
            start = tmp;
         }

         this.chars.subList(start, end).clear();
         int from = start;
         if (this.isWrapActive((byte)16)) {
            if (key <= 1) {
               throw new IllegalStateException();
            }

            if (1 == lineStep * -1897813067) {
               if (key <= 1) {
                  throw new IllegalStateException();
               }

               while(from > 0) {
                  --from;
                  char c = ((ScriptDecoder)this.chars.get(from)).character;
                  if (c == ' ') {
                     break;
                  }

                  if (key <= 1) {
                     throw new IllegalStateException();
                  }

                  if ('\t' == c) {
                     break;
                  }
               }
            }
         }

         this.reflowRange(from, end, (short)-13821);
         return start;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.az(" + ')');
      }
   }

   /**
    * Instance twin of rangeOf with the same span rules and the same key check.
    */
   public IntPair spanBetween(int a, int b, int key) {
      try {
         int min = Math.min(a, b);
         int max = Math.max(a, b);
         int size = this.chars.size();
         if (0 == min) {
            if (key == 2008569562) {
               throw new IllegalStateException();
            }

            if (size == max) {
               return new IntPair(0, size);
            }
         }

         int lineStart = this.findLineStartBefore(min, false, (byte)3);
         int lineEnd = this.findLineEndBefore(max, false, (byte)1);
         switch(-1973000429 * this.verticalAlign) {
         case 0:
            if (1018752451 * this.horizontalAlign == 0) {
               if (key == 2008569562) {
                  throw new IllegalStateException();
               }

               return new IntPair(lineStart, size);
            }

            int previousStart = this.findLineStartBefore(min, true, (byte)3);
            return new IntPair(previousStart, size);
         case 1:
            return new IntPair(0, size);
         case 2:
            if (this.horizontalAlign * 1018752451 == 2) {
               if (key == 2008569562) {
                  throw new IllegalStateException();
               }

               return new IntPair(0, lineEnd);
            }

            int nextStart = this.findLineEndBefore(max, true, (byte)1);
            return new IntPair(0, nextStart);
         default:
            return new IntPair(0, size);
         }
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.bs(" + ')');
      }
   }

   /**
    * Stores a new font; when the line step is still 0 it takes font.lineHeight so rows do not
    * collapse onto one y. A relayout follows only for non-empty text with a non-null font. Key
    * 808660228 throws when the font differs.
    */
   public void setFontValue(Font font, int key) {
      try {
         if (font != this.font) {
            if (key == 808660228) {
               throw new IllegalStateException();
            }

            this.font = font;
            if (null != this.font) {
               if (key == 808660228) {
                  throw new IllegalStateException();
               }

               if (0 == this.lineStep * -2020883861) {
                  this.lineStep = this.font.lineHeight * 1909971523;
               }

               if (!this.isEmpty(609889180)) {
                  if (key == 808660228) {
                     throw new IllegalStateException();
                  }

                  relayoutIn(this, (byte)-52);
               }
            }
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.al(" + ')');
      }
   }

   /**
    * Returns the last glyph, or null for an empty buffer.
    */
   ScriptDecoder lastCharOrNullAt(int key) {
      try {
         return this.chars.isEmpty()?null:(ScriptDecoder)this.chars.get(this.chars.size() - 1);
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrapException(e, "rk.ax(" + ')');
      }
   }

   /**
    * Inserts text at index and returns a ValueHolder2 of the caret position after the kept glyphs
    * and a flag. Glyphs are added until the text ends or the size reaches limit (0 means no
    * limit), then the inserted span is reflowed, and when a non-zero maxLines is exceeded inserted
    * glyphs are removed from the end until the row count fits. The flag is true when the buffer
    * was already at limit or glyphs were removed for the row cap; an insert cut short by limit
    * alone returns false. Keys at or below -2094119730 throw.
    */
   public static ValueHolder2 insertStringAt(TextBuffer buffer, String text, int index, int limit, int key) {
      if (buffer == null) {
         return buffer.insertTextAtPos(text, index, index, index);
      } else {
         try {
            if (0 == limit) {
               if (key <= -2094119730) {
                  throw new IllegalStateException();
               }

               limit = Integer.MAX_VALUE;
            }

            int pos = index;
            // A buffer already at limit still gets an empty reflow and returns the unchanged index
            // with the flag set.
            if (buffer.chars.size() >= limit) {
               if (key <= -2094119730) {
                  throw new IllegalStateException();
               }

               buffer.reflowRange(index, pos, (short)-25587);
               return new ValueHolder2(pos, true);
            } else {
               // Room is reserved for the whole text even though limit can stop the loop early.
               buffer.chars.ensureCapacity(buffer.chars.size() + text.length());

               for(int i = 0; i < text.length(); ++i) {
                  if (key <= -2094119730) {
                     throw new IllegalStateException();
                  }

                  // Example: limit 5, size 3 and text 'abcd' insert 'ab' and stop, leaving pos at
                  // index + 2 and the flag false unless the row cap trims.
                  if (buffer.chars.size() >= limit) {
                     break;
                  }

                  if (key <= -2094119730) {
                     throw new IllegalStateException();
                  }

                  ScriptDecoder glyph = new ScriptDecoder();
                  glyph.character = text.charAt(i);
                  // Each glyph goes in at pos, which then advances, so the text keeps its order;
                  // an index outside 0 to size makes ArrayList.add throw. Positions come from the
                  // reflow below.
                  buffer.chars.add(pos, glyph);
                  ++pos;
               }

               buffer.reflowRange(index, pos, (short)-3037);
               if (buffer.maxLines * -1461406963 != 0) {
                  if (key <= -2094119730) {
                     throw new IllegalStateException();
                  }

                  if (buffer.getLineCount(-1606034256) > buffer.maxLines * -1461406963) {
                     if (key <= -2094119730) {
                        throw new IllegalStateException();
                     }

                     // drop inserted characters until the text fits the line limit again
                     while(true) {
                        // Each removal reflows through deleteCharAtIndex before the count is read
                        // again; if every inserted glyph goes and the count still exceeds the cap,
                        // pos is back at index and the flag is set.
                        while(pos != index) {
                           if (key <= -2094119730) {
                              throw new IllegalStateException();
                           }

                           --pos;
                           buffer.deleteCharAtIndex(pos, -1303950299);
                           if (buffer.getLineCount(-802861283) <= buffer.maxLines * -1461406963) {
                              if (key <= -2094119730) {
                                 throw new IllegalStateException();
                              }

                              return new ValueHolder2(pos, true);
                           }
                        }

                        if (key <= -2094119730) {
                           throw new IllegalStateException();
                        }

                        return new ValueHolder2(pos, true);
                     }
                  }
               }

               return new ValueHolder2(pos, false);
            }
         } catch (RuntimeException e) {
            throw ExceptionWrapper.wrapException(e, "rk.ai(" + ')');
         }
      }
   }

   int findLineTop(int index, boolean skipLine) {
      if (index < this.chars.size()) {
         int lineY = ((ScriptDecoder)this.chars.get(index)).x * -508513973;

         for(int i = index; i > 0; --i) {
            if (((ScriptDecoder)this.chars.get(i - 1)).y * -508513973 < lineY) {
               if (!skipLine) {
                  return i;
               }

               skipLine = false;
               lineY = ((ScriptDecoder)this.chars.get(i - 1)).y * -508513973;
            }
         }
      }

      return 0;
   }
}
