/*
 * Stand-in for the host's PendingLogin (net.runelite.api.PendingLogin): a friend whose login or
 * logout has been announced but not yet applied to the friend list.
 */
package net.runelite.api;

public interface PendingLogin {

	String getName();

	short getWorld();
}
