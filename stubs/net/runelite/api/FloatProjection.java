/*
 * Stand-in for the host's FloatProjection (net.runelite.api.FloatProjection): world points to
 * screen points through one matrix, and that matrix as 16 floats.
 */
package net.runelite.api;

public interface FloatProjection {

	float[] project(float x, float y, float z);

	float[] getProjection();
}
