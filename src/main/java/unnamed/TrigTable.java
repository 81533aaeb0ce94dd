package unnamed;

/**
 * Sine and cosine of angles in 2048 units per turn, scaled by 65536.
 */
public class TrigTable {
	static int lookup(int angle, int guard) {
		// The mask keeps the angle in 0..2047, so negative angles wrap: -512 gives 1536.
		return (int) (65536.0 * Math.sin((angle & 2047) * Math.PI / 1024.0));
	}

	static int cosineFixed(int angle, int guard) {
		return (int) (65536.0 * Math.cos((angle & 2047) * Math.PI / 1024.0));
	}
}
