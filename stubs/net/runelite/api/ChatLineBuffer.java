package net.runelite.api;

/**
 * Stand-in for the host's chat history of one chat type.
 */
public interface ChatLineBuffer {

	MessageNode[] getLines();

	int getLength();

	void removeMessageNode(MessageNode node);
}
