/*
 * Stand-in for the host's WorldEntity (net.runelite.api.WorldEntity): an entity that carries a
 * world view of its own (a ship, say) and moves within its parent view.
 */
package net.runelite.api;

public interface WorldEntity {
}
