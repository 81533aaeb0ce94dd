/*
 * Wraps one int that is stored times one fixed constant and read back times another. The file also
 * has unrelated static helpers: one runs a queued packet through the shared game buffer and the
 * packet processor, and another lists four permission modes.
 */
package unnamed;

public class ValueHolder2
{
	int value;
	static final char FILL_CHAR = '\u00c0';

	public static void processQueue(QueuedMessage packet, int type) {
		if (packet == null) {
			packet.reset();
		}
		if (packet.isEmpty((short)1895)) {
			return;
		}
		// Load, process and clear all share the static buffer, so this packet's bytes sit there
		// only between these calls.
		GameState.buffer.load(packet.data, -1719348607 * packet.offset, packet.length * 1480905763, false, 1964348473);
		int flags = PacketProcessor.process(packet.owner, type, GameState.buffer, (byte)50);
		Flusher.clearSource(GameState.buffer, -699305143);
		if ((flags & 1) != 0) {
			packet.owner.invalidate(1521427152);
		}
	}

	public int getPosition(byte guard) {
		try {
			return 2080978863 * this.value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rj.ac(" + ')');
		}
	}

	ValueHolder2(int value, boolean flag) {
		this.value = value * 1543012175;
	}

	public int getValue() {
		return this.value * 2080978863;
	}

	public static Permission[] getModes(int guard) {
		try {
			// Builds a new array on each call, so a caller may change it without affecting later
			// results.
			return new Permission[]{Permission.UNSET, Permission.ZERO, Permission.ONE, Permission.TWO};
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, "rj.ac(" + ')');
		}
	}
}
