/*
 * Stand-in for the host's ItemLayer (net.runelite.api.ItemLayer): the ground items shown on one
 * tile, up to three of them stacked on top of one another.
 */
package net.runelite.api;

public interface ItemLayer extends TileObject {

	int getHeight();

	Renderable getTop();

	Renderable getMiddle();

	Renderable getBottom();
}
