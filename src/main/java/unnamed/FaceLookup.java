package unnamed;

/**
 * Which of the 16 precomputed orientations of a Bounds3 an angle (2048 units per turn) falls in.
 */
public class FaceLookup {
	static int toFaceIndex(int angle, byte guard) {
		// Each 128 angle units is one orientation, and & 15 wraps a full turn: 2047 gives 15, 2048
		// gives 0.
		return angle >> 7 & 15;
	}
}
