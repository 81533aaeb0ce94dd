package net.runelite.api;

/**
 * Stand-in for the host's ignore list entry.
 */
public interface Ignore extends Nameable {
}
