/*
 * Stand-in for the host's AmbientSoundEffect (net.runelite.api.AmbientSoundEffect): a sound heard
 * around an object on the map, over the tiles from its minimum to its maximum position.
 */
package net.runelite.api;

import net.runelite.api.coords.LocalPoint;

public interface AmbientSoundEffect {

	/**
	 * The looping sound, or -1.
	 */
	int getSoundEffectId();

	/**
	 * The sounds played now and then instead of the looping one, or null.
	 */
	int[] getBackgroundSoundEffectIds();

	int getPlane();

	LocalPoint getMinPosition();

	LocalPoint getMaxPosition();
}
