package net.runelite.api;

/**
 * Stand-in for the host's friend list entry.
 */
public interface Friend extends ChatPlayer {
}
