package unnamed;

/**
 * The colour a combat level is shown in, by how it compares with the local player's: red shades
 * for higher levels, green shades for lower ones, yellow for the same.
 */
public class LevelColors {

	static String forLevels(int level, int localLevel, byte guard) {
		// Positive when the local player is higher, in bands of three levels: local 50 against 55
		// is -5, which gives 0xff7000.
		int difference = localLevel - level;
		if (difference < -9) {
			return ColorTags.tag(0xff0000, guard);
		} else if (difference < -6) {
			return ColorTags.tag(0xff3000, guard);
		} else if (difference < -3) {
			return ColorTags.tag(0xff7000, guard);
		} else if (difference < 0) {
			return ColorTags.tag(0xffb000, guard);
		} else if (difference > 9) {
			return ColorTags.tag(0x00ff00, guard);
		} else if (difference > 6) {
			return ColorTags.tag(0x40ff00, guard);
		} else if (difference > 3) {
			return ColorTags.tag(0x80ff00, guard);
		} else if (difference > 0) {
			return ColorTags.tag(0xc0ff00, guard);
		} else {
			return ColorTags.tag(0xffff00, guard);
		}
	}
}
