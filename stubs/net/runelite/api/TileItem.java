/*
 * Stand-in for the host's TileItem (net.runelite.api.TileItem): an item lying on a tile, as the
 * host sees it. Only the methods the client implements.
 */
package net.runelite.api;

public interface TileItem {

	int getId();

	int getQuantity();

	int getVisibleTime();

	int getDespawnTime();

	int getOwnership();

	boolean isPrivate();

	void markFirstSpawn();
}
