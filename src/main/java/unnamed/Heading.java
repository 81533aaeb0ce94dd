package unnamed;

/**
 * An angle in 2048 units per turn.
 */
public class Heading {
	int angle;

	/**
	 * Turns by delta, wrapping into 0..2047.
	 */
	void adjust(int delta) {
		// + binds tighter than &, so the sum is wrapped, including below zero: 10 turned by -20
		// gives 2038.
		this.angle = this.angle + delta & 2047;
	}
}
