/*
 * Stand-in for the host's PlayerSpawned event (net.runelite.api.events.PlayerSpawned): posted for
 * each player that appears in a world view.
 */
package net.runelite.api.events;

import net.runelite.api.Player;

public final class PlayerSpawned {

	private final Player player;

	public PlayerSpawned(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
