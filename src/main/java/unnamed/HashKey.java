package unnamed;

/**
 * An int key, read as value * -1246440899.
 */
public class HashKey {
	/**
	 * Stored encoded; the key is value * -1246440899.
	 */
	int value;
}
