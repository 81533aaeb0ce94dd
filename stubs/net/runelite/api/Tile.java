/*
 * Stand-in for the host's Tile (net.runelite.api.Tile): one tile of a world view's scene.
 */
package net.runelite.api;

public interface Tile {
}
