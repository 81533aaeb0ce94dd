/*
 * Stand-in for the host's NpcDespawned event (net.runelite.api.events.NpcDespawned): posted for
 * each NPC that leaves a world view.
 */
package net.runelite.api.events;

import net.runelite.api.NPC;

public final class NpcDespawned {

	private final NPC npc;

	public NpcDespawned(NPC npc) {
		this.npc = npc;
	}

	public NPC getNpc() {
		return npc;
	}
}
