package unnamed;

/**
 * A span [start, end) of a TextBuffer's characters, start never after end. An empty span has
 * start equal to end.
 */
public class TextRange {

	final TextBuffer buffer;
	final int start;
	final int end;

	TextRange(TextBuffer buffer, int start, int end) {
		this.buffer = buffer;
		this.start = start;
		this.end = end;
	}

	public boolean isEmpty(int guard) {
		return this.start == this.end;
	}

	/**
	 * The characters of the span, in order.
	 */
	public String getText(int guard) {
		StringBuilder builder = new StringBuilder(this.end - this.start);
		for (int i = this.start; i < this.end; ++i) {
			// Each index must lie inside the buffer; charAt supplies the character object.
			builder.append(this.buffer.charAt(i).character);
		}
		return builder.toString();
	}

	/**
	 * Where a caret at the end of the span is drawn, as (x, y) in the buffer's layout: at the
	 * character the span ends before, or just right of the last character when it ends with the
	 * text. Empty text gives (0, 0).
	 */
	IntPair getEndPoint(byte guard) {
		int size = TextBuffer.getLength(this.buffer, 79161313);
		if (size == 0) {
			return new IntPair(0, 0);
		}
		// An end before the text's last character puts the caret at the next character's own
		// position.
		if (this.end < size) {
			ScriptDecoder next = this.buffer.charAt(this.end);
			return new IntPair(next.x * -1374481241, next.y * -508513973);
		}
		ScriptDecoder last = this.buffer.charAt(size - 1);
		// When the span ends with the text, the caret sits past the last character by that
		// character's width.
		return new IntPair(last.x * -1374481241 + TextBuffer.charWidthOf(this.buffer, last, false, -1329595726), last.y * -508513973);
	}
}
