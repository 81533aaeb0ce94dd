/*
 * Stand-in for the host's WorldView (net.runelite.api.WorldView): one world view of the client, the
 * top-level map (id -1) or the map carried by one world entity. Its base is where its scene starts
 * on the world map, in tiles.
 */
package net.runelite.api;

public interface WorldView {

	int getId();

	boolean isTopLevel();

	int getBaseX();

	int getBaseY();

	int getSizeX();

	int getSizeY();

	int getPlane();

	/**
	 * Corner heights of the view's tiles, [plane][x][y], with one more entry on each axis than the
	 * view has tiles.
	 */
	int[][][] getTileHeights();

	/**
	 * The view's NPCs, by index.
	 */
	IndexedObjectSet<? extends NPC> npcs();
}
