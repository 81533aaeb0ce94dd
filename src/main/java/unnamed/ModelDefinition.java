package unnamed;

/**
 * How a model is shown: its scale per axis (128 is full size), the lighting it is lit with, and
 * the colours replaced in it.
 */
public class ModelDefinition {

	/**
	 * Read multiplied by 149215251 (and by 340839453 where it is applied).
	 */
	int scaleX;
	/**
	 * Read multiplied by -428037359.
	 */
	int scaleY;
	/**
	 * Read multiplied by 864728281.
	 */
	int scaleZ;
	/**
	 * Read multiplied by 1422254983.
	 */
	int ambient;
	/**
	 * Read multiplied by -117765837.
	 */
	int contrast;
	short[] recolorFrom;
	short[] recolorTo;

	/**
	 * Throws unless every scale is positive.
	 */
	void validate() {
		// Each scale is stored encoded and is decoded before the test, so a zero field fails.
		if (scaleX * 149215251 <= 0 || scaleY * -428037359 <= 0 || scaleZ * 864728281 <= 0) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Replaces the definition's colours in data, the model of slot.
	 */
	void applyTo(ModelData3 data, ModelSlot slot, byte guard) {
		// Null means no colours are replaced.
		if (recolorFrom != null) {
			for (int i = 0; i < recolorFrom.length; i++) {
				// Entries pair by index, so recolorTo must be at least as long as recolorFrom.
				data.recolor(recolorFrom[i], recolorTo[i]);
			}
		}
	}
}
