package unnamed;

/**
 * Lets a reader buffer go of the bytes it was loaded over, once they have been processed.
 */
public class Flusher {
	static void clearSource(AbstractBuffer buffer, int guard) {
		buffer.data = null;
		buffer.position = 0;
	}
}
