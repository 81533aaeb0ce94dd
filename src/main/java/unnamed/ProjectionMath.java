package unnamed;

/**
 * Small helpers of the client: saving the preferences once one changed, writing a number into a
 * text, and turning a point by a direction.
 */
public class ProjectionMath {

	/**
	 * A preference changed: the preferences are saved at once.
	 */
	static void markChanged(int guard) {
		if (Constants.settings != null) {
			NameTable.savePreferences();
		}
	}

	/**
	 * The number as text; with grouped set, thousands are split by commas (1234567 gives
	 * 1,234,567).
	 */
	static String formatNumber(int value, boolean grouped, byte guard) {
		String digits = Integer.toString(value);
		if (!grouped) {
			return digits;
		}
		StringBuilder text = new StringBuilder();
		// A leading minus is copied first and kept out of the grouping: -1234 gives -1,234.
		int start = value < 0 ? 1 : 0;
		text.append(digits, 0, start);
		for (int i = start; i < digits.length(); i++) {
			// A comma goes before each digit whose count of remaining digits is a multiple of
			// three.
			if (i > start && (digits.length() - i) % 3 == 0) {
				text.append(',');
			}
			text.append(digits.charAt(i));
		}
		return text.toString();
	}

	/**
	 * The x of the point (x, z) turned by the direction (dirX, dirZ).
	 */
	static float computeX(float x, float z, float dirZ, float dirX, int guard) {
		// This is x * cos - z * sin, with dirX as the cos and dirZ as the sin; note that dirZ
		// comes before dirX among the parameters.
		return x * dirX - z * dirZ;
	}
}
