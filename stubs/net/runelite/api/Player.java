/*
 * Stand-in for the host's Player (net.runelite.api.Player): a player of a world view.
 */
package net.runelite.api;

public interface Player extends Actor {
}
