/*
 * Stand-in for the host's LocalPoint (net.runelite.api.coords.LocalPoint): a position inside one
 * world view, in 1/128 tile units from the view's base (so a tile's centre is at 64 + 128 * tile).
 */
package net.runelite.api.coords;

public final class LocalPoint {

	private final int x;
	private final int y;
	private final int worldView;

	public LocalPoint(int x, int y, int worldView) {
		this.x = x;
		this.y = y;
		this.worldView = worldView;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	/**
	 * The id of the world view the point is in; -1 is the top-level view.
	 */
	public int getWorldView() {
		return worldView;
	}

	public int getSceneX() {
		return x >> 7;
	}

	public int getSceneY() {
		return y >> 7;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof LocalPoint)) {
			return false;
		}
		LocalPoint point = (LocalPoint) other;
		return point.x == x && point.y == y && point.worldView == worldView;
	}

	@Override
	public int hashCode() {
		return (31 * x + y) * 31 + worldView;
	}

	@Override
	public String toString() {
		return "LocalPoint(" + x + ", " + y + ", " + worldView + ")";
	}
}
