/*
 * Records mouse state in the background and also holds two unrelated static packet helpers. While
 * running is true, run (or drain, which has the same loop) copies MouseHandler's last X, Y and
 * move time into three parallel 500-slot arrays under lock, then sleeps 50 ms outside the lock.
 * sendInitialState reads the starting player table from a bit packet, and packFlags packs several
 * small fields into one long.
 */
package unnamed;

public class SampleRecorder implements Runnable {
	/**
	 * The write slot is count times -451926375, not count itself; each stored sample changes count
	 * by a fixed step, and readers must use the same product to index.
	 */
	int count;
	/**
	 * Guards count and the three arrays between the sampling loop and any reader.
	 */
	Object lock;
	/**
	 * Checked once per pass, so clearing it ends a loop after its current 50 ms sleep.
	 */
	boolean running;

	/**
	 * Slot i of values, keys and stamps holds the X, Y and move time of one sample.
	 */
	int[] keys;
	long[] stamps;
	int[] values;

	SampleRecorder() {
		this.running = true;
		this.lock = new Object();
		this.count = 0;
		this.values = new int[500];
		this.keys = new int[500];
		this.stamps = new long[500];
	}

	/**
	 * Runs the sampling loop on the calling thread and blocks until running is cleared.
	 */
	public void drain() {
		while (this.running) {
			synchronized (this.lock) {
				// Once the slot index reaches 500, samples are no longer stored, but the loop
				// keeps polling until stopped.
				if (this.count * -451926375 < 500) {
					this.values[(this.count * -451926375)] = -1854903895 * MouseHandler.lastMouseX;
					this.keys[this.count * -451926375] = MouseHandler.lastMouseY * -1733872219;
					this.stamps[this.count * -451926375] = MouseHandler.lastMoveTime * -3866786048170916765L;
					this.count -= 1616982615;
				}
			}
			// At one sample per 50 ms, the 500 slots fill after about 25 seconds.
			VoiceCache.sleep(50L);
		}
	}

	static final int BUFFER_LIMIT_B = 0;
	static final int BUFFER_LIMIT_A = 30;

	@Override
	public void run() {
		try {
			while (this.running) {
				synchronized (this.lock) {
					if (this.count * -451926375 < 500) {
						this.values[(this.count * -451926375)] = -1854903895 * MouseHandler.lastMouseX;
						this.keys[(this.count * -451926375)] = MouseHandler.lastMouseY * -1733872219;
						this.stamps[(this.count * -451926375)] = MouseHandler.lastMoveTime * -3866786048170916765L;
						this.count -= 1616982615;
					}
				}
				VoiceCache.sleep(50L);
			}
		} catch (RuntimeException localRuntimeException) {
			throw ExceptionWrapper.wrapException(localRuntimeException, new StringBuilder().append("cz.run(").append(')').toString());
		}
	}

	/**
	 * Rebuilds the player table from a packet: the local player's location comes from 30 bits, and
	 * each other slot from 1 to 2047 gets 18 bits and is listed as idle. The local player is
	 * created, added to the list and to the main view's table, and published through
	 * LocalPlayerHolder.
	 */
	public static void sendInitialState(PlayerSync state, BitBuffer packet) {
		if (state == null) state.readLocalInit(packet);
		state.resetAll((byte)31);
		packet.markPosition(695335098);
		int localIndex = 1648241705 * client.localPlayerIndex;
		PlayerList list = state.players[localIndex];
		int initialPos = packet.readBitsChecked(30, -1239944961);
		list.resetState(-1, 1120872401);
		MathUtil.setPacked(list.location, initialPos, 1295660126);
		list.flags = 0;
		Player local = list.createEntry(localIndex, AuthToken.mainView, -1238320687);
		PlayerList.addEntryStatic(list, local, (byte) -68);
		AuthToken.mainView.playerTable.insertLink(local, localIndex);
		LocalPlayerHolder.localPlayer = local;

		state.activeCount = 0;
		// The counter is advanced before the write, and the subscript is its new value minus one.
		state.activeIndices[(state.activeCount -= 2061145533) * -1912688021 - 1] = localIndex;
		state.idleCount = 0;
		for (int slot = 1; slot < 2048; ++slot) {
			if (slot != localIndex) {
				int encoded = packet.readBitsChecked(18, -1520440357);
				// The 18 bits split into three fields: 0x21234 gives 2 from bits 16 and 17, 0x12
				// from bits 8 to 15, and 0x34 from bits 0 to 7.
				state.players[slot].resetState(MathUtil.pack(encoded >> 16, encoded >> 8 & 0xff, encoded & 0xff, -899009640), 1133906834);
				state.idleIndices[(state.idleCount -= 442695075) * 1606279669 - 1] = slot;
			}
		}
		// Returns the buffer to byte reads after the bit section.
		BitBuffer.alignFrom(packet, (byte) 1);
	}

	/**
	 * Bit layout: p1 in bits 0 to 6, p2 in 7 to 13, kind in 14 and 15, p3 in 16 to 18, flagB in
	 * bit 19, p4 in 20 to 51, p5 in 52 to 63. For example, kind 1, p1 5, p2 2 and everything else
	 * zero gives 5 + 256 + 16384 = 16645.
	 */
	public static long packFlags(int kind, int p1, int p2, int p3, boolean flagB, int p4, int p5, byte salt) {
		try {
			long packed = (p1 & 0x7f) << 0 | (p2 & 0x7f) << 7 | (kind & 3) << 14 | (p3 & 7) << 16 | (p4 & 4294967295L) << 20 | (p5 & 4095L) << 52;
			if (flagB) packed |= 524288L;
			return packed;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrapException(e, new StringBuilder().append("cz.ad(").append(')').toString());
		}
	}
}
