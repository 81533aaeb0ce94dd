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
		for (int opcode = buffer.readUnsignedByte(0); opcode != 0; opcode = buffer.readUnsignedByte(0)) {
			if (opcode == 1) {
				definition.window = buffer.readUnsignedShort(0) * 1542689959;
			}
		}
	}

	/**
	 * Starts the given song requests, with the given fades (delay before fading out, fade-out
	 * time, delay before fading in, fade-in time); unless keep is set, the music playing now is
	 * stopped first.
	 */
	static void display(ArrayList requests, int fadeOutDelay, int fadeOut, int fadeInDelay, int fadeIn, boolean keep, int guard) {
		if (!keep) {
			MessageSender.stopMusic(0, 0, 0);
		}
		CombatOps.pendingRequests.addAll(requests);
		Quaternion.setViewport(fadeOutDelay, fadeOut, fadeInDelay, fadeIn, (byte) -1);
	}

	/**
	 * The number a command gives after its name, or -1 when it is not a number.
	 */
	static int getFlagValue(String text, int guard) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
