/*
 * Holds static tables for the BufferHelper class, together with a helper that removes one slot
 * from a KeyedNodeTable by shifting the later nodes down. The static initializer fills
 * testRequestNames with a cumulative curve. setStateFlag sets a client flag for opcode 5630 and
 * returns 2 for any other opcode.
 */
package unnamed;

public class BufferHelper {
	public static final int RESERVED_SIZE = 768;
	static int backingVersionB;
	public static final boolean[] members = new boolean[] { true, true, true, true, true, true, true, true, true, true,
			true, true, true, true, true, true, true, true, true, true, true, true, true, true, false };
	public static final int MAX_SKILL_ID = 49;
	public static int[] testRequestNames = new int[99];

	/**
	 * Throws on construction, so the class is used only through its static members.
	 */
	BufferHelper() throws Throwable {
		throw new Error();
	}

	public static void compactBuffer(KeyedNodeTable table, int index) {
		if (table == null) {
			table.clearComparator();
			return;
		}

		table.size -= 1124851476;
		if (index < -1151904925 * table.size) {
			System.arraycopy(table.nodes, index + 1, table.nodes, index,
					-1538264409 * table.size - index);
		}
	}
	public static final int MAX_LEVEL = 25;

	static int setStateFlag(int opcode, ScriptContext context, boolean alternate, byte guard) {
		try {
			if (opcode == 5630) {
				// For opcode 5630, a guard of 1 or less throws instead of setting the flag.
				if (guard <= 1) {
					throw new IllegalStateException();
				} else {
					client.stateFlag = -37235314;
					return 1;
				}
			} else {
				return 2;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "ov.be(" + ')');
		}
	}

	static {
		int total = 0;

		for (int level = 0; level < 99; ++level) {
			int next = level + 1;
			// For level 0, next is 1 and the step is (int)(1 + 300 × 2^(1/7)), which is about 332.
			// The running total becomes 332, and the stored value is 332 / 4 = 83.
			int step = (int) (next + 300.0D * Math.pow(2.0D, next / 7.0D));
			total += step;
			testRequestNames[level] = total / 4;
		}

	}
}
