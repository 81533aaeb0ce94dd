package net.runelite.api;

/**
 * Stand-in for the host's chat line: its type, sender, name, text, time, and the text the host
 * formats it as.
 */
public interface MessageNode {

	int getId();

	ChatMessageType getType();

	String getName();

	void setName(String name);

	String getSender();

	void setSender(String sender);

	String getValue();

	void setValue(String value);

	String getRuneLiteFormatMessage();

	void setRuneLiteFormatMessage(String runeLiteFormatMessage);

	int getTimestamp();

	void setTimestamp(int timestamp);
}
