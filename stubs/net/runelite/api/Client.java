/*
 * Stand-in for the host's Client (net.runelite.api.Client): what the host reads from the running
 * client to place things on the canvas (the getters that Perspective uses) and the local player's
 * friends, ignores and clan channel.
 */
package net.runelite.api;

import net.runelite.api.clan.ClanChannel;
import net.runelite.api.coords.LocalPoint;

public interface Client {

	/**
	 * Camera position in local units of the top-level view; z grows downwards.
	 */
	int getCameraX();

	int getCameraY();

	int getCameraZ();

	/**
	 * Camera angles, 0 to 2047 for a full turn.
	 */
	int getCameraPitch();

	int getCameraYaw();

	/**
	 * Distance from the eye to the projection plane, in pixels.
	 */
	int getScale();

	int getViewportWidth();

	int getViewportHeight();

	int getViewportXOffset();

	int getViewportYOffset();

	/**
	 * The view with this id; -1 is the top-level view.
	 */
	WorldView getWorldView(int id);

	/**
	 * Rotation of the minimap, 0 to 2047.
	 */
	int getMapAngle();

	/**
	 * Minimap pixels per tile.
	 */
	double getMinimapZoom();

	/**
	 * Canvas position of the minimap's centre, or null when no minimap is shown.
	 */
	Point getMinimapCenter();

	/**
	 * The pixel buffer the client draws each frame into.
	 */
	BufferProvider getBufferProvider();

	/**
	 * Where the local player stands, or null when there is none.
	 */
	LocalPoint getLocalPlayerLocation();

	FriendContainer getFriendContainer();

	NameableContainer getIgnoreContainer();

	/**
	 * The clan channel the local player is in, or null.
	 */
	ClanChannel getClanChannel();
}
