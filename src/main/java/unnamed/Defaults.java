package unnamed;

import java.util.ArrayList;

/**
 * A definition of group 33 of the config archive: how long (in cycles) the entries of a timed
 * queue that uses it stay visible after their time, read as window * -1264004329. Also the
 * starting of a list of songs, and the reading of numeric command flags.
 */
public class Defaults extends LinkedNode {

	static ArchiveLoader archive;
	static ObjectCache cache = new ObjectCache(64);
	/**
	 * The number of files of group 3 of the codec archive, read as count * -2121499091.
	 */
	static int count;

	int id;
	int window;

	/**
	 * Reads opcodes up to the closing 0: 1 the window (2 bytes).
	 */
	static void decode(Defaults definition, AbstractBuffer buffer, int guard) {
		// Any opcode other than 1 carries no data here, so only a 0 ends the loop.
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				// Stored encoded; reading it as window * -1264004329 gives back the two-byte
				// value.
				definition.window = buffer.readUnsignedShort(0) * 1542689959;
			}
		}
	}

	/**
	 * Starts the given song requests, with the given fades (delay before fading out, fade-out
	 * time, delay before fading in, fade-in time, in cycles), which it stores for the fading
	 * steps; unless keep is set, the songs playing now fade out and are released, and those still
	 * waiting are dropped. The steps join the music task that the cycle runs
	 * (Constants.currentTask): the new requests are bound to players and their songs loaded while
	 * the old ones fade; once both are done, the new songs start and fade in.
	 */
	static void display(ArrayList requests, int fadeOutDelay, int fadeOut, int fadeInDelay, int fadeIn, boolean keep, int guard) {
		ArrayList steps = new ArrayList();
		// Without keep, waiting requests are dropped before the new ones join the list.
		if (!keep) {
			CombatOps.pendingRequests.clear();
			// Copied so that later changes to activeRequests cannot change which songs fade out
			// and are released.
			ArrayList playing = new ArrayList(CombatOps.activeRequests);
			steps.add(new DelayFadeTask(new FadeRequestTask(new ClearRequestTask(null, playing), playing, false), fadeOutDelay));
		}
		CombatOps.pendingRequests.addAll(requests);
		// The fades are stored here for the fading steps to use later.
		Quaternion.setViewport(fadeOutDelay, fadeOut, fadeInDelay, fadeIn, (byte) -1);
		steps.add(new AddRequestTask(new LoadRequestTask(null, requests)));
		// Created once; later calls add their steps to the same running task.
		if (Constants.currentTask == null) {
			Constants.currentTask = new ConcurrentTask(null, new ArrayList());
		}
		// The fade-in of the new requests waits on steps, so it starts only once the fade-out and
		// the loading have both ended.
		Constants.currentTask.tasks.add(new ConcurrentTask(new DelayFadeTask(new FadeRequestTask(null, requests, true), fadeInDelay), steps));
	}

	/**
	 * The number a command gives after its name, or -1 when it is not a number.
	 */
	static int getFlagValue(String text, int guard) {
		try {
			// The text "-1", non-numeric text and null all give -1, since parseInt throws
			// NumberFormatException for null.
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
