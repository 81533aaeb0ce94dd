package net.runelite.api;

/**
 * Stand-in for the host's kinds of chat line, by the client's type id. The group ironman lines
 * have no id of their own: the client tells them apart from the clan ones.
 */
public enum ChatMessageType {
	CLAN_CHAT(41),
	CLAN_MESSAGE(44),
	CLAN_GIM_CHAT(-1),
	CLAN_GIM_MESSAGE(-1),
	UNKNOWN(-1);

	private final int type;

	ChatMessageType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public static ChatMessageType of(int type) {
		for (ChatMessageType value : values()) {
			if (value.type != -1 && value.type == type) {
				return value;
			}
		}
		return UNKNOWN;
	}
}
