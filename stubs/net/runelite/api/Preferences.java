/*
 * Stand-in for the host's Preferences (net.runelite.api.Preferences): the player's saved
 * preferences that the host reads and changes: sound volumes and the remembered username.
 */
package net.runelite.api;

public interface Preferences {

	String getRememberedUsername();

	void setRememberedUsername(String username);

	boolean getHideUsername();

	int getSoundEffectVolume();

	void setSoundEffectVolume(int volume);

	int getAreaSoundEffectVolume();

	void setAreaSoundEffectVolume(int volume);
}
