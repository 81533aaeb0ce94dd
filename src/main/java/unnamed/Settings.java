package unnamed;

/**
 * The volume readings of the player's preferences, in the forms the sound code asks for them.
 */
public interface Settings {

	int getValue(int guard);

	int getScale(byte guard);

	int getSoundEffectVolumeValue();

	int getAreaSoundEffectVolumeValue();

	int getSoundEffectVolumeAlt();

	int getSoundEffectVolumeB();

	int getSoundEffectVolumeC();

	int getSoundEffectVolumeD();

	int getSoundEffectVolumeScaled();
}
