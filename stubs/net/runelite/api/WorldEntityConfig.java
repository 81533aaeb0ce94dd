/*
 * Stand-in for the host's world entity config (net.runelite.api.WorldEntityConfig): the
 * definition of a world entity, its id, category and the bounds of its view.
 */
package net.runelite.api;

public interface WorldEntityConfig {

	int getId();

	int getCategory();

	int getBoundsX();

	int getBoundsY();

	int getBoundsWidth();

	int getBoundsHeight();
}
