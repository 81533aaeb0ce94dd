/*
 * Stand-in for the host's WorldListLoad event (net.runelite.api.events.WorldListLoad): posted once
 * the world list has been loaded, with its worlds.
 */
package net.runelite.api.events;

import net.runelite.api.World;

public class WorldListLoad {
	private final World[] worlds;

	public WorldListLoad(World[] worlds) {
		this.worlds = worlds;
	}

	public World[] getWorlds() {
		return worlds;
	}

	@Override
	public String toString() {
		return "WorldListLoad(worlds=" + worlds.length + ")";
	}
}
