/*
 * Stand-in for the host's CollisionData (net.runelite.api.CollisionData): the collision flags of
 * one plane, indexed [x][y].
 */
package net.runelite.api;

public interface CollisionData {

	int[][] getFlags();
}
