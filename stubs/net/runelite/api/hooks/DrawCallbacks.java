/*
 * Stand-in for the host's draw callbacks (net.runelite.api.hooks.DrawCallbacks): a renderer the
 * host may put in place of the client's own; the client tells it when a world view goes away so
 * that it can drop what it holds for it.
 */
package net.runelite.api.hooks;

import net.runelite.api.WorldView;

public interface DrawCallbacks {

	void despawnWorldView(WorldView worldView);
}
