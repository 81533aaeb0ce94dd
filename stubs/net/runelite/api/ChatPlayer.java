package net.runelite.api;

/**
 * Stand-in for the host's player of a chat list: a name and the world the player is on.
 */
public interface ChatPlayer extends Nameable {

	int getWorld();
}
