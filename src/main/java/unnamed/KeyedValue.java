package unnamed;

/**
 * A value stored under an int key in IntHashTable's map.
 */
public class KeyedValue {

	/**
	 * The key never changes; only the value may be set again.
	 */
	final int key;
	Object value;

	KeyedValue(int key, Object value) {
		this.key = key;
		this.value = value;
	}
}
