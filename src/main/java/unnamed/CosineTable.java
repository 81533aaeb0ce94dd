package unnamed;

/**
 * The cosine of an angle in 2048 units per turn.
 */
public class CosineTable {

	static float cosine(int angle, byte guard) {
		// The & wraps any angle, negatives too: 1024 gives -1, and -1 becomes 2047.
		return (float) Math.cos((angle & 2047) * Math.PI / 1024.0);
	}
}
