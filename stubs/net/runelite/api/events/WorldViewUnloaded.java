/*
 * Stand-in for the host's WorldViewUnloaded event (net.runelite.api.events.WorldViewUnloaded):
 * posted when a world view that has a scene is taken down.
 */
package net.runelite.api.events;

import net.runelite.api.WorldView;

public final class WorldViewUnloaded {

	private final WorldView worldView;

	public WorldViewUnloaded(WorldView worldView) {
		this.worldView = worldView;
	}

	public WorldView getWorldView() {
		return worldView;
	}
}
