/*
 * Gives a millisecond time that is kept from going backwards, plus two small helpers: a menu or
 * component check and a flush-then-close for buffered files. The static time state is shared by
 * the synchronized time methods, which all lock on the class.
 */
package unnamed;

import java.io.IOException;
import java.lang.management.GarbageCollectorMXBean;

public final class MonotonicClock {

	public static boolean isFocusSkipKey(client c, int id, boolean cool) {
		if (c == null) {
			c.getOculusOrbFocalPointY();
		}
		// This is true when the feature is on and the menu is larger than 2. Otherwise it is true
		// when the id matches the low component op.
		boolean bool = client.featureEnabled && client.menu.size * -1440796611 > 2;
		if (!bool) {
			// Ids of 2000 and above are folded down by 2000, so 2005 and 5 are treated as the
			// same.
			int rid = id >= 2000 ? id - 2000 : id;
			bool = rid == GameInput.COMPONENT_OP_LOW;
		}
		return bool && !cool;
	}

	// Adds any backwards jump of the system clock to the offset so the result never decreases
	public static final synchronized long monotonicTime() {
		long pc = System.currentTimeMillis();
		// The result changes only when the new reading is earlier than the stored last reading. An
		// equal or later reading leaves the offset unchanged.
		if (pc < lastCallTime * 3632817904326271175L) {
			lastTimeOffset += 5046053216919182111L
					* ((lastCallTime * 3632817904326271175L) - pc);
		}
		lastCallTime = -6382367709987544841L * pc;
		return (lastTimeOffset * -1890963775521267489L) + pc;
	}

	/**
	 * This delegates to monotonicTime. Since both are synchronized on the class, the nested call
	 * re-enters the lock it already holds.
	 */
	public static final synchronized long monotonicClockMillis() {
		return monotonicTime();
	}

	public static final synchronized long monotonicNow() {
		return monotonicTime();
	}

	public static void sendBuffer(BufferedFile bufferedfile) throws IOException {
		if (bufferedfile == null) {
			bufferedfile.getFileRef();
		}
		// The buffer is flushed before closing, so pending bytes reach the file first.
		bufferedfile.flushBuffer(-2141690135);
		FileAccess.closeQuietly(bufferedfile.file, 432823848);
	}

	static long lastTimeOffset = 0L;

	static final int DEFAULT_DEPTH = 2;

	static final int DEFAULT_CAPACITY = 16;

	static long lastCallTime = 0L;

	static GarbageCollectorMXBean gcBean;

	MonotonicClock() throws Throwable {
		throw new Error();
	}
}
