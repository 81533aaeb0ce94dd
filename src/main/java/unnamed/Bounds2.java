package unnamed;

/**
 * A rectangle from (x1, y1) to (x2, y2), each coordinate stored with its own multiplier.
 */
public class Bounds2 {

	/**
	 * Stored multiplied by -440666927.
	 */
	int x1;
	/**
	 * Stored multiplied by -1621243365.
	 */
	int y1;
	/**
	 * Stored multiplied by 2109339279.
	 */
	int x2;
	/**
	 * Stored multiplied by -1013361539.
	 */
	int y2;

	/**
	 * Sets all four fields in one call through NodeDeque.setBounds, taking arguments in the same
	 * order as the fields.
	 */
	void setAll(int x1, int y1, int x2, int y2) {
		NodeDeque.setBounds(this, x1, y1, x2, y2);
	}
}
