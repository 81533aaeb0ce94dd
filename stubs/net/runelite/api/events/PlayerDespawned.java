/*
 * Stand-in for the host's PlayerDespawned event (net.runelite.api.events.PlayerDespawned): posted
 * for each player that leaves a world view.
 */
package net.runelite.api.events;

import net.runelite.api.Player;

public final class PlayerDespawned {

	private final Player player;

	public PlayerDespawned(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
