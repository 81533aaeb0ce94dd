/*
 * Stand-in for the host's NPC (net.runelite.api.NPC): a non-player character of a world view.
 */
package net.runelite.api;

public interface NPC {
}
