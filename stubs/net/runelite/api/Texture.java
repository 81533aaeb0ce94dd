/*
 * Stand-in for the host's texture (net.runelite.api.Texture): a square texture's pixels, its
 * animation and the texture coordinate offsets the host may set.
 */
package net.runelite.api;

public interface Texture {

	int[] getPixels();

	boolean isLoaded();

	int getAnimationDirection();

	int getAnimationSpeed();

	float getU();

	void setU(float u);

	float getV();

	void setV(float v);
}
