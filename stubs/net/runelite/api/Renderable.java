/*
 * Stand-in for the host's Renderable (net.runelite.api.Renderable): anything the scene draws (a
 * model, an actor, a ground item); what an ItemLayer holds on each of its levels.
 */
package net.runelite.api;

public interface Renderable {
}
