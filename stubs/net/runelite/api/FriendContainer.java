package net.runelite.api;

/**
 * Stand-in for the host's friend list, with the friends whose logins are still to be shown.
 */
public interface FriendContainer extends NameableContainer {

	Deque getPendingLogins();
}
