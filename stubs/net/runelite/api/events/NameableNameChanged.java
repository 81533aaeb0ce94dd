package net.runelite.api.events;

import net.runelite.api.Nameable;

/**
 * Stand-in for the host's event posted when a friend or ignored player changes name.
 */
public final class NameableNameChanged {
	private final Nameable nameable;

	public NameableNameChanged(Nameable nameable) {
		this.nameable = nameable;
	}

	public Nameable getNameable() {
		return nameable;
	}
}
