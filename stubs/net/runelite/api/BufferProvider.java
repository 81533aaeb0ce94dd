/*
 * Stand-in for the host's BufferProvider (net.runelite.api.BufferProvider): the pixel buffer the
 * client draws into, with its size.
 */
package net.runelite.api;

public interface BufferProvider {

	int[] getPixels();

	int getWidth();

	int getHeight();
}
