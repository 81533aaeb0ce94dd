/*
 * Stand-in for the host's sprite (net.runelite.api.SpritePixels): an RGB image the client draws
 * and caches by id.
 */
package net.runelite.api;

public interface SpritePixels {
}
