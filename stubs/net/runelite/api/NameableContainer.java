package net.runelite.api;

/**
 * Stand-in for the host's list of named entries (friends, ignores).
 */
public interface NameableContainer {

	int getCount();

	int getSize();

	Nameable[] getMembers();

	Nameable findByName(String name);
}
