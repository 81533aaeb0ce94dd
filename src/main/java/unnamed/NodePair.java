/*
 * Holds an index and two MathUtil values. Three static helpers go with it: one writes a whole byte
 * array to a buffered file, one checks whether a handler has a secondary, and one runs a region
 * test built from two triangle checks.
 */
package unnamed;

import java.io.IOException;

public class NodePair {

	public NodePair(int idx, MathUtil a, MathUtil b) {
		index = -1857189497 * idx;
		first = a;
		second = b;
	}

	public static void writeBytes(BufferedFile file, byte[] bs) throws IOException {
		if (file == null) {
			file.sync();
		}
		// This writes the entire array, from offset 0 through its length.
		file.writeRange(bs, 0, bs.length, -789132027);
	}

	public static boolean hasSecondary(InteractionHandler handler) {
		return null != handler.secondary;
	}

	public static boolean isInsideRegion(int px, int py, int ax, int ay, int bx, int by, int cx,
			int cy, int flag) {
		try {
			// The point passes only if both checks succeed: first against (ax,ay),(bx,by), then
			// against (bx,by),(cx,cy). The second check runs only when the first passes.
			if (!NodeBuffer.isWithinTriangle(px, py, ax, ay, bx, by, 936298908)) {
				if (flag >= 690289157) {
					throw new IllegalStateException();
				}
				return false;
			}
			return NodeBuffer.isWithinTriangle(px, py, bx, by, cx, cy, 936298908);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("mf.ah(").append(')').toString());
		}
	}

	public MathUtil first;

	public MathUtil second;

	public int index;
}
