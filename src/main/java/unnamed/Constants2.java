package unnamed;

/**
 * Horizontal alignment of a map element's sprite against its position: LEFT puts the sprite's
 * left edge there, CENTER its middle and RIGHT its right edge. value is read as value * 1148356703.
 */
public class Constants2 {

	static final Constants2 LEFT = new Constants2(0);
	static final Constants2 CENTER = new Constants2(1);
	static final Constants2 RIGHT = new Constants2(2);

	final int value;

	Constants2(int value) {
		// Stored encoded; forValue decodes it with 1148356703 before comparing.
		this.value = value * 149541791;
	}

	/**
	 * The alignment with this value, CENTER for unknown values.
	 */
	static Constants2 forValue(int value) {
		for (Constants2 alignment : new Constants2[] {LEFT, CENTER, RIGHT}) {
			if (alignment.value * 1148356703 == value) {
				return alignment;
			}
		}
		// Never null: any unknown value gives CENTER.
		return CENTER;
	}
}
