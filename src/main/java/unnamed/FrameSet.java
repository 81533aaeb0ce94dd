package unnamed;

/**
 * One animation frame: the transforms of its skeleton that it runs, in order, each with its x, y
 * and z values (groupA, groupB, groupC). A transform missing from the data keeps 0, or 128 for a
 * scale.
 */
public class FrameSet {

	InputData skeleton;

	int count;

	int[] indices;

	int[] groupA;

	int[] groupB;

	int[] groupC;

	/**
	 * data starts with the skeleton id (two bytes) and the transform count, followed by one flag
	 * byte per transform (bits 1, 2 and 4 for a stored x, y and z) and then the stored values as
	 * signed smarts. A transform other than a pivot also runs the nearest pivot before it that the
	 * frame would otherwise skip.
	 */
	FrameSet(byte[] data, InputData skeleton) {
		this.skeleton = skeleton;
		AbstractBuffer header = new AbstractBuffer(data);
		// Positions are stored times a constant. The header skips the two-byte skeleton id.
		header.position = 2 * -962389735;
		int transforms = header.readUnsignedByte(0);
		AbstractBuffer values = new AbstractBuffer(data);
		// Values start after the count byte and one flag byte per transform.
		values.position = (3 + transforms) * -962389735;
		// The scratch arrays hold 500 entries before being trimmed to n.
		int[] indices = new int[500];
		int[] xs = new int[500];
		int[] ys = new int[500];
		int[] zs = new int[500];
		int last = -1;
		int n = 0;
		for (int i = 0; i < transforms; i++) {
			int flags = header.readUnsignedByte(0);
			// A flag of 0 skips the transform and reads no values for it.
			if (flags <= 0) {
				continue;
			}
			if (skeleton.types[i] != 0) {
				// The search stops at the last transform run, so a pivot before it is not run
				// twice.
				for (int j = i - 1; j > last; j--) {
					if (skeleton.types[j] == 0) {
						indices[n] = j;
						n++;
						break;
					}
				}
			}
			indices[n] = i;
			// Type 3, a scale, defaults to 128 rather than 0.
			int unset = skeleton.types[i] == 3 ? 128 : 0;
			xs[n] = (flags & 1) != 0 ? values.readSmartShortSigned(732261395) : unset;
			ys[n] = (flags & 2) != 0 ? values.readSmartShortSigned(732261395) : unset;
			zs[n] = (flags & 4) != 0 ? values.readSmartShortSigned(732261395) : unset;
			last = i;
			n++;
		}
		this.count = n;
		this.indices = new int[n];
		this.groupA = new int[n];
		this.groupB = new int[n];
		this.groupC = new int[n];
		System.arraycopy(indices, 0, this.indices, 0, n);
		System.arraycopy(xs, 0, this.groupA, 0, n);
		System.arraycopy(ys, 0, this.groupB, 0, n);
		System.arraycopy(zs, 0, this.groupC, 0, n);
	}
}
