package unnamed;

/**
 * A count read from a header; refresh sets it back to 0.
 */
public class Counter {
	/**
	 * 0 until set from a header, and again after refresh.
	 */
	int value;

	void refresh() {
		this.value = 0;
	}
}
