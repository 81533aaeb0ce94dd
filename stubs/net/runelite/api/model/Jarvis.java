/*
 * Stand-in for the host's Jarvis (net.runelite.api.model.Jarvis): the convex hull of a set of
 * canvas points, by gift wrapping.
 */
package net.runelite.api.model;

import java.awt.Polygon;

public final class Jarvis {

	private Jarvis() {
	}

	/**
	 * The hull of the points (xs[i], ys[i]), counter-clockwise on screen, or null when there are
	 * fewer than three points. Points marked with Integer.MIN_VALUE in xs are left out.
	 */
	public static Polygon convexHull(int[] xs, int[] ys) {
		int count = 0;
		int start = -1;
		for (int i = 0; i < xs.length; i++) {
			if (xs[i] == Integer.MIN_VALUE) {
				continue;
			}
			count++;
			if (start == -1 || xs[i] < xs[start] || xs[i] == xs[start] && ys[i] < ys[start]) {
				start = i;
			}
		}
		if (count < 3) {
			return null;
		}
		Polygon hull = new Polygon();
		int current = start;
		do {
			hull.addPoint(xs[current], ys[current]);
			int next = -1;
			for (int i = 0; i < xs.length; i++) {
				if (xs[i] == Integer.MIN_VALUE || i == current) {
					continue;
				}
				if (next == -1) {
					next = i;
					continue;
				}
				long cross = (long) (xs[next] - xs[current]) * (ys[i] - ys[current])
					- (long) (ys[next] - ys[current]) * (xs[i] - xs[current]);
				if (cross < 0 || cross == 0 && distance(xs, ys, current, i) > distance(xs, ys, current, next)) {
					next = i;
				}
			}
			current = next;
			if (hull.npoints > count) {
				break;
			}
		} while (current != start && current != -1);
		return hull;
	}

	private static long distance(int[] xs, int[] ys, int a, int b) {
		long dx = xs[a] - xs[b];
		long dy = ys[a] - ys[b];
		return dx * dx + dy * dy;
	}
}
