/*
 * Stand-in for the host's Actor (net.runelite.api.Actor): a player or NPC of a world view.
 */
package net.runelite.api;

public interface Actor {
}
