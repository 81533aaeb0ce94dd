package unnamed;

/**
 * How many chat lines have been made; each new line takes the next id.
 */
public class Messages {
	// Read as cacheCounter * 62779385.
	static int cacheCounter;
}
