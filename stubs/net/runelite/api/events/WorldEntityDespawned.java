/*
 * Stand-in for the host's WorldEntityDespawned event
 * (net.runelite.api.events.WorldEntityDespawned): posted when a world entity leaves the top-level
 * view.
 */
package net.runelite.api.events;

import net.runelite.api.WorldEntity;

public final class WorldEntityDespawned {

	private final WorldEntity worldEntity;

	public WorldEntityDespawned(WorldEntity worldEntity) {
		this.worldEntity = worldEntity;
	}

	public WorldEntity getWorldEntity() {
		return worldEntity;
	}
}
