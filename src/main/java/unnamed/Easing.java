package unnamed;

/**
 * An easing step that can be marked done.
 */
public class Easing {
	boolean done;

	void writeTo(AbstractBuffer buffer) {
		// Takes exactly one byte: 1 when done, 0 otherwise.
		buffer.writeByte(this.done ? 1 : 0, 0);
	}
}
