package unnamed;

/**
 * A pair of arrays kept by reference: ints and shorts.
 */
public class ArrayHolder {

	int[] ints;
	short[] shorts;

	/**
	 * Keeps the caller's arrays as given, so the caller's later writes show here.
	 */
	void assign(int[] ints, short[] shorts) {
		this.ints = ints;
		this.shorts = shorts;
	}
}
