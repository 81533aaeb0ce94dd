package unnamed;

/**
 * Adds chat lines: each chat type has a history of 100 lines (in Registry.cache), and every line
 * is also kept by id (Registry.table) and in the order lines came (Registry.resources).
 */
public class ChatMessages {
	static short[][][] shortGrids;

	/**
	 * Adds a line of the given chat type from sender with no prefix.
	 */
	static void add(int type, String sender, String text, byte guard) {
		// This is the same as addLine with a null prefix.
		addLine(type, sender, text, null);
	}

	/**
	 * The line goes first in its type's history; a line pushed out of a full history is reused
	 * and leaves the table and the queue before it comes back under its new id.
	 */
	static void addLine(int type, String sender, String text, String prefix) {
		// One history per chat type, made when the first line of that type arrives.
		SoundUtil channel = (SoundUtil) Registry.cache.get(type);
		if (channel == null) {
			channel = new SoundUtil();
			Registry.cache.put(type, channel);
		}
		ChatMessage line = channel.addLine(type, sender, text, prefix);
		// The line is keyed by its decoded message id.
		Registry.table.linkNode(line, line.messageId * -644506093);
		// Appended last, so the queue keeps the order in which lines arrived.
		Registry.resources.append(line);
	}
}
