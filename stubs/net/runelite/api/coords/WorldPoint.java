/*
 * Stand-in for the host's WorldPoint (net.runelite.api.coords.WorldPoint): a tile of the world map,
 * with its plane.
 */
package net.runelite.api.coords;

import net.runelite.api.WorldView;

public final class WorldPoint {

	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane) {
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	/**
	 * The world tile under a local position of a view: the local position's tile plus the view's
	 * base.
	 */
	public static WorldPoint fromLocal(WorldView view, int x, int y, int plane) {
		return fromScene(view, x >> 7, y >> 7, plane);
	}

	/**
	 * The world tile of a scene tile of a view.
	 */
	public static WorldPoint fromScene(WorldView view, int x, int y, int plane) {
		return new WorldPoint(x + view.getBaseX(), y + view.getBaseY(), plane);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getPlane() {
		return plane;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof WorldPoint)) {
			return false;
		}
		WorldPoint point = (WorldPoint) other;
		return point.x == x && point.y == y && point.plane == plane;
	}

	@Override
	public int hashCode() {
		return (31 * x + y) * 31 + plane;
	}

	@Override
	public String toString() {
		return "WorldPoint(" + x + ", " + y + ", " + plane + ")";
	}
}
