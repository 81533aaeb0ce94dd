/*
 * Stand-in for the host's WorldMapRegion (net.runelite.api.worldmap.WorldMapRegion): one region of
 * the world map and the icons shown on it.
 */
package net.runelite.api.worldmap;

import java.util.Collection;

public interface WorldMapRegion {

	Collection getMapIcons();
}
