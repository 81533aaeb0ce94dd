/*
 * Stand-in for the host's NPC overrides (net.runelite.api.NpcOverrides): the models and colours
 * that replace an NPC's own.
 */
package net.runelite.api;

public interface NpcOverrides {

	int[] getModelIds();

	short[] getColorToReplaceWith();

	/**
	 * True when the NPC is shown with the local player's appearance.
	 */
	boolean useLocalPlayer();
}
