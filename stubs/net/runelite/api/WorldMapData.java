/*
 * Stand-in for the host's WorldMapData (net.runelite.api.WorldMapData): a world-map area that
 * answers whether it covers a position.
 */
package net.runelite.api;

public interface WorldMapData {

	boolean surfaceContainsPosition(int x, int y);
}
