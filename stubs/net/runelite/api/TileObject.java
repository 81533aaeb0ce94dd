/*
 * Stand-in for the host's TileObject (net.runelite.api.TileObject): something placed on a tile of a
 * world view (scenery, a wall, ground items), with its position in local, world and canvas terms.
 */
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Shape;

import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public interface TileObject {

	/**
	 * The object's tag: packed position, kind and id.
	 */
	long getHash();

	int getId();

	/**
	 * Local x and y, in 1/128 tile units.
	 */
	int getX();

	int getY();

	int getZ();

	int getPlane();

	WorldView getWorldView();

	LocalPoint getLocalLocation();

	WorldPoint getWorldLocation();

	Point getCanvasLocation();

	Point getCanvasLocation(int zOffset);

	Polygon getCanvasTilePoly();

	Point getCanvasTextLocation(Graphics2D graphics, String text, int zOffset);

	Point getMinimapLocation();

	Shape getClickbox();

	/**
	 * The text that replaces menu op {@code op}, or null.
	 */
	String getOpOverride(int op);

	boolean isOpShown(int op);
}
