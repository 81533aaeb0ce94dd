package net.runelite.api.events;

import net.runelite.api.Nameable;

/**
 * Stand-in for the host's event posted when a friend or an ignored player is taken off a list.
 */
public final class RemovedFriend {
	private final Nameable nameable;

	public RemovedFriend(Nameable nameable) {
		this.nameable = nameable;
	}

	public Nameable getNameable() {
		return nameable;
	}
}
