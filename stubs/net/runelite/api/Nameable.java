package net.runelite.api;

/**
 * Stand-in for the host's named entry: a name, and the name it had before a change.
 */
public interface Nameable {

	String getName();

	String getPrevName();
}
